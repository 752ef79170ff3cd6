/*
 * Builds the body that uploads card trade records. Callers fill one TradeInfo per trade through
 * its setters and pass the list to the constructor. With the implicit-collection annotation,
 * XStream writes each entry as a TradeInfo element directly under the body, with no enclosing list
 * element.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 余额和交易记录上传请求数据体：每条交易一个TradeInfo
 */
public class BalanceAndTradeRecordUploadBodyReq extends AbsBody {
    @XStreamImplicit(itemFieldName = "TradeInfo")
    private List<TradeInfo> dataList;

    /**
     * Keeps the caller's list itself rather than a copy, so entries added or changed before
     * serialization still go out. An empty list yields no TradeInfo elements.
     */
    public BalanceAndTradeRecordUploadBodyReq(List<TradeInfo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Write-only record: every field is a string with a setter but no getter. Values such as trade
     * time, money and new balance are therefore sent exactly as the caller formatted them, and any
     * field left unset stays null and is omitted.
     */
    public static class TradeInfo {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("DeviceId")
        private String deviceId;
        @XStreamAlias("CardNo")
        private String cardNo;
        @XStreamAlias("CityCode")
        private String cityCode;
        @XStreamAlias("TradeIndustry")
        private String tradeIndustry;
        @XStreamAlias("TradeType")
        private String tradeType;
        @XStreamAlias("TradeTime")
        private String tradeTime;
        @XStreamAlias("TradeMoney")
        private String tradeMoney;
        @XStreamAlias("NewBalance")
        private String newBalance;
        @XStreamAlias("TradeResult")
        private String tradeResult;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setTradeIndustry(String tradeIndustry) {
            this.tradeIndustry = tradeIndustry;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setTradeMoney(String tradeMoney) {
            this.tradeMoney = tradeMoney;
        }

        public void setNewBalance(String newBalance) {
            this.newBalance = newBalance;
        }

        public void setTradeResult(String tradeResult) {
            this.tradeResult = tradeResult;
        }
    }
}
