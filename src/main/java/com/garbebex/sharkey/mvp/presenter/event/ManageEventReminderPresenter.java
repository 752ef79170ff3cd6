/*
 * Drives the event list screen. On resume it rebuilds the list, with events not yet reminded
 * first, sorted by start, then reminded ones, and reads the push switch from the account table. A
 * row click opens the editor only for unreminded rows. A slide delete flags or removes the event,
 * refreshes the list and posts DeleteEvent. updateSwitchRemindPush stores the switch in the single
 * account record, creating one when needed.
 */
package com.garbebex.sharkey.mvp.presenter.event;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.eventbus.event.DeleteEvent;
import com.garbebex.sharkey.mvp.biz.IEventBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.EventModelImpl;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.event.IManageEventReminderView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ManageEventReminderPresenter.
 *
 */
public class ManageEventReminderPresenter extends AbsPresenter {
	
	private IEventBiz eventBiz;
	private IManageEventReminderView eventView;
	
	/** The all reminder list. */
	private ArrayList<Event> allReminderList = new ArrayList<Event>();
	
	/** The no reminder list. */
	private ArrayList<Event> noReminderList = new ArrayList<Event>();
	
	/** The have reminder list. */
	private ArrayList<Event> haveReminderList = new ArrayList<Event>();
	
	/** The no_remind_event_count. */
	private int no_remind_event_count = 0;
	
	public ManageEventReminderPresenter(IEventBiz eventBiz, IManageEventReminderView eventView){
		this.eventBiz = eventBiz;
		this.eventView = eventView;
	}

	
	/**
	 * allReminderList is filled by showListView, so this reflects the list as of the last resume
	 * or delete.
	 */
	public void onDeleteBtnClick() {
		if (allReminderList != null && allReminderList.size() > 0) {
			eventView.toDeleteActivity();
		} else {
			eventView.showSingleBtnDialog(R.string.event_no_event);
		}
	}

	/**
	 * position indexes the list built by the last showListView. An event with a server id is kept
	 * and marked as a deleted, unsynced event; a local-only one is deleted.
	 */
	public void onDeleteSlideClick(int position) {
		Event event = allReminderList.get(position);
		if(event.getServerIdText() != null){
			event.setDeleteflag(2);// deleteflag为0代表未删除的活动，为1代表已删除的同步活动，为2代表已删除的未同步活动
			event.setSynstate(1);//synstate为0代表已同步的活动，为1代表未同步的活动
			eventBiz.updateEventAndUpload(event);
		}else{
			eventBiz.deleteEventAndUpload(event);
		}
		// The list is refreshed before DeleteEvent is posted, so this screen already reflects the
		// deletion.
		showListView();
		EventBus.getDefault().post(new DeleteEvent());
	}

	/**
	 * Show listview.
	 */
	public void showListView() {
		no_remind_event_count = 0;
		allReminderList.clear();
		haveReminderList.clear();
		noReminderList.clear();
		List<Event> eventList = eventBiz.getEventList();		
		System.out.println("eventList:"+eventList);
		if (eventList!=null && eventList.size()>0){
			for(int i=0;i<eventList.size();i++){
				Event event = eventList.get(i);
				// remindstate 1 marks an event not yet reminded
				if(1 == event.getRemindstate()){
					noReminderList.add(eventBiz.changeEventTimeShow(event));
				}else{
					haveReminderList.add(event);
				}
			}
		}
		noReminderList = eventBiz.sortEventListByDstart(noReminderList);
		if (noReminderList != null && noReminderList.size() > 0) {
			no_remind_event_count = noReminderList.size();
		}
		allReminderList.addAll(noReminderList);
		allReminderList.addAll(haveReminderList);
		System.out.println("allReminderList:"+allReminderList);
		if (allReminderList.size() > 0) {
			eventView.setHaveEventView();
			// The count marks the boundary between rows not yet reminded and reminded rows.
			eventView.setEventListView(allReminderList, no_remind_event_count);	
		} else {
			eventView.setNoEventView();
		}
	}

	public void onEventItemClick(int position) {
		int id = 0;
		// Unreminded rows fill the first positions. With a count of 3, positions 0 to 2 open the
		// editor and position 3 or later is ignored.
		if (position < no_remind_event_count) {
			id = (int)allReminderList.get(position).getId().longValue();
			eventView.toAddActivity(id);
		} else {
			return;
		}				
	}
	
	@Override
	public void resume(){
		showListView();
		setRemindPushSwitch();
	}
	
	/**
	 * 根据数据库的值更新手环事件提醒推送开关状态
	 */
	private void setRemindPushSwitch(){
		AccountDbImpl dbRecord = new AccountDbImpl();
		List<Account> accountlist = dbRecord.getAll();
		boolean isOn = false;
		// The switch shows on only when there is exactly one account and its flag is 1. No
		// account, or several, shows off.
		if((accountlist.size() == 1) && accountlist.get(0).getSwitch_event_push() == 1){
			isOn = true;
		}else{
			isOn = false;
		}
		eventView.setRemindSwitchButton(isOn);
	}
	
	/**
	 * Sets the event info.
	 */
	public void setEventInfo() {
		String eventString;
		EventModelImpl model = new EventModelImpl();
		eventString = model.getLastEventContent();
		// Null or empty content falls back to the default detail text.
		if(eventString == null || eventString.length() <= 0){
			eventView.setEventDetailDefault();
		}else{
			eventView.setEventDetail(eventString);
		}
		
	}
	
	/**
	 * 更新事件提醒推送开关 1=打开 0=关闭
	 * @param state
	 */
	public void updateSwitchRemindPush(int state){
		AccountDbImpl dbRecord = new AccountDbImpl();
		List<Account> accountlist = dbRecord.getAll();
		// Exactly one account is updated in place. Otherwise, with a null list, no account or
		// several accounts, a new account holding only the switch value is inserted.
		if((null != accountlist) && (accountlist.size() == 1)){
			Account account = accountlist.get(0);
			account.setSwitch_event_push(state);
			dbRecord.updateAccount(account);
		}else{
			Account account = new Account();
			account.setSwitch_event_push(state);
			dbRecord.insertAccount(account);
		}
	}

	@Override
	public void pause() {
		
	}
	
}
