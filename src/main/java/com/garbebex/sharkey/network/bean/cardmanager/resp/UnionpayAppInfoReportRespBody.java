/*
 * Report response body holding a single PhoneSoftParam element that XStream maps.
 */
package com.garbebex.sharkey.network.bean.cardmanager.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class UnionpayAppInfoReportRespBody extends AbsBody {
    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam phoneSoftParam;

    public UnionpayAppInfoReportRespBody() {

    }

    public UnionpayAppInfoReportRespBody(PhoneSoftParam phoneSoftParam) {
        this.phoneSoftParam = phoneSoftParam;
    }

    public PhoneSoftParam getPhoneSoftParam() {
        return phoneSoftParam;
    }

    public void setPhoneSoftParam(PhoneSoftParam phoneSoftParam) {
        this.phoneSoftParam = phoneSoftParam;
    }

    /**
     * This class is private and has no fields, so the element carries no data, and code outside
     * this class can only pass null to the constructor or setter that take it.
     */
    private static final class PhoneSoftParam {
        public PhoneSoftParam() {
        }
    }
}
