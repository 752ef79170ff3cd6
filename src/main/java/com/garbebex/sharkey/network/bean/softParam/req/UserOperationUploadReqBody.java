/*
 * Wraps the caller's list of operation records. XStream writes each record as its own
 * PhoneSoftParam element directly in the body, with no list wrapper.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 用户操作记录上传请求数据体：每条记录一个PhoneSoftParam
 */
public class UserOperationUploadReqBody extends AbsBody {
    @XStreamImplicit(itemFieldName = "PhoneSoftParam")
    private List<UserOperationUploadReqPhoneSoftParam> dataList;

    public UserOperationUploadReqBody(List<UserOperationUploadReqPhoneSoftParam> dataList) {
        this.dataList = dataList;
    }

    /**
     * Declares no fields, so each record serializes as an empty element.
     */
    public static class UserOperationUploadReqPhoneSoftParam {
    }
}
