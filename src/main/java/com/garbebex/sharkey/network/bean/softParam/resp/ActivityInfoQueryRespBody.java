/*
 * Describes the XML body of the activity query reply for XStream, mapping element names to fields
 * through XStreamAlias. Unlike the download body there is no PhoneSoftParam wrapper: DataList sits
 * directly in the body and holds OperMsg entries, each with the activity fields plus a BigPicURL.
 * All values stay Strings as received, with no parsing of dates or statuses.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class ActivityInfoQueryRespBody extends AbsBody {

	/**
	 * Filled from a DataList element wrapping OperMsg elements in document order; the list stays
	 * null when DataList is absent.
	 */
	@XStreamAlias("DataList")
	private List<QueryActivityOperMsg>  dataList ;

	public List<QueryActivityOperMsg> getDataList() {
		return dataList;
	}

	public void setDataList(List<QueryActivityOperMsg> dataList) {
		this.dataList = dataList;
	}
	/**
	 * Aliased OperMsg like the download body's entry class, so the same child element names fill
	 * the matching fields here.
	 */
	@XStreamAlias("OperMsg")
	public static class QueryActivityOperMsg{

		@XStreamAlias("ActivityID")
		private String ActivityID;//活动Id
		@XStreamAlias("AtivityName")
		private String ativityName;//名称
		@XStreamAlias("JumpAddress")
		private String jumpAddress;//地址
		@XStreamAlias("ActivityType")
		private String activityType;//类型
		@XStreamAlias("SmallPicURL")
		private String smallPicURL;//小图地址
		/**
		 * The one field this entry has beyond the download entry's set.
		 */
		@XStreamAlias("BigPicURL")
		private String bigPicURL;//大图地址
		@XStreamAlias("ExpiredStatus")
		private String expiredStatus;//过期状态
		@XStreamAlias("EffectiveDate")
		private String effectiveDate;//生效时间
		@XStreamAlias("ActivityStatus")
		private String activityStatus;//状态
		@XStreamAlias("ExpiredTime")
		private String expiredTime;//过期时间

		public String getActivityID() {
			return ActivityID;
		}

		/**
		 * The parameter differs from the field ActivityID only in case, so this unqualified
		 * assignment still writes the field.
		 */
		public void setActivityID(String activityID) {
			ActivityID = activityID;
		}

		public String getAtivityName() {
			return ativityName;
		}

		public void setAtivityName(String ativityName) {
			this.ativityName = ativityName;
		}

		public String getJumpAddress() {
			return jumpAddress;
		}

		public void setJumpAddress(String jumpAddress) {
			this.jumpAddress = jumpAddress;
		}

		public String getActivityType() {
			return activityType;
		}

		public void setActivityType(String activityType) {
			this.activityType = activityType;
		}

		public String getSmallPicURL() {
			return smallPicURL;
		}

		public void setSmallPicURL(String smallPicURL) {
			this.smallPicURL = smallPicURL;
		}

		public String getBigPicURL() {
			return bigPicURL;
		}

		public void setBigPicURL(String bigPicURL) {
			this.bigPicURL = bigPicURL;
		}

		public String getExpiredStatus() {
			return expiredStatus;
		}

		public void setExpiredStatus(String expiredStatus) {
			this.expiredStatus = expiredStatus;
		}

		public String getEffectiveDate() {
			return effectiveDate;
		}

		public void setEffectiveDate(String effectiveDate) {
			this.effectiveDate = effectiveDate;
		}

		public String getActivityStatus() {
			return activityStatus;
		}

		public void setActivityStatus(String activityStatus) {
			this.activityStatus = activityStatus;
		}

		public String getExpiredTime() {
			return expiredTime;
		}

		public void setExpiredTime(String expiredTime) {
			this.expiredTime = expiredTime;
		}
	}

}
