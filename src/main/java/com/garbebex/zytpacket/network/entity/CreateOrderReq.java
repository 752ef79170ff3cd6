/*
 * Create-order request whose body carries only the card number.
 */
package com.garbebex.zytpacket.network.entity;

import lombok.Data;

@Data
public class CreateOrderReq {
	private Body body;

	@Data
	public static class Body {
		private String cardNo;
	}
}
