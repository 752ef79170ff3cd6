/*
 * Presenter for the user info screen: it picks the figure image from the sex passed to the view
 * and routes on Bluetooth state, either to the main screen or to device scanning; resume and pause
 * do nothing.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.IUserInfoBiz;
import com.garbebex.sharkey.mvp.view.IUserInfoView;
import com.garbebex.sharkeyII.R;

public class UserInfoPresenter extends AbsPresenter{
    private IUserInfoView iUserInfoView;
    private IUserInfoBiz iUserInfoBiz;

    public UserInfoPresenter(IUserInfoView iUserInfoView, IUserInfoBiz iUserInfoBiz) {
        this.iUserInfoView = iUserInfoView;
        this.iUserInfoBiz = iUserInfoBiz;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
    public void setPeopleImage(){
        // Only the string "0" gives the male image; any other value, null included, gives female,
        // and the constant-first equals cannot throw.
        if("0".equals(iUserInfoView.getIntentUserSex())){
            iUserInfoView.setImage(R.drawable.male);
        } else {
            iUserInfoView.setImage(R.drawable.female);
        }
    }
    public void judgeBle(){
        if(!iUserInfoBiz.isBleEnabled()){
            iUserInfoView.showToMainActivity();
        } else {
            iUserInfoView.toScanDevUi();
        }
    }
}
