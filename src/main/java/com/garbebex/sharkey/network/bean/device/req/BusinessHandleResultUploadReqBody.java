/*
 * Builds the body that reports the outcome of a business operation: the constructor fills one
 * Other element with the user id, business code, result code and result description.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 业务处理结果上传请求数据体
 */
public class BusinessHandleResultUploadReqBody extends AbsBody {
    @XStreamAlias("Other")
    private Other other = new Other();

    /**
     * The codes are plain strings and are written unchanged under BusiCode and ResultCode.
     */
    public BusinessHandleResultUploadReqBody(String userId, String busiCode, String resultCode, String resultDesc) {
        other.userId = userId;
        other.busiCode = busiCode;
        other.resultCode = resultCode;
        other.resultDesc = resultDesc;
    }

    static class Other {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("BusiCode")
        private String busiCode;
        @XStreamAlias("ResultCode")
        private String resultCode;
        @XStreamAlias("ResultDesc")
        private String resultDesc;
    }
}
