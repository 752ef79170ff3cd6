/*
 * Describes the notify data download reply for XStream: a PhoneSoftParam element wraps a DataList
 * of SyncDataInfo entries, each pairing an id with its data as raw Strings. The data string is
 * passed on as received; nothing here parses it.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class NotifyDataDownloadRespBody extends AbsBody{
	
	@XStreamAlias("PhoneSoftParam")
	private NotifyDataDownloadRespPhoneSoftParam softParam;

	public NotifyDataDownloadRespPhoneSoftParam getSoftParam() {
		return softParam;
	}

	public void setSoftParam(NotifyDataDownloadRespPhoneSoftParam softParam) {
		this.softParam = softParam;
	}
	
	@XStreamAlias("PhoneSoftParam")
	public static class NotifyDataDownloadRespPhoneSoftParam{
		/**
		 * A DataList holding one SyncDataInfo with SyncDataId 1 and SyncData x gives a one-entry
		 * list with id 1 and data x.
		 */
		@XStreamAlias("DataList")
		private List<NotifyDataDownloadRespSynDataInfo> dataList;

		public List<NotifyDataDownloadRespSynDataInfo> getDataList() {
			return dataList;
		}

		public void setDataList(List<NotifyDataDownloadRespSynDataInfo> dataList) {
			this.dataList = dataList;
		}
	}
	
	@XStreamAlias("SyncDataInfo")
	public static class NotifyDataDownloadRespSynDataInfo{
		
		@XStreamAlias("SyncDataId")
		private String syncDataId;
		/**
		 * Filled from the SyncData element; the alias, not the field name synData, sets which
		 * element matches.
		 */
		@XStreamAlias("SyncData")
		private String synData;
		
		public String getSyncDataId() {
			return syncDataId;
		}
		
		public void setSyncDataId(String syncDataId) {
			this.syncDataId = syncDataId;
		}
		
		public String getSynData() {
			return synData;
		}
		
		public void setSynData(String synData) {
			this.synData = synData;
		}
	}

}
