/*
 * Talks to a card through an IApduApi channel. sendApdu forwards one command and turns a missing
 * channel, a null command or an empty reply into null. checkApduStatus sorts a reply into null,
 * too short or usable, and isSuccessResponse accepts only replies ending in 9000. readSeid chains
 * two commands through these checks, returns 16 characters of the second reply, then closes and
 * reopens the channel. sendMulApdus sends a batch in order.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.card;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.inter.IApduApi;
import com.garbebex.sharkey.topupsdk.api.inter.ICardUtil;
import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.AppInfo;

import java.util.LinkedList;
import java.util.List;

public class WatchdataCardUtil implements ICardUtil {

	/**
	 * While this is null, sendApdu returns null for every command, which checkApduStatus then
	 * reports as 9601.
	 */
	protected IApduApi apduApi;
	private String logTag = AppInfo.appName + "-CardUtil-->"; 

	/**
	 * 检查APDU响应是否为空或过短
	 */
	protected static ServiceStatus checkApduStatus(String apduCmd) {
		ServiceStatus serviceStatus = new ServiceStatus();
		// The null test comes first so that length() is never called on null.
		if (apduCmd == null) {
			serviceStatus.setServiceCode(-1);
			serviceStatus.setErrorCode("9601");
			serviceStatus.setErrorMsg("APDU指令为空");
		} else if (apduCmd.length() < 4) {
			serviceStatus.setServiceCode(-1);
			serviceStatus.setErrorCode("9602");
			serviceStatus.setErrorMsg("APDU指令过短");
		} else {
			serviceStatus.setServiceCode(0);
			serviceStatus.setErrorCode("9600");
			serviceStatus.setErrorMsg("APDU指令正常");
		}
		return serviceStatus;
	}

	/**
	 * 判断APDU返回码是否成功
	 */
	protected static boolean isSuccessResponse(String respCode) {
		if (respCode == null || respCode.length() < 4) {
			return false;
		}
		// Only the trailing four characters count, so "6F109000" succeeds while "9000AB" fails.
		if (respCode.endsWith("9000")) {
			return true;
		}
		return false;
	}

	protected final String sendApdu(String apduCmd) {
		if (apduApi == null) {// 没有设置APDU通道的情况下
			return null;
		}
		if (apduCmd == null) {// 发送的APDU为空
			return null;
		}
		String apduResp = apduApi.sendAndReceiveApdu(apduCmd);
		// An empty reply is folded into null so that callers test for one value only.
		if (apduResp != null && apduResp.length() != 0) {
			return apduResp;
		}
		return null;
	}

	@Override
	public ServiceStatus readCardNum() {
		ServiceStatus serviceStatus = new ServiceStatus();
		serviceStatus.setServiceCode(-1);
		serviceStatus.setErrorCode("9751");
		serviceStatus.setErrorMsg("方法不可用");
		serviceStatus.setServiceInfo("该城市未实现该方法");
		return serviceStatus;
	}

	@Override
	public ServiceStatus readSeid() {
		String resp = null;
		
		resp = sendApdu("00A404000000");
		ServiceStatus tmpStatus = checkApduStatus(resp);
		if (tmpStatus.getServiceCode() != 0) {
			tmpStatus.setServiceInfo("read seid error in step 1");
			LogManager.getLogUtil().e(logTag, "read seid error in step 1");
			return tmpStatus;
		}
		if (!isSuccessResponse(resp)) {
			tmpStatus.setServiceCode(-1);
			tmpStatus.setErrorCode("9603");
			tmpStatus.setErrorMsg("APDU标志位错误");
			// checkApduStatus passed, so resp has at least four characters and this substring
			// stays in range.
			LogManager.getLogUtil().e(logTag, "read seid error in step 1," + resp.substring(resp.length() - 4, resp.length()));
			return tmpStatus;
		}
		
		resp = sendApdu("80CA9F7F00");
		tmpStatus = checkApduStatus(resp);
		if (tmpStatus.getServiceCode() != 0) {
			LogManager.getLogUtil().e(logTag, "read seid error in step 2");
			return tmpStatus;
		}
		// The 94-character minimum keeps substring(26, 42) below in range.
		if (!isSuccessResponse(resp) || resp.length() < 94) {
			tmpStatus.setServiceCode(-1);
			tmpStatus.setErrorCode("9603");
			tmpStatus.setErrorMsg("APDU标志位错误");
			LogManager.getLogUtil().e(logTag, "read seid error in step 2," + resp.substring(resp.length() - 4, resp.length()));
			return tmpStatus;
		}
		
		tmpStatus.setServiceCode(0);
		tmpStatus.setErrorCode("9600");							// 成功
		tmpStatus.setErrorMsg("APDU指令正常");
		// Characters 26 through 41 of the second reply, 16 in all, become the result.
		tmpStatus.setMessage(resp.substring(26, 42));
		// If this reset fails, serviceCode stays 0 and the message is still set; only errorMsg
		// changes.
		if (apduApi.closeChannel()) {
			if (apduApi.openChannel()) {
				return tmpStatus;
			} else {
				tmpStatus.setErrorMsg("卡片复位失败，已经关闭通道");
				return tmpStatus;
			}
		} else {
			tmpStatus.setErrorMsg("卡片复位失败，请关闭通道之后再打开");
			return tmpStatus;
		}
		
	}

	/**
	 * 依次发送多条APDU，遇到无响应时停止，返回已收到的响应
	 */
	@Override
	public List<String> sendMulApdus(List<String> listApduCmd) {
		String resp = null;

		List<String> listResp = new LinkedList<String>();
		// Stops at the first command that yields null, so the list can be shorter than the input:
		// with three commands and no reply to the second, one response is returned.
		for (int i = 0; i < listApduCmd.size(); ++i) {
			resp = sendApdu(listApduCmd.get(i));
			if (resp == null) {
				break;
			}
			listResp.add(resp);
		}
		return listResp;
	}

}
