/*
 * Holds one record of original load data as strings with plain accessors: two flow numbers, the
 * apply date and time, the audit state, an audit failure description and the original trade time.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

/**
 * 补圈存原数据 字段
 */
public class SaveRepairInfoListItemBean {

	/**
	 * The field name starts with two capitals, so under the JavaBeans naming rules getWDFlowNo and
	 * setWDFlowNo map to a property named WDFlowNo, not wDFlowNo.
	 */
	private String WDFlowNo;
	private String origWDFlowNo;
	private String applyDate;
	private String applyTime;
	private String auditfaildesc;
	private String auditsState;
	private String origTradeTime;

	public String getApplyDate() {
		return applyDate;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public String getAuditfaildesc() {
		return auditfaildesc;
	}

	public String getAuditsState() {
		return auditsState;
	}

	public String getOrigTradeTime() {
		return origTradeTime;
	}

	public String getOrigWDFlowNo() {
		return origWDFlowNo;
	}

	public String getWDFlowNo() {
		return WDFlowNo;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public void setAuditfaildesc(String auditfaildesc) {
		this.auditfaildesc = auditfaildesc;
	}

	public void setAuditsState(String auditsState) {
		this.auditsState = auditsState;
	}

	public void setOrigTradeTime(String origTradeTime) {
		this.origTradeTime = origTradeTime;
	}

	public void setOrigWDFlowNo(String origWDFlowNo) {
		this.origWDFlowNo = origWDFlowNo;
	}

	public void setWDFlowNo(String wDFlowNo) {
		// The parameter differs from the field only in the case of its first letter, so this bare
		// assignment writes the field without needing this.
		WDFlowNo = wDFlowNo;
	}

}
