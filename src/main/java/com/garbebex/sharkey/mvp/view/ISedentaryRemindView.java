/*
 * Contract for the sedentary reminder screen: show a SedentaryBean and switch state, toast by id,
 * finish.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.mvp.transferSerUtils.SedentaryBean;

public interface ISedentaryRemindView {
    void setSedentarySwitchButton(boolean isOpen);
    void setViewInfo(SedentaryBean sedentaryBean);
    void finishAcitivty();
    void showToast(int textId);

}
