/*
 * Parses a verify-code reply of the form name=value&name=value into responseCode, responseMsg,
 * nonceStr and mac. Business reads these getters to check the mac and decide the result, so
 * doResponse must run first.
 */
package com.garbebex.sharkeylibrary.lnt.biz.packet;

import com.garbebex.sharkeylibrary.lnt.biz.bean.ParamBean;

public class CheckVerifyCodeResp extends AbsResponse {

    private String responseCode;
    private String responseMsg;
    private String mac;
    private String nonceStr;
    @Override
    public void doResponse(String rspStr) throws Exception {
        // Only logs and carries on: an empty string splits to one empty name that matches no
        // field, leaving every field null.
        if(rspStr == null || rspStr.length() == 0){
            System.out.println("lnt--UserInfoSyncResp is null");
        }

        String[] arrayParams = rspStr.split("&");
        ParamBean pBean = new ParamBean();
        for (int i = 0; i < arrayParams.length; i++) {
            // Split on "=" also drops trailing empty parts. "responseMsg=" gives one part, so the
            // name is set with a null value. "mac=a=b" gives three parts, so the name stays null
            // and the pair is ignored.
            String[] arrays = arrayParams[i].split("=");
            String paramName = null;
            String paramValue = null;
            if (arrays.length == 2) {
                paramName = arrays[0];
                paramValue = arrays[1];
            } else if (arrays.length == 1) {
                paramName = arrays[0];
            } else {
                paramName = null;
                System.out.println("lnt--UserInfoSyncResp parse error!!");
            }

            if (PATAM_RESPONSE_CODE.equals(paramName) || PATAM_NONCESTR.equals(paramName)) {
                pBean.addPara(paramName, paramValue);
            }

            // Unknown names are ignored. If a name repeats, the later value wins, since each match
            // simply overwrites the field.
            if (PATAM_RESPONSE_CODE.equals(paramName)) {
                this.setResponseCode(paramValue);
            } else if (PATAM_RESPONSE_MSG.equals(paramName)) {
                this.setResponseMsg(paramValue);
            } else if (PATAM_NONCESTR.equals(paramName)) {
                this.setNonceStr(paramValue);
            } else if (PATAM_MAC.equals(paramName)) {
                this.setMac(paramValue);
            }


        }
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
