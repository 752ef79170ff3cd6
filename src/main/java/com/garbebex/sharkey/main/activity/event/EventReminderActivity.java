/*
 * Main event reminder screen: a swipe-to-delete event list, a summary line and an on/off switch,
 * all driven by ManageEventReminderPresenter. The presenter refreshes the summary in onStart and
 * runs resume in onResume. EventBus events received between onCreate and onDestroy trigger either
 * a list reload or a summary refresh. The add button opens AddDetailInformationActivity with an
 * "id" extra, and the delete button lets the presenter open DeleteEventReminderActivity. Swipe
 * deletes and item taps are passed to the presenter with their positions.
 */
package com.garbebex.sharkey.main.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.eventbus.event.IEventRemindEvent;
import com.garbebex.sharkey.eventbus.event.LatestEventRemind;
import com.garbebex.sharkey.eventbus.event.RemindEventIdChangeEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.MyEventAdapter;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.DelSlideListView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.OnDeleteListioner;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.EventBiz;
import com.garbebex.sharkey.mvp.presenter.event.ManageEventReminderPresenter;
import com.garbebex.sharkey.mvp.view.event.IManageEventReminderView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EventReminderActivity extends BaseActivity implements IManageEventReminderView,View.OnClickListener,OnDeleteListioner{
	private DelSlideListView	delSlideListView;
	private TextView 			manageNoEventTV;
	private ManageEventReminderPresenter  eventPresenter;
	private TextView			tvEventDetail;
	private SwitchView 			switchView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_manager_layout);
		EventBus.getDefault().register(this);
		eventPresenter = new ManageEventReminderPresenter(new EventBiz(), this);
		initView();
	}
	private void initView()
	{
		((LinearLayout)findViewById(R.id.ll_event_back)).setOnClickListener(this);
		((ImageView) findViewById(R.id.event_manage_add)).setOnClickListener(this);
		((ImageView) findViewById(R.id.event_manage_delete)).setOnClickListener(this);
		delSlideListView = findViewById(R.id.event_manage_listview);
		manageNoEventTV = findViewById(R.id.manage_event_no_event);
		tvEventDetail = findViewById(R.id.tv_event_detail);
		//初始化开关
		switchView = findViewById(R.id.sw_event);
		// The switch listener reports only the direction, passing 1 to the presenter when turned
		// on and 2 when turned off.
		switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn() {
				eventPresenter.updateSwitchRemindPush(1);
			}
			
			@Override
			public void toggleToOff() {
				eventPresenter.updateSwitchRemindPush(2);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_event_back:
			finish();
			break;
		case R.id.event_manage_delete:
			eventPresenter.onDeleteBtnClick();
			break;
		case R.id.event_manage_add:
			// The add button always passes -1 as the index.
			toAddActivity(-1);
			break;
		default:
			break;
		}
	}
	@Override
    protected void onResume() {
    	eventPresenter.resume();
    	super.onResume();
    	
    }
	@Override
	public void onDelete(int position) {
		eventPresenter.onDeleteSlideClick(position);
	}
	/**
	 * The two checks are independent, so an event matching both types would reload the list and
	 * also refresh the summary.
	 */
	public void onEventMainThread(IEventRemindEvent iEvent) {
    	if(iEvent instanceof RemindEventIdChangeEvent){
    		eventPresenter.showListView();
    	}
    	if(iEvent instanceof LatestEventRemind){
    		eventPresenter.setEventInfo();
    	}
    }
	@Override
    protected void onStart() {
    	super.onStart();
		// The summary line is refreshed on every start, not only when a LatestEventRemind event
		// arrives.
		eventPresenter.setEventInfo();
    }
	@Override
    protected void onDestroy() {
    	EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }

	
	
	@Override
	public void toDeleteActivity() {
		Intent intent = new Intent(this,DeleteEventReminderActivity.class);
		startActivity(intent);
	}
	@Override
	public void showSingleBtnDialog(int id) {
		DialogUtils.msgDialog(this, id);
	}
	@Override
	public void toAddActivity(int index) {
		Intent intent = new Intent(this,AddDetailInformationActivity.class);
		Bundle bundle = new Bundle();
	    // Stored under "id"; AddDetailInformationActivity passes the intent to its presenter
	    // through getIntentData.
	    bundle.putInt("id", index);
	    intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void setHaveEventView() {
		delSlideListView.setVisibility(View.VISIBLE);
		manageNoEventTV.setVisibility(View.INVISIBLE);
		
	}
	@Override
	public void setNoEventView() {
		manageNoEventTV.setVisibility(View.VISIBLE);
		delSlideListView.setVisibility(View.INVISIBLE);
		
	}
	@Override
	public void setEventListView(ArrayList<Event> eventList,int sizes) {
		// sizes goes both to the adapter and to the list's setNoRemindEventCount before
		// setAdapter. Each reload builds a new adapter, which sends swipe deletes back to
		// onDelete.
		MyEventAdapter eventAdapter = new MyEventAdapter(this, eventList,sizes);
		delSlideListView.setNoRemindEventCount(sizes);
		delSlideListView.setAdapter(eventAdapter);
		eventAdapter.setOnDeleteListioner(this);
		delSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The presenter receives only the row position.
				eventPresenter.onEventItemClick(position);
			}
			
		});
	}
	@Override
	public void setEventDetail(String str) {
		tvEventDetail.setText(str);
		
	}
	@Override
	public void setEventDetailDefault() { 
		// Default text shown when there is no event to summarize.
		tvEventDetail.setText(R.string.event_no_event);
		
	}
	@Override
	public void setRemindSwitchButton(boolean isOn) {
		switchView.setState(isOn);
		
	}
}
