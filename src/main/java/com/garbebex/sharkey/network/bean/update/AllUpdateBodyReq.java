/*
 * Holds the body of an update query. The constructor copies its five arguments into a nested Other
 * object, and XStream writes that object as an Other element with each field under its alias.
 * AllUpdateReq builds one of these in addBody.
 */
package com.garbebex.sharkey.network.bean.update;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * Description: ALLUpdate请求包体
 * 
 */
public class AllUpdateBodyReq extends AbsBody {
	
	/**
	 * Field initialisation runs before the constructor body, so the setters called there never
	 * meet a null object.
	 */
	@XStreamAlias("Other")
	private Other other=new Other();
	
	/**
	 * Arguments pass through unchanged, null included. For app queries from
	 * AllUpdateReq.allUpdateReq, oldBTVersion is never set and stays null.
	 */
	public AllUpdateBodyReq(String updateType,String oldVersion,String languageType,String userId, String oldBTVersion){
		other.setUpdateType(updateType);
		other.setOldVersion(oldVersion);
		other.setLanguageType(languageType);
		other.setUserId(userId);
		other.setOldBTVersion(oldBTVersion);
	}
	
	public Other getOther() {
		return other;
	}

	public void setOther(Other other) {
		this.other = other;
	}

	/**
	 * Static nested, so it needs no outer instance. Each wire name differs from its field name
	 * only in case, e.g. oldBTVersion becomes OldBTVersion.
	 */
	public  static class Other{
		/**更新类别   00:  APP升级      01:  设备升级*/
		@XStreamAlias("UpdateType")
		private String	updateType;
		
		/**旧版本号**/
		@XStreamAlias("OldVersion")
		private String	oldVersion;
		
		/**语言类别*/	
		@XStreamAlias("LanguageType")
		private String	languageType;
		
		/**老手表BT版本号	**/
		@XStreamAlias("OldBTVersion")
		private String	oldBTVersion;
		
		/**用户Id**/
		@XStreamAlias("UserId")
		private String	userId;
		
		public String getUpdateType() {
			return updateType;
		}

		public void setUpdateType(String updateType) {
			this.updateType = updateType;
		}

		public String getOldVersion() {
			return oldVersion;
		}

		public void setOldVersion(String oldVersion) {
			this.oldVersion = oldVersion;
		}

		public String getLanguageType() {
			return languageType;
		}

		public void setLanguageType(String languageType) {
			this.languageType = languageType;
		}

		public String getOldBTVersion() {
			return oldBTVersion;
		}

		public void setOldBTVersion(String oldBTVersion) {
			this.oldBTVersion = oldBTVersion;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

	}
}
