/*
 * Requests a verification code for a mobile number under command 0005 and returns the code found
 * in the reply body. reqeuestRandomCode sends a RandomCodeLoginBodyReq synchronously and reads the
 * head from a RandomCodeLoginResp. It returns only when both a success result code and a body are
 * present.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取验证码请求
 * 
 */
public class RandomCodeLoginReq extends AbsReq {

    private static final Logger LOGGER = LoggerFactory.getLogger(RandomCodeLoginReq.class.getSimpleName());
    private static final String CMD_TYPE = "0005";    // 命令类型
    private String NationCode ;
    private String Mobile ;
    
    /**
     * Unlike most account requests here, no timeout or retry count is set, so both keep the values
     * inherited from AbsReq.
     */
    public RandomCodeLoginReq(String nationCode,String mobile) {
    	NationCode = nationCode;
    	Mobile = mobile;
    }

    @Override
    protected AbsBody addBody() {
        return new RandomCodeLoginBodyReq(NationCode,Mobile);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static String reqeuestRandomCode(String nationCode,String mobile) throws Throwable {
        LOGGER.info("HttpBusi----reqeuestRandomCode");
        RandomCodeLoginReq thisReq = new RandomCodeLoginReq(nationCode,mobile);
        RandomCodeLoginResp thisResp = new RandomCodeLoginResp();

        RandomCodeLoginBodyResp bodyResp = thisReq.sendPostSync(thisReq, thisResp);
        Head head = thisResp.getHead();
        // A null head and a non-success code are merged into one error that carries a null code; a
        // missing body after success carries the head's code instead.
        if (head == null || !StringUtils.equals(head.getResultCode(), RES_SUCCESS)) {
            throw new SharkeyNetException("UserLoginBodyResp head null or no resultCode!", null);
        } else {
            if (bodyResp == null) {
                throw new SharkeyNetException("UserLoginBodyResp is null!", head.getResultCode());
            }
            return bodyResp.getUser().getVerifyCode();
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }

}
