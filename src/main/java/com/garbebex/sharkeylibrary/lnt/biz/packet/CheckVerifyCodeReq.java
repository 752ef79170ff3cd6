/*
 * Builds the signed form body for checking a verification code. Merchant id and nonce come from
 * the parent class, and phone and code from the constructor. These are sorted by name and followed
 * by "&mac=" plus their signature under the key.
 */
package com.garbebex.sharkeylibrary.lnt.biz.packet;

import com.garbebex.sharkeylibrary.lnt.biz.bean.ParamBean;

public class CheckVerifyCodeReq extends AbsRequest {
    private ParamBean paramBean = new ParamBean();
    private String phone;
    private String verifyCode;

    public CheckVerifyCodeReq(String phone ,String verifyCode , String merchId, String key){
        super(merchId, key);
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    /**
     * Each call puts into the same map, so repeat calls overwrite the entries instead of adding
     * duplicates. The result reads "merchId=M&nonceStr=N&phone=P&verifyCode=C&mac=...", because m,
     * n, p and v sort in that order.
     */
    public String getPostParam() {
        paramBean.addPara(PATAM_MERCHID,this.getMerchId());
        paramBean.addPara(PATAM_NONCESTR, this.getNonceStr());
        paramBean.addPara(PATAM_PHONE, phone);
        paramBean.addPara(PATAM_VERIFYCODE,verifyCode);
        return paramBean.toFormatStr() + "&mac=" + PacketUtils.genRequestSign(paramBean.getParaMap(), getKey());
    }

    public String getUrl() {
        return "http://203.0.113.10:7465/member/public/datasync/checkVerifyCode.action";
    }
}
