/*
 * Sends a mobile number with its nation code and a verification code to the server for checking,
 * under command 0004, and expects a head-only reply. checkVerifyCode runs the whole exchange
 * synchronously and returns the head's result code. Whether the code was accepted is decided by
 * the caller from that string.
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
 * 验证码校验请求
 * 
 */
public class CheckVerifyCodeReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckVerifyCodeReq.class.getSimpleName());
    private static final String CMD_TYPE = "0004";    // 命令类型

    private String nationCode;
    private String mobile;
    private String verifyCode;

    public CheckVerifyCodeReq(String nationCode, String mobile, String verifyCode) {
        timeout = 30*1000;  // 设置连接超时时间 30s
        retryNum = 0;       // 设置重连次数为0次
        this.nationCode = nationCode;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Override
    protected AbsBody addBody() {
        return new CheckVerifyCodeBodyReq(nationCode, mobile, verifyCode);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static String checkVerifyCode(String nationCode, String mobile, String verifyCode) throws Throwable {
        LOGGER.info("HttpBiz----checkVerifyCode");

        CheckVerifyCodeReq thisReq = new CheckVerifyCodeReq(nationCode, mobile, verifyCode);
        NoBodyResp thisResp = new NoBodyResp();
        thisReq.sendPostSync(thisReq, thisResp);

        Head head = thisResp.getHead();
        // Only a missing head or result code is treated as failure; a rejecting code is still
        // returned rather than thrown.
        if (head == null || null == head.getResultCode()) {
            // Whichever side of the condition held, head.getResultCode() is null at this point, so
            // the exception always carries a null code.
            throw new SharkeyNetException("checkVerifyCode is null!", head == null ? null : head.getResultCode());
        } else {
            return head.getResultCode();
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
