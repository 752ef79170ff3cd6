/*
 * Adds nothing to PayOrderInitAction: the constructor passes user, card number, order type, amount
 * and trade time to the parent unchanged, in that order.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

import com.garbebex.sharkey.topupsdk.impl.watchdata.business.model.PayOrderInitAction;

/**
 * The pay order that AbstractRechargeService hands to TopupHttpClient.initPayOrder.
 */
public class ApiUrls extends PayOrderInitAction {

    public ApiUrls(String userId, String cardNo, String payOrderType, String payOrderMoney, String tradeTime) {
        super(userId, cardNo, payOrderType, payOrderMoney, tradeTime);
    }
}
