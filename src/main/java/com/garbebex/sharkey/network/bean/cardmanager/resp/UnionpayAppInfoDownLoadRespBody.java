/*
 * Holds a download response body. XStream reads its PhoneSoftParam element into a nested holder
 * and turns the holder's UnionpayAppInfo child into a plain string, which callers reach through
 * getPhoneSoftParam().getUnionpayAppInfo().
 */
package com.garbebex.sharkey.network.bean.cardmanager.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class UnionpayAppInfoDownLoadRespBody extends AbsBody {
    /**
     * Stays null unless deserialization or setPhoneSoftParam fills it, so check it before calling
     * getUnionpayAppInfo.
     */
    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam phoneSoftParam;

    public PhoneSoftParam getPhoneSoftParam() {
        return phoneSoftParam;
    }

    public void setPhoneSoftParam(PhoneSoftParam phoneSoftParam) {
        this.phoneSoftParam = phoneSoftParam;
    }

    public static final class PhoneSoftParam {
        public PhoneSoftParam() {

        }

        public PhoneSoftParam(String unionpayAppInfo) {
            UnionpayAppInfo = unionpayAppInfo;
        }

        @XStreamAlias("UnionpayAppInfo")
        private String UnionpayAppInfo;

        public String getUnionpayAppInfo() {
            return UnionpayAppInfo;
        }

        public void setUnionpayAppInfo(String unionpayAppInfo) {
            UnionpayAppInfo = unionpayAppInfo;
        }
    }
}
