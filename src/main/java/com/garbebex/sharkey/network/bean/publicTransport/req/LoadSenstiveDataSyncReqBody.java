/*
 * Request body for command 0307; through its XStream aliases the city code is written as a
 * CityCode element nested inside a PublicTransport element.
 */
package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class LoadSenstiveDataSyncReqBody  extends AbsBody {
	@XStreamAlias("PublicTransport")
	private LoadSenstiveDataSyncReqPublicTransport publicTransport = new LoadSenstiveDataSyncReqPublicTransport();
	
	public LoadSenstiveDataSyncReqBody(String cityCode)
	{
		publicTransport.setCityCode(cityCode);
	}
	
	public LoadSenstiveDataSyncReqPublicTransport getPublicTransport() {
		return publicTransport;
	}

	public void setPublicTransport(LoadSenstiveDataSyncReqPublicTransport publicTransport) {
		this.publicTransport = publicTransport;
	}
	
	@XStreamAlias("PublicTransport")
	static class LoadSenstiveDataSyncReqPublicTransport{
		@XStreamAlias("CityCode")
		private String cityCode;

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}
	}

}
