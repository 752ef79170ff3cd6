/*
 * Maps the body of a device sync response: a DataList of ProductInfo entries, each describing one
 * product with its type codes, scan character, service, write and notify UUIDs, function-support
 * and connection-verify settings, picture URLs, and the versions and platform it requires. XStream
 * fills each field from the XML element named in its alias. Every field is a plain String, so any
 * numeric, flag or UUID value must be converted by the caller. The classes only store and return
 * values; they do not validate or default anything.
 */
package com.garbebex.sharkey.network.bean.device.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class DeviceSyncRespBody  extends AbsBody {
	
	/**
	 * The list is wrapped: XStream reads one DataList element whose children are named
	 * ProductInfo, per the alias on the inner class. If no DataList element arrives, the field
	 * keeps its initial null.
	 */
	@XStreamAlias("DataList")
	private List<DeviceSyncRespBodyProductInfo> dataList;
	
	public List<DeviceSyncRespBodyProductInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<DeviceSyncRespBodyProductInfo> dataList) {
        this.dataList = dataList;
    }


    /**
     * The XML is matched only through the alias strings. Renaming a Java field leaves the mapping
     * unchanged, but changing an alias changes which element fills that field.
     */
    @XStreamAlias("ProductInfo")
	public class DeviceSyncRespBodyProductInfo {
	    @XStreamAlias("InternalType")
	    private String internalType;
	    
	    @XStreamAlias("ProductType")
	    private String productType;
	    
	    @XStreamAlias("ScanCharacter")
	    private String scanCharacter;

	    @XStreamAlias("ProductName")
		private String productName;
		
		@XStreamAlias("ServiceUUID")
		private String serviceUUID;
		
		@XStreamAlias("WriteUUID")
		private String writeUUID;
		
		/**
		 * Unlike its neighbours, this alias starts in lowercase, and XStream matches element names
		 * case-sensitively, so the element must be named exactly notifyUUIDS. The plural value
		 * sits in one String, and splitting it into separate UUIDs is left to the caller.
		 */
		@XStreamAlias("notifyUUIDS")
		private String notifyUUIDS;
		
		@XStreamAlias("SN")
		private String sn;
		
		@XStreamAlias("FuncSupport")
		private String funcSupport;
		
		@XStreamAlias("ConnVerify")
		private String connVerify;

		/**
		 * The two picture URLs are stored as given; nothing here fetches them or checks that they
		 * are well-formed.
		 */
		@XStreamAlias("BigPicURL")
		private String bigPicURL;
		
		@XStreamAlias("SmallPicURL")
		private String smallPicURL;
		
		/**
		 * These version fields are text, so comparisons such as checking LowestAppVersion against
		 * the running app must parse them. Comparing the Strings directly orders them lexically,
		 * where for example "10" sorts before "9".
		 */
		@XStreamAlias("ProductVersion")
		private String productVersion;		//ProductVersion
		
		@XStreamAlias("PicVersion")
		private String picVersion;			//PicVersion
		
		@XStreamAlias("LowestAppVersion")
		private String lowestAppVersion;		//LowestAppVersion
		
		@XStreamAlias("SupportOS")
		private String supportOS;			//SupportOS
		
		@XStreamAlias("OperType")
		private String operType;			//OperType
		
		@XStreamAlias("SafeVerifyType")
		private String safeVerifyType;		//SafeVerifyType

		/**
		 * The getters and setters below are plain pass-throughs with no copying or checks.
		 */
		public String getInternalType() {
			return internalType;
		}

		public void setInternalType(String internalType) {
			this.internalType = internalType;
		}
		
        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getScanCharacter() {
            return scanCharacter;
        }

        public void setScanCharacter(String scanCharacter) {
            this.scanCharacter = scanCharacter;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getServiceUUID() {
            return serviceUUID;
        }

        public void setServiceUUID(String serviceUUID) {
            this.serviceUUID = serviceUUID;
        }

        public String getWriteUUID() {
            return writeUUID;
        }

        public void setWriteUUID(String writeUUID) {
            this.writeUUID = writeUUID;
        }

        public String getNotifyUUIDS() {
            return notifyUUIDS;
        }

        public void setNotifyUUIDS(String notifyUUIDS) {
            this.notifyUUIDS = notifyUUIDS;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getFuncSupport() {
            return funcSupport;
        }

        public void setFuncSupport(String funcSupport) {
            this.funcSupport = funcSupport;
        }

        public String getConnVerify() {
            return connVerify;
        }

        public void setConnVerify(String connVerify) {
            this.connVerify = connVerify;
        }

        public String getBigPicURL() {
            return bigPicURL;
        }

        public void setBigPicURL(String bigPicURL) {
            this.bigPicURL = bigPicURL;
        }

        public String getSmallPicURL() {
            return smallPicURL;
        }

        public void setSmallPicURL(String smallPicURL) {
            this.smallPicURL = smallPicURL;
        }

        public String getProductVersion() {
            return productVersion;
        }

        public void setProductVersion(String productVersion) {
            this.productVersion = productVersion;
        }

        public String getPicVersion() {
            return picVersion;
        }

        public void setPicVersion(String picVersion) {
            this.picVersion = picVersion;
        }

        public String getLowestAppVersion() {
            return lowestAppVersion;
        }

        public void setLowestAppVersion(String lowestAppVersion) {
            this.lowestAppVersion = lowestAppVersion;
        }

        public String getSupportOS() {
            return supportOS;
        }

        public void setSupportOS(String supportOS) {
            this.supportOS = supportOS;
        }

        public String getOperType() {
            return operType;
        }

        public void setOperType(String operType) {
            this.operType = operType;
        }

        public String getSafeVerifyType() {
            return safeVerifyType;
        }

        public void setSafeVerifyType(String safeVerifyType) {
            this.safeVerifyType = safeVerifyType;
        }

	}
}
