/*
 * Drives a screen that creates a new Event or edits an existing one. initData reads an "id" intent
 * extra, where -1 means a new event, and fills the view with the date, time and repeat rule, plus
 * the content when editing. The picker callbacks write the temp* fields, which are the shared
 * state every later step reads. setReaptition must fill REMINDER_RULE before
 * showReaptitionFromDialog indexes into it. storeEventToDb rebuilds a timestamp from the temp
 * fields, saves or updates the event, posts AddEvent or EditEvent on the default EventBus and
 * sends the view back.
 */
package com.garbebex.sharkey.mvp.presenter.event;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.eventbus.event.AddEvent;
import com.garbebex.sharkey.eventbus.event.EditEvent;
import com.garbebex.sharkey.main.utils.EventUtils;
import com.garbebex.sharkey.mvp.biz.IEventBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.event.IAddDetailInformationView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddDetailInformationPresenter extends AbsPresenter{

	private IAddDetailInformationView eventView;
	private IEventBiz eventBiz;
	
	//文本临时变量
	/**
	 * 临时存放年
	 */
	private int tempYear=-1;
	/**
	 * 临时存放月
	 */
	private int tempMonth=-1;
	/**
	 * 临时存放日
	 */
	private int tempDayofMonth=-1;
	/**
	 * 临时存放时
	 */
	private int tempHour=-1;
	/**
	 * 临时存放分
	 */
	private int tempMinute=-1;
	/**
	 * 临时存放事件重复值
	 */
	private String tempRepeatition="";
	/**
	 * 临时存放星期缩写
	 */
	private String tempWeek="";
	
	//编辑活动参数
	/**
	 * 是否编辑活动判断依据
	 */
	private boolean editBoolean=false;
	/**
	 * 活动id
	 */
	private int Id=0;
	/**
	 * 活动事件重复参数
	 */
	private String editRepeatition=null;
	/**
	 * 活动年
	 */
	private int editYear=-1;
	/**
	 * 活动月
	 */
	private int editMonth=-1;
	/**
	 * 活动日
	 */
	private int editDayofMonth=-1;
	/**
	 * 活动时
	 */
	private int editHour=-1;
	/**
	 * 活动分
	 */
	private int editMinute=-1;
	/**
	 * 活动内容
	 */
	private String editContent=null; 
	
	/**
	 * Both values are handed to the date dialog by setYearMonthWeek; showReaptition resets them to
	 * "" and 1000 after every call.
	 */
	private String mStrRepeatition = "";		
	private int mIndex = 1000;
	
	//rule
	private String [] REMINDER_RULE = new String[5];
	
	public AddDetailInformationPresenter(IAddDetailInformationView eventView, IEventBiz eventBiz){
		this.eventView = eventView;
		this.eventBiz = eventBiz;
	}
	
	
	/**
	 * Add mode shows the current date, current time and a one-time rule. Edit mode loads the
	 * event, keeps its original values in the edit* fields for the change check in storeEventToDb,
	 * and shows them.
	 */
	public void initData(){
		// Bundle.getInt returns 0 when the key is absent, so a missing "id" takes the edit branch
		// rather than the add branch.
		int eventId = eventView.getIntentData().getExtras().getInt("id");
		if(eventId == -1){//add
			editBoolean=false;
			//生成当前时间与设置初始时间
			showYearMonthWeek(0, 0, 0);
			showHourAndMinute(-1, -1);
			showReaptition("rule_only_once",-1);
		}else{//edit
			editBoolean=true;
			Id = eventId;
			//通过eventId获取活动信息
			Event event = eventBiz.getEventById(eventId);
			//获取活动内容
			editContent=event.getContent();
			//获取时间重复参数
			editRepeatition=event.getRepeatition();
			//获取活动时间
			long dstart=event.getDstart();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(dstart);
			editYear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the range the temp and edit
			// fields use throughout.
			editMonth = calendar.get(Calendar.MONTH)+1;
			editDayofMonth = calendar.get(Calendar.DAY_OF_MONTH);
			editHour = calendar.get(Calendar.HOUR_OF_DAY);
			editMinute = calendar.get(Calendar.MINUTE);
			
			eventView.setContentText(editContent);
			// This must run before showReaptition, because the weekly, monthly and yearly labels
			// read tempWeek, tempMonth and tempDayofMonth, which transTime sets through the show
			// methods.
			transTime(dstart);
			// Index -1 keeps the stored rule key unchanged instead of mapping a dialog position.
			showReaptition(editRepeatition,-1);
		}
	}

	/**
	 * 用于显示编辑活动时原有记录的时间
	 * @param time 时间
	 */
	private void transTime(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		// Real, nonzero values take the else branch of showYearMonthWeek, which derives the
		// weekday from the date.
		showYearMonthWeek(year, month, dayOfMonth);
		showHourAndMinute(hour, minute);
	}
	
	/**
	 * 显示年月日星期
	 * @param year
	 * @param month
	 * @param dayOfMonth
	 */
	public void showYearMonthWeek(int year, int month, int dayOfMonth){
		//生成时间与事件重复值
		if(year==0&&month==0&&dayOfMonth==0){
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());//设置系统时间
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is passed through
			// unchanged.
			tempWeek = EventUtils.transAbbreviationWeek(calendar.get(Calendar.DAY_OF_WEEK));
			//设置时间视图
			String abbreviationMonth = EventUtils.transAbbreviationMonth(eventView.getContext(), month);
			eventView.setYearMonthWeek(year, month, dayOfMonth, tempWeek, abbreviationMonth);
		}else{
			// For a picked date the weekday is computed from year, month and day instead of being
			// read from a Calendar.
			tempWeek = EventUtils.calculateWeek(eventView.getContext(),year,month,dayOfMonth);
			String abbreviationMonth = EventUtils.transAbbreviationMonth(eventView.getContext(), month);
			eventView.setYearMonthWeek(year, month, dayOfMonth, tempWeek, abbreviationMonth);
		}
		
		// The temp fields are written last. They are the values storeEventToDb saves and the
		// repeat labels display.
		tempYear = year;
		tempMonth = month;
		tempDayofMonth = dayOfMonth;
	}
	
	/**
	 * 显示小时分钟
	 * @param hour
	 * @param minute
	 */
	public void showHourAndMinute(int hour, int minute){
		//生成当前时间与设置初始时间
		if(hour==-1&&minute==-1){
			// Hour and minute both -1 is the sentinel for the current time.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());//设置系统时间
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}
		//设置时间Dialog
		String hourMinStr = "";
		// Both parts are zero-padded to two digits. For example, hour 7 and minute 5 become
		// "07:05".
		if(hour<10){
			hourMinStr = hourMinStr + ""+"0"+hour;	
		}else{
			hourMinStr = hourMinStr + ""+hour;
		}
		
		if(minute<10){
			hourMinStr = hourMinStr + ":" + "0" +minute;
		}else{
			hourMinStr = hourMinStr + ":" +minute;
		}
		eventView.setHourMin(hourMinStr);
		
		tempHour = hour;
		tempMinute = minute;
	}
	
	/**
	 * Index -1 with a non-null string stores that rule key directly. Indexes 0 to 4 map to the
	 * five rule keys in REMINDER_RULE order. Any other index, or -1 with null, leaves
	 * tempRepeatition as it was. When called from the dialog, the label string is ignored because
	 * the index is not -1.
	 */
	public void showReaptition(String repeatition,int index){
		if (index == -1 && repeatition != null) {
			tempRepeatition = repeatition;
		}else{
			switch (index) {
			case 0:
				tempRepeatition = "rule_only_once";
				break;
			case 1:
				tempRepeatition = "rule_every_day";
				break;
			case 2:
				tempRepeatition = "rule_every_week";
				break;
			case 3:
				tempRepeatition = "rule_every_month";
				break;
			case 4:
				tempRepeatition = "rule_every_year";
				break;
			default:
				break;
			}
		}		
		//显示重复配置的值显示
		if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
			if (tempRepeatition.equals("rule_only_once")) {
				eventView.setRepeatitionText("一次性活动");
			}else if(tempRepeatition.equals("rule_every_day")){
				eventView.setRepeatitionText("每天");
			}else if(tempRepeatition.equals("rule_every_week")){
				eventView.setRepeatitionText("每周（每周的"+tempWeek+")");
			}else if(tempRepeatition.equals("rule_every_month")){
				// For example, with tempDayofMonth 5 the label reads "每月(5日)".
				eventView.setRepeatitionText("每月"+"("+tempDayofMonth+"日)");
			}else if(tempRepeatition.equals("rule_every_year")){
				eventView.setRepeatitionText("每年（"+tempMonth+"月"+tempDayofMonth+"日）");
			}
		}else {
			if (tempRepeatition.equals("rule_only_once")) {
				eventView.setRepeatitionText(R.string.event_once_do);
			}else if(tempRepeatition.equals("rule_every_day")){
				eventView.setRepeatitionText(R.string.event_every_day);
			}else if(tempRepeatition.equals("rule_every_week")){
				String week = eventView.getContext().getString(R.string.event_every_week) + "（every "+EventUtils.transSpellingWeek(eventView.getContext(), tempWeek)+")";
				eventView.setRepeatitionText(week);
			}else if(tempRepeatition.equals("rule_every_month")){
				String onDay = eventView.getContext().getString(R.string.event_every_month) + "(on day "+tempDayofMonth+")";
				eventView.setRepeatitionText(onDay);
			}else if(tempRepeatition.equals("rule_every_year")){
				String year = eventView.getContext().getString(R.string.event_every_year) + "（on "+EventUtils.transSpellingMonth(eventView.getContext(),tempMonth)+" "+tempDayofMonth+")";
				eventView.setRepeatitionText(year);
			}
		}
		mStrRepeatition = "";
		mIndex = 1000;
	}
	
	/**
	 * Opens the date dialog preset to the currently chosen date.
	 */
	public void setYearMonthWeek(){
		eventView.setShowYearMonthWeekDialog(mStrRepeatition, mIndex, tempYear, tempMonth, tempDayofMonth);
	}
	
	public void setHourAndMinute(){
		eventView.setShowHourMinDialog(tempHour, tempMinute);
	}
	
	/**
	 * Builds the five labels in the same index order as the switch in showReaptition, so a dialog
	 * position maps to the matching rule key.
	 */
	public void setReaptition() {
		if (Locale.getDefault().getDisplayLanguage().equals("中文")) {
			REMINDER_RULE[0] = "一次性活动";
			REMINDER_RULE[1] = "每天";
			REMINDER_RULE[2] = "每周（每周的" + tempWeek + ")";
			REMINDER_RULE[3] = "每月" + "(" + tempDayofMonth + "日)";
			REMINDER_RULE[4] = "每年（" + tempMonth + "月" + tempDayofMonth + "日）";
		}else{
			REMINDER_RULE[0] = eventView.getContext().getString(R.string.event_once_do);
			REMINDER_RULE[1] = eventView.getContext().getString(R.string.event_every_day);
			REMINDER_RULE[2] = eventView.getContext().getString(R.string.event_every_week) + "（every " + EventUtils.transSpellingWeek(eventView.getContext(), tempWeek) + ")";
			REMINDER_RULE[3] = eventView.getContext().getString(R.string.event_every_month) + "(on day "+tempDayofMonth+")";
			REMINDER_RULE[4] = eventView.getContext().getString(R.string.event_every_year) + "（on " + EventUtils.transSpellingMonth(eventView.getContext(),tempMonth) + " " + tempDayofMonth +")";
		}
		eventView.showReaptitionDialog(REMINDER_RULE);
	}
	
	/**
	 * which is the dialog position, 0 to 4, and indexes the array filled by setReaptition.
	 */
	public void showReaptitionFromDialog(int which) {
		showReaptition(REMINDER_RULE[which], which);
	}
	
	/**
	 * OK is enabled only while the content text is non-empty.
	 */
	public void textListener(){
		if(eventView.getContentLength()>0){
			eventView.setBtnOkAvailable();
		}else{
			eventView.setBtnOkNotAvailable();
		}
	}
	
	/**
	 * Saves only when every date and time part is set and a rule key exists. Otherwise the empty
	 * branch does nothing and the view stays open.
	 */
	public void storeEventToDb(){
		String content = eventView.getContentText();
		if(tempYear==-1||tempMonth==-1||tempDayofMonth==-1||tempHour==-1||tempMinute==-1||tempRepeatition.equals("")){
		}else{
			// Builds a fixed-width "yyyyMMddHHmm" string. Month 3 and day 9 become "03" and "09",
			// so the pattern below lines up.
			String tempTime = tempYear+"";
			if(tempMonth<10){
				tempTime = tempTime + "0" + tempMonth; 
			}else{
				tempTime = tempTime + tempMonth;
			}
			if(tempDayofMonth<10){
				tempTime = tempTime + "0" + tempDayofMonth;
			}else{
				tempTime = tempTime + tempDayofMonth;
			}
			if(tempHour<10){
				tempTime = tempTime + "0" + tempHour;
			}else{
				tempTime = tempTime + tempHour;
			}
			if(tempMinute<10){
				tempTime = tempTime + "0" + tempMinute;
			}else{
				tempTime = tempTime + tempMinute;
			}
			// SimpleDateFormat parses in the default time zone, so dstart is the chosen local wall
			// time in epoch milliseconds.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmm");    
			Date date = null;
			try {
				date = sDateFormat.parse(tempTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}  
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			long dstart = calendar.getTimeInMillis();
			
			if (editBoolean) {
				// The stored event is re-read by Id and its fields are overwritten with the edited
				// values.
				Event event = eventBiz.getEventById(Id);
				event.setContent(content);
				event.setDstart(dstart);
				event.setRepeatition(tempRepeatition);
				event.setRemindstate(1);//remindstate状态为0代表已执行（即已提醒）的活动，为1代表未执行的活动
				event.setSynstate(1);//synstate为0代表已同步的活动，为1代表未同步的活动
				//判断当前是否进行修改“活动判断”——> 若没有修改直接退出（不必同步），修改了则更新数据库然后发广播
				if (editContent.equals(content) && editRepeatition.equals(tempRepeatition) && editYear==tempYear && editMonth==tempMonth && editDayofMonth==tempDayofMonth && 
						editHour==tempHour && editMinute==tempMinute) {
					eventView.back();
				}else{
					eventBiz.updateEventAndUpload(event);
					// The EditEvent is posted only after the update and carries the edited event's
					// id.
					EventBus.getDefault().post(new EditEvent(Id));
					eventView.back();
				}
			}else {
				Event event = new Event();
				event.setContent(content);
				event.setDstart(dstart);
				event.setRepeatition(tempRepeatition);
				event.setRemindstate(1);//remindstate状态为0代表已执行（即已提醒）的活动，为1代表未执行的活动
				event.setSynstate(1);//synstate为0代表已同步的活动，为1代表未同步的活动
				// A new event is saved and uploaded, then AddEvent tells subscribers the list
				// changed.
				eventBiz.saveEventAndUpload(event);
				EventBus.getDefault().post(new AddEvent());
				eventView.back();
			}
		}
	}
	
}
