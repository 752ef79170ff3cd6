/*
 * Plain data holder for one advertisement message: its id, name, content, jump target, expiry time
 * and close time, with getters, setters and three constructors.
 */
package com.garbebex.sharkey.db.bean;

public class AdMsg {
    /**
     * Primitive long, so the no-arg constructor leaves it at 0 rather than null.
     */
    private long adMsgId; // 广告ID
    private String msgName; // 广告名
    private String msgContent; // 广告内容
    private String jumpAddress; //跳转地址
    /**
     * Stored as an unparsed string; this class neither formats it nor compares it with the current
     * time.
     */
    private String expiredTime; //到期时间
    /**
     * Defaults to 0 when either of the shorter constructors is used.
     */
    private int adCloseTime; // 广告关闭时间

    public AdMsg() {
    }

    public AdMsg(long adMsgId) {
        this.adMsgId = adMsgId;
    }

    public AdMsg(long adMsgId, String msgName, String msgContent, String jumpAddress, String expiredTime, int adCloseTime) {
        this.adMsgId = adMsgId;
        this.msgName = msgName;
        this.msgContent = msgContent;
        this.jumpAddress = jumpAddress;
        this.expiredTime = expiredTime;
        this.adCloseTime = adCloseTime;
    }

    public long getAdMsgId() {
        return adMsgId;
    }

    public void setAdMsgId(long adMsgId) {
        this.adMsgId = adMsgId;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getAdCloseTime() {
        return adCloseTime;
    }

    public void setAdCloseTime(int adCloseTime) {
        this.adCloseTime = adCloseTime;
    }

}
