/*
 * Request body for the nation-code download. The constructor writes the nation code into a nested
 * parameter object, which XStream serialises as a PhoneSoftParam element with a NationCode child.
 * The nested object is created when the field is initialised, so it starts non-null; only
 * setSoftParam can replace it.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class NationCodeDownloadReqBody extends AbsBody {
    @XStreamAlias("PhoneSoftParam")
    private NationCodeDownloadReqPhoneSoftParam softParam = new NationCodeDownloadReqPhoneSoftParam();

    public NationCodeDownloadReqBody(String nationCode) {
        softParam.setNationCode(nationCode);
    }

    public NationCodeDownloadReqPhoneSoftParam getSoftParam() {
        return softParam;
    }

    public void setSoftParam(NationCodeDownloadReqPhoneSoftParam softParam) {
        this.softParam = softParam;
    }

    static class NationCodeDownloadReqPhoneSoftParam {

        @XStreamAlias("NationCode")
        private String nationCode;

        public NationCodeDownloadReqPhoneSoftParam() {

        }

        public String getNationCode() {
            return nationCode;
        }

        public void setNationCode(String nationCode) {
            this.nationCode = nationCode;
        }
    }
}
