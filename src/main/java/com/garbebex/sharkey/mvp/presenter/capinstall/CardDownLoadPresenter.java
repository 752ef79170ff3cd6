/*
 * Installs a transit card application onto the connected device and reports its progress, result
 * and card number through ICardDownLoadView. initPresenter reads the CardAppBean from the intent
 * and sets city-specific text. It then starts issue() on a background task, after an optional
 * ApduUtil.turnToFast call. issue opens the APDU channel and runs CapInstallTool issuance with a
 * progress listener. On success it chains two more background tasks: setDefaultCard, which makes
 * the new card the default when the device reports none and saves it locally, and setCardNum,
 * which shows the card number. isDownloadSuccess is the shared state that decides whether the
 * complete button retries or closes the screen.
 */
package com.garbebex.sharkey.mvp.presenter.capinstall;

import android.content.Intent;
import android.os.Handler;

import com.garbebex.custom.ota.dialog.SystemOsTool;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.capinstallsdk.api.bean.CardsQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.DefaultCardSetBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.IssueBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.CardApplicationListBean;
import com.garbebex.sharkey.capinstallsdk.api.inter.IProgressListener;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.impl.IssuingTrafficCardImpl;
import com.garbebex.sharkey.db.interf.IIssuingTrafficCardDb;
import com.garbebex.sharkey.eventbus.main.RefleshCardEvent;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.captool.CapInstallTool;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.capinstall.ICardDownLoadView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardDownLoadPresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(CardDownLoadPresenter.class.getSimpleName());

    private ICardDownLoadView mCardDownLoadView;
    private IIssuingTrafficCardDb mIssuingTrafficCardDb;
    private CardAppBean mCardAppBean;
    private IssueBean mIssueBean;
    /**
     * Set true only by the success branch of issue() and false by its failure branches.
     * clickBtnComplete reads it to choose between retrying and closing, and issue's catch block
     * reads it to keep the complete label once a download has succeeded.
     */
    private boolean isDownloadSuccess = false;   // 是否个人化成功


    /**
     * Passed into CapInstallTool issuance, which reports each step as a progress/total pair that
     * is mirrored to both the bar and the percent text.
     */
    private IProgressListener mProgressListener = new IProgressListener() {

        @Override
        public void onProgress(int progress, int total) {
            mCardDownLoadView.setProgress(progress, total);
            // Float division by zero would give NaN or Infinity, and Infinity cast to int prints
            // as Integer.MAX_VALUE, so zero total is shown as 0%. Example: progress 1 of total 4
            // gives 0.25 * 100, so the text is the label plus "25%".
            if (total != 0) {
                mCardDownLoadView.setProgressText(CommonUtils.getAppContext().getString(R.string.info_percent) + (int) ((float) progress / total * 100) + "%");
            } else {
                mCardDownLoadView.setProgressText(CommonUtils.getAppContext().getString(R.string.info_percent)+"0%");
            }
        }
    };

    public CardDownLoadPresenter(ICardDownLoadView cardDownLoadView) {
        this.mCardDownLoadView = cardDownLoadView;
        mIssuingTrafficCardDb = new IssuingTrafficCardImpl();
    }


    /**
     * The intent must carry a CardAppBean under "cardapp", because its fields are read without a
     * null check.
     */
    public void initPresenter(Intent intent) {
        mCardAppBean = (CardAppBean) intent.getSerializableExtra("cardapp");
        mCardDownLoadView.setCardImageView(mCardAppBean.getBigIcon());
        mIssueBean = new IssueBean();
        // Only these two city codes set a title and tip; any other code leaves whatever the view
        // already shows.
        if ("1001".equals(mCardAppBean.getCityCode())) {
            mCardDownLoadView.setTitle("北京市政交通一卡通");
            mCardDownLoadView.setDownloadTipText("正在下载北京市政交通一卡通应用，");
        } else if ("1002".equals(mCardAppBean.getCityCode())) {
            mCardDownLoadView.setTitle("深圳通");
            mCardDownLoadView.setDownloadTipText("正在下载深圳通应用，");
        }
        // The pay order id is the only field copied into the IssueBean here. Issuance reads it,
        // and setDefaultCard later reads it back from mIssueBean.
        mIssueBean.setPayOrderId(mCardAppBean.getPayOrderId());
        LOGGER.info("appStatusQueryBean.getPayOrderId()"+ mCardAppBean.getPayOrderId());
        // turnToFast finishes before issue() is called on the same task; issue() then submits its
        // own separate task for the real work.
        threadExecutor.submitExec(() -> {
            // Skipped for this one phone model string; every other model attempts the switch and
            // only logs the boolean result.
            if (!"MHA-AL00".equals(SystemOsTool.getPhoneModel())) {
                boolean turnToFast = ApduUtil.turnToFast();
                LOGGER.info("VG FAST turnToFast res："+turnToFast);
            }
            issue();
        });
    }

    /**
     * Back and the complete button are disabled before the background work, so the user can
     * neither leave nor retry mid-issue. Every branch below turns them back on. A thrown exception
     * is logged and turns them back on as well.
     */
    private void issue() {
        // These view changes run on the calling thread before the work is submitted, so the
        // progress state shows while the task waits in the executor.
        mCardDownLoadView.setProgressBarVisible(true);
        mCardDownLoadView.setBackEnable(false);
        mCardDownLoadView.setDownloadTipVisible(true);
        mCardDownLoadView.setBtnCompleteVisible(false);
        LOGGER.info("开始个人化");
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the channel cannot be opened, issuance is never attempted and the
                    // disconnect dialog branch below runs instead.
                    if (ApduUtil.openChannel()) {
                        ServiceStatus status = CapInstallTool.CapInstall.issue(mIssueBean, mProgressListener);
                        LOGGER.error("个人化的结果是" + status.toString());
                        // Back is re-enabled as soon as a result exists, before the success or
                        // failure branch is chosen.
                        mCardDownLoadView.setBackEnable(true);
                        if (status.getServiceCode() == 0) {
                            //个人化成功
                            setDefaultCard();
                            mCardDownLoadView.setBtnCompleteVisible(true);
                            mCardDownLoadView.setBtnText(R.string.all_complete);
                            mCardDownLoadView.setProgressBarVisible(false);
                            mCardDownLoadView.setProgressText(R.string.info_down_succ);
                            isDownloadSuccess = true;
                            mCardDownLoadView.setDownloadTipVisible(false);
                            mCardDownLoadView.setShadowVisible(false);
                            mCardDownLoadView.setShadowBgVisible(true);
                            setCardNum();
                        } else {
                            //个人化失败
                            if ("WD9501".equals(status.getErrorCode()) || "WD9502".equals(status.getErrorCode())) {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(R.string.info_network_error_check);
                                    }
                                });
                            }
                            LOGGER.error("个人化失败" + status.toString());
                            mCardDownLoadView.setBtnCompleteVisible(true);
                            mCardDownLoadView.setBtnText(R.string.info_down_again);
                            mCardDownLoadView.setProgressBarVisible(false);
                            String errorCode = status.getErrorCode();
                            // Codes with the "WD" prefix lose the prefix in the text. For example,
                            // "WD9501" becomes the info_down_fail2 label, then "9501", then ")".
                            // Codes without the prefix keep the full code and use the
                            // info_down_fail1 label.
                            if (errorCode.startsWith("WD")) {
                                mCardDownLoadView.setProgressText(CommonUtils.getAppContext().getString(R.string.info_down_fail2) + errorCode.substring(2) + ")");
                            } else if (errorCode.equals("WD9501") || errorCode.equals("WD9502") || errorCode.equals("WD9503")) {
                                mCardDownLoadView.setProgressText(CommonUtils.getAppContext().getString(R.string.info_down_fail2) + status.getErrorCode() + ")");
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(R.string.info_network_error_try);
                                    }
                                });
                            } else {
                                mCardDownLoadView.setProgressText(CommonUtils.getAppContext().getString(R.string.info_down_fail1) + status.getErrorCode() + ")");
                            }
                            isDownloadSuccess = false;
                            mCardDownLoadView.setDownloadTipVisible(false);
                        }
                    } else {
                        //打开通道失败
                        mCardDownLoadView.showMsgDialog(R.string.info_bt_disconnect);
                        LOGGER.error("个人化的时候，打开通道失败");
                        mCardDownLoadView.setBtnCompleteVisible(true);
                        mCardDownLoadView.setBtnText(R.string.info_down_again);
                        mCardDownLoadView.setBackEnable(true);
                        mCardDownLoadView.setProgressBarVisible(false);
                        mCardDownLoadView.setProgressText(R.string.info_down_fail);
                        isDownloadSuccess = false;
                        mCardDownLoadView.setDownloadTipVisible(false);
                    }
                } catch (Exception e) {
                    LOGGER.error("异常是" + e.toString());
                    mCardDownLoadView.setBackEnable(true);
                    mCardDownLoadView.setBtnCompleteVisible(true);
                    // If the exception came after success was recorded, the complete label set by
                    // the success branch is kept.
                    if (!isDownloadSuccess) {
                        mCardDownLoadView.setBtnText(R.string.info_down_again);
                    }
                    mCardDownLoadView.setProgressBarVisible(false);
                } finally {
                    // Runs whether issuance succeeded, failed or threw, so each call to issue()
                    // ends with the channel closed.
                    ApduUtil.closeChannel();
                }
            }
        });
    }

    public void setDefaultCard() {
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // Closes the channel on this task before the card query, regardless of whether
                // issue's finally has run yet.
                Boolean result = ApduUtil.closeChannel();
                LOGGER.info("关闭通道结果是："+result);
                CardsQueryBean cardsQueryBean = new CardsQueryBean();
                // Type "00" is used to look for an existing default card; setCardNum queries with
                // "01" to list issued cards.
                cardsQueryBean.setCurType("00");
                ServiceStatus serviceStatus = CapInstallTool.CapInstall.cardsQueryBean(cardsQueryBean);
                // The default is set only when the query succeeds and returns a null or empty
                // list. A failed query or any existing entry ends the task here and just dismisses
                // the loading dialog.
                if (serviceStatus.getServiceCode() != 0 || (cardsQueryBean.getCardApplicationList()!=null && cardsQueryBean.getCardApplicationList().size()>0)) {
                    LOGGER.error("个人化成功，查询设备默认卡失败，或者设备已经设置了默认卡" + serviceStatus.toString());
                    mCardDownLoadView.dismisLoadingDialog();
                    return;
                }

                mCardDownLoadView.showLoadingDialog("正在设置默认卡");
                DefaultCardSetBean defaultCardSetBean = new DefaultCardSetBean();
                defaultCardSetBean.setCityCode(mCardAppBean.getCityCode());
                defaultCardSetBean.setPayOrderId(mIssueBean.getPayOrderId());
                ServiceStatus status2 = CapInstallTool.CapInstall.setDefaultCard(defaultCardSetBean);
                // The loading dialog is closed before either result dialog appears, so the two are
                // never shown together.
                mCardDownLoadView.dismisLoadingDialog();
                // The local record is saved only after the device accepts the new default, so the
                // database flag follows the device state.
                if (status2.getServiceCode() != 0) {
                    //设置默认卡失败
                    LOGGER.error("设置默认卡失败" + status2.toString());
                    mCardDownLoadView.showMsgDialog(R.string.card_set_default_fail);
                } else {
                    //设置默认卡成功
                    saveDefaultCard();
                    mCardDownLoadView.showMsgDialog(R.string.info_card_set_default_succ);
                }
            }
        });

    }


    /**
     * Runs only after a successful issue. It queries the device's card list and shows the number
     * of the first entry whose city code matches the installed card.
     */
    private void setCardNum() {
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                CardsQueryBean cardsQueryBean = new CardsQueryBean();
                cardsQueryBean.setCurType("01");
                ServiceStatus serviceStatus = CapInstallTool.CapInstall.cardsQueryBean(cardsQueryBean);
                // A failed query ends the task with no toast and no number shown.
                if (serviceStatus.getServiceCode() == 0) {
                    //获取卡包网络请求成功
                    List<CardApplicationListBean> cardListBeen = cardsQueryBean.getCardApplicationList();

                    // A null list toasts at once. An empty list reaches the loop below, finds no
                    // match and shows the same toast.
                    if (cardListBeen == null) {
                        LOGGER.error("获取卡包网络请求成功，但是没有卡包数据");
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(R.string.info_card_number_acquisition_failed);
                            }
                        });
                    } else {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                for (CardApplicationListBean bean : cardListBeen) {
                                    // mCardAppBean's city code is null-checked first, so a card
                                    // without a city code matches nothing and ends at the toast.
                                    if (mCardAppBean.getCityCode() != null && mCardAppBean.getCityCode().equals(bean.getCityCode())) {
                                        mCardDownLoadView.setCardNumText(bean.getCardNo());
                                        return;
                                    }
                                }
                                // 没有获取到该城市卡的卡号
                                ToastUtils.showToast(R.string.info_card_number_acquisition_failed);
                            }
                        });
                    }
                }
            }

        });
    }

    /**
     * Called only from setDefaultCard's worker task after a successful set. It builds the record
     * from the current device's serial number and the fields of mCardAppBean, and stores it with
     * the default flag set.
     */
    private void saveDefaultCard() {
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        IssuingTrafficCard issuingTrafficCard = new IssuingTrafficCard();
        issuingTrafficCard.setDeviceSn(sharkeyDevice.getSn());
        issuingTrafficCard.setCityCode(mCardAppBean.getCityCode());
        issuingTrafficCard.setAppAid(mCardAppBean.getAppAid());
        issuingTrafficCard.setCardNo(mCardAppBean.getCardNo());
        LOGGER.info("cardNUm="+ mCardAppBean.getCardNo());
        issuingTrafficCard.setBigIcon(mCardAppBean.getBigIcon());
        issuingTrafficCard.setSmallIcon(mCardAppBean.getSmallIcon());
        issuingTrafficCard.setAppVersion(mCardAppBean.getAppVersion());
        issuingTrafficCard.setPayOrderId(mCardAppBean.getPayOrderId());
        issuingTrafficCard.setPayOrderType(mCardAppBean.getPayOrderType());
        issuingTrafficCard.setIsDefault(true);
        mIssuingTrafficCardDb.saveIssuingTrafficCard(issuingTrafficCard);
    }

    /**
     * Bound to the single complete button. Before success it reruns the whole issue flow as a
     * retry; after success it closes the screen.
     */
    public void clickBtnComplete() {
        if (!isDownloadSuccess) {
            issue();
        } else {
            mCardDownLoadView.finishSelf();

            // new Handler() binds to the calling thread's Looper, so this must run on a Looper
            // thread. The refresh event is posted 100 ms after finishSelf is requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RefleshCardEvent());
                }
            }, 100);

        }
    }


}
