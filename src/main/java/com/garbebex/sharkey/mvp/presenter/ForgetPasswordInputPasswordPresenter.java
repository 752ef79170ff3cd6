/*
 * Handles the reset-password screen reached after the verification code is accepted. getData must
 * run first to load the nation code and mobile from the view's Intent. inputPasswordComplete
 * validates the two password fields locally. It then sends the MD5 of the password to the reset
 * biz on the executor and maps the returned code to either navigation to login or a dialog,
 * posting each view change to the UI thread.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;

import com.garbebex.sharkey.mvp.biz.IForgetPasswordInputPasswordBiz;
import com.garbebex.sharkey.mvp.view.IForgetPasswordInputPasswordView;
import com.garbebex.sharkey.utils.MD5Calc;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 重置密码
 */
public class ForgetPasswordInputPasswordPresenter extends AbsPresenter {
    private IForgetPasswordInputPasswordBiz fpipBiz;
    private IForgetPasswordInputPasswordView fpipView;

    private String nationCode;
    private String mobile;
    private String randomCode;

    public ForgetPasswordInputPasswordPresenter(IForgetPasswordInputPasswordBiz fpipBiz, IForgetPasswordInputPasswordView fpipView) {
        this.fpipBiz = fpipBiz;
        this.fpipView = fpipView;
    }

    public void getData() {
        Intent intent = fpipView.initData();
        nationCode = intent.getStringExtra("nationCode");
        mobile = intent.getStringExtra("mobile");
        randomCode = intent.getStringExtra("randomCode");
    }

    /**
     * Runs on each text change: it clears both prompts and enables the complete button only when
     * both fields are non-empty; the length and match rules are checked later.
     */
    public void onTextListener() {
        fpipView.setPromptInfo1Nomarl();
        fpipView.setPromptInfo2Nomarl();

        if (fpipView.getPasswordLength() > 0 && fpipView.getPassword2Length() > 0) {
            fpipView.setBtnCompleteAvailable();
        } else
            fpipView.setBtnCompleteNotAvailable();
    }

    public void inputPasswordComplete() {
        // Length is checked before equality, so two matching 5-character passwords show prompt 1
        // and never reach the match check.
        if (fpipView.getPasswordLength() < 6 || fpipView.getPassword2Length() < 6) {
            fpipView.setPromptInfo1();
            return;
        }

        // Compares the raw texts exactly, so case and spaces count.
        if (!fpipView.getPasswordText().equals(fpipView.getPassword2Text())) {
            fpipView.setPromptInfo2();
            return;
        }

        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loading dialog is shown from the worker through postExeUiThread, and
                        // the dismiss is posted ahead of any result action.
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                fpipView.showLoadingDialog(R.string.account_prompt_info2);
                            }
                        });

                        // Only the MD5 of the first field is sent; by this point the two fields
                        // are known to be equal.
                        String password = MD5Calc.calcMd5(fpipView.getPasswordText());
                        final String errCode = fpipBiz.requestResetPassword(nationCode, mobile, password);

                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                fpipView.dismissAllDialog();
                            }
                        });

                        // The constant comes first in equals, so a null code falls to the final
                        // else rather than throwing.
                        if ("0000".equals(errCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // The plain password text, not the hash, is handed to the
                                    // login screen along with the nation code and mobile.
                                    fpipView.toLoginActivity(nationCode, mobile, fpipView.getPasswordText());
                                }
                            });
                        } else if ("0019".equals(errCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpipView.showSingleBtnDialog(R.string.account_prompt_info15);
                                }
                            });
                        } else if (StringUtils.equals("0045", errCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpipView.showSingleBtnDialog(R.string.net_serv_update_ing);
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpipView.showSingleBtnDialog(R.string.account_prompt_info22);
                                }
                            });
                        }

                    } catch (final Throwable e) {
                        // Failures reuse account_prompt_info22 in a retry dialog, while the
                        // offline branch below uses account_prompt_info4 with the same buttons.
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                fpipView.dismissAllDialog();
                                fpipView.showTwoBtnDialog(R.string.account_prompt_info22, R.string.all_again, R.string.all_cancel);
                            }
                        });
                    }
                }
            });
        } else {
            fpipView.dismissAllDialog();
            fpipView.showTwoBtnDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
