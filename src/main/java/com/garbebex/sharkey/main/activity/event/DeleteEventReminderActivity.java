/*
 * Lists event reminders with checkboxes so the user can pick some or all of them and delete them
 * through DeleteEventReminderPresenter. The presenter keeps the per-row flags and calls back to
 * set the adapter, show or hide the list and set the select-all box; this activity mostly forwards
 * taps. It is subscribed to the EventBus from onCreate to onDestroy and reloads the list with
 * showListView(0) whenever a RemindEventIdChangeEvent arrives.
 */
package com.garbebex.sharkey.main.activity.event;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.eventbus.event.IEventRemindEvent;
import com.garbebex.sharkey.eventbus.event.RemindEventIdChangeEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.MyEventDelAdapter;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.EventBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.presenter.event.DeleteEventReminderPresenter;
import com.garbebex.sharkey.mvp.view.event.IDeleteEventReminderView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DeleteEventReminderActivity  extends BaseActivity implements IDeleteEventReminderView,View.OnClickListener{
	private CheckBox mCbChooseAll;
	private TextView mTvChooseAll;
	private LinearLayout mLLChooseAll;
	private ListView deleteListView;
	private DeleteEventReminderPresenter  eventPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.event_delete_layout);
		
		// Registered before the first load and unregistered in onDestroy, so onEventMainThread is
		// called only while this activity exists.
		EventBus.getDefault().register(this);
		eventPresenter = new DeleteEventReminderPresenter(this,new EventBiz());
		initView();
		eventPresenter.showListView(0);
	}
	private void initView()
	{
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		mLLChooseAll = findViewById(R.id.choose_all);
		mLLChooseAll.setOnClickListener(this);
		mCbChooseAll = findViewById(R.id.event_delete_choose_all);
		mTvChooseAll = findViewById(R.id.choose_all_descript);
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
		deleteListView = findViewById(R.id.event_delete_listview) ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.choose_all:
		    eventPresenter.onChooseAllClick();
			break;
		case R.id.btn_ok:
			eventPresenter.onDeleteOKClick();
		    break;
		default:
			break;
		}
	}
	/**
	 * EventBus delivers this on the main thread; among IEventRemindEvent types, only
	 * RemindEventIdChangeEvent triggers a reload.
	 */
	public void onEventMainThread(IEventRemindEvent iEvent) {
    	if(iEvent instanceof RemindEventIdChangeEvent){
    		eventPresenter.showListView(0);
    		
    	}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void setDelListViewVisible() {
		deleteListView.setVisibility(View. VISIBLE);
		
	}
	@Override
	public void setDelListViewInvisible() {
		// INVISIBLE keeps the list's layout space, unlike GONE.
		deleteListView.setVisibility(View. INVISIBLE);
		
	}
	@Override
	public void setListViewAdapter(ArrayList<EventBean> eventList,int eventCount) {
		// Each reload builds a new adapter, which is also given the presenter, and replaces the
		// previous one.
		MyEventDelAdapter adapter = new MyEventDelAdapter(this, eventList,eventCount,eventPresenter);
		deleteListView.setAdapter(adapter);
		deleteListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Tapping anywhere on a row flips that row's checkbox and stores the new state at
				// the row position; then the presenter updates the select-all box to match.
				CheckBox cb= itemView.findViewById(R.id.delete_item_checkbox);
				cb.toggle();
				if(cb.isChecked()){
					eventPresenter.setFlag(position,true);
				}else{
					eventPresenter.setFlag(position, false);
				}
				eventPresenter.setChooseOrCancelAll();
			}
			
		});	
		
	}
	/**
	 * When select-all is checked, the label offers to cancel the selection; isCheckChecked reads
	 * this box so the presenter can tell which state is showing.
	 */
	@Override
	public void setCheckAvailable() {
    	mCbChooseAll.setChecked(true);
    	mTvChooseAll.setText(R.string.event_delete_cancel_choose_all);
		
	}
	@Override
	public void setCheckNotAvailable() {
		mCbChooseAll.setChecked(false);
		mTvChooseAll.setText(R.string.event_delete_choose_all);
	}
	@Override
	public boolean isCheckChecked() {
		return mCbChooseAll.isChecked();
	}
	@Override
	public void back() {
		finish();
	}
	@Override
	public void showSingleBtnDialog(int id) {
		DialogUtils.msgDialog(this, id);
		
	}
}
