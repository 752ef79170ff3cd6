/*
 * Response model for the card balance query, which Gson fills from the server's JSON reply in
 * QueryCard.execute. The result head comes from AbstractResp, and the card details sit in the
 * nested Body.
 */
package com.garbebex.zytpacket.network.entity;

public class QueryCardResp extends AbstractResp{
	private Body body;

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
	
	/**
	 * Gson matches JSON keys to these field names, so renaming a field stops it from being filled.
	 * Every value, including the balance and the dates, stays an unparsed string and is null when
	 * its key is absent from the reply.
	 */
	public static class Body {
		//卡号
		private String cardNo;
		//账户余额
		private String amtbal;
		//卡状态
		private String status;
		//激活日期
		private String activeDay;
		//有效期
		private String valper;
		//开卡日期
		private String openDay;
		public String getCardNo() {
			return cardNo;
		}
		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}
		public String getAmtbal() {
			return amtbal;
		}
		public void setAmtbal(String amtbal) {
			this.amtbal = amtbal;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getActiveDay() {
			return activeDay;
		}
		public void setActiveDay(String activeDay) {
			this.activeDay = activeDay;
		}
		public String getValper() {
			return valper;
		}
		public void setValper(String valper) {
			this.valper = valper;
		}
		public String getOpenDay() {
			return openDay;
		}
		public void setOpenDay(String openDay) {
			this.openDay = openDay;
		}
	}
}
