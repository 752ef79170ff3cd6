/*
 * Plain data holder for one user account row: an id, login number and password, avatar bytes, a
 * step goal, emergency contact details, and a set of feature switches and sedentary reminder
 * settings. It has no logic beyond getters, setters and three constructors: one empty, one taking
 * only the id, and one taking every field in declaration order. Most switches are ints coded 1 for
 * on and 2 for off, matching the constants declared at the top.
 */
package com.garbebex.sharkey.db.bean;

public class Account {

    /**
     * These have the same values as SWITCH_1_OPEN and SWITCH_2_CLOSE in DbConstants, but they are
     * separate copies, so changing one does not change the other.
     */
    public static final int SWITCH_1_OPEN = 1; // 开开关
    public static final int SWITCH_2_CLOSE = 2; // 关开关
    /**
     * Allowed values for switch_phone_delay, in seconds; 0 turns the delayed reminder off.
     */
    public static final int SWITCH_PHONE_DELAY0 = 0; //延时不提醒
    public static final int SWITCH_PHONE_DELAY5 = 5; //延时5s提醒
    public static final int SWITCH_PHONE_DELAY10 = 10;//延时10s提醒

    /**
     * Boxed Long, so an account that has not been stored yet can carry a null id.
     */
    private Long id; //用户id 唯一
    private String number; //户号
    private String password; //密码
    private byte[] image; //头像
    private int goal_steps; //目标步数
    private String emergency_call; //紧急呼叫号码
    private String emergency_sms_content; //紧急短信内容
    /**
     * The switch fields from here on are primitive ints, so an Account built with either short
     * constructor holds 0 in each of them, which is neither 1 nor 2 until a setter runs.
     */
    private int switch_reminder_push; //：提醒推送开关 1开 2关
    private int switch_syn_server; //：自动同步至云开关 1开 2关
    private int switch_emergency; //：紧急呼叫开关 1开 2关
    private int switch_phone_push; //：来电提醒开关 1开 2关
    private int switch_phone_delay; //：来电提醒延迟 0不提醒 5/10秒
    private int switch_sms_push; //：短信提醒开关 1开 2关
    private int switch_event_push; //：事件提醒推送开关 1开 2关
    private int switch_pay;//：支付开关
    private int switch_tradeRemind; //：交易变动推送开关 1开 2关
    private int switch_balanceRemind; //：余额不足推送开关 1开 2关
    /**
     * A plain int with no range check in this class; a negative value is accepted as given.
     */
    private int balanceRemindValue; //：余额不足提醒阈值
    /**
     * Unlike the other switches, these two are Integer and may be null; unboxing a getter result
     * into an int throws NullPointerException when the value is unset.
     */
    private Integer sedentary_switch; //：久坐提醒开关 开1 关2
    private Integer sedentary_interval; //：久坐间隔
    /**
     * Start time, end time and repeat are kept as raw strings; this class never checks or parses
     * their format.
     */
    private String sedentary_starttime; //：久坐时段开始时间
    private String sedentary_endtime; //：久坐时段结束时间
    private String sedentary_repeat; //：久坐重复
    private int switch_heart; //：心率开关 1开 2关
    private int switch_reverse_wrist; //：反腕检测开关 1开 2关

    public Account() {
    }

    /**
     * Sets only the id; every other field keeps its Java default, null for objects and 0 for ints.
     */
    public Account(Long id) {
        this.id = id;
    }

    /**
     * Parameters map one to one onto the fields in declaration order; with 25 positional
     * arguments, many of them int switches next to each other, swapping two values still compiles
     * without any error.
     */
    public Account(Long id, String number, String password, byte[] image, int goal_steps, String emergency_call, String emergency_sms_content, int switch_reminder_push, int switch_syn_server, int switch_emergency, int switch_phone_push, int switch_phone_delay, int switch_sms_push, int switch_event_push, int switch_pay, int switch_tradeRemind, int switch_balanceRemind, int balanceRemindValue, Integer sedentary_switch, Integer sedentary_interval, String sedentary_starttime, String sedentary_endtime, String sedentary_repeat, int switch_heart, int switch_reverse_wrist) {
        this.id = id;
        this.number = number;
        this.password = password;
        this.image = image;
        this.goal_steps = goal_steps;
        this.emergency_call = emergency_call;
        this.emergency_sms_content = emergency_sms_content;
        this.switch_reminder_push = switch_reminder_push;
        this.switch_syn_server = switch_syn_server;
        this.switch_emergency = switch_emergency;
        this.switch_phone_push = switch_phone_push;
        this.switch_phone_delay = switch_phone_delay;
        this.switch_sms_push = switch_sms_push;
        this.switch_event_push = switch_event_push;
        this.switch_pay = switch_pay;
        this.switch_tradeRemind = switch_tradeRemind;
        this.switch_balanceRemind = switch_balanceRemind;
        this.balanceRemindValue = balanceRemindValue;
        this.sedentary_switch = sedentary_switch;
        this.sedentary_interval = sedentary_interval;
        this.sedentary_starttime = sedentary_starttime;
        this.sedentary_endtime = sedentary_endtime;
        this.sedentary_repeat = sedentary_repeat;
        this.switch_heart = switch_heart;
        this.switch_reverse_wrist = switch_reverse_wrist;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to it alter this
     * account's image.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show up in this account.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public int getGoal_steps() {
        return goal_steps;
    }

