/*
 * Holds a pair of APDU strings, the command sent and the response received, both null until set.
 */
package com.garbebex.sharkey.mvp.biz.gson;

public class ApduReturnErrorJsonBean {
    private String sendAPDU;

    private String receiveAPDU;

    public String getSendAPDU() {
        return sendAPDU;
    }

    public String getReceiveAPDU() {
        return receiveAPDU;
    }

    public void setReceiveAPDU(String receiveAPDU) {
        this.receiveAPDU = receiveAPDU;
    }

    public void setSendAPDU(String sendAPDU) {
        this.sendAPDU = sendAPDU;
    }

}
