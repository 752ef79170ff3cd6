/*
 * Request body for command 0309; it wraps five user and plugin strings in an XStream element
 * aliased Other, and the constructor fills them.
 */
package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class PluginUpdateReqBody  extends AbsBody {

	@XStreamAlias("Other")
	private PluginUpdateReqOther other = new PluginUpdateReqOther();
	
	public PluginUpdateReqBody(String userId, String updatePlugInType,
			String plugInCode, String oldVersion, String languageType) {
		// Each setter writes a separate field, so the order of these calls does not matter.
		other.setLanguageType(languageType);
		other.setOldVersion(oldVersion);
		other.setPlugInCode(plugInCode);
		other.setUpdatePlugInType(updatePlugInType);
		other.setUserId(userId);
	}
	
	public PluginUpdateReqOther getOther() {
		return other;
	}
	public void setOther(PluginUpdateReqOther other) {
		this.other = other;
	}

	/**
	 * The alias is set both here on the class and on the field in the outer body, so the element
	 * is named Other in both places.
	 */
	@XStreamAlias("Other")
	static class PluginUpdateReqOther{
		/**
		 * Each alias sets the element name for its field, so renaming a Java field does not change
		 * the element name.
		 */
		@XStreamAlias("LanguageType")
		private String languageType;
		
		@XStreamAlias("OldVersion")
		private String oldVersion;
		
		@XStreamAlias("PlugInCode")
		private String plugInCode;
		
		@XStreamAlias("UpdatePlugInType")
		private String updatePlugInType;
		
		@XStreamAlias("UserId")
		private String userId;

		/**
		 * These accessors do no validation, so null or empty values go into the request as they
		 * are.
		 */
		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUpdatePlugInType() {
			return updatePlugInType;
		}

		public void setUpdatePlugInType(String updatePlugInType) {
			this.updatePlugInType = updatePlugInType;
		}

		public String getPlugInCode() {
			return plugInCode;
		}

		public void setPlugInCode(String plugInCode) {
			this.plugInCode = plugInCode;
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
	}
	
}
