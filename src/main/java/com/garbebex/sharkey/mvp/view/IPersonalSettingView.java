/*
 * Contract for personal settings: fill nickname, sex, age and height as Strings or defaults, set
 * the head picture by path, and report errors.
 */
package com.garbebex.sharkey.mvp.view;

public interface IPersonalSettingView {
    public void showSingleBtnDialog(int id);
    public void showTokenFailDialog();
    public void setEditText(String nickname, String sex, String age,String height);
    public void setEditTextDefualt();
    public void setHeadPic(String path);
    public void uploadError();
    public void toastNetWorkError();

    public void finishSelf();
}
