/*
 * Builds and sends the 0312 upload, which carries a list of AppInfo entries along with a device id
 * and type, and reduces the reply to a boolean. The static uploadDeviceRelatedInfo creates the
 * request and sends it synchronously into a NoBodyResp. It then reads only the head of that
 * response. The head comes from addHead and holds the command type, device id and device type. The
 * body comes from addBody and wraps the caller's list as it was given.
 */
package com.garbebex.sharkey.network.bean.card.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceCorrelationInfoUploadReq extends AbsReq{

	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceCorrelationInfoUploadReq.class.getSimpleName());
	private static final String CMD_TYPE = "0312";
	private List<DeviceCorrelationInfoUploadReqBody.AppInfo> appInfoList;
    private String deviceId;
    private String deviceType;
	/**
	 * Only stores the arguments for addHead and addBody; no null or empty check is made, so a null
	 * list or id goes into the message as it is.
	 */
	public DeviceCorrelationInfoUploadReq(List<DeviceCorrelationInfoUploadReqBody.AppInfo> appInfoList,String deviceId,String deviceType) {
		super();
		this.appInfoList = appInfoList;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}

	@Override
	protected AbsBody addBody() {
		return new DeviceCorrelationInfoUploadReqBody(appInfoList);
	}

	@Override
	protected Head addHead() {
	    Head head = new Head();
		head.setCmdType(CMD_TYPE);
		// Device id and type travel in the head, not the body, so the body holds nothing but the
		// app list.
		head.setDeviceId(deviceId);
		head.setDeviceType(deviceType);
		return head;
	}
	
	/**
	 * 将设备绑定信息上传(0312)
	 * @param appInfoList
	 * @param deviceId
	 * @param deviceType
	 * @throws Throwable
	 * @return 是否成功
	 */
	public static boolean uploadDeviceRelatedInfo(List<DeviceCorrelationInfoUploadReqBody.AppInfo> appInfoList,String deviceId,String deviceType) throws Throwable{
		LOGGER.info("HttpBusi----uploadDeviceRelatedInfo");
		DeviceCorrelationInfoUploadReq req = new DeviceCorrelationInfoUploadReq(appInfoList,deviceId,deviceType);
		NoBodyResp resp = new NoBodyResp();
		// The return value of sendPostSync is not used; the outcome is read only from resp's head,
		// and any error thrown while sending propagates to the caller.
		req.sendPostSync(resp);
		Head head = resp.getHead();
		// Success only means a head came back with the result code 0000.
		if (head == null || !StringUtils.equals(RES_SUCCESS, head.getResultCode())) {
			return false;
		}
		return true;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}

}
