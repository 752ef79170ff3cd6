/*
 * Create-order reply: the inherited head plus a body with user and pay order ids, compared
 * together.
 */
package com.garbebex.zytpacket.network.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CreateOrderResp extends AbstractResp {
	private Body body;

	@Data
	public static class Body {
		private String userId;
		private String payOrderId;
	}
}
