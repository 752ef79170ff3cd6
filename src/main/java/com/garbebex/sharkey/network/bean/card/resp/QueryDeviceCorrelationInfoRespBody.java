/*
 * Body of the 0313 reply: XStream maps a DataList element into a list of AppInfo entries, each
 * holding the strings for one card application and the device it belongs to. The element aliases
 * match those of the 0312 upload entry for AID, card number, industry, bank name, app name and
 * card path. This entry adds DeviceId and has no UserId. The accessors are plain gets and sets
 * with no checks.
 */
package com.garbebex.sharkey.network.bean.card.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

@SuppressWarnings("unused")
public class QueryDeviceCorrelationInfoRespBody extends AbsBody {

	/**
	 * Stores the given list reference as is; after parsing, dataList is whatever the reply held
	 * under DataList, and is null when that element is absent.
	 */
	public QueryDeviceCorrelationInfoRespBody(List<AppInfo> dataList) {
		super();
		this.dataList = dataList;
	}

	public List<AppInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<AppInfo> dataList) {
		this.dataList = dataList;
	}

	@XStreamAlias("DataList")
	private List<AppInfo> dataList;

	@XStreamAlias("AppInfo")
	public static class AppInfo{
		
		@XStreamAlias("AppAID")
	    private String appAID;
		
		@XStreamAlias("CardNo")
        private String CardNo;
		
		@XStreamAlias("Industry")
        private String Industry;
		
		/**
		 * XML names are case-sensitive, so bankName keeps its lower camel-case alias to match the
		 * upload entry, while most other elements are upper camel case.
		 */
		@XStreamAlias("bankName")
	    private String bankName;
		
		@XStreamAlias("AppName")
	    private String AppName;
		
        @XStreamAlias("CardPath")
        private String cardPath;
        
        /**
         * DeviceId exists only in this reply entry, which lets callers tell which device each
         * returned card belongs to.
         */
        @XStreamAlias("DeviceId")
        private String deviceId;
        
		public String getAppAID() {
			return appAID;
		}
		public void setAppAID(String appAID) {
			this.appAID = appAID;
		}
		
		public String getCardNo() {
            return CardNo;
        }
        public void setCardNo(String cardNo) {
            CardNo = cardNo;
        }
        
        public String getIndustry() {
            return Industry;
        }
        public void setIndustry(String industry) {
            Industry = industry;
        }
        public String getBankName() {
            return bankName;
        }
        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
        public String getAppName() {
			return AppName;
		}
		public void setAppName(String appName) {
			AppName = appName;
		}
		public String getCardPath() {
            return cardPath;
        }
        public void setCardPath(String cardPath) {
            this.cardPath = cardPath;
        }
        public String getDeviceId() {
            return deviceId;
        }
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
		
	}
}
