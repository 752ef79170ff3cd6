/*
 * Reports the outcome of a business operation as command 0603. The head carries the device id and
 * command type, and the body carries user id, business code, result code and description. The
 * static helper sends the request synchronously and hands back the server's reply code.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessHandleResultUploadReq extends AbsReq {

    private static final Logger LOGGER = LoggerFactory.getLogger(BusinessHandleResultUploadReq.class.getSimpleName());
    private String deviceId;
    private static final String CMD_TYPE = "0603";
    private String userId;
    private String busiCode;
    /**
     * The result being reported to the server, written into the body; it is not the result code
     * the server returns in the response head.
     */
    private String resultCode;
    private String resultDesc;


    /**
     * @param userId     用户ID
     * @param busiCode   业务代码
     * @param resultCode 交易结果
     * @param resultDesc 结果描述
     */
    public BusinessHandleResultUploadReq(final String deviceId, final String userId,
                                         final String busiCode,
                                         final String resultCode,
                                         final String resultDesc) {

        this.deviceId = deviceId;
        this.userId = userId;
        this.busiCode = busiCode;
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;

    }

    @Override
    protected AbsBody addBody() {
        // The device id stays out of the body and travels only in the head.
        return new BusinessHandleResultUploadReqBody(userId,
                busiCode,
                resultCode,
                resultDesc);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setDeviceId(deviceId);
        head.setCmdType(CMD_TYPE);
        return head;
    }

    /**
     * Throws SharkeyNetException when the response has no head or a null result code, so a normal
     * return always carries the server's code.
     */
    public static String businessHandleResultUploadReq(final String deviceId,final String userId,
                                                       final String busiCode,
                                                       final String resultCode,
                                                       final String resultDesc) throws Throwable {
        BusinessHandleResultUploadReq req = new BusinessHandleResultUploadReq(deviceId,userId, busiCode, resultCode, resultDesc);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head != null && head.getResultCode() != null) {
            // An empty string passes this check, since only null is tested.
            return head.getResultCode();
        } else {
            throw new SharkeyNetException("businessHandleResultUploadReq is null!", null);
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
