/*
 * Validates the new password pair entered in the change-password view. If the pair is valid and
 * the network is available, it sends the change request on a background executor and reports the
 * result back on the UI thread. The stored user id and token, plus MD5 hashes of the old and new
 * passwords, go to IChangePasswordBiz.changePassword, whose string result code selects the dialog
 * shown. On success the new hash is saved to PasswordConf before the view is closed. Failures,
 * including any throwable from the request, dismiss the progress dialog and show an error or retry
 * dialog.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.garbebex.sharkey.confmanager.bean.PasswordConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.mvp.biz.IChangePasswordBiz;
import com.garbebex.sharkey.mvp.view.IChangePasswordView;
import com.garbebex.sharkey.utils.MD5Calc;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangePasswordPresenter extends AbsPresenter {

    private final static Logger LOGGER = LoggerFactory.getLogger(ChangePasswordPresenter.class.getSimpleName());

    private IChangePasswordBiz iChangePasswordBiz;
    private IChangePasswordView iChangePasswordView;
    /**
     * Identifier handed to showTwoButtonDialog for the retry dialog after no network or an
     * exception. checkTokenFailed tags the token-failure dialog instead, so the two dialogs carry
     * different ids, 1 and 3. Being public, this value can be compared against outside the class.
     */
    public static final int confirm = 1;
    private static final int checkTokenFailed = 3;
    /**
     * Used only to resolve prompt strings and to build the success Toast.
     */
    private Context mContext;

    public ChangePasswordPresenter(Context context, IChangePasswordView iChangePasswordView, IChangePasswordBiz iChangePasswordBiz){
        this.iChangePasswordView = iChangePasswordView;
        this.iChangePasswordBiz = iChangePasswordBiz;
        this.mContext = context;
    }

    /**
     * Lifecycle hooks required by AbsPresenter; this presenter starts nothing that would need
     * pausing or resuming, so both are empty.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Validation order matters: length is checked before equality, so a 5-character new password
     * gets the "less than 6" prompt even if the confirm text also differs. Example: "abc123" and
     * "abc124" both pass the length test with 6 characters, then fail the text comparison and get
     * the not-equal prompt.
     */
    public void confirm(){
        if (iChangePasswordView.getNewPasswordLength() >= 6 && iChangePasswordView.getConfirmPasswordLength() >= 6) {
            if (iChangePasswordView.getNewPasswordLength() == iChangePasswordView.getConfirmPasswordLength()
                    && iChangePasswordView.getNewPasswordText().equals(iChangePasswordView.getConfirmPasswordText())) {
                // The progress dialog is shown before the network check, so every later branch,
                // including the no-network one, has to dismiss it.
                iChangePasswordView.showNoButtonDialog(R.string.account_prompt_info2);
                if (NetworkUtils.isNetworkAvailable()) {
                    //有网络
                    threadExecutor.submitExec(new Runnable() {
                        @Override
                        public void run() {
                            //userId
                            UserIdConf uIdConf= new UserIdConf();
                            // get() loads the stored value before getValue() reads it; the token
                            // below is read the same way.
                            uIdConf.get();
                            final String userIdStr=uIdConf.getValue();
                            //token
                            TokenConf tokenConf= new TokenConf();
                            tokenConf.get();
                            final String tokenStr=tokenConf.getValue();
                            //旧密码
                            final String oldPasstrMD5 = MD5Calc.calcMd5(iChangePasswordView.getOldPasswordText());
                            //新密码
                            final String newPasstrMD5 = MD5Calc.calcMd5(iChangePasswordView.getNewPasswordText());
                            try {
                                // The result is a status string: "0000" means success and any
                                // other value is a failure code handled below. A null result makes
                                // equals throw, which lands in the catch and shows the retry
                                // dialog.
                                String changePwdRet =iChangePasswordBiz.changePassword(userIdStr,tokenStr,oldPasstrMD5,newPasstrMD5);
                                if(changePwdRet.equals("0000")){
                                    LOGGER.debug("修改密码成功");
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            iChangePasswordView.dissmissNoButtonDialog();
                                        }
                                    });
                                    //成功后将密码保存到本地
                                    PasswordConf pwdConf=new PasswordConf();
                                    pwdConf.setValue(MD5Calc.calcMd5(iChangePasswordView.getNewPasswordText()));
                                    pwdConf.save();
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, R.string.account_reset_password_successful, Toast.LENGTH_LONG).show();
                                            iChangePasswordView.backMyActivity();
                                        }
                                    });
                                } else {
                                    // Posted once for every failure code, before the code-specific
                                    // prompt is posted.
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            iChangePasswordView.dissmissNoButtonDialog();
                                        }
                                    });
                                    if(changePwdRet.equals("0019")){
                                        LOGGER.debug("手机号码对应用户不存在");
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iChangePasswordView.showSingleButtonDialog(R.string.account_prompt_info15, R.string.all_confirm);
                                            }
                                        });
                                    } else if(changePwdRet.equals("0021")){
                                        LOGGER.debug("userId对应用户不存在");
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iChangePasswordView.showSingleButtonDialog(R.string.account_prompt_info15, R.string.all_confirm);
                                            }
                                        });
                                    } else if(changePwdRet.equals("0029")){
                                        LOGGER.debug("token校验失败");
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Token failure uses a two-button dialog tagged
                                                // checkTokenFailed instead of a single-button
                                                // notice.
                                                iChangePasswordView.showTwoButtonDialog(R.string.account_prompt_info19,R.string.all_confirm, R.string.all_cancel, checkTokenFailed);
                                            }
                                        });
                                    } else if(changePwdRet.equals("0031")){
                                        LOGGER.debug("旧密码输入错误");
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iChangePasswordView.showSingleButtonDialog(R.string.account_prompt_info20, R.string.all_confirm);
                                            }
                                        });
                                    } else if(changePwdRet.equals("0032")){
                                        LOGGER.debug("新旧密码都一样");
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                iChangePasswordView.showSingleButtonDialog(R.string.account_prompt_info21, R.string.all_confirm);
                                            }
                                        });
                                    } else {
                                        LOGGER.debug("最后一个else假装系统异常");
                                        postExeUiThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Any code not matched above ends here with the
                                                // generic error prompt.
                                                iChangePasswordView.showSingleButtonDialog(R.string.account_prompt_info22, R.string.all_confirm);
                                            }
                                        });
                                    }
                                }
                            } catch (Throwable e) {
                                LOGGER.debug("报错了"+e.toString());
                                e.printStackTrace();
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iChangePasswordView.dissmissNoButtonDialog();
                                        iChangePasswordView.showTwoButtonDialog(R.string.account_prompt_info4,R.string.all_again, R.string.all_cancel, confirm);
                                    }
                                });
                            }
                        }
                    });
                }else {
                    // Without a network nothing is submitted. The progress dialog just shown is
                    // dismissed and the same retry dialog as the exception path appears, called
                    // directly on the current thread.
                    LOGGER.debug("无网络");
                    iChangePasswordView.dissmissNoButtonDialog();
                    iChangePasswordView.showTwoButtonDialog(R.string.account_prompt_info4,R.string.all_again, R.string.all_cancel, confirm);
                }
            } else {
                iChangePasswordView.setPromptInfo(mContext.getString(R.string.account_input_password_toast_not_equal));
            }
        } else {
            iChangePasswordView.setPromptInfo(mContext.getString(R.string.account_input_password_toast_less6));
        }
    }

}
