/*
 * Sends a command 0307 request that holds only a city code and returns the KeyValue string from
 * the reply's PublicTransport section. Unlike the other requests here, its head carries no device
 * type or device id. The entry point throws when the reply head or result code is missing, and
 * returns null when the head is present but the value is absent.
 */
package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.publicTransport.resp.LoadSenstiveDataSyncResp;
import com.garbebex.sharkey.network.exception.SharkeyNetException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadSenstiveDataSyncReq extends AbsReq {

	private static final String CMD_TYPE = "0307";
	private static final Logger LOGGER = LoggerFactory.getLogger(LoadSenstiveDataSyncReq.class.getSimpleName());
	
	private String cityCode;
	
	public LoadSenstiveDataSyncReq(String cityCode) {
		super();
		// Must follow super() so that these values replace the inherited timeout and retry count.
		this.timeout = 30000;//30s
		this.retryNum = 0;
		this.cityCode = cityCode;
	}

	@Override
	protected AbsBody addBody() {
		return new LoadSenstiveDataSyncReqBody(cityCode);
	}

	@Override
	protected Head addHead() {
		// Only the command type is set here; the device fields stay unset.
		Head head = new Head();
		head.setCmdType(CMD_TYPE);
		return head;
	}
	
	/**
	 * 交通信息同步
	 * @return
	 * @throws SharkeyNetException
	 */
	public static String LoadSenstiveDataSync(String cityCode) throws Throwable{
		LOGGER.info("HttpBusi----LoadSenstiveDataSync");
		LoadSenstiveDataSyncReq req = new LoadSenstiveDataSyncReq(cityCode);
		LoadSenstiveDataSyncResp resp = new LoadSenstiveDataSyncResp();

    	// This uses the single-argument sendPostSync, unlike the other requests, which also pass
    	// the request itself.
    	req.sendPostSync(resp);
    	
    	Head head = resp.getHead();

		// Blank means null, empty or whitespace. Any non-blank result code, including a failure
		// code, gets past this check.
		if(head == null || !StringUtils.isNotBlank(head.getResultCode()))
		{
			throw new SharkeyNetException("LoadSenstiveDataSync head null or no resultCode!",null);
		}
    	
    	// Each level of the reply is checked in turn. If any link is null, the method logs the
    	// result code and returns null instead of throwing, so callers must handle a null key.
    	if(resp.getBodyRes() != null && resp.getBodyRes().getPublicTransport() != null
    			&& resp.getBodyRes().getPublicTransport().getKeyValue() != null) {
    		return resp.getBodyRes().getPublicTransport().getKeyValue();
    	} else {
    		LOGGER.error("LoadSenstiveDataSync resp null error, resCode:{}!", head.getResultCode());
    		return null;
    	}

	}


	@Override
	public String reqType() {
		return CMD_TYPE;
	}
}
