/*
 * Builds the soft param upload body. The caller fills a SoftParamUploadSyncData through
 * setDataList, then the constructor nests it with user id and token inside one PhoneSoftParam
 * element.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 软件参数上传请求数据体：DataList下每项一个SynData，与下载返回的结构相同
 */
public class SoftParamUploadReqBody extends AbsBody {
    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();

    /**
     * The dataList object is stored by reference, not copied.
     */
    public SoftParamUploadReqBody(String userId, String token, SoftParamUploadSyncData dataList) {
        phoneSoftParam.userId = userId;
        phoneSoftParam.token = token;
        phoneSoftParam.dataList = dataList;
    }

    static class PhoneSoftParam {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("DataList")
        private SoftParamUploadSyncData dataList;
    }

    /**
     * Its list is written as repeated SynData elements inside DataList. For example, ["a", "b"]
     * gives <DataList><SynData>a</SynData><SynData>b</SynData></DataList>.
     */
    public static class SoftParamUploadSyncData {
        @XStreamImplicit(itemFieldName = "SynData")
        private List<String> dataList;

        public void setDataList(List<String> dataList) {
            this.dataList = dataList;
        }
    }
}
