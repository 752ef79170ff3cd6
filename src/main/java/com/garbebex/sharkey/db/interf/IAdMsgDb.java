/*
 * Declares storage of promotional and ad messages, including an operation that marks all of them
 * read.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.AdMsg;

public interface IAdMsgDb {
    void updatePromoMsg(AdMsg adMsg);
    void insertPromoMsg(AdMsg adMsg);
    AdMsg getPromoMsg();
    AdMsg getAdMsg();
    void deleteAllAdMsg();
    void makeAllRead();
}
