/*
 * Schedules and delivers event reminders. rankReminder reads candidate events from the database,
 * finds the nearest day that has reminders, sorts that day's occurrences by time and arms one
 * RTC_WAKEUP alarm for the earliest. When the alarm comes back as an EventTimeIsUpEvent,
 * onEventTimeUp checks the current minute against the event's rule. It then pushes the reminder to
 * a bound watch and to the notification bar, records it, and moves on to the next item or the next
 * day. Add, edit, delete, sync and time-change events cancel the armed alarm and re-rank, all
 * sharing rtcItemsList, oneDayReminderedIdList, the two day counters and temPendingIntent.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.EventReminderCmd;
import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.EventDbImpl;
import com.garbebex.sharkey.eventbus.event.AddEvent;
import com.garbebex.sharkey.eventbus.event.DeleteEvent;
import com.garbebex.sharkey.eventbus.event.EditEvent;
import com.garbebex.sharkey.eventbus.event.EventSynSerDataEvent;
import com.garbebex.sharkey.eventbus.event.EventTimeIsUpEvent;
import com.garbebex.sharkey.eventbus.event.IEventRemindEvent;
import com.garbebex.sharkey.eventbus.event.LatestEventRemind;
import com.garbebex.sharkey.eventbus.event.RemindEventIdChangeEvent;
import com.garbebex.sharkey.eventbus.system.ISystemEvent;
import com.garbebex.sharkey.eventbus.system.TimeChangedEvent;
import com.garbebex.sharkey.main.utils.EventUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.impl.EventBiz;
import com.garbebex.sharkey.mvp.biz.model.IEventModel;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.executor.JobExecutor;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.adapter.sharkeyapp.BtBizShortConn;
import com.garbebex.unionpay.bt.event.LowBatSwitchModeEvent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 事件处理类，用于提醒、增加、删除、修改等事件功能
 */
public class EventDeal {
    private static final Logger LOGGER = LoggerFactory.getLogger(EventModelImpl.class.getSimpleName());

    /**
     * The alarm armed in setEventAlarmManager fires a broadcast Intent carrying this action.
     */
    public static final String ACTION_EVENT_REMINDER_TIME_IS_UP = "ACTION_EVENT_REMINDE_TIME_IS_UP"; // 事件提醒时间到Action
    /**
     * Occurrences due on the nearest reminder day, sorted by ascending dstart. Each entry's dstart
     * has been overwritten with its computed occurrence time, and index 0 is the item the alarm is
     * armed for.
     */
    private ArrayList<Event> rtcItemsList = new ArrayList<Event>();        //最新日期闹钟信息
    /**
     * Ids already reminded during the current day. onEventTimeUp adds to it or clears it when the
     * day changes, editEvent removes the edited id, and sync or time changes clear it.
     */
    private ArrayList<Integer> oneDayReminderedIdList = new ArrayList<Integer>();// 一天内已发送提醒
    /**
     * Day offset of the batch that was finished; nextEventReminder copies it from tempDiffDays.
     * Every full reset sets it back to 1001, which means no batch has finished since the last
     * rank.
     */
    private int lastDiffDays = 1001;  // 事件的最后提醒时间与现在的日期相差的天数
    /**
     * Day offset of the batch currently in rtcItemsList, set by rankReminder to a value below
     * 1000. Together with lastDiffDays it decides whether onEventTimeUp grows
     * oneDayReminderedIdList or clears it.
     */
    private int tempDiffDays = 1001;  // 事件的最近提醒时间与现在的日期相差的天数
    /**
     * One fixed id, so each new reminder notification replaces the previous one and
     * cancelNotification can remove it.
     */
    private final int notifyId = 0x123;

    private NotificationManager notificationManager = (NotificationManager) CommonUtils
            .getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The currently armed alarm, kept so cancelReminders can cancel it; null means none is armed.
     */
    private PendingIntent temPendingIntent = null;
    /**
     * Persists the id and display text of the reminder published as the latest one.
     */
    IEventModel eventModel = new EventModelImpl();


