/*
 * Maps the downloaded user settings. The body holds one PhoneSoftParam element with event, payment
 * and sedentary groups, and each group is a set of string fields. These classes repeat the upload
 * body's groups as separate types and have no UserInfo group, so reusing the values in an upload
 * needs a field-by-field copy.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import lombok.Getter;
import lombok.Setter;

/**
 * 用户参数设置下载 - Response
 */
public class UserParamSetDownloadBodyResp extends AbsBody {

    /**
     * This is null when the reply has no PhoneSoftParam element, so check it before reading any
     * group.
     */
    @Setter
    @Getter
    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam  phoneSoftParam;

    /**
     * The switches are strings, not booleans; they hold whatever text the server sends.
     */
    public static class UserEventParam {
        @Setter
        @Getter
        @XStreamAlias("SwitchEventPush")
        private String switchEventPush;
        @Setter
        @Getter
        @XStreamAlias("SwitchSmsPush")
        private String switchSmsPush;
        @Setter
        @Getter
        @XStreamAlias("SwitchPhonePush")
        private String switchPhonePush;
        @Setter
        @Getter
        @XStreamAlias("SwitchPhoneDelay")
        private String switchPhoneDelay;
        @Setter
        @Getter
        @XStreamAlias("SwitchHeartValue")
        private String switchHeartValue;
        @Setter
        @Getter
        @XStreamAlias("SwitchRaiseToWake")
        private String switchRaiseToWake;
    }

    /**
     * This class is named PaymentParam here, while the upload body uses Paymentparam; the XML
     * element names match.
     */
    public static class PaymentParam {
        @Setter
        @Getter
        @XStreamAlias("SwitchPayment")
        private String switchPayment;
        @Setter
        @Getter
        @XStreamAlias("SwitchBalanceRemind")
        private String switchBalanceRemind;
        @Setter
        @Getter
        @XStreamAlias("BalanceRemindValue")
        private String balanceRemindValue;
        @Setter
        @Getter
        @XStreamAlias("SwitchTradeRemind")
        private String switchTradeRemind;
        @Setter
        @Getter
        @XStreamAlias("NoConnTimeLimit")
        private String noConnTimeLimit;
    }

    /**
     * The repeat value and the start and end times are kept as raw text, and no format is checked
     * here.
     */
    public static class SendentaryParam{
        @Setter
        @Getter
        @XStreamAlias("SwitchSendentaryRemind")
        private String switchSendentaryRemind;
        @Setter
        @Getter
        @XStreamAlias("SendentaryRemindValue")
        private String sendentaryRemindValue;
        @Setter
        @Getter
        @XStreamAlias("SendentaryRepeatValue")
        private String sendentaryRepeatValue;
        @Setter
        @Getter
        @XStreamAlias("SendentaryStartTime")
        private String sendentaryStartTime;
        @Setter
        @Getter
        @XStreamAlias("SendentaryEndTime")
        private String sendentaryEndTime;
    }

    /**
     * Any group missing from the reply stays null.
     */
    public static class PhoneSoftParam {
        @Setter
        @Getter
        @XStreamAlias("UserEventParam")
        private UserEventParam userEventParam;
        @Setter
        @Getter
        @XStreamAlias("PaymentParam")
        private PaymentParam paymentParam;
        @Setter
        @Getter
        @XStreamAlias("SendentaryParam")
        private SendentaryParam sendentaryParam;
    }
}
