/*
 * Prepares the payment plug-in service before cards can be applied for. onResume checks whether
 * the plug-in package is installed; if not, it shows the install button, and startInstall copies
 * the bundled APK from assets to external storage and launches the system installer. If the
 * package is installed and passes the signature check, initUnionpay starts and initializes the TSM
 * service on a worker thread, stores the card list and default card locally, then opens the card
 * chooser. The isOpenUPing flag makes onResume return early while startup and initialization are
 * running. exitUP closes the TSM service and finishes the screen.
 */
package com.garbebex.sharkey.mvp.presenter.cardmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.garbebex.sharkey.main.activity.cardmanager.CardConstant;
import com.garbebex.sharkey.main.activity.cardmanager.ChooseCardActivity;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpDbBiz;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpTsmFunc;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsAppList;
import com.garbebex.sharkey.mvp.biz.uptsm.RespAppList;
import com.garbebex.sharkey.mvp.biz.uptsm.RespGetDefaultCard;
import com.garbebex.sharkey.mvp.biz.uptsm.RespInitInfo;
import com.garbebex.sharkey.mvp.biz.uptsm.UpDbBizImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IBankCardApplyView;
import com.garbebex.sharkey.utils.ApkInfoUtils;
import com.garbebex.sharkey.utils.AssetCopyUtil;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardApplyPresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(BankCardApplyPresenter.class.getSimpleName());

    private IBankCardApplyView mIBankCardApplyView;
    private Context mContext;
    private IUpTsmFunc mIUpTsmFunc;
    /**
     * Package whose install state and signing info are checked in onResume and startInstall.
     */
    private String packageName = "com.unionpay.tsmbleuniteservice";
    /**
     * Expected signing digest. It is compared case-insensitively with ApkInfoUtils.getSingInfo,
     * and only in mode 1002.
     */
    private String sha1 = "536c79b93acfbea950ae365d8ce1aef91fea9535";
    /**
     * Set when initUnionpay passes its network check; cleared once startTsm or initTsm reports an
     * outcome. While it is true, onResume returns immediately.
     */
    private boolean isOpenUPing = false;

    /**
     * mIUpTsmFunc is not assigned here; initUnionpay obtains it, and exitUP relies on that
     * assignment.
     */
    public BankCardApplyPresenter(IBankCardApplyView mIBankCardApplyView, Context context) {
        super();
        this.mIBankCardApplyView = mIBankCardApplyView;
        isOpenUPing = false;
        mContext = context;

    }

    /**
     * 初始化银联
     */
    private void initUnionpay() {
        // Without a network, the error dialog is shown and isOpenUPing stays false, so a later
        // onResume tries again.
        if (!NetworkUtils.isNetworkAvailable()) {
            mIBankCardApplyView.showMsgDialog(R.string.sv_network_error);
            return;
        }
        isOpenUPing = true;
        mIUpTsmFunc = UpTsmFunc.getInstance();
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // The startTsm result picks the branch: 1 continues to initTsm, while -1, -100 and
                // -101 each show a different message dialog. Each of these four branches clears
                // isOpenUPing.
                int errorCode = mIUpTsmFunc.startTsm();
                if (errorCode == 1) {
                    LOGGER.debug("VG UP start initTSM");
                    RespInitInfo respInitInfo = mIUpTsmFunc.initTsm();


                    LOGGER.debug("VG UP respInitInfo.errorCode=" + respInitInfo.errorCode + respInitInfo.errorDesc);


                    // Initialization counts as successful only for the exact code SUCC__SUCC; any
                    // other code shows the init-failure dialog.
                    if (!"SUCC__SUCC".equals(respInitInfo.errorCode)) {
                        isOpenUPing = false;
                        LOGGER.error("VG UP init fail" + respInitInfo.errorCode + "**" + respInitInfo.errorDesc);
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mIBankCardApplyView.showMsgDialog(R.string.card_init_fail);
                            }

                        });

                    } else {
                        // The flag is cleared before the card list is fetched, so the list and
                        // default-card queries no longer block onResume.
                        isOpenUPing = false;
                        LOGGER.info("VG UP init successful");
                        ParamsAppList mParamsAppList = new ParamsAppList();
                        final RespAppList appList = mIUpTsmFunc.getAppList(mParamsAppList);
                        LOGGER.debug("VG UP appList.errorCode=" + appList.errorCode);

                        // On a successful list, the local records are refreshed first and then the
                        // default card is queried. A failed default-card query is only logged, and
                        // the flow still opens the chooser.
                        if ("SUCC__SUCC".equals(appList.errorCode)) {
                            LOGGER.info("VG UP 申卡列表有数据");
                            final IUpDbBiz upDbBiz = new UpDbBizImpl();
                            // The app list and the default card are both stored under the device
                            // serial CardConstant.sn.
                            upDbBiz.upAppList(CardConstant.sn, appList);
                            RespGetDefaultCard respGetDefaultCard = mIUpTsmFunc.getDefaultCard();
                            if ("SUCC__SUCC".equals(respGetDefaultCard.errorCode)) {
                                LOGGER.debug("VG UP getDefaultCard success" + respGetDefaultCard.appid);
                                upDbBiz.saveOrUpAfterQueryDef(CardConstant.sn, respGetDefaultCard.appid);
                            } else {
                                LOGGER.error("VG UP getDefaultCard fail");
                            }
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The chooser is started and this screen finished on the UI
                                    // thread.
                                    Intent toCardManagerPage = new Intent(mContext, ChooseCardActivity.class);
                                    mContext.startActivity(toCardManagerPage);
                                    mIBankCardApplyView.finishSelf();
                                }
                            });
                        } else {
                            // A list failure shows the same init-failure dialog as a failed
                            // initTsm.
                            LOGGER.error("VG UP getCardList failed:{}{}", appList.errorCode, appList.errorDesc);
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIBankCardApplyView.showMsgDialog(R.string.card_init_fail);
                                }
                            });
                        }
                    }
                } else if (errorCode == -1) {
                    LOGGER.info("VG UP startTsm error");
                    isOpenUPing = false;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {

                            mIBankCardApplyView.showMsgDialog(R.string.card_init_fail);

                        }
                    });
                } else if (errorCode == -100) {
                    LOGGER.info("VG UP startTsm error bind error");
                    isOpenUPing = false;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mIBankCardApplyView.showMsgDialog(R.string.card_allow_unionpay_open);
                        }
                    });
                } else if (errorCode == -101) {
                    LOGGER.info("VG UP startTsm error bind error");
                    isOpenUPing = false;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mIBankCardApplyView.showMsgDialog(R.string.ota_check_power_low);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on each resume, so once the plug-in has been installed, a later resume takes the
     * installed path.
     */
    public void onResume() {
        if (isOpenUPing) {
            return;
        }
        LOGGER.debug("up plugin apk sign:{}", ApkInfoUtils.getSingInfo(CommonUtils.getAppContext(), packageName));
        // In the installed case, res is false only when the configured mode is 1002 and the
        // package signature differs from sha1, ignoring case; in any other mode the signature is
        // not enforced. Example: mode 1002 with a different digest shows the not-legitimate
        // dialog, while other modes go on to initUnionpay.
        if (CommonUtils.isPkgInstalled(SharkeyApplication.getIns(), packageName)) {
            // 已安装
            boolean res = 1002 == ExeConfManager.getSharkeyExeConf().getMode() && !StringUtils.equalsIgnoreCase(sha1,
                    ApkInfoUtils.getSingInfo(CommonUtils.getAppContext(), packageName)) ? false : true;
            if (res) {
                mIBankCardApplyView.setInstallBtnVisible(false);

                mIBankCardApplyView.setInstallText(CommonUtils.getAppContext().getString(R.string.card_innitializing_unionpay));
                // Back is disabled before initialization starts.
                mIBankCardApplyView.setBackBtnEnable(false);
                initUnionpay();
                LOGGER.debug("sha1一致");
            } else {
                LOGGER.warn("sha1不一致");
                mIBankCardApplyView.showMsgDialog(R.string.card_unionpay_not_legitimate);
            }

        } else {
            // 未安装
            mIBankCardApplyView.setInstallBtnVisible(true);
            // When the package is not installed, only the install button and hint are shown;
            // nothing proceeds until startInstall runs and a later resume finds the package.
            mIBankCardApplyView.setInstallText(CommonUtils.getAppContext().getString(R.string.card_tip_install_plug));
            LOGGER.info("未安装");
        }
    }

    /**
     * Only logs when the package is already installed. Otherwise a plain thread removes any
     * earlier copy at a fixed path under external storage, then copies a fresh one and starts the
     * installer.
     */
    public void startInstall() {

        boolean isUpAppInstall = CommonUtils.isPkgInstalled(SharkeyApplication.getIns(), packageName);

        if (isUpAppInstall) {
            LOGGER.debug("upApp 银联可穿戴控件已经安装");
        } else {
            LOGGER.debug("upApp 银联可穿戴控件未安装");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String savePath = Environment.getExternalStorageDirectory() + "/watchdata/sharkey/"
                            + "UPTsmService.apk";
                    final File file = new File(savePath);

                    if (file.exists()) {
                        // If the old file cannot be deleted, the error is logged and no copy or
                        // install is attempted.
                        boolean isDel = file.delete();
                        if (isDel) {
                            LOGGER.debug("upApp 文件存在，直接删除");
                            copyAndInstall(savePath);
                        } else {
                            LOGGER.error("upApp 删除银联apk失败");
                        }
                    } else {
                        copyAndInstall(savePath);
                    }
                }
            }).start();
        }
    }

    /**
     * Copies the asset UPTsmService.apk to savePath and, only if the copy succeeds, opens it with
     * an ACTION_VIEW intent of the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK is needed
     * because the installer is started from the application context, not from an activity.
     */
    private void copyAndInstall(String savePath) {
        boolean isSucceed = AssetCopyUtil.copyToPath("UPTsmService.apk", savePath);
        if (isSucceed) {
            LOGGER.debug("upApp 复制成功");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + savePath),
                    "application/vnd.android.package-archive");
            SharkeyApplication.getIns().startActivity(intent);
        } else {
            LOGGER.debug("upApp copy fail");
        }
    }

    /**
     * 退出银联
     */
    public void exitUP() {
        // 钱包sdk关闭
        mIBankCardApplyView.showLoadingDialog(R.string.card_close_unionpay);
        LOGGER.debug("unionPay - closeing");
        // closeTsm runs on a new thread. Whether or not closing succeeds, the dialog is dismissed
        // and the screen finished; only the log entry differs.
        new Thread(new Runnable() {

            @Override
            public void run() {

                boolean isSucc = mIUpTsmFunc.closeTsm();

                if (isSucc) {
                    LOGGER.debug("unionPay - close success");
                    mIBankCardApplyView.dismissLoadingDialog();
                    mIBankCardApplyView.finishSelf();
                } else {
                    mIBankCardApplyView.dismissLoadingDialog();
                    mIBankCardApplyView.finishSelf();
                    LOGGER.error("unionPay -  close fail");
                }
            }
        }).start();

    }
}
