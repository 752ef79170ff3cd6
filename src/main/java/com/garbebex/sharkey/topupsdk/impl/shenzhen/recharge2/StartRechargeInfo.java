/*
 * Mutable holder that serves as both the body ShenzhenRechargeClient.login sends and the body it
 * parses from the answer. Twelve values come in through the constructor; only loadNo and
 * commandApdu have setters.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge2;

/**
 * The start of a Shenzhen top-up: what is sent to the server, and the first command APDUs and load
 * number that it answers with.
 */
public final class StartRechargeInfo {
    private String userId;
    private String mobile;
    private String seId;
    private String mobileType;
    private String seType;
    private String imei;
    private String cardNo;
    private String orderType;
    private String amount;
    private String payOrderType;
    private String payOrderId;
    private String loadNo;
    /**
     * commandApdu is not a constructor argument, so it stays null until it is set, which login
     * does on success.
     */
    private String commandApdu;

    public StartRechargeInfo(String userId, String mobile, String seId, String mobileType, String seType, String imei,
            String cardNo, String orderType, String amount, String payOrderType, String payOrderId, String loadNo) {
        this.userId = userId;
        this.mobile = mobile;
        this.seId = seId;
        this.mobileType = mobileType;
        this.seType = seType;
        this.imei = imei;
        this.cardNo = cardNo;
        this.orderType = orderType;
        this.amount = amount;
        this.payOrderType = payOrderType;
        this.payOrderId = payOrderId;
        this.loadNo = loadNo;
    }

    public String getCommandApdu() {
        return commandApdu;
    }

    public void setCommandApdu(String commandApdu) {
        this.commandApdu = commandApdu;
    }

    public String getLoadNo() {
        return loadNo;
    }

    /**
     * login overwrites loadNo with the server's value on success, replacing whatever the
     * constructor was given.
     */
    public void setLoadNo(String loadNo) {
        this.loadNo = loadNo;
    }
}
