package com.garbebex.zytpacket.network.entity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Recharge records of one month, a page at a time: rtnind "1" means more pages follow, and the last
 * record's date, time and sequence are sent back to fetch the next page.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OnlineQueryResp extends AbstractResp {
	private Body body;

	@Data
	public static class Body {
		private String rtnind;
		private String count;
		private List<PayOrder> payOrderList;
	}

	@Data
	public static class PayOrder {
		private String tranDate;
		private String tranTime;
		private String tranSeq;
		private String amtTrans;
		private String tranCode;
	}
}
