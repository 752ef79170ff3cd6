/*
 * Builds the XML request body for uploading user settings through XStream aliases. The constructor
 * takes up to four settings groups and puts them into one wrapper object, which is written under
 * the PhoneSoftParam element. Every leaf value is a string. The nested group types are also the
 * parameter types of the request class that sends this body.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import lombok.Getter;
import lombok.Setter;

public class UserParamSetUploadBodyReq extends AbsBody{

    /**
     * Any argument may be null, and a null group stays null in the wrapper. The wrapper field is
     * created by its initializer before this constructor body runs, so the setters never hit a
     * null holder. Reordering that would cause a NullPointerException here.
     */
    public UserParamSetUploadBodyReq(UserInfo userInfo, UserEventParam userEventParam, Paymentparam paymentParam, SendentaryParam sendentaryParam){
        userParamSetUploadReqPhoneSoftParam.setUserInfo(userInfo);
        userParamSetUploadReqPhoneSoftParam.setUserEventParam(userEventParam);
        userParamSetUploadReqPhoneSoftParam.setPaymentParam(paymentParam);
        userParamSetUploadReqPhoneSoftParam.setSendentaryParam(sendentaryParam);
    }

    @Setter
    @Getter
    static class UserParamSetUploadReqPhoneSoftParam{
        @XStreamAlias("UserInfo")
        private UserInfo userInfo;
        @XStreamAlias("UserEventParam")
        private UserEventParam userEventParam;
        @XStreamAlias("PaymentParam")
        private Paymentparam paymentParam;
        @XStreamAlias("SendentaryParam")
        private SendentaryParam sendentaryParam;
    }

    /**
     * XStream writes the alias PhoneSoftParam, not the field name. The field is created eagerly so
     * that the constructor can fill it.
     */
    @XStreamAlias("PhoneSoftParam")
    private UserParamSetUploadReqPhoneSoftParam userParamSetUploadReqPhoneSoftParam = new UserParamSetUploadReqPhoneSoftParam();
    
    @Setter
    @Getter
    public static class UserInfo {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
    }
    
    @Setter
    @Getter
    public static class UserEventParam {
        @XStreamAlias("SwitchEventPush")
        private String switchEventPush;
        @XStreamAlias("SwitchSmsPush")
        private String switchSmsPush;
        @XStreamAlias("SwitchPhonePush")
        private String switchPhonePush;
        @XStreamAlias("SwitchPhoneDelay")
        private String switchPhoneDelay;
        @XStreamAlias("SwitchHeartValue")
        private String switchHeartValue;
        @XStreamAlias("SwitchRaiseToWake")
        private String switchRaiseToWake;
    }
    
    @Setter
    @Getter
    public static class Paymentparam {
        @XStreamAlias("SwitchPayment")
        private String switchPayment;
        @XStreamAlias("SwitchBalanceRemind")
        private String switchBalanceRemind;
        @XStreamAlias("BalanceRemindValue")
        private String balanceRemindValue;
        @XStreamAlias("SwitchTradeRemind")
        private String switchTradeRemind;
        @XStreamAlias("NoConnTimeLimit")
        private String noConnTimeLimit;
    }

    @Setter
    @Getter
    public static class SendentaryParam{
        @XStreamAlias("SwitchSendentaryRemind")
        private String switchSendentaryRemind;
        @XStreamAlias("SendentaryRemindValue")
        private String sendentaryRemindValue;
        @XStreamAlias("SendentaryRepeatValue")
        private String sendentaryRepeatValue;
        @XStreamAlias("SendentaryStartTime")
        private String sendentaryStartTime;
        @XStreamAlias("SendentaryEndTime")
        private String sendentaryEndTime;
    }
}
