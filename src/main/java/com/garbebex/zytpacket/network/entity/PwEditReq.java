/*
 * PIN change request; the body carries the card with its old and new PINs.
 */
package com.garbebex.zytpacket.network.entity;

import lombok.Data;

@Data
public class PwEditReq {
	private Body body;

	@Data
	public static class Body {
		private String oldCardPin;
		private String newCardPin;
		private String cardNo;
	}
}
