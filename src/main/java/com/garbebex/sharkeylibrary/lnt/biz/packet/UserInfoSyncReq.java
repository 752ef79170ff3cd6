/*
 * Builds the signed form body for user-info sync. It works like the verify-code request, but sends
 * only merchant id, nonce and phone, followed by "&mac=" plus the MD5 signature under the key.
 */
package com.garbebex.sharkeylibrary.lnt.biz.packet;

import com.garbebex.sharkeylibrary.lnt.biz.bean.ParamBean;

public class UserInfoSyncReq extends AbsRequest {

    private ParamBean paramBean = new ParamBean();
    private String phone;

    public UserInfoSyncReq(String phone,String merchId,String key){
        super(merchId,key);
        this.phone = phone;
    }

    /**
     * Yields "merchId=M&nonceStr=N&phone=P&mac=...". Repeat calls overwrite the same map entries.
     */
    public String getPostParam() {

        paramBean.addPara(PATAM_MERCHID, this.getMerchId());
        paramBean.addPara(PATAM_NONCESTR, this.getNonceStr());
        paramBean.addPara(PATAM_PHONE, phone);

        return paramBean.toFormatStr() + "&mac=" + PacketUtils.genRequestSign(paramBean.getParaMap(), getKey());
    }

    public String getUrl() {
        return "http://203.0.113.10:7465/member/public/datasync/userInfoSync.action";
    }

}
