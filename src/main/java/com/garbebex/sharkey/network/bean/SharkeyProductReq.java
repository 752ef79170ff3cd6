/*
 * Fetches the product list from the server with command 0109 in one blocking call. The static
 * getSharkeyProduct builds a request, pairs it with a SharkeyProductResp and sends it through
 * sendPostSync. It then checks the head read from the response before handing back the product
 * entries from the returned body. The overrides addHead and addBody supply the command type and
 * the user, token and app version for the request.
 */
package com.garbebex.sharkey.network.bean;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.productUpdate.SharkeyProductBodyReq;
import com.garbebex.sharkey.network.bean.productUpdate.SharkeyProductBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyProductReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyProductReq.class.getSimpleName());
    private static final String CMD_TYPE = "0109";    // 命令类型
    
    private String userId;
    private String token;
    private String appVersion;

    public SharkeyProductReq(String userId, String token, String appVersion) {
        timeout = 30*1000;  // 设置连接超时时间 30s
        retryNum = 0;       // 设置重连次数为0次
        this.userId = userId;
        this.token = token;
        this.appVersion = appVersion;
    }

    @Override
    protected AbsBody addBody() {
        return new SharkeyProductBodyReq(userId, token, appVersion);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    public static List<SharkeyProductBodyResp.ProductInfo> getSharkeyProduct(String userId, String token) throws Throwable {
        LOGGER.info("HttpBusi----getSharkeyProduct");
        // The app version is fixed here, so callers of getSharkeyProduct cannot pass their own,
        // although the constructor accepts any value.
        String appVersion = "1.0";
        SharkeyProductReq thisReq = new SharkeyProductReq(userId, token, appVersion);
        SharkeyProductResp thisResp = new SharkeyProductResp();

        SharkeyProductBodyResp bodyResp = thisReq.sendPostSync(thisReq, thisResp);
        Head head = thisResp.getHead();
        // Three failures each raise SharkeyNetException. No head gives a null code. A head whose
        // result code differs from RES_SUCCESS carries that code. A missing body after success
        // carries RES_SUCCESS.
        if (head == null || !StringUtils.equals(head.getResultCode(), RES_SUCCESS)) {
            if (head == null) {
                throw new SharkeyNetException("SharkeyProductBodyResp head null!", null);
            } else {
                throw new SharkeyNetException("SharkeyProductBodyResp head error!", head.getResultCode());
            }
        } else {
            if (bodyResp == null) {
                throw new SharkeyNetException("SharkeyProductBodyResp is null!", RES_SUCCESS);
            }

            return bodyResp.getProductInfos();
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
