/*
 * Mutable holder for eight int values, each exposed only through a plain getter and setter.
 * Nothing here validates, derives or links the fields, so every field starts at 0 until a setter
 * runs and any int is accepted.
 */
package com.garbebex.sharkey.mvp.biz.impl.bean;

public class SoftParamAccount {

    /**
     * The switch_ fields are ints, not booleans, and the class puts no range on them, so what a
     * given value means is settled by whoever sets or reads it.
     */
    private int switch_reminder_push;
    private int switch_phone_push;
    private int switch_phone_delay;
    private int switch_sms_push;
    private int switch_event_push;
    private int switch_tradeRemind;
    private int switch_balanceRemind;
    /**
     * Nothing in this class ties this value to switch_balanceRemind; setting one never changes the
     * other.
     */
    private int balanceRemindValue;

    public int getSwitch_reminder_push() {
        return switch_reminder_push;
    }

    public void setSwitch_reminder_push(int switch_reminder_push) {
        this.switch_reminder_push = switch_reminder_push;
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
}
