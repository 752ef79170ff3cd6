/*
 * Fields and helpers shared by requests and responses: header bytes, trade id, length, data, LRC,
 * the raw packet, and the device that owns the packet. A single static TRADE_ID, guarded by
 * lockTradeId, holds the last issued sequence number. genTradeId advances it and initTradeId
 * resets it, and each copies the new value into the instance's tradeId. compareTradeId orders ids
 * while accounting for the wrap at the end of the range.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpBtDev;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.ArrayUtils;

public class BasePacket {

	/**
	 * Shared by every packet instance and thread; it is read and written only under lockTradeId.
	 */
	private static final byte[] TRADE_ID = new byte[] { 0x00, 0x00 };
	private static final Object lockTradeId = new Object();

	protected byte wokeMode;

	protected byte reserve;

	protected byte[] tradeId = new byte[2];

	protected byte[] dataLen = new byte[2];

	protected byte[] data;

	protected byte lrc;

	protected byte[] packetRaw;

	/**
	 * Running XOR of all bytes; an empty array gives 0.
	 */
	byte calcLrc(byte[] headerNoLrc) {
		byte res = 0;
		for (byte b : headerNoLrc) {
			res = (byte) (res ^ b);
		}
		return res;
	}

	final void initTradeId(byte[] id) {
		synchronized (lockTradeId) {
			// The id must be exactly two bytes, and a zero high nibble in the first byte keeps it
			// below 0x1000.
			if ((id.length != 2) || ((id[0] & 0xf0) != 0)) {
				throw new RuntimeException("init id should be 2 byte, less than 0x1000");
			}
			TRADE_ID[0] = id[0];
			TRADE_ID[1] = id[1];
			tradeId = ArrayUtils.clone(TRADE_ID);
		}
	}

	final byte[] genTradeId() {
		synchronized (lockTradeId) {
			byte[] res;
			// Examples: 0x0123 becomes 0x0124, 0x0000 becomes 0x0001, and 0x0fff wraps to 0x0001,
			// skipping 0.
			int intTradeId = HexSupport.toIntFromHex2(HexSupport.toHexFromBytes(TRADE_ID));
			if (intTradeId == UpConstant.SSC_MAXVALUE) {
				intTradeId = UpConstant.SSC_MINVALUE;
			} else {
				intTradeId++;
			}
			res = HexSupport.intToBytes2(intTradeId);
			TRADE_ID[0] = res[0];
			TRADE_ID[1] = res[1];
			tradeId = ArrayUtils.clone(TRADE_ID);
			return tradeId;
		}
	}

	public int getTradeId() {
		return HexSupport.toIntFromHex2(HexSupport.toHexFromBytes(tradeId));
	}

	/**
	 * id1与id2的大小关系
	 *
	 * @return -1:id1 小于id2 0:相等 1:id1 大于id2
	 */
	public static int compareTradeId(int id1, int id2) {
		// Two zeros are equal; 0 against a nonzero id falls through to the plain numeric
		// comparison.
		if ((id1 == 0) && (id2 == 0)) {
			return 0;
		} else if ((id1 < 0) || (id1 > UpConstant.SSC_MAXVALUE)) {
			throw new IllegalArgumentException("id1:{" + id1 + "} outofBounds");
		} else if ((id2 < 0) || (id2 > UpConstant.SSC_MAXVALUE)) {
			throw new IllegalArgumentException("id2:{" + id2 + "} outofBounds");
		} else if ((UpConstant.SSC_MAXVALUE == id1) && (id2 == UpConstant.SSC_MINVALUE)) {
			return -1;
		} else if ((UpConstant.SSC_MAXVALUE == id2) && (id1 == UpConstant.SSC_MINVALUE)) {
			return 1;
		} else {
			return id1 > id2 ? 1 : (id1 == id2 ? 0 : -1);
		}
	}

	public byte[] getPacketRaw() {
		return packetRaw;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] getDataLen() {
		return dataLen;
	}

	private UpBtDev upDev;

	public UpBtDev getUpDev() {
		return upDev;
	}

	void setUpDev(UpBtDev upDev) {
		this.upDev = upDev;
	}

}
