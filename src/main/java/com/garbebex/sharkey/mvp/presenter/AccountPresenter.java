/*
 * Routes the login and register buttons: with a network the view navigates, and without one it
 * shows the matching dialog instead.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.IAccountBiz;
import com.garbebex.sharkey.mvp.view.IAccountView;

public class AccountPresenter extends AbsPresenter{

    private IAccountBiz accountBiz;
    private IAccountView accountView;

    public AccountPresenter(IAccountBiz accountBiz, IAccountView accountView) {
        this.accountBiz=accountBiz;
        this.accountView=accountView;
    }

    /**
     * Runs on the caller's thread and calls the view directly, without the UI poster.
     */
    public void loginBtn(){
       boolean isNetwork= accountBiz.isNetworkAvailable();
       if(isNetwork){
           accountView.toLogin();
       }else{
           accountView.showDialogLogin();
       }

    }
    /**
     * Same network check as loginBtn, ending in toRegister or showDialogRegister.
     */
    public void registerBtn(){
        boolean isNetwork= accountBiz.isNetworkAvailable();
        if(isNetwork){
            accountView.toRegister();
        }else{
            accountView.showDialogRegister();
        }
    }

    public void closeAllDialog(){
        accountView.closeAllDialog();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
