/*
 * Runs this module's calls to the merchant service. getSensitiveInfo fetches the credential set as
 * JSON and maps it onto LntInfoBean. The user-sync and verify-code methods each build a signed
 * form body with a request packet and POST it with HttpUtils. Each then parses the name=value
 * reply with the matching response packet and rechecks the reply mac through isResponseMacValid.
 * The key given to those two methods signs the request and also checks the reply.
 */
package com.garbebex.sharkeylibrary.lnt.biz;

import com.google.gson.Gson;
import com.garbebex.sharkey.network.bean.publicTransport.req.LoadSenstiveDataSyncReq;
import com.garbebex.sharkeylibrary.lnt.biz.bean.LntInfoBean;
import com.garbebex.sharkeylibrary.lnt.biz.bean.ParamBean;
import com.garbebex.sharkeylibrary.lnt.biz.packet.CheckVerifyCodeReq;
import com.garbebex.sharkeylibrary.lnt.biz.packet.CheckVerifyCodeResp;
import com.garbebex.sharkeylibrary.lnt.biz.packet.PacketUtils;
import com.garbebex.sharkeylibrary.lnt.biz.packet.SerConstant;
import com.garbebex.sharkeylibrary.lnt.biz.packet.UserInfoSyncReq;
import com.garbebex.sharkeylibrary.lnt.biz.packet.UserInfoSyncResp;
import com.garbebex.sharkeylibrary.lnt.utils.HttpUtils;

import java.security.MessageDigest;

/**
 * 商务流程类
 */
public class Business {
    /**
     * 敏感数据同步接口
     */
    public static LntInfoBean getSensitiveInfo() throws Throwable {

        // The reply is expected to be JSON whose keys are lnt_key, lnt_appkey and lnt_merchId, the
        // field names Gson matches on.
        String responseStr = LoadSenstiveDataSyncReq.LoadSenstiveDataSync("0007");
        LntInfoBean infoBean = new Gson().fromJson(responseStr, LntInfoBean.class);
        // Returns null, not an exception, when any of the three credentials is missing or empty,
        // so callers must test for null before using the bean.
        if(infoBean.getLnt_key()==null || infoBean.getLnt_merchId()==null || infoBean.getLnt_key().length() <= 0
                || infoBean.getLnt_merchId().length() <= 0 || infoBean.getLnt_appkey()==null || infoBean.getLnt_appkey().length() <= 0  ){
            return null;
        }
        return infoBean;
    }

    /**
     * 用户信息同步接口
     */
    public static String userInfoSyncInterface(String phone, String merchId, String key) throws Exception {
        UserInfoSyncReq req = new UserInfoSyncReq(phone,merchId,key);
        String rspStr = HttpUtils.doPost(req.getUrl(),req.getPostParam());
        System.out.println("--SharkeyApp>>lnt--userInfoSyncInterface接口接收rspStr:"+rspStr);

        UserInfoSyncResp rsp = new UserInfoSyncResp();
        rsp.doResponse(rspStr);
        System.out.println("--SharkeyApp>>lnt--userInfoSyncInterface接口返回结果ResponseCode:"+rsp.getResponseCode());
        System.out.println("--SharkeyApp>>lnt--userInfoSyncInterface接口返回结果getResponseMsg:"+rsp.getResponseMsg());
        // The reply mac is recomputed over responseCode and nonceStr with the key that signed the
        // request. Here a mismatch becomes an exception, while checkVerifyCodeInterface returns
        // false instead.
        if (!isResponseMacValid(rsp.getResponseCode(), rsp.getNonceStr(), rsp.getMac(), key)) {
            throw new Exception("lnt--userInfoSyncInterface response mac mismatch");
        }

        // The code is returned as is, so the caller decides what "00", "01" or any other value
        // means.
        return rsp.getResponseCode();
    }

    /**
     * 验证码校验接口
     */
    public static boolean checkVerifyCodeInterface(String phone,String verifyCode, String merchId, String key) throws Exception {
        CheckVerifyCodeReq req = new CheckVerifyCodeReq(phone,verifyCode,merchId,key);
        String rspStr = HttpUtils.doPost(req.getUrl(),req.getPostParam());
        System.out.println("--SharkeyApp>>lnt--checkVerifyCodeInterface接口接收rspStr:"+rspStr);

        CheckVerifyCodeResp rsp = new CheckVerifyCodeResp();
        rsp.doResponse(rspStr);
        System.out.println("--SharkeyApp>>lnt--checkVerifyCodeInterface接口返回结果getResponseCode:"+rsp.getResponseCode());
        System.out.println("--SharkeyApp>>lnt--checkVerifyCodeInterface接口返回结果getResponseMsg:"+rsp.getResponseMsg());
        if (!isResponseMacValid(rsp.getResponseCode(), rsp.getNonceStr(), rsp.getMac(), key)) {
            System.out.println("--SharkeyApp>>lnt--checkVerifyCodeInterface response mac mismatch");
            return false;
        }
        // Only "00" gives true. "01", every other code and a null code all give false.
        if("00".equals(rsp.getResponseCode())){
            return true;
        }

        return false;
    }

    /**
     * Signs a two-entry ParamBean the way requests are signed and compares the result with the
     * received mac; a null mac or key fails at once. Because addPara stores null as "" and
     * genRequestSign skips empty values, code 00 with nonce abc signs
     * "nonceStr=abc&responseCode=00&key=K", and code 00 with no nonce signs
     * "responseCode=00&key=K". The mac is upper-cased to match genRequestSign's upper-case hex
     * before MessageDigest.isEqual compares the bytes.
     */
    private static boolean isResponseMacValid(String responseCode, String nonceStr, String mac, String key) {
        if (mac == null || key == null) {
            return false;
        }
        ParamBean bean = new ParamBean();
        bean.addPara(SerConstant.PATAM_RESPONSE_CODE, responseCode);
        bean.addPara(SerConstant.PATAM_NONCESTR, nonceStr);
        String expected = PacketUtils.genRequestSign(bean.getParaMap(), key);
        return MessageDigest.isEqual(expected.getBytes(), mac.trim().toUpperCase().getBytes());
    }
}
