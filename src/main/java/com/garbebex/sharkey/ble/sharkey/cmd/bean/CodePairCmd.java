/*
 * Builds pairing command 0x16, carrying a code made once by CommonUtils.getRandomNum4 when the
 * object is created. The reply is read as PairCmdResp, and cmdSupportEnv returns 1.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.CommonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配对-生成4位随机数
 * 
 *
 */
public class CodePairCmd extends BaseSharkeyCmd<PairCmdResp>{

	private static final Logger LOGGER = LoggerFactory.getLogger(CodePairCmd.class.getSimpleName());

	/**
	 * 配对码
	 */
	private String pairCode;
	
	public CodePairCmd(){
		// The code is fixed for each instance, so sending the same object again sends the same
		// code. setPairCode replaces it, but only before getData runs.
		pairCode = CommonUtils.getRandomNum4();
	}
	
	@Override
	public byte[] getData() {
		try {
			// The payload is a 0x00 byte followed by the code's ASCII bytes. For example, code
			// "1234" gives 00 31 32 33 34.
			return ArrayUtils.addAll(new byte[] { 0x00 }, pairCode.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("UnsupportedEncodingException", e);
		}
		
		// Reached only if the US-ASCII encoding is rejected. Java requires every runtime to
		// support it.
		return null;
	}
	

	public String getPairCode() {
		return pairCode;
	}

	public void setPairCode(String pairCode) {
		this.pairCode = pairCode;
	}

	@Override
	public byte getCmdCode() {
		return 0x16;
	}

	@Override
	public Class<PairCmdResp> getRespClass() {
		return PairCmdResp.class;
	}
	
	@Override
	public int cmdSupportEnv() {
		return 1;
	}
}
