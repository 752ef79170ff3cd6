/*
 * Describes the nation code download reply for XStream: a DataList element holding NationInfo
 * entries, each giving a code with local and English names and descriptions plus a language type.
 * XStreamAlias ties each field to its element name, and every value stays a String as received.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class NationCodeDownloadRespBody extends AbsBody {
	
	/**
	 * Filled from a DataList element wrapping NationInfo elements, kept in document order; stays
	 * null when DataList is absent.
	 */
	@XStreamAlias("DataList")
	private List<NationCodeDownloadRespNationInfo> dataList;

	public List<NationCodeDownloadRespNationInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<NationCodeDownloadRespNationInfo> dataList) {
		this.dataList = dataList;
	}
	
	@XStreamAlias("NationInfo")
	public static class NationCodeDownloadRespNationInfo{
		@XStreamAlias("NationCode")
		private String nationCode;
		@XStreamAlias("NationName")
		private String nationName;
		@XStreamAlias("NationDesc")
		private String nationDesc;
		/**
		 * The En fields come from separate elements, so a reply can fill the local name and leave
		 * the English one null.
		 */
		@XStreamAlias("NationNameEn")
		private String nationNameEn;
		@XStreamAlias("NationDescEn")
		private String nationDescEn;
		@XStreamAlias("LanguageType")
		private String languageType;
		
		public String getNationCode() {
			return nationCode;
		}
		public void setNationCode(String nationCode) {
			this.nationCode = nationCode;
		}
		public String getNationName() {
			return nationName;
		}
		public void setNationName(String nationName) {
			this.nationName = nationName;
		}
		public String getNationDesc() {
			return nationDesc;
		}
		public void setNationDesc(String nationDesc) {
			this.nationDesc = nationDesc;
		}
		public String getNationNameEn() {
			return nationNameEn;
		}
		public void setNationNameEn(String nationNameEn) {
			this.nationNameEn = nationNameEn;
		}
		public String getNationDescEn() {
			return nationDescEn;
		}
		public void setNationDescEn(String nationDescEn) {
			this.nationDescEn = nationDescEn;
		}
		public String getLanguageType() {
			return languageType;
		}
		public void setLanguageType(String languageType) {
			this.languageType = languageType;
		}
	}

}
