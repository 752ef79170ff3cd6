package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendBalanceScriptCmdResp extends BaseSharkeyCmdResp {
	private static final Logger LOGGER = LoggerFactory.getLogger(SendBalanceScriptCmdResp.class.getSimpleName());
	private int result;


	@Override
	public void parseDataPacket(byte[] dataPacket) {
		if(dataPacket == null) {
			result = -1;
			LOGGER.error("device no response");
		} else if(dataPacket.length < 3) {
			result = -1;
			LOGGER.error("device response too short");
		} else {
			int index = 0;
			byte[] noBytes = ArrayUtils.subarray(dataPacket, index, index + 2);
			index += 2;
			
			// The sequence number is read in the reverse of the wire byte order. It is only
			// logged.
			ArrayUtils.reverse(noBytes);
			int no = HexSupport.toIntFromBytes(noBytes);
			
			// result is read as an unsigned byte, so a device value of 0xFF reads as 255 and stays
			// apart from the error case.
			result = dataPacket[index] & 0xFF;
			LOGGER.debug("SendBalanceScriptCmdResp No." + no + ", result " + result);
		}
	}


	/**
	 * @return the result
	 */
	public int getResult() {
		return result;
	}


	@Override
	public byte getCmdCode() {
		return 45;
	}

}
