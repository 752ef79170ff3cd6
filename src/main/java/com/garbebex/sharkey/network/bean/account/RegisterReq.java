/*
 * Registers a user with nation code, mobile and password under command 0101. registerReq sends a
 * RegisterBodyReq synchronously and returns the whole RegisterResp. The caller reads both the
 * head's result code and any body from it.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户注册请求
 * 
 */
public class RegisterReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterReq.class.getSimpleName());
    private static final String CMD_TYPE = "0101"; // 命令类型

    private String nationCode;
    private String mobile;
    /**
     * Kept as given until addBody passes it into RegisterBodyReq.
     */
    private String password;

    public RegisterReq(String nationCode, String mobile, String password) {
        timeout = 30 * 1000; // 设置连接超时时间 30s
        retryNum = 0; // 设置重连次数为0次
        this.nationCode = nationCode;
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    protected AbsBody addBody() {
        return new RegisterBodyReq(nationCode,mobile, password);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static RegisterResp registerReq(String nationCode,String mobile, String password) throws Throwable {
        LOGGER.info("HttpBusi----registerReq");

        RegisterReq thisReq = new RegisterReq(nationCode,mobile, password);
        RegisterResp thisResp = new RegisterResp();

        thisReq.sendPostSync(thisReq, thisResp);
        Head head = thisResp.getHead();
        // Success is not checked here: any non-null result code returns the response. Only a
        // missing head or code throws, and in that case the exception's code is always null.
        if (head == null || null == head.getResultCode()) {
            throw new SharkeyNetException("registerReq is null!", head == null ? null : head.getResultCode());
        } else {
            return thisResp;
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
