/*
 * Recharge record query request: card, currency type and date range, plus rtnind and the last
 * record's date, time and sequence for paging.
 */
package com.garbebex.zytpacket.network.entity;

import lombok.Data;

@Data
public class OnlineQueryReq {
	private Body body;

	@Data
	public static class Body {
		private String cardNo;
		private String curType;
		private String startDate;
		private String endDate;
		private String rtnind;
		private String tranDate;
		private String tranTime;
		private String tranSeq;
	}
}
