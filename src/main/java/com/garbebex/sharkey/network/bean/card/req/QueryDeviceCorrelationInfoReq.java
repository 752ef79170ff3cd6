/*
 * Sends the 0313 query for the card applications bound to a device and returns the DataList of the
 * reply. queryDeviceInfo takes the user id and token from its caller and sends synchronously into
 * a QueryDeviceCorrelationInfoResp. It checks the head's result code and the parsed body before
 * handing back the list. The head holds only the command type, while user id and token travel in
 * the body from addBody. The returned items are QueryDeviceCorrelationInfoRespBody.AppInfo, which
 * add a DeviceId to the fields sent in the 0312 upload.
 */
package com.garbebex.sharkey.network.bean.card.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.card.resp.QueryDeviceCorrelationInfoResp;
import com.garbebex.sharkey.network.bean.card.resp.QueryDeviceCorrelationInfoRespBody;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询设备绑定的银行信息(0313)
 */
public class QueryDeviceCorrelationInfoReq extends AbsReq{

	private static final Logger LOGGER = LoggerFactory.getLogger(QueryDeviceCorrelationInfoReq.class.getSimpleName());
	private static final String CMD_TYPE = "0313";
	
	private String userId;
    private String token;
    
    /**
     * Both values are only stored for addBody; neither is checked for null.
     */
    public QueryDeviceCorrelationInfoReq(String userId, String token) {
        super();
        this.userId = userId;
        this.token = token;
    }
	@Override
	protected AbsBody addBody() {
		return new QueryDeviceCorrelationInfoReqBody(userId,token);
	}

	@Override
	protected Head addHead() {
	    Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}

    /**
     * Returns the body's DataList, or null when the head is missing, its result code is not 0000, or
     * no body was parsed. The list is returned as the body holds it, with no null or empty check.
     */
    public static List<QueryDeviceCorrelationInfoRespBody.AppInfo> queryDeviceInfo(final String userId, String token) throws Throwable {
        LOGGER.info("HttpBusi----QueryDeviceCorrelationInfo");
        QueryDeviceCorrelationInfoReq req = new QueryDeviceCorrelationInfoReq(userId, token);
        QueryDeviceCorrelationInfoResp resp = new QueryDeviceCorrelationInfoResp();
        // This overload takes the request as well as the response object; resp is read afterwards
        // for both head and body.
        req.sendPostSync(req, resp);
        Head head = resp.getHead();
        if (head == null || !StringUtils.equals(RES_SUCCESS, head.getResultCode())) {
            LOGGER.error("querydevicecorrelationinfo resp null or not 0000");
            return null;
        }
        QueryDeviceCorrelationInfoRespBody body = resp.getBodyRes();
        if (body == null) {
            LOGGER.error("querydevicecorrelationinfo resCode is 0000,but body is null");
            return null;
        }
        return body.getDataList();
    }
	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
