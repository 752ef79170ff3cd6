/*
 * Builds and sends an update query, then unwraps its reply. An instance supplies its head through
 * addHead (the fixed command type plus the device id) and its body through addBody (built from the
 * instance fields). Each static method fills those fields and calls sendPostSync with a fresh
 * AllUpdateResp, then checks the reply head. allUpdateReq serves any update type and sends an
 * empty device id. otaUpdateReq always asks for a device update and adds the device id and old BT
 * version.
 */
package com.garbebex.sharkey.network.bean.update;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.exception.SharkeyNetException;
import com.garbebex.sharkey.network.http.AbsHttpConn;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: ALLUpdate请求
 * 
 */
public class AllUpdateReq extends AbsReq {

	private static final Logger LOGGER = LoggerFactory.getLogger(AllUpdateReq.class.getSimpleName());

	/**更新类别   00:  APP升级*/
	public static final String UP_TYPE_APP = "00";
	
	/**更新类别   01:  DEV升级*/
	public static final String UP_TYPE_DEV = "01";
	
	/**
	 * Used both as the head's command type and as the reqType value, so the two always match.
	 */
	private static final String CMD_TYPE = "0601";
	
	/***升级类型**/
	private String			updateType;
	
	/***语言类别*/
	private String			languageType;
	
	/**旧版本号**/
	private String			oldVersion;
	
	/**老手表BT版本号	**/
	private String			oldBTVersion;
	
	/***userId**/
	private String			userId;
	
	/***设备Id**/
	private String			deviceId;
	
	public AllUpdateReq(String updateType,String oldVersion,String languageType){
		this.updateType=updateType;
		this.oldVersion=oldVersion;
		this.languageType=languageType;
		// The user id comes from the shared net context at construction; allUpdateReq may
		// overwrite it afterwards.
		this.userId=AbsHttpConn.getNetContextProvider().provideUserId();
		
	}
	@Override
	protected AbsBody addBody() {
		// Reads the fields at call time, so values assigned after construction still reach the
		// body if they are set before this runs.
		return new AllUpdateBodyReq(updateType, oldVersion, languageType,userId,oldBTVersion);
	}
	
	@Override
	protected Head addHead() {
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		head.setDeviceId(deviceId);
		return head;
	}

	@Override
	public String reqType() {
		return CMD_TYPE;
	}
	
	/**升级查询流程*/
	public static AllUpdateBodyResp.Other allUpdateReq(String updateType,String oldVersion,String languageType,String userId ) throws Throwable{
		LOGGER.info("HttpBusi----allUpdateReq");
		AllUpdateReq allUpdateReq = new AllUpdateReq(updateType, oldVersion, languageType);
		// An empty or null userId keeps the net context's id instead of sending an empty value.
		if(StringUtils.isNotEmpty(userId)){
			allUpdateReq.userId=userId;
		}
		allUpdateReq.setDeviceId("");
		AllUpdateResp allUpdateResp = new AllUpdateResp();
		AllUpdateBodyResp allUpdateBodyResp = allUpdateReq.sendPostSync(allUpdateResp);
		Head head = allUpdateResp.getHead();
		// A missing head throws with a null code. A code other than RES_SUCCESS throws with that
		// code. Success without a body throws with RES_SUCCESS. Only success with a body returns
		// its Other, which may itself be null.
		if(null != head){
			String resultCode = head.getResultCode();
			if(StringUtils.equals(resultCode, RES_SUCCESS)){//成功
				if(allUpdateBodyResp!=null){
					return allUpdateBodyResp.getOther();
				}else{
					throw new SharkeyNetException("allUpdateReq is null!", RES_SUCCESS);
				}
			}else{
				throw new SharkeyNetException("allUpdateReq head error!",resultCode);
			}
		}else{
			throw new SharkeyNetException("allUpdateReq head null!", null);
		}			
	}
	
	/**设备升级查询流程*/
	public static AllUpdateBodyResp.Other otaUpdateReq(String oldVersion,String languageType,String deviceId,String oldBTVersion ) throws Throwable{
		LOGGER.info("HttpBusi----otaUpdateReq");
		AllUpdateReq otaUpdateReq = new AllUpdateReq(UP_TYPE_DEV, oldVersion, languageType);
		otaUpdateReq.setDeviceId(deviceId);
		// Assigned before sending so addBody includes it; the app path leaves this null.
		otaUpdateReq.oldBTVersion=oldBTVersion;
		AllUpdateResp allUpdateResp = new AllUpdateResp();
		AllUpdateBodyResp allUpdateBodyResp = otaUpdateReq.sendPostSync(allUpdateResp);
		Head head = allUpdateResp.getHead();
		if(null != head){
			String resultCode = head.getResultCode();
			if(StringUtils.equals(resultCode, RES_SUCCESS)){//成功
				if(allUpdateBodyResp!=null){
					return allUpdateBodyResp.getOther();
				}else{
					throw new SharkeyNetException("otaUpdateReq is null!", RES_SUCCESS);
				}
			}else{
				throw new SharkeyNetException("otaUpdateReq head error!",resultCode);
			}
		}else{
			throw new SharkeyNetException("otaUpdateReq head null!", null);
		}
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	

}