    /**
     * 事件触发总入口
     * @param event
     */
    public void onEventMainThread(IEventRemindEvent event) {
        // EventBus calls this on the main thread for every IEventRemindEvent, and subtypes not
        // listed here are ignored. The time-up branch fires the reminder before re-ranking; the
        // other branches re-rank straight away.
        if (event instanceof AddEvent) {
            addEvent();
        }else if (event instanceof EditEvent) {
            editEvent(((EditEvent) event).getId());
        }else if (event instanceof DeleteEvent) {
            deleteEvent();
        } else if (event instanceof EventTimeIsUpEvent) {
            onEventTimeUp();
        }else if(event instanceof EventSynSerDataEvent){
            synSerData();
        }
    }

    public void onEventMainThread(LowBatSwitchModeEvent event) {
        // Shows the low-battery message as a toast whenever a LowBatSwitchModeEvent is posted on
        // the bus.
        ToastUtils.showToast(CommonUtils.getAppContext().getString(R.string.low_battery_notify_content),
                true, 1);
    }

    /**
     * 系统事件触发总入口
     * @param event
     */
    public void onEventMainThread(ISystemEvent event){
        // Only TimeChangedEvent is handled, because a clock change invalidates every occurrence
        // time computed so far.
        if (event instanceof TimeChangedEvent) {
            timeChange();
        }
    }


    /**
     * 增加事件
     */
    public void addEvent(){
        LOGGER.info("addEvent...");
        // The armed alarm is cancelled before re-ranking so it cannot fire for an item that may no
        // longer come first.
        cancelReminders();
        rankReminder();
        // Posted after re-ranking so listeners read the updated latest reminder.
        EventBus.getDefault().post(new RemindEventIdChangeEvent());
    }

    /**
     * 修改事件
     * @param eventId 事件id
     */
    public void editEvent(int eventId){
        LOGGER.info("editEvent...");
        cancelReminders();
        // Removes only the edited id; the rest of the day's list is kept so other events already
        // reminded today are not reminded again. The Integer is unboxed, so == compares values.
        for(int i =0;i<oneDayReminderedIdList.size();i++){
            if(oneDayReminderedIdList.get(i)==eventId){
                oneDayReminderedIdList.remove(i);
                break;
            }
        }
        // Resetting both counters makes the next firing count as the first after a rank, so its id
        // goes onto the list again.
        lastDiffDays = 1001;
        tempDiffDays = 1001;
        rankReminder();
        EventBus.getDefault().post(new RemindEventIdChangeEvent());
    }

    /**
     * 删除事件
     */
    public void deleteEvent(){
        LOGGER.debug("deleteEvent...");
        // Same steps as addEvent; rankReminder skips events whose deleteflag is 2.
        cancelReminders();
        rankReminder();
        EventBus.getDefault().post(new RemindEventIdChangeEvent());
    }

