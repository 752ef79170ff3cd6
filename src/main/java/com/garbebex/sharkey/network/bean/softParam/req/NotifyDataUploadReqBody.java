/*
 * Body for the notify-data upload, laid out for XStream as a PhoneSoftParam element holding
 * UserId, Token, UpdateDataList, NewDataList and DeleteDataList. The constructor fills the nested
 * parameter object. The new and deleted id lists are each put into a small wrapper whose implicit
 * collection writes one child element per string. The update list is stored as is, with each entry
 * aliased UpdateSynDataInfo and carrying SyncDataId and SyncDataData.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class NotifyDataUploadReqBody extends AbsBody {
    @XStreamAlias("PhoneSoftParam")
    private NotifyDataUploadReqPhoneSoftParam softParam = new NotifyDataUploadReqPhoneSoftParam();
    

    public NotifyDataUploadReqBody(String userId, String token, List<String> newData, List<NotifyDataUploadReqUpdateData> updateDataList, List<String> deleteData) {
        softParam.setUserId(userId);
        softParam.setToken(token);

        // A null list leaves the wrapper null, and XStream skips null fields, so no DeleteDataList
        // element is written. An empty list still creates the wrapper, which gives an empty
        // element.
        if(deleteData == null){
            softParam.setDeleteData(null);
        }else {
            DeleteData deleteDataWrapper = new DeleteData();
            deleteDataWrapper.setDeleteDataList(deleteData);
            softParam.setDeleteData(deleteDataWrapper);
        }


        // New data follows the same rule: null means no NewDataList element, and empty means an
        // empty one.
        if(newData == null){
            softParam.setNewData(null);
        }else {
            final NewData newDataWrapper = new NewData();
            newDataWrapper.setNewDataList(newData);
            softParam.setNewData(newDataWrapper);
        }
        // Unlike the other two lists, the update list gets no wrapper. It is serialised as its own
        // UpdateDataList element with one child per entry.
        softParam.setUpdateDataList(updateDataList);
    }

    static class NotifyDataUploadReqPhoneSoftParam {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("UpdateDataList")
        private List<NotifyDataUploadReqUpdateData> updateDataList;
        @XStreamAlias("NewDataList")
        private NewData newData;
        @XStreamAlias("DeleteDataList")
        private DeleteData deleteData;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public NewData getNewData() {
            return newData;
        }

        public void setNewData(NewData newData) {
            this.newData = newData;
        }

        public DeleteData getDeleteData() {
            return deleteData;
        }

        public void setDeleteData(DeleteData deleteData) {
            this.deleteData = deleteData;
        }

        public List<NotifyDataUploadReqUpdateData> getUpdateDataList() {
            return updateDataList;
        }

        public void setUpdateDataList(List<NotifyDataUploadReqUpdateData> updateDataList) {
            this.updateDataList = updateDataList;
        }
    }

    static class NewData {

        /**
         * XStreamImplicit drops the list element itself. For example, ["a","b"] becomes two
         * NewSynData children directly inside NewDataList.
         */
        @XStreamImplicit(itemFieldName = "NewSynData")
        private List<String> newDataList;

        public List<String> getNewDataList() {
            return newDataList;
        }

        public void setNewDataList(List<String> newDataList) {
            this.newDataList = newDataList;
        }
    }
    static class DeleteData {

        /**
         * Each deleted id becomes a SyncDataId child of DeleteDataList. The same tag name holds an
         * update entry's id.
         */
        @XStreamImplicit(itemFieldName = "SyncDataId")
        private List<String> deleteDataList;

        public List<String> getDeleteDataList() {
            return deleteDataList;
        }

        public void setDeleteDataList(List<String> deleteDataList) {
            this.deleteDataList = deleteDataList;
        }
    }

    /**
     * Being public, this entry type can be built by callers outside this package and passed
     * through NotifyDataUploadReq.
     */
    @XStreamAlias("UpdateSynDataInfo")
    public static class NotifyDataUploadReqUpdateData {

        @XStreamAlias("SyncDataId")
        private String syncDataId;

        @XStreamAlias("SyncDataData")
        private String syncDataData;

        public String getSyncDataId() {
            return syncDataId;
        }

        public void setSyncDataId(String syncDataId) {
            this.syncDataId = syncDataId;
        }

        public String getSyncDataData() {
            return syncDataData;
        }

        public void setSyncDataData(String syncDataData) {
            this.syncDataData = syncDataData;
        }
    }
}
