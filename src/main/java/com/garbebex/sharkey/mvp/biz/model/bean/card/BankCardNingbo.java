/*
 * Ningbo variant of BankCardZhonghang that overrides only the displayed name, the bank code 36 and
 * the card background drawable.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

public class BankCardNingbo extends BankCardZhonghang {
    @Override
    public String getBankName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_ningbo_name);
    }

    @Override
    public int getBankCode() {
        return 36;
    }

    @Override
    public int getCardBgImage() {
        return R.drawable.main_city_bg_ningbo;
    }
}
