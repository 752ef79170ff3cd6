/*
 * Keeps every null-returning query of TrafficCardDefault and supplies only its own background
 * image, the card state value 2 and its city code.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkeyII.R;

public class TrafficCardGuanXinYiWei extends TrafficCardDefault {

    @Override
    public int getCardBgImage() {
        return R.drawable.main_city_bg_guanxinyiwei;
    }

    @Override
    public int getCardstate() {
        return 2;
    }

    @Override
    public int getCityCode() {
        return SharkeyConstants.CITY_GUANXINYIWEI;
    }
}