    /**
     * No range check is done; a goal of 0 or a negative number is stored as given.
     */
    public void setGoal_steps(int goal_steps) {
        this.goal_steps = goal_steps;
    }

    public String getEmergency_call() {
        return emergency_call;
    }

    public void setEmergency_call(String emergency_call) {
        this.emergency_call = emergency_call;
    }

    public String getEmergency_sms_content() {
        return emergency_sms_content;
    }

    public void setEmergency_sms_content(String emergency_sms_content) {
        this.emergency_sms_content = emergency_sms_content;
    }

    public int getSwitch_reminder_push() {
        return switch_reminder_push;
    }

    public void setSwitch_reminder_push(int switch_reminder_push) {
        this.switch_reminder_push = switch_reminder_push;
    }

    public int getSwitch_syn_server() {
        return switch_syn_server;
    }

    public void setSwitch_syn_server(int switch_syn_server) {
        this.switch_syn_server = switch_syn_server;
    }

    public int getSwitch_emergency() {
        return switch_emergency;
    }

    public void setSwitch_emergency(int switch_emergency) {
        this.switch_emergency = switch_emergency;
    }

    public int getSwitch_phone_push() {
        return switch_phone_push;
    }

    public void setSwitch_phone_push(int switch_phone_push) {
        this.switch_phone_push = switch_phone_push;
    }

    public int getSwitch_phone_delay() {
        return switch_phone_delay;
    }

    /**
     * The delay constants give 0, 5 or 10, but any int is accepted here.
     */
    public void setSwitch_phone_delay(int switch_phone_delay) {
        this.switch_phone_delay = switch_phone_delay;
    }

    public int getSwitch_sms_push() {
        return switch_sms_push;
    }

    public void setSwitch_sms_push(int switch_sms_push) {
        this.switch_sms_push = switch_sms_push;
    }

    public int getSwitch_event_push() {
        return switch_event_push;
    }

    public void setSwitch_event_push(int switch_event_push) {
        this.switch_event_push = switch_event_push;
    }

    public int getSwitch_pay() {
        return switch_pay;
    }

    public void setSwitch_pay(int switch_pay) {
        this.switch_pay = switch_pay;
    }

    public int getSwitch_tradeRemind() {
        return switch_tradeRemind;
    }

    public void setSwitch_tradeRemind(int switch_tradeRemind) {
        this.switch_tradeRemind = switch_tradeRemind;
    }

    public int getSwitch_balanceRemind() {
        return switch_balanceRemind;
    }

    public void setSwitch_balanceRemind(int switch_balanceRemind) {
        this.switch_balanceRemind = switch_balanceRemind;
    }

    public int getBalanceRemindValue() {
        return balanceRemindValue;
    }

    public void setBalanceRemindValue(int balanceRemindValue) {
        this.balanceRemindValue = balanceRemindValue;
    }

    /**
     * May return null; the field is an Integer and has no default value.
     */
    public Integer getSedentary_switch() {
        return sedentary_switch;
    }

    public void setSedentary_switch(Integer sedentary_switch) {
        this.sedentary_switch = sedentary_switch;
    }

    public Integer getSedentary_interval() {
        return sedentary_interval;
    }

    public void setSedentary_interval(Integer sedentary_interval) {
        this.sedentary_interval = sedentary_interval;
    }

    public String getSedentary_starttime() {
        return sedentary_starttime;
    }

    public void setSedentary_starttime(String sedentary_starttime) {
        this.sedentary_starttime = sedentary_starttime;
    }

    public String getSedentary_endtime() {
        return sedentary_endtime;
    }

    public void setSedentary_endtime(String sedentary_endtime) {
        this.sedentary_endtime = sedentary_endtime;
    }

    public String getSedentary_repeat() {
        return sedentary_repeat;
    }

    public void setSedentary_repeat(String sedentary_repeat) {
        this.sedentary_repeat = sedentary_repeat;
    }

    public int getSwitch_heart() {
        return switch_heart;
    }

    public void setSwitch_heart(int switch_heart) {
        this.switch_heart = switch_heart;
    }

    public int getSwitch_reverse_wrist() {
        return switch_reverse_wrist;
    }

    public void setSwitch_reverse_wrist(int switch_reverse_wrist) {
        this.switch_reverse_wrist = switch_reverse_wrist;
    }
}