    /**
     * 事件时间到
     */
    public void onEventTimeUp(){
        LOGGER.debug("event time is up ...");
        // A firing with no ranked items is ignored, and no RemindEventIdChangeEvent is posted in
        // that case.
        if (rtcItemsList.size()>0){
            // Only the head item is handled; its dstart is the occurrence time computed by
            // rankReminder, not the originally stored start.
            long id = rtcItemsList.get(0).getId();
            final String content = rtcItemsList.get(0).getContent();
            final long dstart = rtcItemsList.get(0).getDstart();
            String repeatition = rtcItemsList.get(0).getRepeatition();
            LOGGER.debug(" content, " + content);
            LOGGER.debug(" rtcItemsList, " + rtcItemsList);
            //判断时间是否符合条件
            boolean isReminder = confirmWhetherReminder(dstart, repeatition);
            if (isReminder){
                LOGGER.debug("时间符合条件，允许提醒！");
                // Drops the alarm that just fired and any notification still showing from an
                // earlier reminder.
                cancelReminders();
                cancelNotification();
                boolean reminderPushOPen = new AccountDbImpl().isReminderPushOpen();
                // The watch is messaged only when a device is bound and the account's reminder
                // push switch is on. The phone notification below is shown either way.
                if (SharkeyDeviceModel.getSharkeyDevice()!=null&&reminderPushOPen){
                    //发指令
                    LOGGER.debug("send event to watch...");
                    // Read on the calling thread and captured as finals for the background job.
                    final boolean finalShowContentFlag = SharkeyDeviceModel.getSharkeyDevice().getFuncSupport().isEventContentSupport();
                    final boolean isW1 = SharkeyDeviceModel.getSharkeyDevice().getType() == SharkeyDevice.TYPE_W1;
                    LOGGER.debug("send event cmd");
                    // The Bluetooth send runs on JobExecutor so the main thread is not blocked.
                    // Exceptions are only printed and do not stop the local notification below.
                    JobExecutor.getIns().submitExec(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharkeyConnHelper.getIns().exeShortConnBiz(
                                        new BtBizShortConn(new Callable<Boolean>() {
                                            @Override
                                            public Boolean call() throws Exception {
                                                // Sends the command asynchronously; the response is
                                                // only logged and the callable returns null.
                                                EventReminderCmd eventReminderCmd = new EventReminderCmd(dstart,content,finalShowContentFlag,isW1);
                                                eventReminderCmd.sendAnsync(new IReceiveSharkeyResp() {
                                                    @Override
                                                    public void receive(BaseSharkeyCmdResp respCmd) {
                                                        LOGGER.debug("send event cmd to device get response!!");
                                                    }
                                                });
                                                return null;
                                            }
                                        },0,30*1000));

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                }else{
                    LOGGER.debug("sharkeydevice is null，or ReminderPush switch not open");
                }
                showNotification(content);

                // The first firing after a rank adds its id. If the batch day equals the finished
                // day, the id is added unless already present. Otherwise a new day has begun and
                // the list is cleared without adding this id. For example, a batch at offset 0
                // finishes and lastDiffDays becomes 0; the re-rank finds offset 1, so tempDiffDays
                // is 1, and the next firing takes the else branch.
                if (lastDiffDays ==1001 && tempDiffDays != 1001){
                    LOGGER.debug("rank后第一次发送！");
                    oneDayReminderedIdList.add((int) id);
                }else if (tempDiffDays==lastDiffDays){
                    //判断该事件是否已在当天已提醒列表中
                    boolean isExistence=false;
                    for (int i=0;i<oneDayReminderedIdList.size();i++){
                        if (oneDayReminderedIdList.get(i)==id){
                            isExistence=true;
                            break;
                        }
                    }
                    if (!isExistence){
                        oneDayReminderedIdList.add((int) id);
                    }
                }else{
                    oneDayReminderedIdList.clear();
                }

                // A one-time event is marked remindstate 2 and synstate 1, then updated and
                // uploaded, and its dstart is now the occurrence time. A repeating event is left
                // as it is; instead a new Event with the same content, occurrence time, rule and
                // states is saved and uploaded.
                if(repeatition.equals("rule_only_once")){
                    Event event = rtcItemsList.get(0);
                    event.setRemindstate(2);
                    event.setSynstate(1);
                    EventBiz eventBiz = new EventBiz();
                    eventBiz.updateEventAndUpload(event);
                }else{
                    Event eventToSave = new Event();
                    eventToSave.setContent(content);
                    eventToSave.setDstart(dstart);
                    eventToSave.setRepeatition(repeatition);
                    eventToSave.setRemindstate(2);
                    eventToSave.setSynstate(1);

                    EventBiz eventBiz = new EventBiz();
                    eventBiz.saveEventAndUpload(eventToSave);
                }

                // Arms the alarm for the next item of the day, or re-ranks to find the next day.
                nextEventReminder();
            }else {
                LOGGER.debug("时间不符合条件，不允许提醒！");
                // A firing that fails the rule check is rescheduled by cancelling and re-ranking
                // from the current time.
                if (notificationManager != null) {
                    cancelReminders();
                }
                rankReminder();
            }
            // Posted on both branches so listeners refresh.
            EventBus.getDefault().post(new RemindEventIdChangeEvent());
        }

    }


    /**
     * 同步完成，更新数据
     */
    private void synSerData(){
        LOGGER.debug("event synSerData ...");
        // Server data may replace local events, so the day's reminded list and both counters are
        // reset, unlike addEvent and deleteEvent, which keep them.
        cancelReminders();
        oneDayReminderedIdList.clear();
        lastDiffDays = 1001;
        tempDiffDays = 1001;
        rankReminder();
        EventBus.getDefault().post(new RemindEventIdChangeEvent());
    }

    /**
     * 时间变化
     */
    private void timeChange(){
        LOGGER.debug("event timeChange ...");
        // Same full reset as synSerData, since occurrence times computed under the old clock no
        // longer hold.
        cancelReminders();
        oneDayReminderedIdList.clear();
        lastDiffDays = 1001;
        tempDiffDays = 1001;
        rankReminder();
        EventBus.getDefault().post(new RemindEventIdChangeEvent());
    }

    /**
     * 取消上一次提醒
     */
    private void cancelReminders(){
        LOGGER.info("cancel last reminder...");
        // Does nothing when no alarm is armed; clearing the field afterwards lets later calls skip
        // the work.
        if(temPendingIntent != null){
            AlarmManager alarmManager = (AlarmManager) CommonUtils.getAppContext().
                    getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(temPendingIntent);
            temPendingIntent = null;
        }
    }

    /**
     * 1、将用户设置的事件按照离现在时间的远近排序，求出离目前最近的天数
     * 2、找出该天需要提醒的事件，按照时间真实值排序
     * 3、为其中最近的事件设置闹钟
     */
    private void rankReminder(){
        LOGGER.info("===rankEventByDstart()===");
        //清除排序事件列表
        LOGGER.info("clear event list...");
        // Rebuilt from scratch on each call, so items already reminded are dropped; the checks
        // below keep same-minute occurrences out.
        rtcItemsList.clear();

        // One timestamp is used for the whole pass so every event is measured against the same
        // instant.
        long currentTime=System.currentTimeMillis();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);

        EventDbImpl eventDbImpl = new EventDbImpl();
        List<Event> eventList = eventDbImpl.findEventByRemindstate();
        if (eventList != null && eventList.size() > 0) {
            //求出时间最近的事件
            int minDays=1000; //相隔日期
            int rankMinDiffDays = minDays;
            for(int i = 0;i<eventList.size();i++){
                Event event = eventList.get(i);
                if (event.getDeleteflag() == 2) continue;
                int eventId = (int) event.getId().longValue();
                int diffDays = EventUtils.getDiffDays(event.getDstart(),event.getRepeatition(),eventId);
                if(diffDays >= 0 && diffDays < minDays){
                    minDays = diffDays;
                }
            }

            // No event has a non-negative offset, so the stored latest-reminder state is cleared.
            if (minDays == 1000){
                //表示没有需要提醒的事件
                dealWithMainEvent(null);
            }else {
                //找出相差天数为minDays的所有事件，确定其时间，按发生时间近远排序
                for(int i = 0;i<eventList.size();i++){
                    Event event = eventList.get(i);
                    long eventIdLong = event.getId();
                    if (event.getDeleteflag() == 2) continue;
                    // Reset on each pass because add() changes the calendar in place; it then
                    // points at now plus minDays days, the day analyseFirstDsatrt computes the
                    // occurrence for.
                    currentCalendar.setTimeInMillis(currentTime);
                    currentCalendar.add(Calendar.DAY_OF_MONTH,minDays);
                    long newReminderTime = EventUtils.analyseFirstDsatrt(event.getDstart(),
                            event.getRepeatition(),currentCalendar,minDays);
                    if (oneDayReminderedIdList.size()>0){
                        for (int j=0;j<oneDayReminderedIdList.size();j++){
                            LOGGER.info("已提醒事件 id = "+String.valueOf(oneDayReminderedIdList.get(j)));
                        }
                    }
                    // A result of zero or less means no occurrence on that day, so the event is
                    // skipped.
                    if (newReminderTime > 0) {
                        // Only events whose own offset equals minDays join the batch; the rest
                        // take the else branch.
                        int tempDays = EventUtils.getDiffDays(event.getDstart(),event.getRepeatition(),(int)eventIdLong);
                        LOGGER.info("tempDays = "+tempDays);
                        if (tempDays == minDays){
                            rankMinDiffDays = minDays;
                            // On day 0, an occurrence in the same minute as now is left out by
                            // comparing yyyyMMddHHmm strings, so an event firing right now is not
                            // armed again. For example, now 09:30:10 and occurrence 09:30:00
                            // format alike and are skipped, while 09:31 is kept.
                            if(rankMinDiffDays == 0){
                                //判断minDays = 0的情况下，是否是已经提醒过的
                                SimpleDateFormat simpleDateFormat_yMdHm = new SimpleDateFormat("yyyyMMddHHmm");
                                String time1 = simpleDateFormat_yMdHm.format(new Date(currentTime));
                                String time2 = simpleDateFormat_yMdHm.format(new Date(newReminderTime));
                                if (!time1.equals(time2)){
                                    LOGGER.info("rankMinDiffDays = 0, add event to list...");
                                    // Overwrites this in-memory Event's dstart with the occurrence
                                    // time; sorting, the alarm and onEventTimeUp all read this
                                    // value.
                                    event.setDstart(newReminderTime);
                                    rtcItemsList.add(event);
                                }
                                //如果已经提醒过了，此刻不参与提醒排序
                            }else {
                                LOGGER.info("rankMinDiffDays != 0, add event to list...");
                                event.setDstart(newReminderTime);
                                rtcItemsList.add(event);
                            }
                        }else{
                            LOGGER.info("今天已经提醒过！");
                        }
                    } else {
                        LOGGER.info("newReminderTime = "+newReminderTime);
                    }

                }
                if(rtcItemsList.size()>0){
                    // Equals minDays here, since it was set for every item that was added.
                    tempDiffDays = rankMinDiffDays;
                    //如果有多个事件要提醒，则将所以参与提醒的事件rtc时间排序
                    rtcItemsList = rankOneDayEventTime(rtcItemsList);
                    //过滤掉时间与当前时间一致的事件
                    filterCurrentTimeEvent();
                    if(rtcItemsList.size()>0){
                        // Arms only the earliest item; the rest wait for nextEventReminder.
                        setEventAlarmManager();
                    }else {
                        LOGGER.info("过滤完后，没有提醒事件");
                        //若没有提醒事件，发通知，空事件
                        dealWithMainEvent(null);
                    }
                }else{
                    LOGGER.info("数据库中有事件，但是没有符合条件的事件");
                    dealWithMainEvent(null);
                }
            }
        }else{
            //若没有提醒事件，发通知，空事件
            dealWithMainEvent(null);
        }
    }

