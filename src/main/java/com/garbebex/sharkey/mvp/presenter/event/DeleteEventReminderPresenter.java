/*
 * Backs a multi-select delete screen over all events. showListView rebuilds one list of EventBean
 * rows: events not yet reminded come first, sorted by start, followed by reminded ones. It can
 * also set or clear every row's check flag. Rows report checks through setFlag, and
 * setChooseOrCancelAll keeps the select-all box in line with them. onDeleteOKClick removes the
 * checked events and posts a DeleteEvent.
 */
package com.garbebex.sharkey.mvp.presenter.event;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.eventbus.event.DeleteEvent;
import com.garbebex.sharkey.mvp.biz.IEventBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.event.IDeleteEventReminderView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class DeleteEventReminderPresenter.
 */
public class DeleteEventReminderPresenter extends AbsPresenter {
	
	private IDeleteEventReminderView eventView;
	private IEventBiz eventBiz;
	
	/** The all reminder list. */
	private ArrayList<EventBean> allReminderList = new ArrayList<EventBean>();
	
	/** The no reminder list. */
	private ArrayList<EventBean> noReminderList = new ArrayList<EventBean>();
	
	/** The have reminder list. */
	private ArrayList<EventBean> haveReminderList = new ArrayList<EventBean>();
	
	/** The no_remind_event_count. */
	private int no_remind_event_count = 0;
	
	/** The position of listview group_other. */
	public static final int other = 0;
	
	/** The position of all choose */
	private static final int choose_all = 1;
	
	/** The position of cancel all choose. */
	private static final int cancel_all = 2;
	
	public DeleteEventReminderPresenter(IDeleteEventReminderView eventView, IEventBiz eventBiz){
		this.eventView = eventView;
		this.eventBiz = eventBiz;
	}
	
	
	/**
	 * Show listview.
	 */
	public void showListView(int model) {
		// Since other is 0, this resets the count. Rebuilding from eventBiz also discards all
		// earlier checks.
		no_remind_event_count = other;
		allReminderList.clear();
		haveReminderList.clear();
		noReminderList.clear();
		List<Event> eventList = eventBiz.getEventList();
		if (eventList!=null && eventList.size()>0){
			for (int i=0;i<eventList.size();i++){
				Event event = eventList.get(i);
				// remindstate 1 marks an event not yet reminded
				if(1 == event.getRemindstate()){
					// Only events not yet reminded pass through changeEventTimeShow before
					// conversion.
					noReminderList.add(eventBiz.changeToBean(eventBiz.changeEventTimeShow(event),false));
				}else{
					haveReminderList.add(eventBiz.changeToBean(event,false));
				}
			}
		}
		// The list is replaced by the sorted result, which is why it is null-checked next.
		noReminderList = eventBiz.sortEventBeanListByDstart(noReminderList);	
		if (noReminderList != null && noReminderList.size() > 0) {
			no_remind_event_count = noReminderList.size();
		}
		allReminderList.addAll(noReminderList);
		allReminderList.addAll(haveReminderList);
		
		if (allReminderList.size() > 0) {
			eventView.setDelListViewVisible();
			// choose_all checks every row and cancel_all clears every row. Any other model, such
			// as other, keeps the false flags given by changeToBean.
			if(model == choose_all){
				for (int i = 0; i < allReminderList.size(); i++) {
					allReminderList.get(i).setFlag(true);
				}
			}else if(model == cancel_all){
				for (int i = 0; i < allReminderList.size(); i++) {
					allReminderList.get(i).setFlag(false);
				}
			}
			// The count marks where rows not yet reminded end and reminded rows begin.
			eventView.setListViewAdapter(allReminderList,no_remind_event_count);	
		} else {
			eventView.setDelListViewInvisible();
		}		
	}
	
	/**
	 * The select-all box is checked only if every row is flagged. Row 0 is tested first, so the
	 * loop starts at 1. An empty list leaves the box untouched.
	 */
	public void setChooseOrCancelAll() {
		if (allReminderList.size()>0) {
			int judgeAllCheck = 0;//0—全选、全部选中；1—至少没选中一个

			if(allReminderList.get(0).isFlag()){
				for (int i = 1; i < allReminderList.size(); i++) {
					if(allReminderList.get(i).isFlag()==false){
						judgeAllCheck = 1;
						break;
					}
				}
				if(judgeAllCheck==0){
					eventView.setCheckAvailable();
				}else{
					eventView.setCheckNotAvailable();
				}
			}else{
				eventView.setCheckNotAvailable();
			}
		}
	}

	/**
	 * position indexes allReminderList in the same order that was handed to the adapter.
	 */
	public void setFlag(int position, boolean flag) {
		allReminderList.get(position).setFlag(flag);
	}
	
	/**
	 * Flips the select-all state from the box's current value, then rebuilds the list with every
	 * flag set or cleared.
	 */
	public void onChooseAllClick() {
		if(eventView.isCheckChecked()){
			eventView.setCheckNotAvailable();
			showListView(cancel_all);
		}else{
			eventView.setCheckAvailable();
			showListView(choose_all);
		}		
	}
	
	public void onDeleteOKClick() {
		// The first pass only detects whether any row is checked. With none checked, a dialog is
		// shown and nothing is deleted.
		boolean flag = false;
		for (int i = 0; i < allReminderList.size(); i++) {
			if(allReminderList.get(i).isFlag()){
				flag = true;
				break;
			}
		}
		if(flag){
			for (int i = 0; i < allReminderList.size(); i++) {
				if(allReminderList.get(i).isFlag()){
					Event event = eventBiz.changeToEvent(allReminderList.get(i));
					// An event with a server id is kept, marked as deleted but not synced, and
					// uploaded so the deletion can sync. Without a server id it is deleted
					// outright.
					if(event.getServerIdText() != null){
						event.setSynstate(1);// synstate为0代表已同步的活动，为1代表未同步的活动
						event.setDeleteflag(2);// deleteflag为0代表未删除的活动，为1代表已删除的同步活动，为2代表已删除的未同步活动
						eventBiz.updateEventAndUpload(event);
					}else{
						eventBiz.deleteEventAndUpload(event);
					}
				}
			}
			// Removing through the iterator avoids a ConcurrentModificationException while
			// scanning the list.
			for (Iterator<EventBean> iterator = allReminderList.iterator();iterator.hasNext();) {
				EventBean eventBean = iterator.next();
				if (eventBean.isFlag()) {
					iterator.remove();					
				}
			}
			EventBus.getDefault().post(new DeleteEvent());
			eventView.back();
		} else{
			eventView.showSingleBtnDialog(R.string.event_no_choose_event_to_delete);
		}		
	}


	@Override
	public void resume() {
		
	}


	@Override
	public void pause() {
		
	}
	
}
