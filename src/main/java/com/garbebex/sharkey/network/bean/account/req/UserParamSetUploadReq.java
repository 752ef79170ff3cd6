/*
 * Sends the user-settings upload as command 0510 and fills a NoBodyResp from the reply. Each
 * static helper builds a request with only the groups it covers and posts it synchronously. The
 * addHead and addBody overrides supply the command head and the XML body. Both helpers return null
 * when the reply has no head or no result code, so callers must null-check the result.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserParamSetUploadReq extends AbsReq {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserParamSetUploadReq.class.getSimpleName());

    /**
     * The head and reqType share this code, so both always report the same command type.
     */
    private static final String CMD_TYPE = "0510";

    private UserParamSetUploadBodyReq.UserInfo userInfo;
    private UserParamSetUploadBodyReq.UserEventParam userEventParam;
    private UserParamSetUploadBodyReq.Paymentparam paymentParam;
    private UserParamSetUploadBodyReq.SendentaryParam sendentaryParam;

    /**
     * Groups may be null; each helper passes null for the groups it does not send.
     */
    public UserParamSetUploadReq(UserParamSetUploadBodyReq.UserInfo userInfo, UserParamSetUploadBodyReq.UserEventParam userEventParam, UserParamSetUploadBodyReq.Paymentparam paymentParam, UserParamSetUploadBodyReq.SendentaryParam sendentaryParam){
        this.userInfo = userInfo;
        this.userEventParam = userEventParam;
        this.paymentParam = paymentParam;
        this.sendentaryParam = sendentaryParam;
    }

    @Override
    protected AbsBody addBody() {
        // A new body is built on each call from the stored groups.
        return new UserParamSetUploadBodyReq(userInfo, userEventParam, paymentParam, sendentaryParam);
    }

    @Override
    protected Head addHead() {
        Head h = new Head();
        h.setCmdType(CMD_TYPE);
        return h;
    }

    @Override
    public String reqType() {
        return  CMD_TYPE;
    }

    /**
     * Uploads the account, event and payment groups, with the sedentary group set to null. The
     * method only checks that a result code is present, not which code came back. Exceptions
     * thrown while sending pass through to the caller.
     */
    public static NoBodyResp userParamSetUploadReq(UserParamSetUploadBodyReq.UserInfo userInfo, UserParamSetUploadBodyReq.UserEventParam userEventParam, UserParamSetUploadBodyReq.Paymentparam paymentParam) throws Throwable {
        LOGGER.info("HttpBusi----userParamSetUploadReq");
        UserParamSetUploadReq req = new UserParamSetUploadReq(userInfo, userEventParam, paymentParam, null);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        if(resp.getHead() == null || resp.getHead().getResultCode() == null){
            return null;
        }
        return resp;
    }

    /**
     * Sedentary-reminder counterpart: it sets only user info and the sedentary group, and leaves
     * event and payment null. It follows the same null-return rule on a missing head or result
     * code.
     */
    public static NoBodyResp userSedentarytUpload(UserParamSetUploadBodyReq.UserInfo userInfo, UserParamSetUploadBodyReq.SendentaryParam sendentaryParam) throws Throwable {
        LOGGER.info("HttpBusi----userSedentarytUpload");
        UserParamSetUploadReq req = new UserParamSetUploadReq(userInfo, null, null, sendentaryParam);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        if(resp.getHead() == null || resp.getHead().getResultCode() == null){
            return null;
        }
        return resp;
    }
}
