/*
 * Card sale request; its body pairs the card and new PIN with the user's id and personal details.
 */
package com.garbebex.zytpacket.network.entity;

import lombok.Data;

@Data
public class SellCardReq {
	private Body body;

	@Data
	public static class Body {
		private String userId;
		private String newPin;
		private String cardNo;
		private String userName;
		private String idCode;
		private String mobile;
	}
}
