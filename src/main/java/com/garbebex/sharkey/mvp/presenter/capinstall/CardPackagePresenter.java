/*
 * Presenter for a card-package screen. It checks the network and the device serial, logs in
 * through CapInstallTool on a worker thread, then fetches the traffic card applications, shows
 * them, caches them in a local db, and routes item taps to payment, issuing or card screens by pay
 * and issue status. The bank side starts a TSM session through IUpTsmFunc, stores its app list and
 * default card, then opens ChooseCardActivity; exitUP closes that session. The login flags gate
 * the traffic fetch, the cached list is indexed by view page position, and isOpenUPing blocks a
 * second bank start while one is running.
 */
package com.garbebex.sharkey.mvp.presenter.capinstall;

import android.content.Context;
import android.content.Intent;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.capinstallsdk.api.bean.CardsQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.CardApplicationListBean;
import com.garbebex.sharkey.confmanager.bean.KongFaChongTokenConf;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.impl.IssuingTrafficCardImpl;
import com.garbebex.sharkey.db.interf.IIssuingTrafficCardDb;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardPackageBean;
import com.garbebex.sharkey.main.activity.capinstall.captool.CapInstallTool;
import com.garbebex.sharkey.main.activity.cardmanager.CardConstant;
import com.garbebex.sharkey.main.activity.cardmanager.ChooseCardActivity;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpDbBiz;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpTsmFunc;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsAppList;
import com.garbebex.sharkey.mvp.biz.uptsm.RespAppList;
import com.garbebex.sharkey.mvp.biz.uptsm.RespGetDefaultCard;
import com.garbebex.sharkey.mvp.biz.uptsm.RespInitInfo;
import com.garbebex.sharkey.mvp.biz.uptsm.UpDbBizImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.executor.impl.JobExecutor;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.capinstall.ICardPackageView;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.network.bean.PayQueryReqBean;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Work runs through the inherited threadExecutor, and view updates go either straight to the view
 * or through postExeUiThread; initPresenter must run first because it sets SN and the traffic db.
 */
public class CardPackagePresenter extends AbsPresenter {

    private static final Logger LOGGER = LoggerFactory.getLogger(CardPackagePresenter.class.getSimpleName());

    /**
     * 默认卡标志值
     */
    private final String DEFAULT_CARD_FLG = "0";

    /**
     * Device serial set by initPresenter and null until then; it is the login argument and the key
     * for cached traffic rows and bank rows.
     */
    private String SN;

    private ICardPackageView mCardPackageView;

    private Context mContext;

    /**
     * Set when a bank start begins and cleared on every startStatus branch of initUnionpay, so
     * onBankItemClick ignores taps only while a start is in progress.
     */
    private boolean isOpenUPing = false;

    /**
     * Written from the login worker thread; getTrafficCardList returns without doing anything
     * while it is false.
     */
    private boolean isLoginSuccess = false;

    /**标识空发实例是否初始化成功*/
    private boolean isKongfaInitSuccess = false;

    private final String CURTYPE_ALL_CARD = "01";

    /**
     * Last successful query result; view page positions index into it, so onTrafficItemClick and
     * trafficCardPageSelect need a fetch to have filled it and a position inside its size.
     */
    private List<CardApplicationListBean> mCardApplicationListBeans;

    /** 发卡成功状态值*/
    private final String ISSUE_SUCCESS = "1";

    //空发db
    private IIssuingTrafficCardDb mIssuingTrafficCardDb;

    //IUpTsmFunc
    private IUpTsmFunc mIUpTsmFunc;

    private IUpDbBiz upDbBiz;

    private List<UpAppData> myUpList;

    /**
     * Only stores the view and context; nothing is checked or loaded until initPresenter.
     */
    public CardPackagePresenter(ICardPackageView mCardPackageView, Context mContext) {
        this.mCardPackageView = mCardPackageView;
        this.mContext = mContext;
    }

