/*
 * Receives the answer to a bank card lookup: XStream fills an AppInfo element with the bank name,
 * card name and picture URL, which are read back through getters only.
 */
package com.garbebex.sharkey.network.bean.card.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Answer to the bank card information query: the card's bank, name and picture.
 */
public class QueryBankInfoRespBody {
    @XStreamAlias("AppInfo")
    private AppInfo appInfo;

    /**
     * Returns null when the response carried no AppInfo element, so callers check before reading
     * its fields.
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    @XStreamAlias("AppInfo")
    public static class AppInfo {
        @XStreamAlias("BankName")
        private String bankName;
        @XStreamAlias("CardName")
        private String cardName;
        @XStreamAlias("AppPicURL")
        private String appPicURL;

        public String getBankName() {
            return bankName;
        }

        public String getCardName() {
            return cardName;
        }

        public String getAppPicURL() {
            return appPicURL;
        }
    }
}
