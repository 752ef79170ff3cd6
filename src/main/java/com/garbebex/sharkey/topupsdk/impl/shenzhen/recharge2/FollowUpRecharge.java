/*
 * Carries one round of the follow-up recharge dialogue with the server. The identity fields are
 * set at construction, while responseApdu, result, commandApdu and loadNo are updated by the
 * caller between rounds. Only those four fields have setters; seId, aId and appletVersion have no
 * getters and appear only in toString.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge2;

public final class FollowUpRecharge {

    private String userId;
    private String loadNo;
    private String mobile;
    private String seId;
    /**
     * These defaults apply only to the no-argument constructor; the other constructor overwrites
     * both fields, even with null.
     */
    private String aId = "535A542E57414C4C45542E454E56";
    private String appletVersion = "19";
    private String responseApdu;
    private String result;
    /**
     * Null until set; the loop in ShenzhenRecharge treats null or empty as the end of the
     * dialogue.
     */
    private String commandApdu;

    public FollowUpRecharge() {}

    public FollowUpRecharge(String userId, String loadNo, String mobile, String seId, String aId, String appletVersion, String responseApdu) {
        this.userId = userId;
        this.loadNo = loadNo;
        this.mobile = mobile;
        this.seId = seId;
        this.aId = aId;
        this.appletVersion = appletVersion;
        this.responseApdu = responseApdu;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoadNo(String loadNo) {
        this.loadNo = loadNo;
    }

    public String getLoadNo() {
        return loadNo;
    }

    public void setResponseApdu(String responseApdu) {
        this.responseApdu = responseApdu;
    }

    public String getMobile() {
        return mobile;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResponseApdu() {
        return responseApdu;
    }

    public void setCommandApdu(String commandApdu) {
        this.commandApdu = commandApdu;
    }

    public String getResult() {
        return result;
    }

    public String getCommandApdu() {
        return commandApdu;
    }

    @Override
    public String toString() {
        // wDFlowNo, status and ResultDesc have no backing fields and always print as the text
        // null.
        return "FollowUpRecharge{" + "userId='" + userId + '\'' + ", wDFlowNo='" + null + '\'' + ", loadNo='" + loadNo + '\'' + ", mobile='"
                + mobile + '\'' + ", seId='" + seId + '\'' + ", aId='" + aId + '\'' + ", appletVersion='" + appletVersion + '\'' + ", rApdu='"
                + responseApdu + '\'' + ", result='" + result + '\'' + ", status='" + null + '\'' + ", cApdu='" + commandApdu + '\''
                + ", ResultDesc='" + null + '\'' + '}';
    }
}
