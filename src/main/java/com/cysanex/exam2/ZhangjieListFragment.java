package com.cysanex.exam2;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivolia.leigo.chinajtxx.R;

import com.cysanex.exam2.controller.MainTabController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZhangjieListFragment extends ListFragment {
	private MainTabController mtc;
	private ArrayList<Map<String, Object>> zhangjieEntryList;

	private static Callbacks sDummyCallbacks = new Callbacks() {

		public void onClassicsIdSelected(int classicsId) {
		}
	};

	private Callbacks mCallbacks = sDummyCallbacks;
	private int mActivatedPosition = ListView.INVALID_POSITION;

	/**
	 * The saved-state key for the activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onClassicsIdSelected(int classicsId);
	}
	ArrayList<Map> contents ;
	MyAdapter myAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 mtc = new MainTabController(getActivity());
		// 通过代码获取classics的内容
		this.zhangjieEntryList = mtc.getzhangjieEntryList();

	contents= new ArrayList<Map>();
		for (int i = 0; i < zhangjieEntryList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("person", (i+1)+". "+zhangjieEntryList.get(i).get("description"));
			contents.add(map);
		}
		 myAdapter = new MyAdapter();
		setListAdapter(myAdapter);
	}
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return contents.size();
		}

		@Override
		public Object getItem(int position) {			
			return null;
		}

		@Override
		public long getItemId(int position) {			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHold holder = new ViewHold();
			if(convertView == null){				
				convertView = View.inflate(getActivity(), R.layout.item_listsomple, null);
				holder.strName = (TextView)convertView.findViewById(R.id.textss);
				convertView.setTag(holder);
			}else{
				holder = (ViewHold)convertView.getTag();				
			}
			holder.strName.setText(contents.get(position).get("person").toString());
			Typeface typeFace =Typeface.createFromAsset(getActivity().getAssets(),"fonts/A-Himalaya.ttf");
			holder.strName.setTypeface(typeFace);
			holder.strName.setGravity(Gravity.CENTER_VERTICAL);
			
			return convertView;
		}
		 
		class ViewHold {
	       private TextView strName;
		 }
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);

		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		int classicsId = (Integer) this.zhangjieEntryList.get(position).get(
				"_id");
		mCallbacks.onClassicsIdSelected(classicsId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}
}
