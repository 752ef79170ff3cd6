/*
 * City screen contract: refreshes a list of city names and a card list of ApplicationListBean,
 * shows the chosen area name, shows dialogs, and leaves through jumpActivity.
 */
package com.garbebex.sharkey.mvp.view.capinstall;

import com.garbebex.sharkey.capinstallsdk.api.bean.item.ApplicationListBean;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import java.util.List;

/**
 * The city screen as its presenter drives it.
 */
public interface IChooseCityView {
    void showLoadingDialog();

    void showMsgDialogClickFinish(String msg);

    void showMsgDialogClickFinish(int resID);

    void dismisLoadingDialog();

    void notifyDataSetChangedCity(List<String> listCitys);

    void setChooseCityName(String mChooseAreaText);

    void showMsgDialog(int resID);

    void showMsgDialog(String msg);

    void notifyDataSetChangedCard(List<ApplicationListBean> listCard);

    /**
     * Hands a result code string and the chosen CardAppBean over to the next screen.
     */
    void jumpActivity(String returnResCode, CardAppBean cardAppBean);
}
