/*
 * Drives the add-card screen: it shows bank details from the connected watch's scan data, gates
 * the next button, and runs a two-stage background flow against the TSM interface. clickNextBtn
 * checks the network, then on a worker thread validates the entered card number with checkBin. On
 * success it caches the bank name, card type, terms URL and issuer URL in the public m_APPLY_
 * fields and, back on the UI thread, calls openApplycardPage. That method reads those cached
 * fields and applies for the card, then records the result through the database helper. It then
 * downloads the card app, with progress shown in the loading dialog, and opens the activation
 * screen. Blocking calls run on threadExecutor, and view updates inside those jobs are posted
 * through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter.cardmanager;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.main.activity.cardmanager.ActivateCardActivity;
import com.garbebex.sharkey.main.activity.cardmanager.BankInfoManager;
import com.garbebex.sharkey.main.activity.cardmanager.CardConstant;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.AbsTsmProgress;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpDbBiz;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpTsmFunc;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsAppDown;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsCardApplyActivity;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsCheckBin;
import com.garbebex.sharkey.mvp.biz.uptsm.RespAppDown;
import com.garbebex.sharkey.mvp.biz.uptsm.RespCardApply;
import com.garbebex.sharkey.mvp.biz.uptsm.RespCheckBin;
import com.garbebex.sharkey.mvp.biz.uptsm.UpDbBizImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IAddCardView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddCardPresenter extends AbsPresenter {

    private static final Logger  LOGGER     = LoggerFactory.getLogger(AddCardPresenter.class.getSimpleName());
    private        IAddCardView mIAddCardView;
    private        Context      mContext;
    /**
     * Shared TSM entry point from UpTsmFunc.getInstance(); it serves checkBin,
     * openCardApplyActivity and appDownload.
     */
    private IUpTsmFunc mIUpTsmFunc;

    /**
     * Persists the applied card record and its download state; each presenter creates its own
     * instance.
     */
    private final IUpDbBiz upDbBiz;

    /**
     * The context is kept because openApplycardPage passes it to openCardApplyActivity and uses it
     * to start the activation activity.
     */
    public AddCardPresenter(IAddCardView mIAddCardView, Context context) {
        super();
        this.mIAddCardView = mIAddCardView;
        mContext = context;
        this.mIUpTsmFunc = UpTsmFunc.getInstance();
        upDbBiz = new UpDbBizImpl();
    }


    /**
     * 初始化手表的银行信息
     */
    public void initBankInfo() {
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // The bank code is the two characters at index 2 and 3 of the scan data. The data must be
        // longer than 4 characters, so a missing device, missing data or data of 4 or fewer
        // characters leaves the view unchanged. Example: for scan data "0A12BC", substring(2,4)
        // yields "12", which is looked up for the logo, name and card-type resource ids.
        if (sharkeyDevice != null
                && sharkeyDevice.getScanCustomData() != null
                && sharkeyDevice.getScanCustomData().length() > 4) {
            String bankNum = sharkeyDevice.getScanCustomData().substring(2, 4);
            BankInfoManager bankInfoManager = new BankInfoManager();
            mIAddCardView.setBankLogo(bankInfoManager.getLogoId(bankNum));
            mIAddCardView.setBankName(bankInfoManager.getNameId(bankNum));
            mIAddCardView.setCardType(bankInfoManager.getCardTypeId(bankNum));
        }
    }

    /**
     * 点击下一页
     */
    public void clickNextBtn() {

        // Without a network, only a toast is shown; no loading dialog opens and no background job
        // starts.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.all_network_is_not_available);
            return;
        }

        // The dialog opened here is dismissed on both outcomes of the check below.
        mIAddCardView.showLoadingDialog(SharkeyApplication.getIns().getString(
                R.string.card_check_cardnum));

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because checkBin is a blocking call; the card number is
                // read from the view at this point.
                ParamsCheckBin paramsCheckBin = new ParamsCheckBin();
                paramsCheckBin.userPan = mIAddCardView.getCardNum();

                RespCheckBin respCheckBin = mIUpTsmFunc.checkBin(paramsCheckBin);

                // Success needs the exact code SUCC__SUCC and all four fields non-null. Any
                // missing field is handled like a rejected bank and shows the unsupported-bank
                // toast.
                if ("SUCC__SUCC".equals(respCheckBin.errorCode)
                        && respCheckBin.mBankName != null
                        && respCheckBin.mCardType != null
                        && respCheckBin.mTCUrl != null
                        && respCheckBin.mIssuerUrl != null) {
                    // The fields are filled before the UI post that calls openApplycardPage, so
                    // the next job reads this check's values.
                    m_APPLY_TCUrl = respCheckBin.mTCUrl;
                    m_APPLY_BankName = respCheckBin.mBankName;
                    m_APPLY_CardType = respCheckBin.mCardType;
                    m_APPLY_IssuerUrl = respCheckBin.mIssuerUrl;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mIAddCardView.dimisLoadingDialog();
                            // openApplycardPage only queues another worker job, so calling it here
                            // does not block the UI thread.
                            openApplycardPage();
                        }
                    });

                } else {
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mIAddCardView.dimisLoadingDialog();
                            ToastUtils.showToast(R.string.card_not_support_bank);
                        }
                    });
                }

            }

        });
    }

    /**
     * Results of the last successful checkBin. They stay null until clickNextBtn succeeds, and
     * openApplycardPage reads them as they are.
     */
    public String m_APPLY_TCUrl;
    public String m_APPLY_BankName;
    public String m_APPLY_CardType;
    public String m_APPLY_IssuerUrl;  //发卡行

    /**
     * 打开银行web界面申请银行卡
     */
    public void openApplycardPage() {
        // Apply, record saving and download run in sequence inside one worker job, so the download
        // starts only after apply returns. The method expects the m_APPLY_ fields to have been set
        // by clickNextBtn.
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                ParamsCardApplyActivity paramsCardApplyActivity = new ParamsCardApplyActivity();
                paramsCardApplyActivity.mBankName = m_APPLY_BankName;
                paramsCardApplyActivity.mCardType = m_APPLY_CardType;
                paramsCardApplyActivity.mTCUrl = m_APPLY_TCUrl;
                // The card number is read again from the view here, not carried over from the bin
                // check.
                paramsCardApplyActivity.mSpan = mIAddCardView.getCardNum();
                paramsCardApplyActivity.mChntUsrId = UserModelImpl.getUserId();
                RespCardApply respCardApply = mIUpTsmFunc
                        .openCardApplyActivity(mContext, paramsCardApplyActivity);

                // Apply counts as successful only with a non-null response, code SUCC__SUCC and a
                // non-null MPan id, because that id keys both the download request and the saved
                // record.
                if (respCardApply != null &&
                        "SUCC__SUCC".equals(respCardApply.errorCode)
                        && respCardApply.mMPanId != null) {
                    LOGGER.debug("unionPay apply success");
                    // The record is saved before the download, tagged with the device serial
                    // CardConstant.sn. After a successful download, saveOrUpAfterDownSucc updates
                    // it by the same serial and MPan id.
                    UpAppData upAppData = new UpAppData();
                    upAppData.setAppAid(respCardApply.mAppId);
                    upAppData.setAppIcon(respCardApply.mAppIcon);
                    upAppData.setMpan(respCardApply.mMPan);
                    upAppData.setMpanId(respCardApply.mMPanId);
                    upAppData.setLastDigits(respCardApply.mSPan);
                    upAppData.setAppProviderName(m_APPLY_BankName);
                    upAppData.setCardType(m_APPLY_CardType);
                    upAppData.setDevId(CardConstant.sn);
                    upDbBiz.saveAfterApplySucc(upAppData);

                    ParamsAppDown paramsAppDown = new ParamsAppDown();
                    paramsAppDown.mPanId = respCardApply.mMPanId;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // The substring "80" in the downloading text is replaced with "0" for
                            // the starting state; MyAbsTsmProgress later swaps the same substring
                            // for each reported value.
                            mIAddCardView.showLoadingDialog(CommonUtils.getAppContext()
                                    .getString(R.string.card_downloading_app)
                                    .replace("80", "0"));
                        }
                    });
                    // Blocks this worker until the download ends, with progress reported through
                    // MyAbsTsmProgress.
                    RespAppDown respAppDown = mIUpTsmFunc.appDownload(paramsAppDown, new MyAbsTsmProgress());
                    if (respAppDown != null && "SUCC__SUCC".equals(respAppDown.errorCode)) {
                        LOGGER.debug("unionPay app download successful");
                        upDbBiz.saveOrUpAfterDownSucc(CardConstant.sn, respCardApply.mMPanId);
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mIAddCardView.dimisLoadingDialog();
                                ToastUtils.showToast(R.string.card_download_success);
                                Intent toActivatePage = new Intent(
                                        mContext, ActivateCardActivity.class);
                                // The MPan id travels to the activation screen as the "mPanId"
                                // extra, and this screen finishes after starting it.
                                toActivatePage.putExtra("mPanId",
                                        respCardApply.mMPanId);
                                mContext.startActivity(toActivatePage);
                                mIAddCardView.finishSelf();
                            }
                        });
                    } else {
                        LOGGER.debug("unionPay app download fail");
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mIAddCardView.dimisLoadingDialog();
                                // On download failure, a message dialog is shown and the saved
                                // apply record is left as written before the download.
                                mIAddCardView.showMsgDialog(CommonUtils.getAppContext()
                                        .getString(R.string.card_download_app_failed));
                            }
                        });
                    }

                } else {
                    LOGGER.error("unionPay apply fail");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.card_apply_fail);
                        }
                    });
                }

            }

        });
    }

    /**
     * 判断下一步按钮使能
     */
    public void setNextBtnEnable() {

        // Next is enabled only when the card number has more than 10 characters and the protocol
        // is accepted. Example: 11 characters with agreement enables it, while 10 characters, or
        // 16 without agreement, disables it.
        if (mIAddCardView.getCardNum().length() > 10
                && mIAddCardView.isAgreeProtocol()) {
            mIAddCardView.setBtnNextEnable(true);
        } else {
            mIAddCardView.setBtnNextEnable(false);
        }
    }

    /**
     * Progress callback for appDownload. Each value is posted to the UI thread and replaces "80"
     * in the downloading text, so a report of 45 puts 45 where 80 stood.
     */
    private final class MyAbsTsmProgress extends AbsTsmProgress {
        @Override
        public void onProgress(final int progress) throws RemoteException {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    mIAddCardView.updateLoadingDialogText(CommonUtils.getAppContext()
                            .getString(R.string.card_downloading_app)
                            .replace("80", "" + progress));
                }
            });
        }
    }
}
