/*
 * Names the parameters and result codes shared by the request and response packets, which subclass
 * this class and use the constants unqualified. Each string must equal the field name exactly,
 * since parsing compares with equals.
 */
package com.garbebex.sharkeylibrary.lnt.biz.packet;

public class SerConstant {
    /**
     * 请求参数样例：
     * phone=<phone> &
     * verifyCode=1233 &
     * merchId=<merchId> &
     * nonceStr=83e3324b752d425c8cd7de8e2ae0b018
     * &mac=A04FmrechSrdPrkk4AcNqvSo1ZePO5k4IZ9ZjQ
     */

    public static final String PARAM_USERID      = "userId";
    public static final String PATAM_MERCHID     = "merchId";
    public static final String PATAM_NONCESTR    = "nonceStr";
    public static final String PATAM_PHONE       = "phone";
    public static final String PATAM_VERIFYCODE  = "verifyCode";

    public static final String PATAM_RESPONSE_CODE = "responseCode";
    public static final String PATAM_RESPONSE_MSG = "responseMsg";
    public static final String PATAM_MAC           = "mac";

    /**
     * 返回码:00表示成功；01表示短信验证通过。
     */
    public static final String RESULTCODE_SUCCESS = "00";
    /**
     * userInfoSyncInterface passes "01" back to its caller unchanged. checkVerifyCodeInterface
     * counts only "00" as success.
     */
    public static final String RESULTCODE_SUCC_NONEED_VERIFY="01";
}