    /**
     * Steps run in a fixed order: network, device serial, bank visibility, db, then login; an
     * early return leaves SN and the db unset and shows a dialog that finishes the screen.
     */
    public void initPresenter() {
        // 检测网络状态
        if (!NetworkUtils.isNetworkAvailable()) {
            mCardPackageView.showMsgDialogClickFinish(R.string.sv_network_error);
            return;
        }

        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();

        // A device without a serial cannot be used, because SN keys the login and every cached
        // row.
        if (sharkeyDevice == null || sharkeyDevice.getSn() == null) {
            mCardPackageView.showMsgDialogClickFinish(R.string.info_get_sn_fail);
            return;
        }
        // The serial is taken only after both null checks pass.
        SN = sharkeyDevice.getSn();
        LOGGER.debug("sharkeyDevice.getExtraData= == == " + sharkeyDevice.getExtraData());

        // 初始化页面控件可用性
        if (!sharkeyDevice.isUpDevice()) {
            // Only non-UP devices hide the bank function; UP devices keep whatever the view shows
            // by default.
            mCardPackageView.setBankFunctionVisible(false);
        }

        // Created before initTrafficCard, because a successful fetch writes through it in
        // saveTrafficToDb.
        mIssuingTrafficCardDb = new IssuingTrafficCardImpl();

        initTrafficCard();
    }

    /**
     * Reads the bank rows stored for SN and maps each one to an icon and a default flag, where a
     * defCard of "0" means default; a null result returns without touching the view, while an
     * empty list pushes an empty page set.
     */
    private void getUpListFromDb() {
        upDbBiz = new UpDbBizImpl();
        // 获取卡包
        myUpList = upDbBiz.findAllByDevId(SN);

        if (myUpList == null) {
            return;
        }

        List<CardPackageBean> cardPakList = new LinkedList<>();

        for (int i = 0; i < myUpList.size(); i++) {
            UpAppData app = myUpList.get(i);
            CardPackageBean cardApp = new CardPackageBean();
            cardApp.setImageUrl(app.getAppIcon());
            cardApp.setDefaultCard(DEFAULT_CARD_FLG.equals(app.getDefCard()));
            cardPakList.add(cardApp);
        }
        mCardPackageView.notifyDataSetChangedBank(cardPakList);
    }

