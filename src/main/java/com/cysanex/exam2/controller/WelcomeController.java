package com.cysanex.exam2.controller;

import android.content.Context;

import com.cysanex.exam2.model.QuestionBankService;

/**
 * Runs after the bank download: adds the app's own tables to data.db (mock-exam records, the
 * questions last answered right and wrong) where they are missing.
 */
public class WelcomeController {

	public void init(Context context) {
		QuestionBankService.execute(context, "CREATE TABLE IF NOT EXISTS TestScore(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " score INTEGER, rightCount INTEGER, wrongCount INTEGER, total INTEGER, date TEXT, usedTime TEXT)");
		QuestionBankService.execute(context, "CREATE TABLE IF NOT EXISTS RightTime(questionId INTEGER PRIMARY KEY)");
		QuestionBankService.execute(context, "CREATE TABLE IF NOT EXISTS WrongTime(questionId INTEGER PRIMARY KEY)");
	}
}
