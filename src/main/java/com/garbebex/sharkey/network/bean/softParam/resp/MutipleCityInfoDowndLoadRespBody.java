/*
 * Describes the multi-city download reply for XStream: a CityList element holding CityInfo
 * entries, each with a name, an English name, a code and an industry value, all kept as Strings.
 * Element names come from the XStreamAlias annotations, not from the Java field names.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class MutipleCityInfoDowndLoadRespBody extends AbsBody {
	
	/**
	 * A CityList element wrapping two CityInfo elements gives two entries in document order; the
	 * list stays null when CityList is absent.
	 */
	@XStreamAlias("CityList")
	private List<MutipleCityInfoDowndLoadRespCityInfo> cityList;

	public List<MutipleCityInfoDowndLoadRespCityInfo> getCityList() {
		return cityList;
	}

	public void setCityList(List<MutipleCityInfoDowndLoadRespCityInfo> cityList) {
		this.cityList = cityList;
	}
	
	@XStreamAlias("CityInfo")
	public static class MutipleCityInfoDowndLoadRespCityInfo{
		@XStreamAlias("CityName")
		private String cityName;
		@XStreamAlias("Industry")
		private String industry;
		@XStreamAlias("CityEnName")
		private String cityEnName;
		@XStreamAlias("CityCode")
		private String cityCode;
		
		public String getNationCode() {
			return cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public String getCityName() {
			return cityName;
		}
		public void setIndustry(String industry) {
			this.industry = industry;
		}
		public String getIndustry() {
			return industry;
		}
		public void setCityEnName(String cityEnName) {
			this.cityEnName = cityEnName;
		}
		public String getCityEnName() {
			return cityEnName;
		}
		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}
		public String getCityCode() {
			return cityCode;
		}
		/**
		 * Prints all four fields on one line with no trailing newline, for example
		 * MutipleCityInfoDowndLoadRespCityInfo [cityName=X, industry=Y, cityEnName=Z, cityCode=W].
		 */
		@Override
		public String toString() {
			return "MutipleCityInfoDowndLoadRespCityInfo [cityName=" + cityName
					+ ", industry=" + industry + ", cityEnName=" + cityEnName
					+ ", cityCode=" + cityCode + "]";
		}
		
	}

}
