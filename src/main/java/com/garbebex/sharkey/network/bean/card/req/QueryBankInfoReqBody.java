/*
 * Carries a bank card lookup as three flat elements, UserId, Token and CardNum, placed straight
 * under the body with no wrapper element.
 */
package com.garbebex.sharkey.network.bean.card.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * Body of the bank card information query: the card's number.
 */
public class QueryBankInfoReqBody extends AbsBody {
    @XStreamAlias("UserId")
    private String userId;
    @XStreamAlias("Token")
    private String token;
    @XStreamAlias("CardNum")
    private String cardNum;

    public QueryBankInfoReqBody(String userId, String token, String cardNum) {
        this.userId = userId;
        this.token = token;
        this.cardNum = cardNum;
    }
}
