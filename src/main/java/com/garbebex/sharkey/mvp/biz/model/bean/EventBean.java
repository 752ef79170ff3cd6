/*
 * Plain holder for one reminder row in a list, with getters and setters and no checks; only flag
 * carries list state, the rest mirror the row's values.
 */
package com.garbebex.sharkey.mvp.biz.model.bean;

/**
 * An event reminder as the delete list shows it: the event row plus whether it is ticked (flag).
 */
public class EventBean {
    /**
     * Defaults to false, so a new bean starts unticked until setFlag(true).
     */
    private boolean flag;
    /**
     * A boxed Long that may be null, unlike the primitive fields; unboxing it unchecked throws
     * NullPointerException.
     */
    private Long id;
    private String content;
    private long dstart;
    private String repeatition;
    /**
     * remindstate, synstate and deleteflag are plain ints that read 0 until set.
     */
    private int remindstate;
    private int synstate;
    private String serverIdText;
    private int deleteflag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getServerIdText() {
        return serverIdText;
    }

    public void setServerIdText(String serverIdText) {
        this.serverIdText = serverIdText;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }
}
