/*
 * Gathers what is read about one card application into one bean: whether it is closed, its face
 * id, balance, application number, MOC, validity time and title, plus its trade records. Every
 * field starts as false or null except the record list, which starts empty.
 */
package cn.com.melrevik.tsm.business.bean;

import java.util.ArrayList;
import java.util.List;

public class CardAppInfo {
    private boolean appClose;

    public void setAppClose(boolean appClose) {
        this.appClose = appClose;
    }

    public boolean isAppClose() {
        return appClose;
    }

    private String faceId;

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceId() {
        return faceId;
    }
    /**
     * Boxed, so it stays null until setBalance is called, unlike the int amounts in the other
     * beans.
     */
    private Integer balance;

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public Integer getBalance() {
        return balance;
    }

    private byte[] cardAppNo;

    public void setCardAppNo(byte[] cardAppNo) {
        this.cardAppNo = cardAppNo;
    }

    public byte[] getCardAppNo() {
        return cardAppNo;
    }

    private String moc;

    public void setMoc(String moc) {
        this.moc = moc;
    }

    public String getMoc() {
        return moc;
    }

    private String time4Validity;

    public void setTime4Validity(String time4Validity) {
        this.time4Validity = time4Validity;
    }

    public String getTime4Validity() {
        return time4Validity;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Final and created with the bean, so the list itself is never replaced and grows through
     * addRecord. getRecords hands out this same list, so changes a caller makes to it land here.
     */
    private final List<CardAppRecord> records = new ArrayList<CardAppRecord>();

    public void addRecord(CardAppRecord record) {
        records.add(record);
    }

    public List<CardAppRecord> getRecords() {
        return records;
    }
}
