/*
 * Auth request holding a single Body; Lombok @Data generates accessors, equals, hashCode and
 * toString for both.
 */
package com.garbebex.zytpacket.network.entity;

import lombok.Data;

@Data
public class AuthReq {
	private Body body;

	@Data
	public static class Body {
		private String deviceNum;
		private String userName;
		private String idCode;
		private String mobile;
		private String cardNo;
	}
}
