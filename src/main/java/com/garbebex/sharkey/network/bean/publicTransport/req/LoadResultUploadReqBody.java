/*
 * Carries the result of one card recharge for upload. The constructor copies twelve strings into
 * fields that XStream writes as same-named elements, in declaration order. No value is parsed,
 * formatted or checked, so amounts, balances and times go out exactly as the caller passed them.
 */
package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * Body of the recharge result upload, in the order LoadResultUploadReq passes it.
 */
public class LoadResultUploadReqBody extends AbsBody {
    @XStreamAlias("UserId")
    private String userId;
    @XStreamAlias("CityCode")
    private String cityCode;
    @XStreamAlias("CardNo")
    private String cardNo;
    @XStreamAlias("LoadMoney")
    private String loadMoney;
    @XStreamAlias("OldBalance")
    private String oldBalance;
    @XStreamAlias("NewBalance")
    private String newBalance;
    @XStreamAlias("LoadStartTime")
    private String loadStartTime;
    @XStreamAlias("LoadEndTime")
    private String loadEndTime;
    @XStreamAlias("PayType")
    private String payType;
    @XStreamAlias("PayOrderNo")
    private String payOrderNo;
    @XStreamAlias("LoadNo")
    private String loadNo;
    @XStreamAlias("LoadResult")
    private String loadResult;

    /**
     * All twelve parameters are String, so two arguments passed in swapped order still compile and
     * fill the wrong elements. Match each argument to the field it is assigned to, for example
     * oldBalance comes before newBalance.
     */
    public LoadResultUploadReqBody(String userId, String cityCode, String cardNo, String loadMoney, String oldBalance, String newBalance, String loadStartTime, String loadEndTime, String payType, String payOrderNo, String loadNo, String loadResult) {
        this.userId = userId;
        this.cityCode = cityCode;
        this.cardNo = cardNo;
        this.loadMoney = loadMoney;
        this.oldBalance = oldBalance;
        this.newBalance = newBalance;
        this.loadStartTime = loadStartTime;
        this.loadEndTime = loadEndTime;
        this.payType = payType;
        this.payOrderNo = payOrderNo;
        this.loadNo = loadNo;
        this.loadResult = loadResult;
    }
}
