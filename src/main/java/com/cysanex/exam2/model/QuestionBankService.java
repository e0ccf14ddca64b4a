package com.cysanex.exam2.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.cysanex.exam2.util.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The question bank data.db and the app's own stores in it: the questions last answered right
 * (RightTime) and wrong (WrongTime, also the error-prone set).
 */
public class QuestionBankService {

	/** Opens data.db where the download puts it. */
	public static SQLiteDatabase openDatabase(Context context) {
		String dbPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
				+ PackageUtil.getAppInfo(context).getAsString("packageName") + "/databases/";
		new File(dbPath).mkdirs();
		return SQLiteDatabase.openOrCreateDatabase(dbPath + "data.db", null);
	}

	/** The first column of the first row of a query, as an int. */
	public static int queryInt(Context context, String sql, String... args) {
		SQLiteDatabase db = openDatabase(context);
		try (Cursor cursor = db.rawQuery(sql, args)) {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			db.close();
		}
	}

	/** Each row of a query as a map of its columns (integers stay Integer). */
	public static ArrayList<Map<String, Object>> queryList(Context context, String sql, String... args) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = openDatabase(context);
		try (Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER
							? (Object) cursor.getInt(i) : cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			db.close();
		}
		return list;
	}

	public static void execute(Context context, String sql, Object... args) {
		SQLiteDatabase db = openDatabase(context);
		try {
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}

	private int countRight(Context context, int type) {
		return queryInt(context, "SELECT count(*) FROM RightTime r JOIN Question q ON q.id = r.questionId"
				+ " WHERE q.type = ?", String.valueOf(type));
	}

	public int getRadio(Context context) {
		return countRight(context, 1);
	}

	public int getMulti(Context context) {
		return countRight(context, 2);
	}

	public int getJudge(Context context) {
		return countRight(context, 3);
	}

	public void clearRightTime(Context context) {
		execute(context, "DELETE FROM RightTime");
	}

	public void clearWrongTime(Context context) {
		execute(context, "DELETE FROM WrongTime");
	}

	/** The questions answered wrong, as maps with id and question. */
	public ArrayList<Map<String, Object>> getWrongList(Context context) {
		return queryList(context, "SELECT q.id, q.question FROM WrongTime w JOIN Question q ON q.id = w.questionId"
				+ " ORDER BY q.id");
	}
}