    /**
     * 事件处理
     * @param event 最新的一条提醒事件
     */
    private void dealWithMainEvent(Event event){
        LOGGER.info("====dealWithMainEvent()====");
        // A null event means nothing is pending. login resets the stored id and text to 0 and an
        // empty string, and listeners are told.
        if (event == null){
            LOGGER.info("没有未提醒事件！");
            eventModel.login();
            EventBus.getDefault().post(new LatestEventRemind());
        }else{
            LOGGER.info("有未提醒事件！");
            int eventId = (int) event.getId().longValue();
            // The display text is the occurrence as MM.dd HH:mm, two spaces, then the content,
            // e.g. "03.05 08:00  Meeting".
            SimpleDateFormat simpleDateFormat_MdHm = new SimpleDateFormat("MM.dd HH:mm");
            String dstart = simpleDateFormat_MdHm.format(new Date(event.getDstart()));
            String eventContent = dstart + "  "+ event.getContent();
            EventDbImpl eventDbImpl = new EventDbImpl();
            Event lastEvent = eventDbImpl.findEventByDstart();
            // When findEventByDstart returns an event, nothing is posted if both the stored id and
            // the stored text are unchanged. When it returns null, the state is always written and
            // posted.
            if (lastEvent != null){
                if (eventModel.getLastEventId()!=(event.getId())||(!eventModel.getLastEventContent().equals(eventContent))){
                    LOGGER.info("最新一条提醒事件改变！");
                    eventModel.setLastEventId(eventId);
                    eventModel.setLastEventContent(eventContent);
                    EventBus.getDefault().post(new LatestEventRemind());
                }else {
                    LOGGER.info("最新一条提醒事件没有改变！");
                }
            }else {
                eventModel.setLastEventId(eventId);
                eventModel.setLastEventContent(eventContent);
                EventBus.getDefault().post(new LatestEventRemind());
            }

        }
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            // Removes the single reminder notification by its fixed id.
            notificationManager.cancel(notifyId);
        }
    }

    /**
     * 发送通知
     * @param content 事件内容
     */
    @SuppressWarnings("deprecation")
    private void showNotification(String content) {
        PendingIntent contentIntent = PendingIntent.getActivity(CommonUtils.getAppContext(), 1,
                new Intent(), 16);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(CommonUtils.getAppContext());
        mBuilder.setContentTitle(CommonUtils.getAppContext().getString(R.string.event_one_new_reminder))
                .setContentText(content).setContentIntent(contentIntent)
                .setTicker(CommonUtils.getAppContext().getString(R.string.event_reminder))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher);

        Notification notification = mBuilder.build();
        // Assigning replaces the builder's flags with auto-cancel, so a tap dismisses the
        // notification; the lights flag is then added.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Shown under the fixed notifyId, so a newer reminder replaces any still on screen.
        notificationManager.notify(notifyId, notification);
    }

    /**
     * 对事件列表按照时间先后排序
     * @param rtcItemsList 事件列表
     * @return 排序后的事件列表
     */
    private ArrayList<Event> rankOneDayEventTime(ArrayList<Event> rtcItemsList){
        // Sorts in place by ascending occurrence time; Collections.sort is stable, so equal times
        // keep their query order. The same list object is returned.
        Collections.sort(rtcItemsList, new Comparator<Event>() {
            public int compare(Event event1, Event event2) {
                if (event1.getDstart() > event2.getDstart()) {
                    return 1;
                } else if (event1.getDstart() < event2.getDstart()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return rtcItemsList;
    }

    /**
     * 在提醒最近事件后，查询下一个离目前最近的事件
     */
    private void nextEventReminder(){
        LOGGER.info("===nextEventReminder()===");
        // Drops the item just reminded; callers reach this only with a non-empty list.
        rtcItemsList.remove(0);
        if(rtcItemsList.size() > 0){ //继续提醒当天其他时间的事件
            setEventAlarmManager();
        }else {//查找下一天事件
            LOGGER.info("今天事件提醒完毕，查看下一天事件...");
            // Records the finished batch's offset so onEventTimeUp can tell whether the next
            // firing falls on the same day.
            lastDiffDays = tempDiffDays;
            rankReminder();
        }
    }

    /**
     * 过滤rtcItemsList中的当前时间的事件
     */
    private void filterCurrentTimeEvent(){
        // Matches are gathered first and removed afterwards, so the list is not changed while it
        // is iterated.
        ArrayList<Event> tempRtcItemsList = new ArrayList<Event>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Date currentDate = new Date(System.currentTimeMillis());
        for(int i=0;i<rtcItemsList.size();i++){
            Date rtcDate = new Date(rtcItemsList.get(i).getDstart());
            if(sdf.format(currentDate).equals(sdf.format(rtcDate))){
                tempRtcItemsList.add(rtcItemsList.get(i));
            }
        }
        rtcItemsList.removeAll(tempRtcItemsList);
    }

    /**
     * 设定闹钟提醒时间
     */
    private void setEventAlarmManager(){
        LOGGER.info("====setEventAlarmManager====");
        LOGGER.info("start new reminder...");
        Intent alarmIntent = new Intent(ACTION_EVENT_REMINDER_TIME_IS_UP);
        // Request code 0 with the same action gives a matching PendingIntent each time.
        // AlarmManager.set replaces an alarm for a matching intent, so at most one reminder alarm
        // is pending.
        temPendingIntent = PendingIntent.getBroadcast(CommonUtils.getAppContext(), 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) CommonUtils.getAppContext().
                getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device at the head item's occurrence time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, rtcItemsList.get(0).getDstart(), temPendingIntent);
        // Publishes the armed item as the latest reminder.
        dealWithMainEvent(rtcItemsList.get(0));
    }

    /**
     * 判断当前时间是否满足提醒条件
     * @param dstart 事件的提醒时间
     * @param repeatition 事件的提醒条件
     * @return 是否满足提醒条件
     */
    private boolean confirmWhetherReminder(long dstart,String repeatition){
        // Compares now with the occurrence at minute resolution in the default calendar; which
        // date fields must also match depends on the rule.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int y1 = now.get(Calendar.YEAR);
        int m1 = now.get(Calendar.MONTH)+1;
        int d1 = now.get(Calendar.DAY_OF_MONTH);
        int week1 = now.get(Calendar.DAY_OF_WEEK);
        now.getActualMaximum(Calendar.DAY_OF_MONTH);
        int h1 = now.get(Calendar.HOUR_OF_DAY);
        int min1 = now.get(Calendar.MINUTE);
        String weekStr1 = EventUtils.transAbbreviationWeek(week1);
        LOGGER.debug("现在时间： "+y1+"/"+m1+"/"+d1+"  "+weekStr1+" "+h1+":"+min1);

        Calendar remind = Calendar.getInstance();
        remind.setTimeInMillis(dstart);

        int y2 = remind.get(Calendar.YEAR);
        int m2 = remind.get(Calendar.MONTH)+1;
        int d2 = remind.get(Calendar.DAY_OF_MONTH);
        int week2 = remind.get(Calendar.DAY_OF_WEEK);
        int h2 = remind.get(Calendar.HOUR_OF_DAY);
        int min2 = remind.get(Calendar.MINUTE);
        String weekStr2 = EventUtils.transAbbreviationWeek(week2);


        LOGGER.debug("设置时间： "+y2+"/"+m2+"/"+d2+"  "+weekStr2+" "+h2+":"+min2+" "+repeatition);
        // Daily needs hour and minute only, weekly adds the weekday, monthly the day of month,
        // yearly month and day, and once year, month and day. For example, a monthly event on the
        // 15th at 08:00 matches only when today is the 15th and the clock reads 08:00.
        if (repeatition.equals("rule_every_day")){
            if (h2 == h1 && min2 == min1){
                LOGGER.debug("rule_every_day true");
                return true;
            }else {
                LOGGER.debug("rule_every_day false");
                return false;
            }
        }else if(repeatition.equals("rule_every_week")){
            if (weekStr2 == weekStr1){
                if (h2 == h1 && min2 == min1){
                    LOGGER.debug("rule_every_week true");
                    return true;
                }else {
                    LOGGER.debug("rule_every_week false");
                    return false;
                }
            }

        }else if(repeatition.equals("rule_every_month")){
            if (d2 == d1){
                if (h2 == h1 && min2 == min1){
                    LOGGER.debug("rule_every_month true");
                    return true;
                }else {
                    LOGGER.debug("rule_every_month false");
                    return false;
                }
            }
        }else if(repeatition.equals("rule_every_year")){
            if (m2 == m1&&d2 == d1){
                if (h2 == h1 && min2 == min1){
                    LOGGER.debug("rule_every_year true");
                    return true;
                }else {
                    LOGGER.debug("rule_every_year false");
                    return false;
                }
            }
        }else if(repeatition.equals("rule_only_once")){
            if (y2 == y1&&m2 == m1&&d2 == d1){
                if (h2 == h1 && min2 == min1){
                    LOGGER.debug("rule_only_once true");
                    return true;
                }else {
                    LOGGER.debug("rule_only_once false");
                    return false;
                }
            }
        }
        // Reached when the date part does not match or the rule is none of the five known strings.
        LOGGER.debug("false");
        return false;
    }


}
