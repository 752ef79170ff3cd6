/*
 * Activates a card identified by a pan id in three steps. It requests an SMS verification code,
 * submits the code the user enters, and then makes the card the default, either directly or after
 * the user confirms. Each network call through IUpTsmFunc runs on threadExecutor, and view updates
 * are posted back through postExeUiThread. initData must run first: it sets mPanId and sends the
 * first code request, and getMsgCode and activateCard stop early while mPanId is null. A response
 * counts as success only when it is non-null and its errorCode equals "SUCC__SUCC". Local card
 * records go through upDbBiz, keyed by CardConstant.sn.
 */
package com.garbebex.sharkey.mvp.presenter.cardmanager;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.main.activity.cardmanager.CardConstant;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpDbBiz;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpTsmFunc;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsCardActive;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsGetActiveCode;
import com.garbebex.sharkey.mvp.biz.uptsm.RespCardActive;
import com.garbebex.sharkey.mvp.biz.uptsm.RespGetActiveCode;
import com.garbebex.sharkey.mvp.biz.uptsm.RespSetDefaultCard;
import com.garbebex.sharkey.mvp.biz.uptsm.UpDbBizImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IActivateCardView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivateCardPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(ActivateCardPresenter.class.getSimpleName());
    private IActivateCardView mIActivateCardView;
    private IUpTsmFunc mIUpTsmFunc;
    private Context mContext;
    private String mPanId;
    private final IUpDbBiz upDbBiz;
    /**
     * The default countdown is 300*1000 = 300000 ms, five minutes. mTotalTime starts from it and
     * keeps its last value whenever the server's expire note cannot be parsed.
     */
    private static final long TOTAL_TIME = 300*1000;
    /**
     * This is a template for the resend button text; startTiming replaces the substring "59" in it
     * with the seconds left.
     */
    private String mGetSmsBtnText = CommonUtils.getAppContext().getString(R.string.card_resend_second);
    private long mTotalTime = TOTAL_TIME;
    public ActivateCardPresenter(IActivateCardView mIActivateCardView, Context mContext) {
        this.mContext = mContext;
        this.mIActivateCardView = mIActivateCardView;
        mIUpTsmFunc = UpTsmFunc.getInstance();
        upDbBiz = new UpDbBizImpl();
    }
    /**
     * Reads the pan id from the "mPanId" extra and requests a code at once, so opening the screen
     * sends the first SMS.
     */
    public void initData(Intent intent) {
        Intent mIntent = intent;
        mPanId = mIntent.getStringExtra("mPanId");
        LOGGER.debug("unionPay getIntent() mPanId" + mPanId);
        getMsgCode();
    }
    public void getMsgCode() {
        // The button is disabled before the null check, so with a null mPanId it stays disabled
        // and no request is sent.
        mIActivateCardView.setGetMsgBtnEnable(false);
        if(mPanId == null) {
            LOGGER.error("mPanId is null");
            return;
        }
        LOGGER.info("mPanId={}+{}", mPanId, mPanId);
        LOGGER.debug("mPanId=" + mPanId);
        mIActivateCardView.showLoadingDialog( R.string.card_getverify_code_ing);
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                final ParamsGetActiveCode code = new ParamsGetActiveCode();
                code.mPanId = mPanId;
                final RespGetActiveCode respGetActiveCode = mIUpTsmFunc.getActiveCode(code);
                // All three conditions must hold, including a non-null mExpireNote, because the
                // success branch parses that note for the countdown length.
                if(respGetActiveCode != null && "SUCC__SUCC".equals(respGetActiveCode.errorCode) && respGetActiveCode.mExpireNote != null){
                    mIActivateCardView.dismisLoadingDialog();
                    LOGGER.debug("unionPay get verifyCode succ");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.card_getverify_code_succ);
                            try{
                                // mExpireNote is taken as seconds, so "120" becomes 120000 ms.
                                // When parsing fails, the catch keeps the earlier mTotalTime and
                                // still starts the countdown.
                                mTotalTime = (Integer.valueOf(respGetActiveCode.mExpireNote))*1000;
                                LOGGER.debug("unionPay verifyCode time" + mTotalTime);
                                //        调用倒计时方法
                                startTiming();
                            }catch (Exception e){
                                LOGGER.error("unionPay " + e.toString());
                                startTiming();
                            }
                        }
                    });
                } else {
                    mIActivateCardView.dismisLoadingDialog();
                    LOGGER.error("unionPay get verifyCode fail");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.card_getverify_code_fail);
                            // On failure the button is enabled again so the user can ask for a new
                            // code.
                            mIActivateCardView.setGetMsgBtnEnable(true);
                        }
                    });

                }
            }
        });
    }
    public void activateCard() {
        // The checks run in order (code, pan id, network), and each one returns before the loading
        // dialog is shown.
        if(!checkActivataCode()) {
            ToastUtils.showToast(R.string.card_verify_code_error);
            return;
        }
        if(mPanId == null) {
            LOGGER.error("mPanId is null");
            return;
        }
        if(!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.all_network_is_not_available);
            return;
        }
        mIActivateCardView.showLoadingDialog( R.string.card_activate_card_ing);
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                ParamsCardActive active = new ParamsCardActive();
                // Spaces are removed before sending, so an entry of "123 456" is sent as "123456".
                active.mActiveCode = mIActivateCardView.getMsgCode().replace(" ", "");
                active.mPanId = mPanId;
                RespCardActive activeResp = mIUpTsmFunc.cardActive(active);
                LOGGER.debug("unionPay active recultCode " + (activeResp != null ? activeResp.errorCode + activeResp.errorDesc : null));
                if(activeResp != null && "SUCC__SUCC".equals(activeResp.errorCode)) {
                    // The activation is saved locally on the worker thread before the UI post, so
                    // the default-card lookup below already sees the new record.
                    upDbBiz.saveOrUpAfterActive(CardConstant.sn, mPanId);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            LOGGER.debug("unionPay active successful");
                            mIActivateCardView.dismisLoadingDialog();
                            mIActivateCardView.showToast(CommonUtils.getAppContext().getString(R.string.card_activate_success));
                            // If the device has no stored default card, this card is set as
                            // default at once. Otherwise the user is asked first through
                            // showChangeDefaultDialog.
                            if(upDbBiz.findDefByDevId(CardConstant.sn) == null) {
                                changeDefCard();
                            }else {
                                mIActivateCardView.showChangeDefaultDialog();
                            }
                        }
                    });
                } else {
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            LOGGER.debug("unionPay active fail");
                            mIActivateCardView.dismisLoadingDialog();
                            ToastUtils.showToast(R.string.card_activate_fail);
                        }
                    });
                }
            }
        });
    }
    /**
     * Gets the card's app aid from the stored record for this device and pan id, then asks the TSM
     * to make it the default. On success it records the default locally and closes the view. On
     * failure it leaves the screen open with a toast.
     */
    public void changeDefCard(){
        mIActivateCardView.showLoadingDialog(R.string.card_setting_default_card);
        LOGGER.debug("unionPay set default card");

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                final UpAppData data = upDbBiz.find(CardConstant.sn, mPanId);
                RespSetDefaultCard card = mIUpTsmFunc.setDefaultCard(data.getAppAid());
                if (card !=null && "SUCC__SUCC".equals(card.errorCode)) {
                    LOGGER.debug("unionPay set default card successful");
                    upDbBiz.saveOrUpAfterSetDef(CardConstant.sn, data.getAppAid());
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mIActivateCardView.dismisLoadingDialog();
                            ToastUtils.showToast(R.string.card_have_tobe_default);
                            mIActivateCardView.finishSelf();
                        }
                    });
                } else {
                    LOGGER.debug("unionPay set default card fail" + ((card != null) ? card.errorCode : null));
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mIActivateCardView.dismisLoadingDialog();
                            ToastUtils.showToast(R.string.card_set_default_fail);
                        }
                    });
                }
            }
        });
    }
    private boolean checkActivataCode() {
        // Null, zero length and whitespace-only codes are rejected.
        String code = mIActivateCardView.getMsgCode();
        return !TextUtils.isEmpty(code) && !TextUtils.isEmpty(code.trim());
    }
    private void startTiming() {
        //倒计时开始，按钮设置为不可点击状态
        mIActivateCardView.setGetMsgBtnEnable(false);
        //使用CountDownTimer
        CountDownTimer timer = new CountDownTimer(mTotalTime,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mIActivateCardView.setMsgBtnText(mGetSmsBtnText.replace("59",""+ millisUntilFinished/1000));
            }
            @Override
            public void onFinish() {
                // When the countdown ends, the button gets a fixed label and is enabled again so a
                // new code can be requested.
                mIActivateCardView.setMsgBtnText("获取确认码");
                mIActivateCardView.setGetMsgBtnEnable(true);
            }
        }.start();
    }
}
