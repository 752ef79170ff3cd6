/*
 * Drives the forgot-password screen where the user enters the SMS verification code. getData must
 * run before init, because init and both network calls read the nation code, mobile and optional
 * pre-filled code that it copies from the view's Intent. If a code was passed in, init fills it in
 * and does nothing else; otherwise it starts a 60-second resend countdown and asks the server to
 * send a code. next() checks the entered code with the server on the executor. It then either
 * moves on to the new-password screen or shows a dialog chosen by the returned code, posting view
 * updates to the UI thread.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;

import com.garbebex.sharkey.mvp.biz.IForgetPasswordInputConfirmationCodeBiz;
import com.garbebex.sharkey.mvp.view.IForgetPasswordInputConfirmationCodeView;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 忘记密码输入验证码
 */
public class ForgetPasswordInputConfirmationCodePresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ForgetPasswordInputConfirmationCodePresenter.class.getSimpleName());

    private IForgetPasswordInputConfirmationCodeBiz fpiccBiz;
    private IForgetPasswordInputConfirmationCodeView fpiccView;

    private String nationCode;
    private String mobile;
    /**
     * Optional code supplied by the previous screen; when non-empty, init fills it in instead of
     * requesting a new one.
     */
    private String randomCode;

    /**
     * Both are created by startTimer and nulled by stopTimer; a cancelled java.util.Timer or
     * TimerTask cannot be scheduled again, so fresh ones are built on each start.
     */
    private Timer timer;
    private TimerTask task;
    private static final int request_confirm_code = 1;
    private static final int next = 2;

    /**
     * Seconds left before a resend is allowed; the timer thread decrements it and stopTimer resets
     * it to totalCount.
     */
    private int timeCountDown = 60;
    private static final int totalCount = 60;

    public ForgetPasswordInputConfirmationCodePresenter(IForgetPasswordInputConfirmationCodeBiz fpiccBiz, IForgetPasswordInputConfirmationCodeView fpiccView) {
        this.fpiccBiz = fpiccBiz;
        this.fpiccView = fpiccView;
    }

    public void getData() {
        Intent intent = fpiccView.initData();
        nationCode = intent.getStringExtra("nationCode");
        mobile = intent.getStringExtra("mobile");
        randomCode = intent.getStringExtra("randomCode");

        LOGGER.info("nationCode:"+nationCode);
        LOGGER.info("mobile:"+mobile);
        // Logs only whether a code was passed, not its value.
        LOGGER.info("randomCode present:"+(randomCode != null && randomCode.length() > 0));
    }

    public void init() {
        fpiccView.setAccountMobile(mobile);
        // Shows the starting value, 60 on first entry, before the timer's first tick changes it.
        fpiccView.setCountDownText(Integer.toString(timeCountDown));

        // A non-empty pre-supplied code skips both the countdown and the code request.
        if (randomCode != null && randomCode.length() > 0) {
            fpiccView.setEmtConfirmationCodeText(randomCode);
        } else {
            startTimer();
            requestConfirmationCode();
        }
    }

    /**
     * 获取验证码
     */
    public void requestConfirmationCode() {
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Blocks on the server request; the result code selects which dialog, if
                        // any, is posted below.
                        String errCode = fpiccBiz.requestConfirmationCode(nationCode, mobile);

                        fpiccView.dismissAllDialog();

                        // StringUtils.equals tolerates a null code, which falls through to the
                        // final else and shows account_prompt_info22.
                        if (StringUtils.equals("0000", errCode)) {
                            // 获取成功，无需提示
                        } else if (StringUtils.equals("0006", errCode)) {
                            // Codes 0006, 0026 and 0045 each map to their own single-button
                            // dialog, while 0000 shows nothing.
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info10);
                                }
                            });
                        } else if (StringUtils.equals("0026", errCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info18);
                                }
                            });
                        } else if (StringUtils.equals("0045", errCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.net_serv_update_ing);
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info22);
                                }
                            });
                        }
                    } catch (final Throwable e) {
                        // On an exception, the dialogs are dismissed on the UI thread and
                        // account_prompt_info23 is shown, a different message from the other
                        // failures.
                        e.printStackTrace();

                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                fpiccView.dismissAllDialog();
                                fpiccView.showSingleBtnDialog(R.string.account_prompt_info23);
                            }
                        });
                    }
                }
            });
        } else {
            fpiccView.dismissAllDialog();
            // When offline, a two-button retry dialog is shown directly, with 2 as the last
            // argument where next() passes 3.
            fpiccView.showTwoBtnDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 2);
        }
    }

    public void next() {
        LOGGER.debug("checkVerifyCode === 检查是否有网");
        if (NetworkUtils.isNetworkAvailable()) {

            // The loading dialog is shown before submitting, and each outcome path below dismisses
            // it first.
            fpiccView.showLoadingDialog(R.string.account_prompt_info2);

            threadExecutor.submitExec(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Reads the typed code from the view on the worker thread and sends it
                        // with the stored nation code and mobile.
                        String errCode = fpiccBiz.checkVerifyCode(nationCode, mobile, fpiccView.getEmtConfirmationCodeText());
                        fpiccView.dismissAllDialog();

                        // Unlike requestConfirmationCode, this uses plain equals, so a null code
                        // throws and is handled by the catch block's retry dialog.
                        if (errCode.equals("0000")) {
                            LOGGER.debug("checkVerifyCode === 验证码正确");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the code again on the UI thread and hands it, with the
                                    // nation code and mobile, to the password screen.
                                    fpiccView.toForgetPasswordInputPasswordActivity(nationCode, mobile, fpiccView.getEmtConfirmationCodeText());

                                    System.out.println("=========nationCode====" + nationCode);
                                    System.out.println("=========mobile====" + mobile);
                                }
                            });
                        } else if (errCode.equals("0007")) {
                            LOGGER.debug("checkVerifyCode === 短信验证码无效");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info12);
                                }
                            });
                        } else if (errCode.equals("0008")) {
                            LOGGER.debug("checkVerifyCode === 短信验证码过期");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info13);
                                }
                            });
                        } else if (errCode.equals("0009")) {
                            LOGGER.debug("checkVerifyCode === 短信验证码错误");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info14);
                                }
                            });
                        } else if (errCode.equals("0019")) {
                            LOGGER.debug("checkVerifyCode === 手机号码对应用户不存在");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info15);
                                }
                            });
                        } else if (errCode.equals("0010")) {
                            LOGGER.debug("checkVerifyCode === 号码已经别注册");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info3);
                                }
                            });
                        } else if (StringUtils.equals("0045", errCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.net_serv_update_ing);
                                }
                            });
                        } else {
                            // Any code not listed above, including an empty one, shows the generic
                            // account_prompt_info22 dialog.
                            LOGGER.debug("checkVerifyCode === 最后一个else,假装系统异常了" + errCode);
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    fpiccView.showSingleBtnDialog(R.string.account_prompt_info22);
                                }
                            });
                        }
                    } catch (final Throwable e) {
                        e.printStackTrace();
                        LOGGER.debug("checkVerifyCode === 报错了!!!" + e.toString());
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                fpiccView.dismissAllDialog();
                                // An exception gets the same two-button retry dialog, tagged 3, as
                                // the no-network branch below.
                                fpiccView.showTwoBtnDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 3);
                            }
                        });
                    }
                }
            });
        } else {
            LOGGER.debug("checkVerifyCode === 没有网络");
            // Here the dialog is posted, while requestConfirmationCode's offline branch shows its
            // dialog directly.
            postExeUiThread.post(new Runnable() {

                @Override
                public void run() {
                    fpiccView.showTwoBtnDialog(R.string.account_prompt_info4, R.string.all_again, R.string.all_cancel, 3);
                }
            });
        }
    }

    /**
     * Enables the next button only while the code field is non-empty; length is the only check
     * made before next().
     */
    public void emtListener() {
        if (fpiccView.getEmtConfirmationCodeLength() == 0)
            fpiccView.setBtnNextNotAvailable();
        else
            fpiccView.setBtnNextAvailable();
    }

    /**
     * Starts the resend countdown unless a task already exists, so repeated calls do not double
     * the tick rate.
     */
    public void startTimer() {
        if (timer == null) {

            timer = new Timer();
        }

        if (task == null) {

            task = new TimerTask() {

                @Override
                public void run() {

                    // Runs on the Timer's own thread. Because the first tick has zero delay, the
                    // value goes from 60 to 59 immediately and reaches 0 on the 60th tick, about
                    // 59 seconds after start.
                    timeCountDown--;

                    if (timeCountDown == 0) { // 如果倒计时为0，则暂停标时器

                        // stopTimer cancels from inside the running task, which Timer allows, and
                        // resets the count to 60 so a later startTimer begins a full minute again.
                        stopTimer();

                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                fpiccView.setBtnResendAvailable();
                                LOGGER.debug("倒计时为0，设置按钮可点击");
                            }
                        });

                    } else {
                        LOGGER.debug("倒计时=====" + timeCountDown);
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                fpiccView.setCountDownText(Integer.toString(timeCountDown));
                            }
                        });
                    }
                }

            };

            timer.schedule(task, 0, 1000); // 一秒一次
        }
    }

    /**
     * Can be called repeatedly: with no timer or task, it only resets the count to totalCount.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (null != task) {
            task.cancel();
            task = null;
        }

        timeCountDown = totalCount;
    }

    /**
     * Empty, so a running countdown keeps ticking while the screen is paused; only reaching zero
     * or calling stopTimer ends it.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
