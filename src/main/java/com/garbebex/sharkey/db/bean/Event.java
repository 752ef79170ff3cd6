/*
 * Holds one event record as a mutable bean whose getters and setters pass values through
 * unchanged. Only id is boxed; every other field is a primitive or a String, so unset ints read as
 * 0 and dstart reads as 0L.
 */
package com.garbebex.sharkey.db.bean;

public class Event {

    /**
     * Null until assigned, which separates a record never given an id from one whose id is 0.
     */
    private Long id;
    private String content;
    /**
     * Stored as a primitive long, so an event built without it starts at 0 rather than null.
     */
    private long dstart;
    private String repeatition;
    private int remindstate;
    private int synstate;
    private String serverIdText;
    private int deleteflag;

    public Event()
    {
    }

    public Event(Long id)
    {
        this.id = id;
    }

    /**
     * Arguments are assigned in declaration order; content, repeatition and serverIdText are all
     * Strings, so mixing them up is not caught by the compiler.
     */
    public Event(Long id, String content, long dstart, String repeatition, int remindstate, int synstate,
            String serverIdText, int deleteflag)
    {
        super();
        this.id = id;
        this.content = content;
        this.dstart = dstart;
        this.repeatition = repeatition;
        this.remindstate = remindstate;
        this.synstate = synstate;
        this.serverIdText = serverIdText;
        this.deleteflag = deleteflag;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public long getDstart()
    {
        return dstart;
    }

    public void setDstart(long dstart)
    {
        this.dstart = dstart;
    }

    public String getRepeatition()
    {
        return repeatition;
    }

    public void setRepeatition(String repeatition)
    {
        this.repeatition = repeatition;
    }

    public int getRemindstate()
    {
        return remindstate;
    }

    public void setRemindstate(int remindstate)
    {
        this.remindstate = remindstate;
    }

    public int getSynstate()
    {
        return synstate;
    }

    public void setSynstate(int synstate)
    {
        this.synstate = synstate;
    }

    public String getServerIdText()
    {
        return serverIdText;
    }

    public void setServerIdText(String serverIdText)
    {
        this.serverIdText = serverIdText;
    }

    public int getDeleteflag()
    {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag)
    {
        this.deleteflag = deleteflag;
    }
}
