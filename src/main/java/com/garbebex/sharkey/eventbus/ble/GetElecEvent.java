/*
 * Carries one battery reading as a final, signed Java byte (-128 to 127).
 */
package com.garbebex.sharkey.eventbus.ble;

/**
* 获取电池电量事件
*/
public class GetElecEvent {
	
	private final byte elecVal;

	public GetElecEvent(byte elecVal) {
		this.elecVal = elecVal;
	}

	public byte getElecVal() {
		return elecVal;
	}
}
