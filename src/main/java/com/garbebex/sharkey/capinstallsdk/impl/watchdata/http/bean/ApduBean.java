package com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean;

/**
 * One APDU of the issue service's script: its index, the command (or the card's answer) as hex,
 * and the accepted status words, "|" between them.
 */
public class ApduBean {
    private String index;
    private String value;
    private String result;

    public ApduBean() {
    }

    public ApduBean(String index, String value, String result) {
        this.index = index;
        this.value = value;
        this.result = result;
    }

    public ApduBean(int index, String value, String result) {
        this(String.valueOf(index), value, result);
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
