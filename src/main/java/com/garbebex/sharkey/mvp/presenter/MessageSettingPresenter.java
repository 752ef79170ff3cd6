/*
 * Drives the message-reminder settings screen. On resume it reads the single stored account row
 * and pushes each reminder switch, the call-delay choice and the balance threshold into the view,
 * and it shows or hides the B3 and sedentary sections based on the last connected device. User
 * changes come back through the update methods, which write new values through the biz layer; B3
 * settings are also sent to a connected device on the background executor, with the outcome
 * reported on the UI thread. The alarm and account snapshots taken in the constructor are compared
 * against current data in sendSoftParamEvent, which posts EventBus events only for what changed.
 * startAlarmTimer refreshes the next-alarm text every 30 seconds until cancelAlarmTimer stops it.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.DialogInterface;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.eventbus.syncData.SoftParamAccountEvent;
import com.garbebex.sharkey.eventbus.syncData.SoftParamAlarmEvent;
import com.garbebex.sharkey.main.utils.AlarmUtils;
import com.garbebex.sharkey.mvp.biz.IMessageSettingBiz;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAccount;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAlarm;
import com.garbebex.sharkey.mvp.view.IMessageSettingView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageSettingPresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(MessageSettingPresenter.class.getSimpleName());

    private IMessageSettingView iMessageSettingView;

    private IMessageSettingBiz iMessageSettingBiz;

    /**
     * Cached switch states. Each setter below keeps the previous value when there is not exactly
     * one account row, or when the row holds a code other than 1 (on) or 2 (off).
     */
    private boolean switch_tradeRemind_push_flag;       //B3
    private boolean switch_balanceRemind_push_flag;     //B3
    private boolean switch_sms_push_flag;
    private boolean switch_reminder_push_flag;
    /**
     * Call-reminder code handed to the view: 5 or 10 for a delay, 0 for on with any other delay,
     * and 2 for off.
     */
    private int switch_phone_push =0;
    /**
     * Balance threshold shown in the view. It stays 10 until a stored value above zero replaces
     * it, and it is the baseline that onSetBalanceValueClick compares new input against.
     */
    private int balance_value = 10;
    /**
     * Snapshots taken in the constructor; sendSoftParamEvent compares current data against them to
     * decide which change events to post.
     */
    private List<SoftParamAlarm> alarmList = null;
    private SoftParamAccount account = null;
    /**
     * Scratch list refilled on each getNextAlarmTime call; it is cleared first so times from an
     * earlier call are not counted again.
     */
    List<Long> timeList = new ArrayList<>();
    /**
     * Non-null only while the refresh timer runs, which is how startAlarmTimer avoids starting a
     * second one.
     */
    private Timer timer;
    public MessageSettingPresenter(IMessageSettingView iMessageSettingView, IMessageSettingBiz iMessageSettingBiz){
        this.iMessageSettingView = iMessageSettingView;
        this.iMessageSettingBiz = iMessageSettingBiz;
        // Taken at construction, so edits made while this screen is alive show up as differences
        // in sendSoftParamEvent.
        alarmList = iMessageSettingBiz.saveAlarm();
        account = iMessageSettingBiz.saveAccount();

    }


    public void startAlarmTimer(){
        if(timer == null){
            timer = new Timer();
            // First run after 30 s, then every 30 s; calling this again while the timer is running
            // does nothing.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    LOGGER.debug("alarm timer start**************");
                    // The Timer callback runs on its own background thread, so the view update is
                    // handed to postExeUiThread rather than made directly.
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            iMessageSettingView.setAlarmContent(getNextAlarmTime());
                        }
                    });
                }
            },30000,30000);
        }
    }

    public void cancelAlarmTimer(){
        if(timer != null){
            // A cancelled java.util.Timer cannot be rescheduled, so the field is cleared to let
            // startAlarmTimer create a fresh one.
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

        /**
         * 事件提醒
         */
        setEventInfo();
        /**
         * 来电提醒开关
         */
        setPhonePush();
        /**
         * 短信提醒开关
         */
        setSMSPushSwitch();
        /**
         * 事件提醒开关
         */
        setRemindPushSwitch();


        // The trade and balance switches are read and shown only when a B3 was the last connected
        // device; otherwise their section is hidden and their flags keep their old values.
        if(iMessageSettingBiz.isB3LastConnect()){
            LOGGER.info("last connect device is B3");
            //交易提醒开关
            iMessageSettingView.setB3SwitchVisible();   //显示B3
            setTradeRemindPush();
            //余额提醒开关
            setBalanceRemindPush();
        }else {
            iMessageSettingView.setB3SwitchGone();
        }

        if(iMessageSettingBiz.isSedentaryLastConnect()){
            iMessageSettingView.setSedentaryVisible();   //显示久坐提醒
        }else {
            iMessageSettingView.setSedentaryGone();
        }
    }

    /**
     * 交易提醒开关状态
     */
    private void setTradeRemindPush() {
        List<Account> list_account = iMessageSettingBiz.getAccountAll();
        if(list_account != null && list_account.size() > 0){
            LOGGER.debug("取出数据库中的account表===TradeRemind===" + list_account.get(0).getSwitch_tradeRemind());
        }
        // Acts only when exactly one account row exists; with zero or several rows the previous
        // flag value is shown again.
        if(list_account.size() == 1 ){
            if(list_account.get(0).getSwitch_tradeRemind() == 1){//打开交易提醒
                switch_tradeRemind_push_flag = true;
            }else if(list_account.get(0).getSwitch_tradeRemind() == 2){//关闭
                switch_tradeRemind_push_flag = false;
            }
        }
        iMessageSettingView.setTradeRemindSwitchButton(switch_tradeRemind_push_flag);
    }

    private void setBalanceRemindPush() {
        List<Account> list_account = iMessageSettingBiz.getAccountAll();
        if(list_account != null && list_account.size() > 0){
            LOGGER.debug("取出数据库中的account表===BalanceRemind===" + list_account.get(0).getSwitch_balanceRemind());
        }
        if(list_account.size() == 1 ){
            Account account = list_account.get(0);
            if(account.getSwitch_balanceRemind() == 1){//打开余额提醒
                switch_balanceRemind_push_flag = true;
            }else if(account.getSwitch_balanceRemind() == 2){//关闭
                switch_balanceRemind_push_flag = false;
            }

            // A stored threshold of 0 or less is ignored, keeping the current value (10 by
            // default).
            int value = account.getBalanceRemindValue();
            if(value > 0){
                balance_value = value;
            }
        }
        iMessageSettingView.setBalanceRemindValue(String.valueOf(balance_value));
        iMessageSettingView.setBalanceRemindSwitchButton(switch_balanceRemind_push_flag);
    }

    public String getBalanceValue(){
       return String.valueOf(balance_value);
    }

    /**
     * 获取最新事件提醒信息
     */
    public void setEventInfo() {
        /**
         * 从数据库获取最新一条事件提醒信息
         */
        String eventInfo = iMessageSettingBiz.getLastEventInfo();
        // A null or empty event text falls back to the view's default detail.
        if(eventInfo != null && eventInfo.length() > 0){
            iMessageSettingView.setEventDetail(eventInfo);
        }else {
            iMessageSettingView.setEventDetailDefault();
        }
    }



    /**
     * 是否开启事件提醒开关
     */
    private void setRemindPushSwitch(){
        List<Account> list_account = iMessageSettingBiz.getAccountAll();
        if(list_account != null && list_account.size() > 0){
            LOGGER.debug("取出数据库中的account表===REMIND===" + list_account.get(0).getSwitch_event_push());
        }

        if(list_account.size() == 1 ){
            if(list_account.get(0).getSwitch_event_push() == 1){//打开事件提醒
                switch_reminder_push_flag = true;
            }else if(list_account.get(0).getSwitch_event_push() == 2) {//关闭
                switch_reminder_push_flag = false;
            }
        }
        iMessageSettingView.setRemindSwitchButton(switch_reminder_push_flag);
    }


    /**
     * 短信提醒状态
     */
    public void setSMSPushSwitch(){
        List<Account> list_account = iMessageSettingBiz.getAccountAll();
        if(list_account != null && list_account.size() > 0){
            LOGGER.debug("取出数据库中的account表===SMS===" + list_account.get(0).getSwitch_sms_push());
        }
        if(list_account.size() == 1 ){
            if(list_account.get(0).getSwitch_sms_push() == 1){//打开短信提醒
                switch_sms_push_flag = true;
            }else if(list_account.get(0).getSwitch_sms_push() == 2) {//关闭
                switch_sms_push_flag = false;
            }
        }
        iMessageSettingView.setSMSSwitchButton(switch_sms_push_flag);
    }



    /**
     * 来电提醒状态
     */
    private void setPhonePush(){
        List<Account> list_account = iMessageSettingBiz.getAccountAll();
        if(list_account != null && list_account.size() > 0){
            LOGGER.debug("取出数据库中的account表===PHONE===" + list_account.get(0).getSwitch_phone_push());
            LOGGER.debug("取出数据库中的account表===PHONE DELAY===" + list_account.get(0).getSwitch_phone_delay());
        }
        if(list_account.size() == 1 ){
            if(list_account.get(0).getSwitch_phone_push() == 1){//打开来电提醒
                // Example: push code 1 with delay 10 gives 10; push code 1 with delay 3 gives 0;
                // any push code other than 1 gives 2.
                switch (list_account.get(0).getSwitch_phone_delay()){
                    case 5:
                        switch_phone_push = 5;
                        break;
                    case 10:
                        switch_phone_push = 10;
                        break;
                    default:
                        switch_phone_push = 0;
                        break;

                }
            }else {//关闭
                switch_phone_push = 2;
            }
        }
        iMessageSettingView.setPhoneSwitchButton(switch_phone_push);
    }


    /**
     * Sends a B3 switch change to the device only while the B3 is connected, showing a progress
     * dialog and then toasting success or failure from the UI thread. In either case the local
     * switch value is stored afterwards.
     */
    public void updateB3SwitchPush(final byte switchContent, final boolean state){
        //连接状态下
        if(iMessageSettingBiz.isB3Connected()){
            iMessageSettingView.showSettingDialog(R.string.message_setting_setting);
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    if(iMessageSettingBiz.setSwitchToDevice(switchContent, state)){
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                iMessageSettingView.closeAllDialog();
                                iMessageSettingView.showToast(R.string.message_setting_success);
                            }
                        });
                    }else{
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                iMessageSettingView.closeAllDialog();
                                iMessageSettingView.showToast(R.string.message_setting_fail);
                            }
                        });
                    }
                }
            });

        }
        // Runs right after the task is submitted, not after the device answers, so the local value
        // is saved even when the device write fails or no device is connected.
        iMessageSettingBiz.updateSwitchB3Push(switchContent,state);
    }

    public void onSetBalanceValueClick(DialogInterface dialogInterface, String value){
        if(value != null && value.length() > 0){
            final int balanceInt = Integer.parseInt(value);
            // The accepted range is 1 to 1000 inclusive, and out-of-range input keeps the dialog
            // open. For example, "0" or "1001" shows the range toast.
            if(balanceInt < 1 || balanceInt > 1000){
                iMessageSettingView.showToast(R.string.info_input_1to1000);
                return;
            }


            // The dialog closes once the input is valid. If the input equals the current threshold
            // (for example "10" while balance_value is 10), nothing is sent or stored.
            dialogInterface.dismiss();
            if(balance_value == Integer.parseInt(value)){  //值没变直接关闭对话框,不发送
               return;
            }

            //如果连接成功
            if(iMessageSettingBiz.isB3Connected()){
                iMessageSettingView.showSettingDialog(R.string.message_setting_setting);
                threadExecutor.submitExec(new Runnable() {
                    @Override
                    public void run() {
                        if(iMessageSettingBiz.setRemindBalaceValueToDevice(balanceInt)){
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iMessageSettingView.closeAllDialog();
                                    iMessageSettingView.showToast(R.string.message_setting_success);
                                }
                            });

                        }else{
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iMessageSettingView.closeAllDialog();
                                    iMessageSettingView.showToast(R.string.message_setting_fail);
                                }
                            });

                        }

                    }
                });
            }

            // Stored locally whether or not a device was connected. setBalanceRemindPush then
            // re-reads the account, so balance_value and the view pick up the new number that
            // later inputs are compared against.
            iMessageSettingBiz.updateRemindBalaceValue(balanceInt);
            setBalanceRemindPush();

        }else {
            iMessageSettingView.showToast(R.string.info_enter_amount_set_reminder);
        }
    }


    /**
     * Stores 1 for on and 2 for off, the same codes that setSMSPushSwitch reads back.
     */
    public void updateSwitchSMSPush(boolean state){
        if(state){
            //更新打开
            iMessageSettingBiz.updateSwitchSMSPush(1);

        }else {
            //更新关闭
            iMessageSettingBiz.updateSwitchSMSPush(2);
        }
    }

    /**
     * Uses the same 1 = on and 2 = off codes that setRemindPushSwitch reads back.
     */
    public void updateSwitchRemindPush(boolean state) {
        if(state){
            //更新打开
            iMessageSettingBiz.updateSwitchRemindPush(1);
        }else {
            //更新关闭
            iMessageSettingBiz.updateSwitchRemindPush(2);
        }
    }

    /**
     * Passes the chosen delay straight to the biz layer without mapping it.
     */
    public void updateSwitchPhonePush(int delay){
        iMessageSettingBiz.updateSwitchPhonePush(delay);
    }

    /**
     * Compares the current alarms and account against the constructor snapshots. It posts a
     * SoftParamAlarmEvent, a SoftParamAccountEvent, both or neither, depending on which part
     * changed.
     */
    public void sendSoftParamEvent(){
        if(iMessageSettingBiz.isAlarmChanged(alarmList)){
            SoftParamAlarmEvent alarmEvent = new SoftParamAlarmEvent();
            EventBus.getDefault().post(alarmEvent);  //发送事件
        }
        if(iMessageSettingBiz.isAccountChanged(account)){
            SoftParamAccountEvent accountEvent = new SoftParamAccountEvent();
            EventBus.getDefault().post(accountEvent);  //发送事件
        }

    }

    /**
     * Returns the earliest upcoming ring time among enabled alarms, formatted as month.day
     * hour:minute, or the alarm_null text when no time is chosen. Despite its name, MaxTime holds
     * the smallest time.
     */
    public String getNextAlarmTime(){

        timeList.clear();
        long MaxTime = 0;
        List<Alarm> alarms = iMessageSettingBiz.getAlarmAll();
        if(alarms != null && alarms.size() > 0){
            LOGGER.debug("alarm去数据库中查询是有闹钟数据"+alarms.toString());
            for(int i =0; i< alarms.size(); i++){
                Alarm one = alarms.get(i);
                LOGGER.debug("遍历数据库中的闹钟数据,第"+i+"条数据");
                // Only alarms whose enabled code is 1 contribute a time.
                if(one.getEnabled() == 1){
                    long time = AlarmUtils.getNextAlarmTime(one.getRepeatmode(), one.getHour(), one.getMinute());
                    LOGGER.debug("第"+i+"个闹钟开了最近响的毫秒是"+time);
                    timeList.add(time);
                }
            }
            if(timeList != null && timeList.size()>0){
                LOGGER.debug("取出闹钟数据中已经算好的最近一次响铃的毫秒值的list"+timeList.toString());
                // Finds the minimum through explicit comparisons for one to four collected times.
                // Example with three times 500, 300 and 400: the first pair gives 300, and since
                // 400 is larger, MaxTime stays 300.
                if(timeList.size()==1){
                    MaxTime = timeList.get(0);
                    LOGGER.debug("alarm === 就打开了一个闹钟");
                }else if(timeList.size()==2){
                    if(timeList.get(0)>timeList.get(1)){
                        MaxTime = timeList.get(1);
                    }else {
                        MaxTime = timeList.get(0);
                    }
                }else if(timeList.size()==3){
                    if(timeList.get(0)>timeList.get(1)){
                        MaxTime = timeList.get(1);
                    }else {
                        MaxTime = timeList.get(0);
                    }

                    if(timeList.get(2)>MaxTime){

                    }else{
                        MaxTime = timeList.get(2);
                    }
                }else if(timeList.size() == 4){
                    // Four times are reduced pairwise: the smaller of the first two, the smaller
                    // of the last two, and then the smaller of those results.
                    long one = timeList.get(0);
                    long two = timeList.get(1);
                    long three = timeList.get(2);
                    long four = timeList.get(3);

                    if(one>two){
                        one = two;
                    }
                    if(three>four){
                        three = four;
                    }
                    if(one>three){
                        one = three;
                    }
                    MaxTime = one;
                }
            }else {
                LOGGER.debug("取出闹钟数据中已经算好的最近一次响铃的毫秒值的list竟然为空,怎么可能");
            }
        }else {
            LOGGER.debug("alarm数据库中无闹钟数据");
        }
        // A value of 0 means no time was chosen, so the placeholder string from resources is
        // returned instead of a formatted epoch.
        if(MaxTime == 0){
            return CommonUtils.getAppContext().getString(R.string.alarm_null);
        }
        // SimpleDateFormat accepts the long millisecond value as a Number and formats it in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm");
        String date = sdf.format(MaxTime);



        LOGGER.debug("alarm下一次的闹钟事件"+date);

        return date;
    }

}