    public void getTrafficCardList() {
        // Both the static CapInstall instance and a finished login are required; otherwise the
        // call returns quietly with no dialog.
        if (CapInstallTool.CapInstall == null || !isLoginSuccess) {
            return;
        }
        // The check avoids stacking a second loading dialog when login already showed one.
        if (!mCardPackageView.isShowingLoadingDialog())
            mCardPackageView.showLoadingDialog();

        //获取交通卡包
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {

                // The same bean carries the request type in and the card list out, so the list is
                // read back from it after the call.
                CardsQueryBean cardsQueryBean = new CardsQueryBean();
                cardsQueryBean.setCurType(CURTYPE_ALL_CARD);


                ServiceStatus serviceStatus = CapInstallTool.CapInstall.cardsQueryBean(cardsQueryBean);
                // The dialog is dismissed before the result is checked, so it closes on success
                // and failure alike.
                mCardPackageView.dismisLoadingDialog();
                mCardPackageView.dismisLoadingDialog();

                // A service code of 0 is the only success; any other code is only logged and the
                // view keeps its old pages.
                if (serviceStatus.getServiceCode() == 0) { // 获取卡包成功

                    mCardApplicationListBeans = cardsQueryBean.getCardApplicationList();

                    // A successful call with no list logs and returns before anything is posted,
                    // so the view is not updated.
                    if (mCardApplicationListBeans == null) {
                        LOGGER.error("获取卡包网络请求成功，但是没有卡包数据");
                        return;
                    }

                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            List<CardPackageBean> cardPakList = new LinkedList<CardPackageBean>();
                            for (CardApplicationListBean bean : mCardApplicationListBeans) {
                                LOGGER.info("IssueStatus=" + bean.getIssueStatus());
                                LOGGER.info("cardApplicationListBean-->" + bean.toString());
                                // Each page takes the big icon, default when isDefault is "0", and
                                // issued when issueStatus is "1"; for example isDefault "0" with
                                // issueStatus "2" gives a default, not-yet-issued page.
                                cardPakList.add(new CardPackageBean(bean.getBigIcon(), "0".equals(bean.getIsDefault()), "1".equals(bean.getIssueStatus())));
                            }
                            //更新交通卡包
                            mCardPackageView.notifyDataSetChangedTraffic(cardPakList);

                            //首个交通卡界面
                            if (mCardApplicationListBeans.size() > 0) {
                                // The card number of position 0 is shown here, and
                                // trafficCardPageSelect replaces it on page changes; cards are
                                // cached to the db only when the list is non-empty, while an empty
                                // list clears the text instead.
                                LOGGER.info("获取到卡包数据，设置获取的卡片卡号" + mCardApplicationListBeans.get(0).getCardNo());
                                mCardPackageView.setCardNumText(mCardApplicationListBeans.get(0).getCardNo());
                                saveTrafficToDb(mCardApplicationListBeans);
                            } else {
                                mCardPackageView.setCardNumText("");
                            }
                            mCardPackageView.dismisLoadingDialog();

                        }
                    });

                } else { // 获取卡包失败
                    LOGGER.error("网络请求失败" + serviceStatus.toString());
                }
            }
        });
    }

    /**
     * Writes one row per card, tagged with SN; both isDefault and isPreset are stored as true only
     * when the server value is "0".
     */
    private void saveTrafficToDb(List<CardApplicationListBean> mCardApplicationListBeans) {
        for (CardApplicationListBean bean : mCardApplicationListBeans) {
            // 获取卡包缓存入库
            IssuingTrafficCard issuingTrafficCard = new IssuingTrafficCard();
            issuingTrafficCard.setDeviceSn(SN);
            issuingTrafficCard.setAppAid(bean.getAppAid());
            issuingTrafficCard.setAppVersion(bean.getAppVersion());
            issuingTrafficCard.setIsDefault(DEFAULT_CARD_FLG.equals(bean.getIsDefault()));
            issuingTrafficCard.setIsPreset(DEFAULT_CARD_FLG.equals(bean.getIsPreset()));
            issuingTrafficCard.setSmallIcon(bean.getSmallIcon());
            issuingTrafficCard.setBigIcon(bean.getBigIcon());
            issuingTrafficCard.setCityCode(bean.getCityCode());
            issuingTrafficCard.setCardNo(bean.getCardNo());
            issuingTrafficCard.setPayStatus(bean.getPayStatus());
            issuingTrafficCard.setIssueStatus(bean.getIssueStatus());
            issuingTrafficCard.setPayOrderId(bean.getPayOrderId());
            issuingTrafficCard.setPayOrderType(bean.getPayOrderType());
            mIssuingTrafficCardDb.saveIssuingTrafficCard(issuingTrafficCard);
        }
    }

    /**
     * After a successful login it goes straight to the fetch; otherwise it shows the loading
     * dialog and logs in on a worker thread.
     */
    private void initTrafficCard() {

        if (isLoginSuccess && isKongfaInitSuccess) {
            getTrafficCardList();
        } else {
            mCardPackageView.showLoadingDialog();

            final CapInstallTool capInstallTool = CapInstallTool.getInstance();

            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    final LoginBean loginBean = new LoginBean();

                    // loginBean is filled by the call and supplies the token that is saved on
                    // success.
                    final ServiceStatus serviceStatus = capInstallTool.initAndLogin(mContext, SN, loginBean, false);

                    if (serviceStatus.getServiceCode() == 0) {
                        // Both flags must be true before getTrafficCardList, which returns early
                        // while isLoginSuccess is false; that method only submits its own job, so
                        // the token is saved right after.
                        isLoginSuccess = true;
                        isKongfaInitSuccess = true;
                        getTrafficCardList();
                        // 保存登录时返回的token
                        KongFaChongTokenConf kongFaChongTokenConf = new KongFaChongTokenConf();
                        kongFaChongTokenConf.setValue(loginBean.getToken());
                        kongFaChongTokenConf.save();

                    } else {
                        // The error code is first mapped to an action flag and then to a dialog;
                        // for example "APP-1003" gives 1, logs its message and shows info_bt_fail,
                        // and an unknown code gives -1 and logs the raw code.
                        isLoginSuccess = false;
                        int actionFlag = -1;

                        String errorCode = serviceStatus.getErrorCode();
                        switch (errorCode) {
                            case "APP-1002":
                                actionFlag = 0;
                                break;
                            case "APP-1003":
                                actionFlag = 1;
                                break;
                            case "APP-1001":
                                actionFlag = 2;
                                break;
                            default:
                                actionFlag = -1;
                                break;
                        }

                        // Every branch shows the same message and finishes the screen on click;
                        // only the log text differs.
                        switch_block:
                        switch (actionFlag) {
                            case 0://打开通道失败
                                LOGGER.error("打开通道失败");
                                mCardPackageView.showMsgDialogClickFinish(R.string.info_bt_fail);
                                break switch_block;
                            case 1://获取SEID失败
                                LOGGER.error("获取SEID失败");
                                mCardPackageView.showMsgDialogClickFinish(R.string.info_bt_fail);
                                break switch_block;
                            case 2://获取空发实例失败
                                LOGGER.error("获取空发实例失败");
                                mCardPackageView.showMsgDialogClickFinish(R.string.info_bt_fail);
                                break switch_block;
                            default:
                                LOGGER.error("初始化失败" + serviceStatus.getErrorCode());
                                mCardPackageView.showMsgDialogClickFinish(R.string.info_bt_fail);
                                break switch_block;
                        }
                    }
                }
            });
        }
    }

    /**
     * pagePosition must be a valid index into the fetched list; the selected card is copied into a
     * CardAppBean that is passed to whichever screen is opened next.
     */
    public void onTrafficItemClick(int pagePosition) {
        Map<String, String> param = new HashMap<>();
        param.put("appAid", mCardApplicationListBeans.get(pagePosition).getAppAid());
        param.put("payOrderId", mCardApplicationListBeans.get(pagePosition).getPayOrderId());
        CardApplicationListBean bean = mCardApplicationListBeans.get(pagePosition);
        CardAppBean cardAppBean = new CardAppBean();
        cardAppBean.setAppAid(bean.getAppAid());
        cardAppBean.setAppVersion(bean.getAppVersion());
        cardAppBean.setDefault(DEFAULT_CARD_FLG.equals(bean.getIsDefault()));
        // Appending "" turns the amount into its string form for the bean.
        cardAppBean.setAmount(bean.getAmount() + "");
        cardAppBean.setSmallIcon(bean.getSmallIcon());
        cardAppBean.setBigIcon(bean.getBigIcon());
        cardAppBean.setCityCode(bean.getCityCode());
        cardAppBean.setSdAid(bean.getSdAid());
        cardAppBean.setCardNo(bean.getCardNo());
        cardAppBean.setPayOrderId(bean.getPayOrderId());
        cardAppBean.setPayOrderType(bean.getPayOrderType());
        cardAppBean.setSmallIcon(bean.getSmallIcon());

        LOGGER.debug("payStatus=" + bean.getPayStatus() + ",IssueStatue=" + bean.getIssueStatus());

        //payOrderType=02 微信
        if ("".equals(bean.getPayStatus()) || "0".equals(bean.getPayStatus()) || "3".equals(bean.getPayStatus())) {
            String payType = bean.getPayOrderType();
            if ("02".equals(payType)) {
                LOGGER.debug("微信回查");
                queryPayOrder(cardAppBean);
            } else if ("06".equals(payType)) {
                LOGGER.debug("优惠码回查支付状态");
                // Runs on JobExecutor with no loading dialog, unlike the "02" path, which uses
                // threadExecutor and shows one.
                JobExecutor.getIns().submitExec(() -> {
                    PayOrderUtils payOrderUtils = new PayOrderUtils(1);
                    PayQueryReqBean reqBean = new PayQueryReqBean();

                    reqBean.setPayChannel("06");
                    reqBean.setPayNo(bean.getPayOrderId());
                    reqBean.setCommodityCode("100101000001");
                    OrderRespBean orderRespBean = payOrderUtils.payQuery(reqBean);
                    // "0000" opens the issue page and "WD9100" opens the pay page; any other code
                    // shows its description.
                    if (orderRespBean.getResultCode().equals("0000")) {
                        //进入发卡页面
                        mCardPackageView.toIssueActivity(cardAppBean);
                    } else if ("WD9100".equals(orderRespBean.getResultCode())) {//跳入支付页面
                        mCardPackageView.toPayActivity(cardAppBean);
                    } else {
                        // 其他错误
                        LOGGER.error("其他错误码：" + orderRespBean.getResultCode() + orderRespBean.getResultDesc());
                        mCardPackageView.showMsgDialog(orderRespBean.getResultDesc());
                    }
                });

            }
        } else {
            // For example payStatus "1" with issueStatus "2" opens the issue page, issueStatus "1"
            // opens the card page, and any other issue status opens nothing.
            if ("0".equals(bean.getIssueStatus()) || "2".equals(bean.getIssueStatus())) {
                mCardPackageView.toIssueActivity(cardAppBean);
            }
            if ("1".equals(bean.getIssueStatus())) { // 已发卡
                mCardPackageView.toTrafficCardActivity(cardAppBean);
            }
        }
    }

    /**
     * Asks CapInstall for the state of the order on a worker thread; code 0 opens the issue page,
     * 9501 or 9502 stay on this screen, and any other failure opens the pay page.
     */
    private void queryPayOrder(final CardAppBean cardAppBean) {
        mCardPackageView.showLoadingDialog();
        threadExecutor.submitExec(() -> {
            PayOrderQueryBean payOrderQueryBean = new PayOrderQueryBean();

            payOrderQueryBean.setPayOrderId(cardAppBean.getPayOrderId());
            payOrderQueryBean.setPayOrderType(cardAppBean.getPayOrderType());

            ServiceStatus serviceStatus = CapInstallTool.CapInstall.payOrderQuery(payOrderQueryBean);

            // The dialog is dismissed before branching, so every outcome closes it.
            mCardPackageView.dismisLoadingDialog();

            if (serviceStatus.getServiceCode() == 0) { // 支付成功
                mCardPackageView.toIssueActivity(cardAppBean);
            } else {
                LOGGER.error("支付失败" + serviceStatus.toString());
                // 错误码9502、9501时不进入支付页面
                if ("9502".equals(serviceStatus.getErrorCode())
                        || "9501".equals(serviceStatus.getErrorCode())) {
                    return;
                }
                mCardPackageView.toPayActivity(cardAppBean);
            }
        });
    }

    private void initUnionpay() {
        // The flag is set before the job is submitted, so a tap arriving while the job is queued
        // is already ignored.
        isOpenUPing = true;
        mIUpTsmFunc = UpTsmFunc.getInstance();
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                int startStatus = mIUpTsmFunc.startTsm();
                // Only 1 continues to initTsm. -1, -100 and -101 each show their own dialog. Any
                // other value shows nothing and clears isOpenUPing.
                if (startStatus == 1) {
                    LOGGER.debug("VG UP start initTSM");
                    //init
                    RespInitInfo respInitInfo = mIUpTsmFunc.initTsm();
                    LOGGER.debug("VG UP respInitInfo.errorCode=" + respInitInfo.errorCode + respInitInfo.errorDesc);

                    // "SUCC__SUCC" is the only result treated as success, both here and for the
                    // app list and default card below.
                    if (!"SUCC__SUCC".equals(respInitInfo.errorCode)) {

                        isOpenUPing = false;
                        LOGGER.error("VG UP init fail" + respInitInfo.errorCode + "**" + respInitInfo.errorDesc);

                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mCardPackageView.showMsgDialog(R.string.card_init_fail);
                            }
                        });
                    } else {
                        LOGGER.info("VG UP init successful");

                        //拉取申卡信息
                        ParamsAppList paramsAppList = new ParamsAppList();
                        // The request goes out with a ParamsAppList created by its default
                        // constructor.
                        RespAppList respApplist = mIUpTsmFunc.getAppList(paramsAppList);
                        LOGGER.debug("VG UP appList.errorCode=" + respApplist.errorCode);

                        if ("SUCC__SUCC".equals(respApplist.errorCode)) { //申卡信息获取成功

                            LOGGER.info("VG UP 申卡列表有数据");
                            IUpDbBiz upDbBiz = new UpDbBizImpl();
                            // The app list is stored under CardConstant.sn, the same key then used
                            // for the default card update.
                            upDbBiz.upAppList(CardConstant.sn, respApplist);

                            //拉取默认卡
                            RespGetDefaultCard respGetDefaultCard = mIUpTsmFunc.getDefaultCard();

                            // A failed default-card lookup is only logged; ChooseCardActivity is
                            // still opened.
                            if ("SUCC__SUCC".equals(respGetDefaultCard.errorCode)) {
                                LOGGER.debug("VG UP getDefaultCard success" + respGetDefaultCard.appid);
                                upDbBiz.saveOrUpAfterQueryDef(CardConstant.sn, respGetDefaultCard.appid);
                            } else {
                                LOGGER.error("VG UP getDefaultCard fail");
                            }

                            //进入到卡包界面
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The activity is started from the presenter's stored context
                                    // once the job is posted back.
                                    mContext.startActivity(new Intent(mContext, ChooseCardActivity.class));
                                }
                            });
                        } else {
                            LOGGER.error("VG UP getCardList failed:{}{}", respApplist.errorCode, respApplist.errorDesc);
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCardPackageView.showMsgDialog(R.string.card_init_fail);
                                }
                            });
                        }
                        // Cleared after either outcome of the app list request, so a later tap can
                        // start again.
                        isOpenUPing = false;
                    }
                } else if (startStatus == -1) {
                    LOGGER.info("VG UP startTsm error");
                    isOpenUPing = false;
                    //失败 --弹出错误
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mCardPackageView.showMsgDialog(R.string.card_init_fail);
                        }
                    });
                } else if (startStatus == -100) {
                    LOGGER.info("VG UP startTsm error bind error");
                    isOpenUPing = false;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mCardPackageView.showMsgDialog(R.string.card_allow_unionpay_open);
                        }
                    });

                } else if (startStatus == -101) {
                    LOGGER.info("VG UP startTsm error bind error");
                    isOpenUPing = false;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mCardPackageView.showMsgDialog(R.string.ota_check_power_low); //电量不够弹出
                        }
                    });
                } else {
                    isOpenUPing = false;
                }

            }
        });
    }

    public void bankCardPageSelect(int pagePosition) {

    }

    /**
     * Shows the card number for the selected page; it needs the fetched list and a position inside
     * its size.
     */
    public void trafficCardPageSelect(int pagePosition) {
        mCardPackageView.setCardNumText(mCardApplicationListBeans.get(pagePosition).getCardNo());

    }

    /**
     * Ignores taps while a bank start is running, so only one TSM start is in flight.
     */
    public void onBankItemClick(int pagePosition) {
        if (isOpenUPing) {
            return;
        }
        //银联入口
        // 初始化银联
        initUnionpay();
    }

    /**
     * mIUpTsmFunc is assigned only in initUnionpay, so a bank start must have happened before this
     * is called; the close runs on a new thread.
     */
    public void exitUP() {
        mCardPackageView.showLoadingDialog(R.string.card_close_unionpay);
        LOGGER.debug("unionPay - closeing");

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean closeState = mIUpTsmFunc.closeTsm();
                // Success and failure both dismiss the dialog and finish the screen; only the log
                // line differs.
                if (closeState) {
                    LOGGER.debug("unionPay - close success");
                    mCardPackageView.dismisLoadingDialog();
                    mCardPackageView.finishSelf();
                } else {
                    mCardPackageView.dismisLoadingDialog();
                    mCardPackageView.finishSelf();
                    LOGGER.error("unionPay -  close fail");
                }
            }
        }).start();
    }
}
