/*
 * Asks the server to send a verification code to a mobile number under command 0003, expecting a
 * head-only reply. sendVerifyCode builds the request, sends it synchronously with a NoBodyResp and
 * returns the head's result code for the caller to judge.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送校验(验证码)请求
 * 
 */
public class SendVerifyCodeReq extends AbsReq {

    private static final Logger LOGGER = LoggerFactory.getLogger(SendVerifyCodeReq.class.getSimpleName());
    private static final String CMD_TYPE = "0003";    // 命令类型
    private String nationCode;
    private String mobile;

    /**
     * No timeout or retry count is set, so both keep the values inherited from AbsReq, unlike
     * CheckVerifyCodeReq, which sets 30 s and no retries.
     */
    public SendVerifyCodeReq(String nationCode, String mobile) {
        this.nationCode = nationCode;
        this.mobile = mobile;
    }

    @Override
    protected AbsBody addBody() {
        return new SendVerifyCodeBodyReq(nationCode, mobile);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static String sendVerifyCode(String nationCode, String mobile) throws Throwable {
        LOGGER.info("HttpBusi----sendSecurityCode");

        SendVerifyCodeReq thisReq = new SendVerifyCodeReq(nationCode, mobile);
        NoBodyResp thisResp = new NoBodyResp();
        thisReq.sendPostSync(thisReq, thisResp);

        Head head = thisResp.getHead();
        // Only a missing head or code throws, and then the code passed is null; any other code is
        // returned.
        if (head == null || null == head.getResultCode()) {
            throw new SharkeyNetException("sendVerifyCode is null!", head == null ? null : head.getResultCode());
        } else {
            return head.getResultCode();
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
