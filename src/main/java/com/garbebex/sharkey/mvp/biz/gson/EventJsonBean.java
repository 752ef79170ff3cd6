/*
 * Holds one event: its text, a start value, a repeat rule as text, and int state fields for
 * reminder, sync and deletion, none of them checked.
 */
package com.garbebex.sharkey.mvp.biz.gson;

public class EventJsonBean {

    private String content;
    /**
     * A long, unlike the int state fields, so values past the int range fit.
     */
    private long dstart;
    /**
     * The accessors follow this spelling: getRepeatition and setRepeatition.
     */
    private String repeatition;
    private int remindstate;
    private int synstate;
    /**
     * Ints, so any number is stored; nothing limits these fields to 0 or 1.
     */
    private int deleteflag;
 
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public long getDstart() {
        return dstart;
    }
    public void setDstart(long dstart) {
        this.dstart = dstart;
    }
    public String getRepeatition() {
        return repeatition;
    }
    public void setRepeatition(String repeatition) {
        this.repeatition = repeatition;
    }
    public int getRemindstate() {
        return remindstate;
    }
    public void setRemindstate(int remindstate) {
        this.remindstate = remindstate;
    }
    public int getSynstate() {
        return synstate;
    }
    public void setSynstate(int synstate) {
        this.synstate = synstate;
    }
    public int getDeleteflag() {
        return deleteflag;
    }
    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }
    
}
