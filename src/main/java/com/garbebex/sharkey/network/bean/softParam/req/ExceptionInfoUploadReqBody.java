/*
 * Wraps an exception report in a PhoneSoftParam element that XStream writes with ErrorType, UserId
 * and ExceptionContent children.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class ExceptionInfoUploadReqBody extends AbsBody {

    /**
     * Initialised at declaration so the constructor can fill it. The field alias and the class
     * alias both name PhoneSoftParam.
     */
    @XStreamAlias("PhoneSoftParam")
    private ExceptionInfoUploadReqPhoneSoftParam softParam = new ExceptionInfoUploadReqPhoneSoftParam();

    public ExceptionInfoUploadReqBody(String userId, String errorType, String exceptionContent) {
        softParam.setUserId(userId);
        softParam.setErrorType(errorType);
        softParam.setExceptionContent(exceptionContent);
    }

    public ExceptionInfoUploadReqPhoneSoftParam getSoftParam() {
        return softParam;
    }

    public void setSoftParam(ExceptionInfoUploadReqPhoneSoftParam softParam) {
        this.softParam = softParam;
    }

    @XStreamAlias("PhoneSoftParam")
    static class ExceptionInfoUploadReqPhoneSoftParam {
        /**
         * Receives whatever errorType the request passes, for example "0005" from
         * trafficExceptionUpload. Nothing here checks its value.
         */
        @XStreamAlias("ErrorType")
        private String errorType;
        @XStreamAlias("UserId")
        private String userId;
        /**
         * exceptionContent is stored exactly as given, with no length or content check.
         */
        @XStreamAlias("ExceptionContent")
        private String exceptionContent;

        public String getErrorType() {
            return errorType;
        }

        public void setErrorType(String errorType) {
            this.errorType = errorType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getExceptionContent() {
            return exceptionContent;
        }

        public void setExceptionContent(String exceptionContent) {
            this.exceptionContent = exceptionContent;
        }
    }
}
