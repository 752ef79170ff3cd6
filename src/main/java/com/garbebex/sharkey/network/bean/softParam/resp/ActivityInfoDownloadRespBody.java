/*
 * Describes the XML body of the activity download reply as plain beans for XStream, whose
 * XStreamAlias annotations tie each field and class to an element name. The body holds one
 * PhoneSoftParam element, which carries a raw ActivityIDS string and a DataList of OperMsg
 * entries, one per activity. Every activity value stays a String as received, so dates, statuses
 * and types are not parsed or checked here. The aliases only take effect once the XStream instance
 * has processed these classes' annotations.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class ActivityInfoDownloadRespBody extends AbsBody {
	
	/**
	 * Stays null when the reply has no PhoneSoftParam element, so callers must check it before
	 * reading the list or the IDs.
	 */
	@XStreamAlias("PhoneSoftParam")
	private PhoneSoftParam phoneSoftParam;

	public PhoneSoftParam getPhoneSoftParam() {
		return phoneSoftParam;
	}

	public void setPhoneSoftParam(PhoneSoftParam phoneSoftParam) {
		this.phoneSoftParam = phoneSoftParam;
	}

	@XStreamAlias("PhoneSoftParam")
	public static class PhoneSoftParam{
		@XStreamAlias("ActivityIDS")
		private String activityids;//[活动页面IDs]
		/**
		 * Without XStreamImplicit the list keeps its own wrapper element, so a DataList element
		 * holding two OperMsg elements gives a two-entry list in document order.
		 */
		@XStreamAlias("DataList")
		private List<ActivityOperMsg> dataList;
		
		public String getActivityids() {
			return activityids;
		}
		public void setActivityids(String activityids) {
			this.activityids = activityids;
		}
		public List<ActivityOperMsg> getDataList() {
			return dataList;
		}
		public void setDataList(List<ActivityOperMsg> dataList) {
			this.dataList = dataList;
		}
	}

	/**
	 * One activity row; each field's alias, not its Java name, decides which child element fills
	 * it, so the AtivityName alias must match the element exactly.
	 */
	@XStreamAlias("OperMsg")
	public static class ActivityOperMsg{
		@XStreamAlias("ActivityID")
		private String activityid;//[活动ID号]
		@XStreamAlias("AtivityName")
		private String  ativityname;//[活动名称]
		@XStreamAlias("JumpAddress")
		private String jumpaddress;//[点击活动跳转的URL地址]
		@XStreamAlias("ActivityType") 
		private String activitytype;//[活动类型]
		@XStreamAlias("SmallPicURL") 
		private String smallpicurl;//SmallPicURL	小图URL地址
		@XStreamAlias("ExpiredStatus") 
		private String expiredstatus;//[活动是否过期]
		@XStreamAlias("EffectiveDate") 
		private String effectivedate;//[消息生效日期]
		@XStreamAlias("ExpiredTime")
		private String expiredTime;//活动过期时间显示
		@XStreamAlias("ActivityStatus") 
		private String activitystatus;//[活动状态]
		
		public String getExpiredTime() {
			return expiredTime;
		}
		public void setExpiredTime(String expiredTime) {
			this.expiredTime = expiredTime;
		}
		public String getActivityID() {
			return activityid;
		}
		public void setActivityID(String activityid) {
			this.activityid = activityid;
		}
		public String getAtivityName() {
			return ativityname;
		}
		public void setAtivityName(String ativityname) {
			this.ativityname = ativityname;
		}
		public String getSJumpAddress() {
			return jumpaddress;
		}
		public void setJumpAddress(String jumpaddress) {
			this.jumpaddress = jumpaddress;
		}
		public String getActivityType() {
			return activitytype;
		}
		public void setActivityType(String activitytype) {
			this.activitytype = activitytype;
		}
		public String getSmallPicURL() {
			return smallpicurl;
		}
		public void setSmallPicURL(String smallpicurl) {
			this.smallpicurl = smallpicurl;
		}
		public String getExpiredStatus() {
			return expiredstatus;
		}
		public void setExpiredStatus(String expiredstatus) {
			this.expiredstatus = expiredstatus;
		}
		public String getEffectiveDate() {
			return effectivedate;
		}
		public void setEffectiveDate(String effectivedate) {
			this.effectivedate = effectivedate;
		}
		public String getActivityStatus() {
			return activitystatus;
		}
		public void setActivityStatus(String activitystatus) {
			this.activitystatus = activitystatus;
		}
		/**
		 * Each entry ends with a newline, so printing a list of two entries gives one activity per
		 * line, as [ActivityOperMsg{...} then a newline, then , ActivityOperMsg{...} and a newline
		 * before the closing bracket.
		 */
		@Override
		public String toString() {
			return "ActivityOperMsg{" +
					"activityid='" + activityid + '\'' +
					", ativityname='" + ativityname + '\'' +
					", jumpaddress='" + jumpaddress + '\'' +
					", activitytype='" + activitytype + '\'' +
					", smallpicurl='" + smallpicurl + '\'' +
					", expiredstatus='" + expiredstatus + '\'' +
					", effectivedate='" + effectivedate + '\'' +
					", expiredTime='" + expiredTime + '\'' +
					", activitystatus='" + activitystatus + '\'' +
					'}'+"\n";
		}
	}
	
}
