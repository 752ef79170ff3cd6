/*
 * Describes the notify data upload reply for XStream: inside PhoneSoftParam, a NewDataIdList
 * element carries the new ids as repeated NewDataId Strings.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class NotifyDataUploadRespBody extends AbsBody{
	
	@XStreamAlias("PhoneSoftParam")
	private NotifyDataUploadSoftParam softParam;

	public NotifyDataUploadSoftParam getSoftParam() {
		return softParam;
	}

	public void setSoftParam(NotifyDataUploadSoftParam softParam) {
		this.softParam = softParam;
	}
	
	@XStreamAlias("PhoneSoftParam")
	public static class NotifyDataUploadSoftParam{
		@XStreamAlias("NewDataIdList")
		private NotifyDataUploadNewDataList dataList;

		public NotifyDataUploadNewDataList getDataList() {
			return dataList;
		}

		public void setDataList(NotifyDataUploadNewDataList dataList) {
			this.dataList = dataList;
		}
		
	}
	
	public static class NotifyDataUploadNewDataList{
		/**
		 * XStreamImplicit drops the list's own wrapper, so a NewDataIdList holding NewDataId a and
		 * NewDataId b gives [a, b]; with no NewDataId elements no list is built and this stays
		 * null.
		 */
		@XStreamImplicit(itemFieldName="NewDataId")
		private List<String> newDataList;

		public List<String> getNewDataList() {
			return newDataList;
		}

		public void setNewDataList(List<String> newDataList) {
			this.newDataList = newDataList;
		}
		
	}

}
