/*
 * Asks the server whether a mobile number is already registered, using command 0106 and a reply
 * that has only a head. checkPhoneNumberReq builds the request and sends it synchronously with a
 * NoBodyResp. It returns the head's result code as the answer and leaves its meaning to the
 * caller.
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
 * 判断手机号是否已注册请求
 * 
 */
public class CheckPhoneNumberReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckPhoneNumberReq.class.getSimpleName());
    private static final String CMD_TYPE = "0106"; // 命令类型

    private String nationCode;
    private String mobile;

    public CheckPhoneNumberReq(String nationCode, String mobile) {
        timeout = 30 * 1000; // 设置连接超时时间 30s
        retryNum = 0; // 设置重连次数为0次
        this.nationCode = nationCode;
        this.mobile = mobile;
    }

    @Override
    protected AbsBody addBody() {
        return new CheckPhoneNumberBodyReq(nationCode,mobile);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static String checkPhoneNumberReq(String nationCode, String mobile) throws Throwable {
        LOGGER.info("HttpBiz----checkPhoneNumber");

        CheckPhoneNumberReq thisReq = new CheckPhoneNumberReq(nationCode, mobile);
        NoBodyResp thisResp = new NoBodyResp();
        thisReq.sendPostSync(thisReq, thisResp);

        Head head = thisResp.getHead();
        // Any non-null result code, success or not, is returned as is; only a missing head or code
        // throws.
        if (head == null || null == head.getResultCode()) {
            // The code passed to the exception is always null here: either head is null, or head
            // exists but its result code is null.
            throw new SharkeyNetException("checkPhoneNumberReq is null!", head == null ? null : head.getResultCode());
        } else {
            return head.getResultCode();
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
