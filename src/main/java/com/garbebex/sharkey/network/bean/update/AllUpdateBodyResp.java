/*
 * Receives the body of an update query reply. AllUpdateResp names this class as its body type, and
 * XStream fills the nested Other from the Other element by the field aliases. Other carries
 * whether to update, the newest app and BT versions with their descriptions, the package size and
 * the two download URLs. All of these stay strings as received.
 */
package com.garbebex.sharkey.network.bean.update;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * Description: ALLUpdate响应包体
 * 
 */
public class AllUpdateBodyResp extends AbsBody {
	
	/**
	 * There is no initialiser here, so this is null until XStream or setOther assigns it. Callers
	 * of getOther must allow for null.
	 */
	@XStreamAlias("Other")
	private Other other;
	
	
	public Other getOther() {
		return other;
	}

	public void setOther(Other other) {
		this.other = other;
	}

	public  static class Other{
		/**是否升级	0非强制升级 1不升级 2强制升级 */
		public static @XStreamOmitField final String 	OPTIONAL_UP		=	"0"; //非强制升级
		public static @XStreamOmitField final String	NO_UP			=	"1";//不升级
		public static @XStreamOmitField final String	NEED_UP			=	"2";//强制升级
		/**
		 * needUpdate holds one of the three codes above as text, so compare it with equals; for
		 * example, "2" matches NEED_UP. The constants are static and marked omitted, so XStream
		 * never reads or writes them.
		 */
		@XStreamAlias("NeedUpdate")
		private String	needUpdate;

		/**最新版本号*/
		@XStreamAlias("NewVersion")
		private String	newVersion;
		
		/**最新版本描述*/
		@XStreamAlias("NewVersionDesc")
		private String	newVersionDesc;

		/**软件大小*/
		@XStreamAlias("Softsize")
		private String	softSize;
		
		/**下载url*/
		@XStreamAlias("DownloadUrl")
		private String	downloadUrl;
		
		/**BT下载url*/
		@XStreamAlias("BTDownloadUrl")
		private String	btDownloadUrl;
		
 		/**最新BT版本号*/
		@XStreamAlias("NewBTVersion")
		private String	newBTVersion;
		
		/**最新BT版本描述*/
		@XStreamAlias("NewBTVersionDesc")
		private String	newBTVersionDesc;
		
		public String getNewVersion() {
			return newVersion;
		}
		public void setNewVersion(String newVersion) {
			this.newVersion = newVersion;
		}
		public String getNewVersionDesc() {
			return newVersionDesc;
		}
		public void setNewVersionDesc(String newVersionDesc) {
			this.newVersionDesc = newVersionDesc;
		}
		public String getNeedUpdate() {
			return needUpdate;
		}
		public void setNeedUpdate(String needUpdate) {
			this.needUpdate = needUpdate;
		}
		public String getDownloadUrl() {
			return downloadUrl;
		}
		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}
		public String getNewBTVersion() {
			return newBTVersion;
		}
		public String getNewBTVersionDesc() {
			return newBTVersionDesc;
		}
		public String getBtDownloadUrl() {
			return btDownloadUrl;
		}
		public void setNewBTVersion(String newBTVersion) {
			this.newBTVersion = newBTVersion;
		}
		public void setNewBTVersionDesc(String newBTVersionDesc) {
			this.newBTVersionDesc = newBTVersionDesc;
		}
		public void setBtDownloadUrl(String btDownloadUrl) {
			this.btDownloadUrl = btDownloadUrl;
		}
		
		/**
		 * softSize is kept as the raw Softsize text, with no unit conversion or number parsing.
		 */
		public String getSoftSize() {
			return softSize;
		}
		public void setSoftSize(String softSize) {
			this.softSize = softSize;
		}
	}

}
