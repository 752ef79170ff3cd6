package com.garbebex.sharkey.mvp.biz.model.bean;

/**
 * One deep sleep period as text: when it began and how long it lasted.
 */
public class SleepDetailStr {

    private String sleepTime;
    private String deepTime;

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(String deepTime) {
        this.deepTime = deepTime;
    }
}
