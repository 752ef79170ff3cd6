/*
 * Base for custom command responses: CtmTransf calls parse with the hex reply, which rejects blank
 * or short data before handing it to the subclass's parseResp.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 自定义返回信息
 * 
 *
 */
public class CtmBaseResp {
	private static final Logger LOGGER =
			LoggerFactory.getLogger(CtmBaseResp.class.getSimpleName());
	
	protected String respData;

	public String getRespData(){
		return respData;
	}

	public void setRespData(String respData) {
		this.respData = respData;
	}

	/**
	 * 子类需实现该命令的数据解析功能方法，将解析后自身对象返回。
	 * 
	 * @return 自定义返回信息
	 */
	public CtmBaseResp parseResp(String data){
		throw new IllegalStateException("CtmBaseResp impl parseResp method first!");
	}

	/**
	 * 由自定义传送统一回调，校验数据后交由 parseResp 解析。
	 * @return 解析后的返回信息，数据为空或过短时返回null
	 */
	public CtmBaseResp parse(String respData) {
		// Stored before validation, so getRespData returns the raw reply even when parse returns
		// null.
		this.respData = respData;

		if (StringUtils.isBlank(respData)) {
			LOGGER.error("CtmBaseResp isBlank!");
			return null;
		}
		// Ten hex characters is the shortest reply accepted; for example "FD000001" (8 characters)
		// returns null without reaching parseResp.
		if (respData.length() < 10) {
			LOGGER.error("CtmBaseResp resData is to short{}!", respData);
			return null;
		}

		return parseResp(respData);
	}

}
