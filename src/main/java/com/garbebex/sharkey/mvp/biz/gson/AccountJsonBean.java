/*
 * Holds account settings inside a wrapper whose single account field carries the real values, so
 * data nests one level under an account key when it is serialised by field name. The inner body
 * keeps a step goal, emergency contact text and a set of switches. All of these are plain mutable
 * fields with getters and setters and no validation.
 */
package com.garbebex.sharkey.mvp.biz.gson;

public class AccountJsonBean {
    /**
     * Null until set, so callers must check it before reading any setting through it.
     */
    private AccountJsonBeanBody account;

    public AccountJsonBeanBody getAccount() {
        return account;
    }

    public void setAccount(AccountJsonBeanBody account) {
        this.account = account;
    }

    /**
     * Static, so it can be built on its own without an outer AccountJsonBean instance.
     */
    public static class AccountJsonBeanBody {
        /**
         * Any int is accepted; nothing here rejects a zero or negative goal.
         */
        private int goal_steps;
        /**
         * Stored as free text; no format is checked.
         */
        private String emergency_call;
        private String emergency_sms_content;
        /**
         * Each switch_ field is a bare int, not a boolean, so values other than 0 and 1 are stored
         * as given, and an unset switch reads as 0.
         */
        private int switch_emergency;
        private int switch_reminder_push;
        private int switch_event_push;
        private int switch_phone_push;
        private int switch_phone_delay;
        private int switch_sms_push;
        private int switch_syn_server;

        public int getGoal_steps() {
            return goal_steps;
        }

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

        public int getSwitch_emergency() {
            return switch_emergency;
        }

        public void setSwitch_emergency(int switch_emergency) {
            this.switch_emergency = switch_emergency;
        }

        public int getSwitch_reminder_push() {
            return switch_reminder_push;
        }

        public void setSwitch_reminder_push(int switch_reminder_push) {
            this.switch_reminder_push = switch_reminder_push;
        }

        public int getSwitch_event_push() {
            return switch_event_push;
        }

        public void setSwitch_event_push(int switch_event_push) {
            this.switch_event_push = switch_event_push;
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

        public int getSwitch_syn_server() {
            return switch_syn_server;
        }

        public void setSwitch_syn_server(int switch_syn_server) {
            this.switch_syn_server = switch_syn_server;
        }
    }

}
