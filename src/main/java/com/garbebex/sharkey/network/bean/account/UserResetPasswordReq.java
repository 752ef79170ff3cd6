/*
 * Sends the 0103 password reset with nation code, mobile and new password, and returns the
 * server's result code. resetPassword builds the request and posts it synchronously into a
 * NoBodyResp. It then reads only the head, since this reply has no body to parse. A missing head
 * or a null code raises SharkeyNetException. An empty or whitespace code is returned as it is,
 * unlike the blank checks in other requests here.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserResetPasswordReq extends AbsReq {
    private static final String CMD_TYPE = "0103";
    private static final Logger LOGGER = LoggerFactory.getLogger(UserResetPasswordReq.class.getSimpleName());
    private String nationCode;
    private String mobile;
    private String newPassword;

    public UserResetPasswordReq(String nationCode, String mobile, String newPassword) {
        this.nationCode = nationCode;
        this.mobile = mobile;
        this.newPassword = newPassword;
    }

    protected AbsBody addBody() {
        return new UserResetPasswordBodyReq(nationCode, mobile, newPassword);
    }

    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static String resetPassword(String nationCode, String mobile, String newPass)throws Throwable {
        LOGGER.info("HttpBusi----resetPassword");
        UserResetPasswordReq req = new UserResetPasswordReq(nationCode, mobile, newPass);
        NoBodyResp resp = new NoBodyResp();
        // The request is passed as its own first argument, as the other two-argument synchronous
        // senders in this package also do.
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        if (head == null || head.getResultCode() == null) {
            // head may be null at this point, so the code is read only when a head exists.
            throw new SharkeyNetException("resetPassword is null!", head == null ? null : head.getResultCode());
        }
        // The code is returned without judging it, so the caller must compare it to tell success
        // from an error.
        return head.getResultCode();
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
