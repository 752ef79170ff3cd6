/*
 * Describes the soft parameter download reply for XStream: inside PhoneSoftParam, a DataList
 * element carries the parameters as repeated SynData Strings, each kept as received.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class SoftParamDownloadRespBody extends AbsBody {

	@XStreamAlias("PhoneSoftParam")
	private SoftParamDownloadRespPhoneSoftParam softParam;

	public SoftParamDownloadRespPhoneSoftParam getSoftParam() {
		return softParam;
	}

	public void setSoftParam(SoftParamDownloadRespPhoneSoftParam softParam) {
		this.softParam = softParam;
	}
	
	@XStreamAlias("PhoneSoftParam")
	public static class SoftParamDownloadRespPhoneSoftParam{
		@XStreamAlias("DataList")
		private SoftParamDownloadSyncData dataList;

		public SoftParamDownloadSyncData getDataList() {
			return dataList;
		}

		public void setDataList(SoftParamDownloadSyncData dataList) {
			this.dataList = dataList;
		}
		
	}
	
	public static class SoftParamDownloadSyncData{
		/**
		 * XStreamImplicit puts the items straight inside DataList, so SynData p followed by
		 * SynData q gives [p, q] in document order; with no SynData elements this stays null.
		 */
		@XStreamImplicit(itemFieldName="SynData")
		private List<String> dataList;

		public List<String> getDataList() {
			return dataList;
		}

		public void setDataList(List<String> dataList) {
			this.dataList = dataList;
		}
	}

}
