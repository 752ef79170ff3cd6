/*
 * Response packet: parseResp reads a received packet's fixed byte layout into the BasePacket
 * fields and the result code, then checks the data length and the LRC. parseRespData is a hook
 * that subclasses override to interpret the data region; the public no-argument form passes the
 * stored data. The copy constructor takes a generic response, including its device, so that a
 * typed subclass can be built from it.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseCmdResp extends BasePacket implements Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseCmdResp.class.getSimpleName());

    private byte[] resCode = new byte[2];
    private byte[] cmdCode = new byte[2];

    public BaseCmdResp() {
    }

    /**
     * Assigns the same array references rather than copying them, so both objects share their byte
     * arrays.
     */
    public BaseCmdResp(final BaseCmdResp resp) {
        this.cmdCode = resp.cmdCode;
        this.resCode = resp.resCode;
        this.packetRaw = resp.packetRaw;
        this.tradeId = resp.tradeId;
        this.dataLen = resp.dataLen;
        this.data = resp.data;
        this.lrc = resp.lrc;
        setUpDev(resp.getUpDev());
    }

	public final void parseRespData() {
		parseRespData(data);
	}

	protected void parseRespData(byte[] data) {
		return;
	}

	/**
	 * Layout: [0] mode, [1] reserve, [2-3] trade id, [4-5] result code, [6-7] data length,
	 * [8..n-2] data, [n-1] LRC. A wrong mode, reserve or result code is only logged; only a bad
	 * length or LRC returns false.
	 */
	protected boolean parseResp(byte[] resp) {
		this.packetRaw = resp;
		wokeMode = resp[0];
		reserve = resp[1];
		if (UpConstant.BTC_CONTACT != wokeMode) {
			LOGGER.warn("WORK_MODE should be BTC_CONTACT!");
		}
		if (reserve != UpConstant.RESERVE_BYTE) {
			LOGGER.warn("RESERVE should be 0x00!");
		}
		tradeId[0] = resp[2];
		tradeId[1] = resp[3];
		LOGGER.debug("resp SSC:{}!", HexSupport.toHexFromBytes(tradeId));
		resCode[0] = resp[4];
		resCode[1] = resp[5];
		if (!StringUtils.equals(UpConstant.BTC_IO_OK_STR, HexSupport.toHexFromBytes(resCode))) {
			LOGGER.warn("BTC RESCODE[{}] not 0x0000!", HexSupport.toHexFromBytes(resCode));
		}
		dataLen[0] = resp[6];
		dataLen[1] = resp[7];
		// The two length bytes read as a big-endian number: 00 0A gives "000A", which is 10.
		int lenOfData = HexSupport.toIntFromHex2(HexSupport.toHexFromBytes(dataLen));
		if (lenOfData == 0) {
			LOGGER.warn("lenOfData is 0!");
		} else {
			// The data is everything between byte 8 and the LRC: a 12-byte packet yields bytes 8
			// to 10, which must match a length of 3. When the length is 0, the data field is left
			// as it was.
			byte[] dataHex = ArrayUtils.subarray(resp, 8, resp.length - 1);
			if (dataHex.length != lenOfData) {
				LOGGER.error("lenOfData[{}] error, finalLen:{}!", lenOfData, dataHex.length);
				return false;
			}
			data = dataHex;
			LOGGER.debug("resp data region:{}!", HexSupport.toHexFromBytes(data));
		}
		lrc = resp[resp.length - 1];
		// The LRC covers the first six bytes (mode, reserve, trade id and result code), the same
		// six-byte XOR that requests use over their header.
		byte calcLrc = calcLrc(ArrayUtils.subarray(resp, 0, 6));
		if (lrc != calcLrc) {
			LOGGER.error("lrc check error {}, final{}", calcLrc, lrc);
			return false;
		}
		return true;
	}

	public byte[] getResCode() {
		return resCode;
	}

	public byte[] getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(byte[] cmdCode) {
		this.cmdCode = cmdCode;
	}

}
