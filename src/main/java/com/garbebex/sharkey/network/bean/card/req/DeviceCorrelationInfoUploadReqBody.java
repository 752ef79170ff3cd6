/*
 * Request body for the 0312 upload: an XStream-annotated holder whose DataList element wraps
 * AppInfo entries, one per card application. Each entry carries string fields such as user id,
 * AID, card number, industry, app name, card path and bank name. The aliases, not the Java field
 * names, decide the element names in the serialized message. The getters and setters are plain
 * accessors with no checks.
 */
package com.garbebex.sharkey.network.bean.card.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

@SuppressWarnings("unused")
public class DeviceCorrelationInfoUploadReqBody extends AbsBody {

	/**
	 * Keeps the caller's list reference rather than a copy, so changes made to that list before
	 * serialization show up in the message; null is accepted.
	 */
	public DeviceCorrelationInfoUploadReqBody(List<AppInfo> appInfoList) {
		dataList = appInfoList;
	}

	public List<AppInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<AppInfo> dataList) {
		this.dataList = dataList;
	}

	/**
	 * The list is written under a DataList element, and each item takes the element name given by
	 * the AppInfo alias on the nested class.
	 */
	@XStreamAlias("DataList")
	private List<AppInfo> dataList;

	/**
	 * One DataList entry. Each field is a string that XStream writes under its alias, and a field
	 * left null is omitted from the output.
	 */
	@XStreamAlias("AppInfo")
	public static class AppInfo{
	    @XStreamAlias("UserId ")
		private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


		@XStreamAlias("AppAID")
		private String appAID;

		public String getAppAID() {
			return appAID;
		}

		public void setAppAID(String appAID) {
			this.appAID = appAID;
		}

		/**
		 * Some fields, such as CardNo, start with an upper-case letter; only the alias sets the
		 * XML name, so renaming the field does not change the message.
		 */
		@XStreamAlias("CardNo")
		private String CardNo;

		public String getCardNo() {
			return CardNo;
		}

		public void setCardNo(String cardNo) {
			CardNo = cardNo;
		}

		@XStreamAlias("Industry")
		private String Industry;

		public String getIndustry() {
			return Industry;
		}

		public void setIndustry(String industry) {
			Industry = industry;
		}

		@XStreamAlias("AppName")
	    private String AppName;

		public String getAppName() {
			return AppName;
		}

		public void setAppName(String appName) {
			AppName = appName;
		}
		@XStreamAlias("CardPath")
        private String cardPath;
		public String getCardPath() {
            return cardPath;
        }

        public void setCardPath(String cardPath) {
            this.cardPath = cardPath;
        }

        /**
         * XML names are case-sensitive, so this alias must stay bankName to match the same alias
         * in the 0313 response entry, even though most other elements use upper camel case.
         */
        @XStreamAlias("bankName")
        private String bankName;
        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

	}

}
