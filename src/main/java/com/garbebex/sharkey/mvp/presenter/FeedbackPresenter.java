/*
 * Sends the user's feedback to the server on a background thread and reports the result through
 * the view on the UI thread. sendFeedback first checks connectivity and shows a toast at once when
 * offline. Otherwise the request runs on the inherited threadExecutor, and each outcome is posted
 * back through the inherited postExeUiThread. A returned code of "0029" also marks the shared
 * user's token as failed before the dialog is shown.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.garbebex.sharkey.mvp.biz.IFeedBackBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.view.IFeedbackView;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提交反馈信息
 */
public class FeedbackPresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(FeedbackPresenter.class.getSimpleName());

    private IFeedbackView iFeedbackView;
    private IFeedBackBiz iFeedBackBiz;

    /**
     * Used only to build toasts and look up their strings.
     */
    private Context mContext;

    public FeedbackPresenter(Context mContext, IFeedbackView iFeedbackView, IFeedBackBiz iFeedBackBiz) {
        this.mContext = mContext;
        this.iFeedbackView = iFeedbackView;
        this.iFeedBackBiz = iFeedBackBiz;
    }


    public void sendFeedback(final String userId,
                             final String token,
                             final String mobile,
                             final String feedbackContent,
                             final String appVersion) {

        // When offline, nothing is submitted: the else branch shows the account_prompt_info4 toast
        // at once on the calling thread.
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {

                @Override
                public void run() {
                    try {
                        // This call blocks, which is why the whole body runs on the executor; each
                        // view update below is therefore posted back to the UI thread.
                        String errCode = iFeedBackBiz.sendFeedBackReq(userId, token,
                                mobile, feedbackContent, appVersion);
                        LOGGER.debug("上传服务器了");

                        // A null code throws here and is handled by the catch below like any other
                        // failure.
                        if (errCode.equals("0000")) {
                            LOGGER.debug("发送成功");
                            // On success, the toast and the clearing of the input run in one
                            // posted runnable, so both happen together on the UI thread.
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iFeedbackView.showToastSendSuccess();
                                    iFeedbackView.clearContent();
                                }
                            });
                        } else if (errCode.equals("0029")) {
                            // token失效了
                            UserModelImpl.getUser().setTokenFail(true);
                            // The flag is set on the worker thread before the dialog is posted, so
                            // it is already in place when the dialog appears.
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iFeedbackView.showTokenFailDialog();
                                }
                            });

                        } else {
                            LOGGER.debug("出现别的验证码" + errCode);

                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iFeedbackView.showToastSystemError();
                                }
                            });
                        }
                    } catch (final Throwable e) {
                        // Any Throwable, including failures inside the biz call, ends here; the
                        // toast must be posted because this block runs on the worker thread.
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mContext.getString(R.string.account_prompt_info22), Toast.LENGTH_LONG).show();
                            }
                        });
                        LOGGER.debug("异常！！！！" + e.toString());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            LOGGER.debug("没有网络");
            Toast.makeText(mContext, mContext.getString(R.string.account_prompt_info4), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
