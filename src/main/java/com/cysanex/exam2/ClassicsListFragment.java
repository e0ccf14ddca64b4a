/*
 * Lists the questions in WrongTime, numbered from 1, and reports the tapped question's id to the
 * host activity. The host must implement Callbacks, because onAttach casts it.
 */
package com.cysanex.exam2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brivolia.leigo.chinajtxx.R;

import com.cysanex.exam2.model.QuestionBankService;

import java.util.ArrayList;
import java.util.Map;

/** The error-prone set: the questions answered wrong; a tap hands the question's id on. */
public class ClassicsListFragment extends ListFragment {
	/**
	 * These rows share their order with the adapter's strings, so a click position indexes them
	 * directly.
	 */
	private ArrayList<Map<String, Object>> wrongList;
	private Callbacks mCallbacks;

	public interface Callbacks {
		void onClassicsIdSelected(int classicsId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wrongList = new QuestionBankService().getWrongList(getActivity());
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < wrongList.size(); i++) {
			texts.add((i + 1) + ". " + wrongList.get(i).get("question"));
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_listsomple, R.id.textss, texts));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement Callbacks makes this cast throw ClassCastException.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// The cast to Integer holds because queryList keeps SQLite integer columns as Integer.
		mCallbacks.onClassicsIdSelected((Integer) wrongList.get(position).get("id"));
	}
}
