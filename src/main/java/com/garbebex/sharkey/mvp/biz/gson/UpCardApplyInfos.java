/*
 * Wraps a list of card application records; the list is null until set and is returned as the same
 * reference.
 */
package com.garbebex.sharkey.mvp.biz.gson;

import java.util.List;

public class UpCardApplyInfos {
    private List<UpAppDataJson> cardApplyInfos;

    public List<UpAppDataJson> getCardApplyInfos() {
        return cardApplyInfos;
    }

    public void setCardApplyInfos(List<UpAppDataJson> cardApplyInfos) {
        this.cardApplyInfos = cardApplyInfos;
    }
}
