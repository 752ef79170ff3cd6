/*
 * Drives the main tab: a pull refresh syncs steps, sleep, heart rate and blood oxygen from the
 * connected device on a worker thread and posts each display step to the UI thread. Card reads
 * open an APDU channel, read city, bank, multi-app or ZYT cards, save them as DeviceCardInfo rows
 * and then post setCityBankInfo. That method rebuilds the CardViewBean list from stored rows, the
 * last city code and the device's app info, and pushes it to cityView. initKongfa logs in over the
 * network, stores the traffic card list and sets isHasObtainDefault, which changes what
 * iussingCard shows. Fields such as SN, infoList, zytCardNum, queryCardResp and mLastTriffic carry
 * results from these reads to later redraws and click handlers, so a read must finish before the
 * redraw or click that uses its result.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.example.android.bluetoothlegatt.utils.TimeUtil;
import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.capinstallsdk.api.bean.CardsQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.CardApplicationListBean;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.impl.BloodOxygenDbImpl;
import com.garbebex.sharkey.db.impl.HeartrateDbImpl;
import com.garbebex.sharkey.db.impl.IssuingTrafficCardImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.garbebex.sharkey.db.interf.IIssuingTrafficCardDb;
import com.garbebex.sharkey.db.interf.ISleepResultDb;
import com.garbebex.sharkey.eventbus.syncData.PedoFromDevEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadBloodOxygenDataEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadDeviceRelatedInfoEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadHeartrateDataEvent;
import com.garbebex.sharkey.main.activity.capinstall.captool.CapInstallTool;
import com.garbebex.sharkey.main.bean.CardViewBean;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.IMainDeviceInfoBiz;
import com.garbebex.sharkey.mvp.biz.impl.MainDeviceInfoBiz;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardBiz;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.bean.card.BankCardBean;
import com.garbebex.sharkey.mvp.biz.model.bean.card.BankCardZyt;
import com.garbebex.sharkey.mvp.biz.model.bean.card.SharkeyConstants;
import com.garbebex.sharkey.mvp.biz.model.impl.BankCardModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.TrafficCardModel;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.mvp.biz.pedo.IPedoModel;
import com.garbebex.sharkey.mvp.biz.pedo.PedoModelImpl;
import com.garbebex.sharkey.mvp.view.IMainCityView;
import com.garbebex.sharkey.mvp.view.IMainDeviceInfoView;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.DataTypeUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;
import com.garbebex.zytpacket.network.entity.QueryCardResp;
import com.garbebex.zytpacket.network.exchr.QueryCard;
import com.garbebex.zytpacket.network.http.constants.WatchadataZytURLS;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Presenter for the main tab. Device and network work runs through threadExecutor, view updates
 * through postExeUiThread. MainActivity.isSyn is true while a card read runs and blocks card taps.
 */
public class MainDeviceInfoPresenter extends AbsPresenter {

    /**
     * The logger is named by the simple class name rather than the fully qualified name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MainDeviceInfoPresenter.class.getSimpleName());

    /**
     * Display methods read the device through this instance's getAboveDevice. Refresh and card
     * methods use the static SharkeyDeviceModel accessors for the connected device instead.
     */
    private ISharkeyDeviceModel sharkeyDeviceModel;
    /**
     * Injected business layer that does the blocking device reads, database writes and city-code
     * lookups used throughout the presenter.
     */
    private IMainDeviceInfoBiz deviceInfoBiz;

    /**
     * Receives the health data, the sleep text, dialogs and the pull-refresh stop. Most calls
     * reach it through postExeUiThread.
     */
    private IMainDeviceInfoView deviceInfoView;
    /**
     * Receives every rebuilt card list and the navigation calls made by the click handlers.
     */
    private IMainCityView cityView;

    /**
     * Written by startPullRefresh on the calling thread and by initKongfa on a worker thread.
     * Whichever write came last decides the device key that saveTrafficToDb and the default-card
     * removal use.
     */
    private String SN;
    /**
     * 计步 - 接口
     */
    private IPedoModel pedoModel;

    /**
     * 上一次交通的类型
     */
    private String mLastTriffic = "";

    /**
     * 中银通卡号
     */
    private String zytCardNum = null;

    /**
     * 查询中银通卡返回信息
     */
    private QueryCardResp queryCardResp = null;

    /**
     * 跳转中银通绑卡界面时设为true，之后据此刷新中银通卡片信息
     */
    private boolean isZyt = false;

    /**
     * Filled only by the multi-app branch of setCityBankInfo, and read by onBankClick by position.
     */
    private List<DeviceCardInfo> infoList = new ArrayList<DeviceCardInfo>();

    /**
     * 计步同步结果
     */
    private SynchUtils<Void> syncPedo = new SynchUtils<Void>("refreshPedo");

    /**
     * 是否已经获取默认交通卡
     */
    private boolean isHasObtainDefault = false;
    /**
     * 数据库
     */
    private IIssuingTrafficCardDb mIssuingTrafficCardDb = new IssuingTrafficCardImpl();

    /**
     * Only the business layer and the two views are injected. The device model and step model are
     * created here, and event delivery starts only after onCreate registers the presenter.
     */
    public MainDeviceInfoPresenter(
            IMainDeviceInfoBiz deviceInfoBiz,
            IMainCityView cityView,
            IMainDeviceInfoView deviceInfoView) {

        this.deviceInfoBiz = deviceInfoBiz;
        this.cityView = cityView;
        this.deviceInfoView = deviceInfoView;

        this.sharkeyDeviceModel = new SharkeyDeviceModel();
        this.pedoModel = new PedoModelImpl();
    }

    /**
     * 下拉刷新 - 主页使用
     * 同步 - 计步、睡眠、心率、血氧数据，更新到UI上
     */
    public void startPullRefresh() {

        // Any state other than 1 counts as not connected. The indicator is stopped here because no
        // task will run to stop it.
        if (1 != SharkeyDeviceModel.getSharkeyConnState()) {
            ToastUtils.showToast(R.string.motion_no_connect_info);
            deviceInfoView.stopPullRefresh();
            return;
        }

        // The connection state is taken to mean a device is set. If getSharkeyDevice returned null
        // here, getSn would throw on the calling thread and the pull indicator would stay running.
        final SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // Saved for saveTrafficToDb and initKongfa, which read the field.
        this.SN = sharkeyDevice.getSn();
        // Steps run in order on a worker thread; an exception skips the remaining ones.
        threadExecutor.submitExec(new Runnable() {
            public void run() {
                try {

                    // 计步
                    LOGGER.debug("VG maintab -- 同步设备的计步数据");
                    // The result is not used to redraw steps. The step display is refreshed by
                    // initPedo, which onEventMainThread calls when a successful PedoFromDevEvent
                    // arrives.
                    deviceInfoBiz.refreshPedometerData(sharkeyDevice);

                    // 睡眠
                    LOGGER.debug("VG sleep -- 同步设备的睡眠数据");
                    // Only a true result posts the redraw. showSleepDataFromDatabase reads the
                    // stored row on the UI thread, so the sync must finish writing first.
                    boolean result = deviceInfoBiz.refreshSleepData(sharkeyDevice);
                    LOGGER.debug("VG sleep -- 同步设备的睡眠数据 result = " + result);
                    if (result) {
                        postExeUiThread.post(new Runnable() {
                            public void run() {
                                showSleepDataFromDatabase();
                            }
                        });
                    }

                    // 显示心率
                    if (supportHeart(sharkeyDevice)) {
                        LOGGER.debug("VG supportHeart req and show!");
                        // Blocks this worker until the device answers, so the posted display below
                        // reads whatever the request stored.
                        deviceInfoBiz.reqHeartrateDataFromDevice();
                        // showHeartrate reads the last stored value, so it is posted only after
                        // the request returns.
                        postExeUiThread.post(new Runnable() {
                            public void run() {
                                showHeartrate();
                            }
                        });
                    }

                    // 血氧
                    if (supportBlood(sharkeyDevice)) {
                        // Uses the same blocking pattern as heart rate. supportBlood and
                        // supportHeart give the same answer for non-up devices of type W2 or W2S,
                        // so both branches run for those devices.
                        deviceInfoBiz.reqBloodOxygenDataFromDevice();
                        postExeUiThread.post(new Runnable() {
                            public void run() {
                                showBloodoxygen();
                                // This shows heart rate again. With both supported, each upload
                                // event is posted twice in one refresh.
                                showHeartrateAndBloodoxygen();
                            }
                        });
                    }
                } catch(Exception e) {
                    // Only the exception text is logged, without a stack trace. The finally block
                    // still stops the indicator.
                    LOGGER.error("mainTab reqData Error: " + e.toString());
                } finally {
                    // Always posted, so the pull indicator stops even after an exception.
                    postExeUiThread.post(new Runnable() {
                        public void run() {
                            LOGGER.debug("maintab -- 数据请求结束，停止刷新");
                            deviceInfoView.stopPullRefresh();
                        }
                    });
                }
            }
        });
    }
    /**
     * 联网登录并下载交通卡列表，保存到数据库
     *
     * @param sn  sn
     */
    private void initKongfa(String sn){
        // Runs on the card-read worker thread and makes blocking network calls. The log line is
        // written at error level on every call, not only on failure.
        LOGGER.error("数据库没有获取到默认交通卡，现在从网络获取默认交通卡");
        // The flag is set only after the card query succeeds. From then on, iussingCard shows the
        // plus card instead of the loading placeholder.
        this.SN = sn;
        LoginBean loginBean = new LoginBean();
        // A service code of 0 counts as success. Any other code logs the status and returns
        // without setting isHasObtainDefault or posting a redraw, so iussingCard keeps showing the
        // loading placeholder.
        ServiceStatus status = CapInstallTool.getInstance().initAndLogin(CommonUtils.getAppContext(), sn, loginBean, true);
        if (status.getServiceCode() == 0) {
            CardsQueryBean queryBean = new CardsQueryBean();
            // The query type is a fixed value, so the same card category is requested on every
            // call.
            queryBean.setCurType("00");
            ServiceStatus issuingTrafficStatus = CapInstallTool.CapInstall.cardsQueryBean(queryBean);
            if (issuingTrafficStatus.getServiceCode() == 0) {
                // A null list and an empty list are handled the same way.
                if (queryBean.getCardApplicationList() == null || queryBean.getCardApplicationList().size() == 0) {
                    LOGGER.error("获取卡包网络请求成功，但是没有卡包数据");
                    // With an empty server list, the stored default for SN is removed. iussingCard
                    // then shows the plus card or the placeholder for traffic flag "2".
                    if (mIssuingTrafficCardDb.getDefault(SN) != null) {
                        // The default row is looked up twice, and the second lookup supplies the
                        // AID that removeCard deletes for this device.
                        mIssuingTrafficCardDb.removeCard(SN, mIssuingTrafficCardDb.getDefault(SN).getAppAid());
                    }
                } else {
                    // Each server entry is handed to the DB in order. Stored rows that the server
                    // no longer lists are not removed on this path.
                    saveTrafficToDb(queryBean.getCardApplicationList());
                }
                // Set after any successful card query, whether or not the list was empty.
                // iussingCard reads it on the next redraw.
                isHasObtainDefault = true;

                // This method runs on a worker thread, so the redraw that reads the new rows is
                // posted to the UI thread.
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        setCityBankInfo(false);
                    }
                });
            } else {
                LOGGER.error("获取空发默认卡失败" + issuingTrafficStatus.toString());
            }
        } else {
            LOGGER.error("空发初始化失败" + status.toString());
        }
    }
    /**
     * Copies each server entry into one new IssuingTrafficCard row under the current SN and saves
     * it. An empty list saves nothing.
     */
    private void saveTrafficToDb(List<CardApplicationListBean> cardList) {
        for (CardApplicationListBean item : cardList) {
            // A fresh object is built for each item, so no row shares state with another.
            final IssuingTrafficCard data = new IssuingTrafficCard();
            // Rows are keyed by the SN field, which initKongfa sets from the sn it is passed.
            data.setDeviceSn(SN);
            data.setAppAid(item.getAppAid());
            data.setAppVersion(item.getAppVersion());
            // Each flag is true only for the string "0"; any other value, null included, gives
            // false.
            data.setIsDefault("0".equals(item.getIsDefault()));
            data.setIsPreset("0".equals(item.getIsPreset()));
            data.setSmallIcon(item.getSmallIcon());
            data.setBigIcon(item.getBigIcon());
            data.setCityCode(item.getCityCode());
            data.setCardNo(item.getCardNo());
            data.setPayStatus(item.getPayStatus());
            data.setIssueStatus(item.getIssueStatus());
            data.setPayOrderId(item.getPayOrderId());
            data.setPayOrderType(item.getPayOrderType());
            mIssuingTrafficCardDb.saveIssuingTrafficCard(data);
        }
    }
    /**
     * 设备是否支持心率
     * @param sharkeyDevice 连接的设备
     */
    private boolean supportHeart(SharkeyDevice sharkeyDevice) {
        // Up devices decide by their own capability flag. Others decide by device type, so a
        // non-up W2 gives true and any other non-up type gives false.
        if (sharkeyDevice.isUpDevice()) {
            if (sharkeyDevice.getFuncSupport().isHeartRateDetection()) {
                LOGGER.debug("supportHeart updev support");
                return true;
            } else {
                LOGGER.debug("supportHeart updev not support");
                return false;
            }
        } else {
            // The same type check as in supportBlood, so for non-up devices heart-rate and
            // blood-oxygen support always match.
            return sharkeyDevice.getType() == SharkeyDevice.TYPE_W2 || sharkeyDevice.getType() == SharkeyDevice.TYPE_W2S;
        }
    }

    /**
     * 设备是否支持血氧
     * @param sharkeyDevice 连接的设备
     */
    private boolean supportBlood(SharkeyDevice sharkeyDevice) {
        // For up devices the oxygen capability flag alone decides. getFuncSupport is dereferenced
        // without a null check.
        if (sharkeyDevice.isUpDevice()) {
            if (sharkeyDevice.getFuncSupport().isOxygenInfo()) {
                return true;
            } else {
                return false;
            }
        } else {
            // 非银联设备，按设备类型判断
            return sharkeyDevice.getType() == SharkeyDevice.TYPE_W2 || sharkeyDevice.getType() == SharkeyDevice.TYPE_W2S;
        }
    }

    /**
     * 显示心率、血氧 - 主页使用
     */
    public void showHeartrateAndBloodoxygen() {

        // With no device from getAboveDevice, nothing is drawn and no upload event is posted.
        SharkeyDevice sharkeyDevice = sharkeyDeviceModel.getAboveDevice();
        if(sharkeyDevice == null){
            LOGGER.debug("showHeartrateAndBloodoxygen sharkeyDevice == null");
            return ;
        }

        // A new DB accessor is made on each call, and only the newest stored reading for this SN
        // is shown.
        Heartrate heartrate = new HeartrateDbImpl().getLastHeartrate(sharkeyDevice.getSn());
        if (heartrate != null) {
            LOGGER.debug("显示心率值");
            deviceInfoView.showHeartrateInfo(heartrate);
            // Each time a stored reading is shown, an upload event is posted too. Repeated
            // displays therefore post repeated upload requests.
            EventBus.getDefault().post(new UploadHeartrateDataEvent());
        }

        BloodOxygen bloodOxygen = new BloodOxygenDbImpl().getLastBloodOxygen(sharkeyDevice.getSn());
        if (bloodOxygen != null) {
            LOGGER.debug("VG$$oxygen 显示血氧值");
            deviceInfoView.showBloodOxygenInfo(bloodOxygen);
            EventBus.getDefault().post(new UploadBloodOxygenDataEvent());
        }
    }

    /**
     * 显示心率
     */
    public void showHeartrate() {

        SharkeyDevice sharkeyDevice = sharkeyDeviceModel.getAboveDevice();
        if(sharkeyDevice == null){
            LOGGER.debug("showHeartrate sharkeyDevice == null");
            return ;
        }

        // Reads the same newest row as showHeartrateAndBloodoxygen. A missing row leaves the view
        // unchanged.
        Heartrate heartrate = new HeartrateDbImpl().getLastHeartrate(sharkeyDevice.getSn());
        if (heartrate != null) {
            deviceInfoView.showHeartrateInfo(heartrate);
            EventBus.getDefault().post(new UploadHeartrateDataEvent());
        }

    }

    /**
     * 显示血氧
     */
    public void showBloodoxygen() {

        SharkeyDevice sharkeyDevice = sharkeyDeviceModel.getAboveDevice();
        if(sharkeyDevice == null){
            LOGGER.debug("showBloodoxygen sharkeyDevice == null");
            return ;
        }

        // A missing row leaves the previous value on screen and posts no upload.
        BloodOxygen bloodOxygen = new BloodOxygenDbImpl().getLastBloodOxygen(sharkeyDevice.getSn());
        if (bloodOxygen != null) {
            deviceInfoView.showBloodOxygenInfo(bloodOxygen);
            EventBus.getDefault().post(new UploadBloodOxygenDataEvent());
        }
    }

    /**
     * 市民卡 - 点击刷新
     * 市民卡Fragment - 使用
     *
     * @param cardViewBeanList cardViewBeanList
     * @param fragmentPosition fragmentPosition
     */
    public void onCardClick(final List<CardViewBean> cardViewBeanList, int fragmentPosition) {

        // Call on the UI thread, since this method changes the list view and isSyn directly before
        // handing work to the worker.
        LOGGER.info("WD card start refreshCard...");
        // When not connected, the method returns before touching isSyn or the searching flag, so
        // the list stays as it was.
        if (1 != SharkeyDeviceModel.getSharkeyConnState()) {
            LOGGER.debug("WD card - 当前未连接设备无法进行刷新");
            return;
        }

        // isSyn is set on the calling thread before the task starts. While it is true, onCityClick
        // and onBankClick ignore taps. Only the post in the finally block clears it.
        MainActivity.isSyn = true;
        // fragmentPosition must be a valid index into cardViewBeanList. The type is read here,
        // before the worker starts.
        cardViewBeanList.get(fragmentPosition).setSearching(true);
        cityView.updateCityView(cardViewBeanList);//先刷新显示圈圈
        // The tapped card's type is copied into a final local so the worker does not read the list
        // after the UI may have replaced it.
        final int type = cardViewBeanList.get(fragmentPosition).getType();
        threadExecutor.submitExec(new Runnable() {
            public void run() {
                try {
                    // A null device returns early, but the finally block still closes the channel
                    // and clears isSyn.
                    SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
                    if (sharkeyDevice == null) {
                        LOGGER.debug("WD device sharkey == null");
                        return;
                    }

                    // The charging check runs on the worker. The dialog is posted, and the return
                    // still leads to the finally redraw.
                    if (ApduUtils.isDeviceCharging()) {
                        postExeUiThread.post(new Runnable() {
                            public void run() {
                                deviceInfoView.showSingleBtnDialog(R.string.dialog_device_charging);
                            }
                        });
                        return;
                    }

                    // The city code of the connected device picks the TrafficCardBiz reader and is
                    // stored with the card.
                    int cityCode = deviceInfoBiz.getConnectedCityCode(sharkeyDevice);

                    // If the APDU channel cannot be opened, no card data is read or saved, and the
                    // redraw shows the previous stored values.
                    if (!ApduUtil.openChannel()) {
                        LOGGER.error("WD device OpenChannel fail...");
                        return;
                    }

                    // Only view type 0 is handled, and it is saved as card type 0.
                    if (type == 0) {

                        // 查余额
                        LOGGER.debug("WD card 查询公交余额" + cityCode);
                        DeviceCardInfo deviceCard = null;
                        String balance = null;
                        String cardNum = null;

                        // One reader per refresh. Balance, number, state and name below all come
                        // from this same reader.
                        TrafficCardBiz cityCardBiz = new TrafficCardBiz(cityCode);

                        // Beijing cards read the number before the balance, other cities the
                        // balance first. reqCardInfoFromDevice reads the number first for both.
                        if (SharkeyConstants.isBeijingTrafficCard(cityCode)) {
                            cardNum = cityCardBiz.getCardNum();
                            balance = cityCardBiz.getBalance();
                        } else {
                            balance = cityCardBiz.getBalance();
                            cardNum = cityCardBiz.getCardNum();
                        }

                        deviceCard = new DeviceCardInfo();
                        deviceCard.setDeviceId(sharkeyDevice.getSn());
                        // The city code is stored as a hex string. setCityBankInfo looks rows up
                        // by device id and card type, not by this string.
                        deviceCard.setCityCode(HexSupport.toHex2FromInt(cityCode));
                        deviceCard.setCardBalance(balance);
                        // The stored state later becomes the view kind in setCityBankInfo when
                        // both balance and number are blank.
                        deviceCard.setCardState(cityCardBiz.getCardState());
                        deviceCard.setCardName(cityCardBiz.getName());
                        deviceCard.setCardNum(cardNum);
                        deviceCard.setCardType(0);

                        // Device-read cards are saved with sync state 1, while queryZyt saves ZYT
                        // cards with 2.
                        deviceCard.setSynState(1);
                        // Saved before the finally redraw, so setCityBankInfo picks it up through
                        // getCityInfo(deviceId, 0).
                        deviceInfoBiz.saveOrUpdateCityCardInfo(deviceCard);
                    } else {
                        LOGGER.error("can not happen！！");
                    }
                } catch (Exception e) {
                    // Exceptions from the card reads land here, and the card is not saved. The
                    // finally block still resets the UI.
                    LOGGER.error("refreshCard exp", e);
                } finally {
                    // This runs on every exit, including the early returns in the try. So isSyn is
                    // always reset and the list is redrawn, and closeChannel is called even when
                    // openChannel failed.
                    ApduUtil.closeChannel();
                    LOGGER.info("refreshCard finally");

                    postExeUiThread.post(new Runnable() {
                        public void run() {
                            MainActivity.isSyn = false;
                            // The redraw passes false, so the searching spinner set before the
                            // task is cleared by rebuilding the list.
                            setCityBankInfo(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求设备的卡片数据(城市卡、银行卡)
     */
    public void reqCardInfoFromDevice() {

        // The log shows the flag before the posted update sets it.
        LOGGER.debug("WD card 和设备进行交互 * isSyn = " + MainActivity.isSyn);
        // The isSyn flag and the searching views are posted, so the worker below may start before
        // they take effect.
        postExeUiThread.post(new Runnable() {
            public void run() {
                MainActivity.isSyn = true;
                // Draws the list in searching state from stored rows while the worker reads fresh
                // data.
                setCityBankInfo(true);
            }
        });

        threadExecutor.submitExec(new Runnable() {
            public void run() {
                try {

                    // Without a device, nothing is read. The finally block still clears isSyn and
                    // redraws.
                    SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
                    if (sharkeyDevice == null) {
                        return;
                    }
                    // This value picks the branch below. It is read again after the exchanges for
                    // the upload decision.
                    int cityCode = deviceInfoBiz.getConnectedCityCode(sharkeyDevice);

                    if (!ApduUtil.openChannel()) {
                        LOGGER.error("WD card APDU open fail...");
                        return;
                    }

                    // The multi-app path reads only bank AIDs. The traffic, single-bank and ZYT
                    // reads in the else branch are skipped for such cities.
                    if (deviceInfoBiz.isMultiApp(cityCode)) {
                        LOGGER.debug("WD card 是金融多应用" + cityCode);
                        // Can throw. An exception skips initKongfa and goes straight to the
                        // finally cleanup.
                        bankMultiApp(sharkeyDevice);
                    } else {
                        // The traffic read runs only for cities whose traffic model reports a
                        // traffic card.
                        if (isTrafficVisible(cityCode)) {
                            LOGGER.debug("WD card 设备有交通应用" + cityCode);
                            DeviceCardInfo deviceCard = null;
                            String balance = null;
                            String cardNum = null;
                            // One reader per pass. The four getters below share its state.
                            TrafficCardBiz cityCardBiz = new TrafficCardBiz(cityCode);

                            if (SharkeyConstants.isBeijingTrafficCard(cityCode)) {
                                cardNum = cityCardBiz.getCardNum();
                                balance = cityCardBiz.getBalance();
                            } else {
                                cardNum = cityCardBiz.getCardNum();
                                balance = cityCardBiz.getBalance();
                            }

                            deviceCard = new DeviceCardInfo();
                            deviceCard.setDeviceId(sharkeyDevice.getSn());
                            deviceCard.setCityCode(HexSupport.toHex2FromInt(cityCode));
                            deviceCard.setCardBalance(balance);
                            deviceCard.setCardState(cityCardBiz.getCardState());

                            deviceCard.setCardName(cityCardBiz.getName());
                            deviceCard.setCardNum(cardNum);
                            deviceCard.setCardType(0);

                            deviceCard.setSynState(1);
                            // Saved as card type 0, the row that setCityBankInfo and iussingCard
                            // read back for the city view.
                            deviceInfoBiz.saveOrUpdateCityCardInfo(deviceCard);
                        }

                        // Independent of the traffic check, so a city can store both a traffic row
                        // and a bank row in one pass.
                        if (isBankVisible(cityCode)) {
                            LOGGER.debug("WD card 设备有银行应用");
                            DeviceCardInfo deviceCard = null;
                            String cardNum = null;

                            BankCardModel bankCardModel = new BankCardModel();
                            // The bank card reader is chosen by city code.
                            BankCardBean bankCardBean = bankCardModel.getBankCard(cityCode);

                            // openFile runs before getCardNum on the same bean, and that order is
                            // kept here.
                            bankCardBean.openFile();
                            cardNum = bankCardBean.getCardNum();

                            deviceCard = new DeviceCardInfo();
                            deviceCard.setDeviceId(sharkeyDevice.getSn());
                            deviceCard.setCityCode(HexSupport.toHex2FromInt(cityCode));

                            deviceCard.setCardName(bankCardBean.getBankName());
                            deviceCard.setCardNum(cardNum);
                            // Bank rows carry no balance, and setCityBankInfo draws the bank view
                            // from the card number alone.
                            deviceCard.setCardBalance(null);
                            // Type 1 is the slot setCityBankInfo reads with getCityInfo(deviceId,
                            // 1).
                            deviceCard.setCardType(1);

                            deviceCard.setSynState(1);
                            // Saved with sync state 1 like the traffic row.
                            deviceInfoBiz.saveOrUpdateCityCardInfo(deviceCard);
                        }

                        // Decided from the device's own app info, not from the city code, so it
                        // can run alongside the traffic and bank reads.
                        if (isZYT(sharkeyDevice)) {
                            LOGGER.debug("WD card 设备有中银通应用");
                            // 设置中银通请求URL
                            String zytUrl = ExeConfManager.getSharkeyExeConf().getZytUrl();
                            WatchadataZytURLS.setZytBaseUrl(zytUrl);
                            LOGGER.debug("WD card 中银通url:" + zytUrl);
                            // This makes a network call while the APDU channel is still open. An
                            // exception here also skips initKongfa.
                            queryZyt(sharkeyDevice.getSn());
                        }

                    }

                    // The city code is read again after the card exchanges. This second value
                    // alone decides whether the upload event is posted.
                    int cityCode2 = deviceInfoBiz.getConnectedCityCode(sharkeyDevice);
                    // 请求卡号等信息之后，再上报设备关联的卡信息
                    if (deviceInfoBiz.isMultiApp(cityCode2)) {
                        // The upload event is posted only when the re-read city code is multi-app.
                        LOGGER.debug("WD card 上报设备关联信息，aid、卡号、卡号路径");
                        // The event carries the device object so the receiver can report its
                        // related card data.
                        EventBus.getDefault().post(new UploadDeviceRelatedInfoEvent(sharkeyDevice));
                    }
                    // This runs on every pass that gets past openChannel, whatever branch was
                    // taken. It does a network login while the APDU channel is still open; the
                    // channel is closed only in the finally block.
                    initKongfa(sharkeyDevice.getSn());

                } catch (Exception e) {
                    // The stack trace is printed and the exception is logged, then the finally
                    // block resets state.
                    e.printStackTrace();
                    LOGGER.error("WD card exception " + e);
                } finally {
                    LOGGER.info("WD card finally ");
                    // Closes the channel on every exit path of the task, including the early
                    // returns.
                    ApduUtil.closeChannel();
                    postExeUiThread.post(new Runnable() {
                        public void run() {
                            // Cleared on the UI thread, the same thread that checks it in the
                            // click handlers.
                            MainActivity.isSyn = false;
                            LOGGER.debug("WD card finally  setFalse");
                            setCityBankInfo(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 是否为中银通
     * @param device device
     * @return true 中银通
     *         false 非中银通
     */
    private boolean isZYT(SharkeyDevice device) {
        // Only up devices can be ZYT. Any other device returns false without looking at app info.
        if (device.isUpDevice()) {
            // App info is looked up by the device MAC in SeInfoStore.
            String appinfo = SeInfoStore.getInstance().getAppInfo(device.getMac());

            // Blank or missing app info means no ZYT app. Unlike setCityBankInfo, no default
            // string is used here.
            if (StringUtils.isBlank(appinfo)) {
                return false;
            }

            // The stored value is hex. It is turned into bytes and then into a string before the
            // first character is checked.
            appinfo = DataTypeUtils.getString(HexSupport.toBytesFromHex(appinfo));

            // Needs at least one decoded character, or substring throws and the exception reaches
            // the caller's catch block.
            String flag = appinfo.substring(0, 1);
            // Uses the same "4" test as setCityBankInfo's up-device branch, so the stored ZYT row
            // and the ZYT view appear together.
            if (flag.equals("4")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询中银通信息
     * @param deviceSn 设备号
     * @throws Exception Exception
     */
    private void queryZyt(String deviceSn) throws Exception {
        // A new reader is made on each call. Its card number drives the network query below.
        BankCardZyt bankCardZyt = new BankCardZyt();
        String cardNum = bankCardZyt.getCardNum();
        if (cardNum != null) {
            // zytCardNum and queryCardResp are replaced on each call and read later by onZYTClick,
            // refreshZyt and refreshZytStatus. A null card number leaves both unchanged and saves
            // nothing.
            zytCardNum = cardNum;
            // A blocking network call made on the worker thread. A null response is allowed, and
            // the record is still saved below.
            queryCardResp = new QueryCard(cardNum).execute();
            DeviceCardInfo deviceCard = new DeviceCardInfo();
            deviceCard.setDeviceId(deviceSn);
            deviceCard.setCardName(bankCardZyt.getBankName());
            deviceCard.setCardNum(cardNum);
            // The city code is empty because this card is not tied to the connected city. Type 2
            // is the slot setCityBankInfo reads back with getCityInfo(deviceId, 2).
            deviceCard.setCityCode("");
            deviceCard.setCardType(2);
            // Sync state 2 sets ZYT rows apart from device-read cards, which use 1.
            deviceCard.setSynState(2);
            // The record is saved even without a response or body; balance and state are then left
            // unset.
            if (queryCardResp != null && queryCardResp.getBody() != null) {
                // The balance shown comes from the server response, not from the device.
                deviceCard.setCardBalance(queryCardResp.getBody().getAmtbal());

                String mStatus = queryCardResp.getBody().getStatus();
                LOGGER.debug("WD card 中银通查询卡状态为：" + mStatus);

                // The server status is mapped to the numeric state that setCityBankInfo compares
                // with 302, 303 and 304.
                deviceCard.setCardState(bankCardZyt.getCardStatusFromSerToDb(mStatus));
            }
            // Saved before the caller's finally redraw, which reads it back as card type 2.
            deviceInfoBiz.saveOrUpdateCityCardInfo(deviceCard);
        } else {
            LOGGER.debug("WD card 中银通卡号查询为null");
        }
    }

    /**
     * 刷新中银通应用卡片信息
     */
    public void refreshZyt() {
        // Only acts after onZYTClick has sent the user to the bind screen. Any other return to the
        // tab does nothing.
        if (!isZyt) {
            return;
        }
        // Needs a card number from an earlier queryZyt. Without one there is nothing to refresh.
        if (zytCardNum == null) {
            return;
        }

        // Called on the caller's thread, so it must be the UI thread. It shows the searching state
        // before the worker starts.
        setCityBankInfo(true);
        threadExecutor.submitExec(new Runnable() {
            public void run() {
                try {

                    SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
                    if (sharkeyDevice == null) {
                        return;
                    }

                    if (isZYT(sharkeyDevice)) {
                        // The flag is cleared before the query runs, so a failed query is not
                        // retried on the next call.
                        isZyt = false;
                        LOGGER.debug("WD card 刷新中银通应用卡片信息");
                        queryZyt(sharkeyDevice.getSn());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LOGGER.error("WD card 刷新中银通应用卡片信息" + " exception " + e);
                } finally {
                    LOGGER.info("WD card 刷新中银通应用卡片信息" + " finally ");
                    // Every exit redraws with searching off, including a null device or a non-ZYT
                    // device.
                    postExeUiThread.post(new Runnable() {
                        public void run() {
                            LOGGER.debug("WD card finally 刷新中银通应用卡片信息 setFalse");
                            setCityBankInfo(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新中银通应用卡片状态
     *
     */
    public void refreshZytStatus() {
        // Unlike refreshZyt, there is no isZyt check and no searching redraw first. A known card
        // number is enough.
        if (zytCardNum == null) {
            return;
        }

        threadExecutor.submitExec(new Runnable() {
            public void run() {
                try {
                    SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
                    if (sharkeyDevice == null) {
                        return;
                    }

                    // Re-queries only while the connected device still reports the ZYT app. The
                    // stored row is replaced by the new response.
                    if (isZYT(sharkeyDevice)) {
                        LOGGER.debug("WD card 刷新中银通应用卡片状态");
                        queryZyt(sharkeyDevice.getSn());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LOGGER.error("WD card 刷新中银通应用卡片状态" + " exception " + e);
                } finally {
                    LOGGER.info("WD card 刷新中银通应用卡片状态" + " finally ");
                    // The redraw runs on every exit, so a status change appears even if the query
                    // threw.
                    postExeUiThread.post(new Runnable() {
                        public void run() {
                            LOGGER.debug("WD card finally 刷新中银通应用卡片状态 setFalse");
                            setCityBankInfo(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 最后一次连接设备的城市代码
     *
     * @return 城市代码
     */
    public int lastCityCode() {
        // Returns the stored city code from the last connection, not one read from the device now.
        return deviceInfoBiz.getLastCityCode();
    }

    /**
     * 交通界面是否需要显示
     *
     * @param cityCode 城市代码
     */
    public boolean isTrafficVisible(int cityCode) {
        // A new model is made on each call. setCityBankInfo calls this twice per redraw on the
        // non-multi-app path.
        TrafficCardModel trafficCardModel = new TrafficCardModel();
        return trafficCardModel.isTrafficCard(cityCode);
    }

    /**
     * 银行界面是否需要显示
     *
     * @param cityCode 城市代码
     */
    public boolean isBankVisible(int cityCode) {
        BankCardModel bankCardModel = new BankCardModel();
        // A new model is made on each call, just like isTrafficVisible.
        return bankCardModel.isBankCard(cityCode);
    }

    /**
     * 是否为速通设备
     */
    private boolean isSutong(int cityCode, String deviceId) {
        // Only the CITY_SUTONG code can qualify, and then device ids starting with "200" or "600"
        // are excluded. For example, "600123" gives false and "100123" gives true.
        if(cityCode == SharkeyConstants.CITY_SUTONG){

            // deviceId must be non-null here. setCityBankInfo returns before this call when it is
            // null.
            if(deviceId.startsWith("200") || deviceId.startsWith("600")){
                return false;
            }else{
                return true;
            }
        }else{
            return false;
        }
    }

    /**
     * 按界面设置城市卡和银行卡的显示信息
     *
     * @param isSearch isSearch
     */
    public void setCityBankInfo(boolean isSearch) {

        // A new list is built on each call and handed to the view, so views are never reused
        // between redraws.
        List<CardViewBean> cardViewBeanList = new ArrayList<CardViewBean>();

        // Uses the stored last city and device id, so the list can still be drawn from saved rows
        // while disconnected.
        int cityCode = deviceInfoBiz.getLastCityCode();
        String deviceId = deviceInfoBiz.getLastDeviceId();

        LOGGER.debug("WD card showcard info --> cityCode:" + cityCode + ",deviceId:" + deviceId + ",isSearching:" + isSearch);

        // With no device ever stored, only the kind 103 view is pushed, and the method returns
        // before any device or DB lookup.
        if (deviceId == null) {
            //无城市卡信息
            cardViewBeanList.add(new CardViewBean(isSearch, 103, 0));
            cityView.updateCityView(cardViewBeanList);

            LOGGER.debug("WD card === 没有连接过设备");
            return;
        }

        // A null device is only logged. Every later branch that needs the device checks it again.
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (sharkeyDevice == null) {
            LOGGER.debug("WD card 当前无连接的设备");
        }
        // With no device connected, the sutong and appinfo branches are skipped and the views come
        // from the stored city code alone.
        if(sharkeyDevice != null && isSutong(cityCode, deviceId)){
            //速通卡不显示交通卡，就显示一张速通卡
            LOGGER.debug("WD card 速通卡");
            cardViewBeanList.add(new CardViewBean(isSearch, 106, 0));

        }else {
            // Up devices always return from inside this branch after pushing their own list.
            if (sharkeyDevice != null && sharkeyDevice.isUpDevice()) {
                LOGGER.debug("WD card 是银联设备");
                // App info is looked up by MAC in SeInfoStore, the same source isZYT uses.
                String appinfo = SeInfoStore.getInstance().getAppInfo(sharkeyDevice.getMac());
                if (StringUtils.isBlank(appinfo)) {
                    // A blank value is replaced by a fixed default so that decoding and the two
                    // substring calls still run.
                    appinfo = "3231";
                    LOGGER.warn("get no appInfo");
                }
                LOGGER.debug("WD card upsupport " + appinfo);
                // Converts hex to bytes to a string. The two characters read below come from this
                // decoded text.
                appinfo = DataTypeUtils.getString(HexSupport.toBytesFromHex(appinfo));
                LOGGER.debug("WD card upsupport " + appinfo);
                // For the first decoded character, "4" adds the ZYT card, "0" adds nothing more,
                // and anything else takes the default up-card path. The second character is the
                // traffic flag.
                String str = appinfo.substring(0, 1);
                // Needs at least two decoded characters, or substring throws on the UI thread.
                String mTraffic = appinfo.substring(1, 2);
                // mLastTriffic keeps the traffic flag across calls. The non-multi-app branch
                // further down reads it to decide whether a card with no number becomes the plus
                // card, even when the current device is not an up device.
                mLastTriffic = mTraffic;
                // Runs before the ZYT and default-card checks, so any traffic view comes first in
                // the list.
                iussingCard(isSearch, cardViewBeanList, cityCode, deviceId, sharkeyDevice, mLastTriffic);
                if (str.equals("4")) {
                    LOGGER.debug("WD card upsupport === 中银通应用");
                    // Starts as kind 101 with type 6. Without a stored type 2 row it is added
                    // unchanged.
                    CardViewBean cardViewBean = new CardViewBean(isSearch, 101, 6);
                    // Reads the row queryZyt saved for this device id.
                    DeviceCardInfo deviceCard = deviceInfoBiz.getCityInfo(deviceId, 2);
                    if (deviceCard != null) {
                        // The state comes from getCardStatusFromSerToDb during the last ZYT query.
                        int state = deviceCard.getCardState();
                        LOGGER.debug("WD card 中银通应用卡片状态：" + state);
                        cardViewBean.setViewKind(0);//显示城市卡
                        // 303 shows the card background and 302 or 304 show no image. Any other
                        // state is shown as its number in the balance text.
                        if (state == 303) {
                            cardViewBean.setCityImg(R.drawable.main_city_bg_zyt);
                        } else if (state == 302
                                || state == 304) {
                            cardViewBean.setCityImg(0);
                        } else {
                            cardViewBean.setViewKind(109);//显示卡片状态
                            // For example, a stored state of 301 gives view kind 109 with the
                            // balance text "301".
                            cardViewBean.setCityBalance(state + "");
                        }

                    }
                    cardViewBeanList.add(cardViewBean);

                } else if (!str.equals("0")) {
                    // Looks up by the live device SN, not the stored deviceId used by the other
                    // lookups here.
                    if (new UpAppDbImpl().findDefByDevId(sharkeyDevice.getSn()) != null) {
                        //城市卡 数据库中找到默认卡
                        LOGGER.debug("WD card There are default card in the database");
                        // Kind 105 with type 4 is added once when a default card is stored.
                        CardViewBean cardViewBean = new CardViewBean(isSearch, 105, 4);//type为4，城市卡默认显示
                        cardViewBeanList.add(cardViewBean);
                    } else {
                        LOGGER.debug("WD card no default up card");
                        // length > 4 keeps substring(2, 4) in range. For example, "AB05CD" yields
                        // "05", which shows the plus card; other codes add nothing.
                        if (sharkeyDevice.getScanCustomData() != null
                                && sharkeyDevice.getScanCustomData().length() > 4) { //简单过滤一下
                            // Characters 2 to 3 of the scan data are compared with the two
                            // accepted codes.
                            String bankCode = sharkeyDevice.getScanCustomData().substring(2, 4);
                            LOGGER.debug("WD card bankCode = " + bankCode);
                            if ("00".equals(bankCode) ||
                                    "05".equals(bankCode)) {
                                CardViewBean cardViewBean = new CardViewBean(isSearch, 104, 3);//type为3，设备空发，加号显示
                                cardViewBeanList.add(cardViewBean);
                            }
                        }
                    }
                }
                // The list is pushed here without the empty-list placeholder used at the end of
                // the method.
                cityView.updateCityView(cardViewBeanList);
                // This branch returns early, so the empty-list placeholder at the end never
                // applies here. If both decoded flags are "0", or the default-card checks below
                // find nothing, an empty list is pushed.
                return;

            } else if (sharkeyDevice != null && !"".equals(sharkeyDevice.getAppinfo())) {
                // A null appinfo also enters here, because "".equals(null) is false. isBlank then
                // swaps in the default.
                LOGGER.debug("WD card 设备不是银联设备但支持空发");
                String appinfo = sharkeyDevice.getAppinfo();
                if (StringUtils.isBlank(appinfo)) {
                    // The same fallback as the up-device branch, so decoding and both substring
                    // calls still run.
                    appinfo = "3231";
                    LOGGER.warn("WD card get no appInfo");
                }
                LOGGER.debug("WD card upsupport " + appinfo);
                appinfo = DataTypeUtils.getString(HexSupport.toBytesFromHex(appinfo));
                LOGGER.debug("WD card upsupport " + appinfo);
                String str = appinfo.substring(0, 1);
                String mTraffic = appinfo.substring(1, 2);
                mLastTriffic = mTraffic;
                // Unlike the up-device branch, this falls through to the end. An empty list there
                // gets the searching placeholder.
                iussingCard(isSearch, cardViewBeanList, cityCode, deviceId, sharkeyDevice, mLastTriffic);

            } else if (deviceInfoBiz.isMultiApp(cityCode)) {
                // 多应用 - 显示设备上的城市卡
                LOGGER.debug("WD card === 设备是多应用");
                // infoList is kept in the field because onBankClick indexes it by the tapped
                // position. Each entry below adds exactly one view, so view position i and
                // infoList index i stay aligned. Adding or skipping a view in this loop breaks
                // that match.
                infoList = deviceInfoBiz.getMultiAppInfo(deviceId);
                // A null list adds one kind 102 view. infoList stays null, which onBankClick
                // checks before indexing.
                if (infoList != null) {
                    for (int i = 0; i < infoList.size(); i++) {
                        DeviceCardInfo deviceCard = infoList.get(i);
                        // Every card with a number gets view kind 0 and type 1.
                        int viewType = 0;
                        String cardNum = deviceCard.getCardNum();
                        if (!StringUtils.isBlank(cardNum)) {
                            // Bank name comes first. When both parts are blank, the name is
                            // cleared to an empty string.
                            String name = deviceCard.getBankName() + deviceCard.getCardName();
                            if (StringUtils.isBlank(deviceCard.getBankName()) && StringUtils.isBlank(deviceCard.getCardName())) {
                                name = "";
                            }

                            CardViewBean cardViewBean = new CardViewBean(isSearch, viewType, 1);
                            // The card-face bitmap comes from the stored card image through the
                            // business layer.
                            cardViewBean.setBitmapImg(deviceInfoBiz.getCardImageBitmap(deviceCard.getCardImage()));//银行卡放表面图片
                            cardViewBean.setCityName(name);
                            // The raw number is converted to its display form by
                            // paserBankCardNumToUi.
                            cardViewBean.setCardNum(ByteBuffer.paserBankCardNumToUi(cardNum));

                            cardViewBeanList.add(cardViewBean);
                        } else {
                            // A card with no number still takes its own slot as a kind 101 view,
                            // which keeps positions matched with infoList.
                            cardViewBeanList.add(new CardViewBean(isSearch, 101, 1));
                        }
                    }
                } else {
                    LOGGER.debug("maintab - WD card === 设备是多应用 - 但没有多应用 - 显示默认卡片");
                    cardViewBeanList.add(new CardViewBean(isSearch, 102, 0));
                }
            } else {

                LOGGER.debug("maintab - WD card === 设备不是多应用");

                // Both views start as kind 101 and change only when stored rows give data.
                CardViewBean cityCardViewBean = new CardViewBean(isSearch, 101, 0);
                CardViewBean bankCardViewBean = new CardViewBean(isSearch, 101, 1);

                if (isTrafficVisible(cityCode)) {
                    LOGGER.debug("maintab - WD card === 设备有交通应用");
                    // Reads the type 0 row saved by the card reads for this device id.
                    DeviceCardInfo deviceCard = deviceInfoBiz.getCityInfo(deviceId, 0);
                    // Image and name come from the city code even when no row is stored.
                    cityCardViewBean.setCityImg(deviceInfoBiz.getCityImage(cityCode));
                    cityCardViewBean.setCityName(deviceInfoBiz.getCityName(cityCode));
                    if (deviceCard != null) {
                        // When both balance and number are blank, the stored card state chooses
                        // the view kind instead.
                        if (StringUtils.isBlank(deviceCard.getCardBalance())
                                && StringUtils.isBlank(deviceCard.getCardNum())) {
                            // Stored states such as those written by getCardState become the view
                            // kind directly.
                            cityCardViewBean.setViewKind(deviceCard.getCardState());//显示其他状态控制
                        } else {
                            cityCardViewBean.setViewKind(0);//显示城市卡
                            cityCardViewBean.setCityBalance(deviceCard.getCardBalance());
                            // The unit is looked up by city code and shown with the balance.
                            cityCardViewBean.setCityUnit(deviceInfoBiz.getCityUnit(cityCode));
                            cityCardViewBean.setCardNum(deviceCard.getCardNum());
                        }
                    }
                }

                if (isBankVisible(cityCode)) {
                    LOGGER.debug("maintab - WD card === 设备有银行应用");
                    // Reads the type 1 row saved by the bank branch of reqCardInfoFromDevice.
                    DeviceCardInfo deviceCard = deviceInfoBiz.getCityInfo(deviceId, 1);
                    bankCardViewBean.setCityImg(deviceInfoBiz.getBankImage(cityCode));
                    bankCardViewBean.setCityName(deviceInfoBiz.getBankName(cityCode));
                    // Only a non-blank number switches to kind 0. Otherwise the view stays kind
                    // 101.
                    if (deviceCard != null && !StringUtils.isBlank(deviceCard.getCardNum())) {
                        bankCardViewBean.setViewKind(0);//显示银行卡
                        bankCardViewBean.setCardNum(ByteBuffer.paserBankCardNumToUi(deviceCard.getCardNum()));
                    }

                }

                // For city 31, both views are added, bank first, even when isTrafficVisible or
                // isBankVisible is false. Other cities add only the visible ones, city before
                // bank.
                if (cityCode == SharkeyConstants.CITY_SUTONG) {
                    cardViewBeanList.add(bankCardViewBean);
                    cardViewBeanList.add(cityCardViewBean);
                } else {
                    if (isTrafficVisible(cityCode)) {
                        // Non-null only when the else branch above ran. A blank but non-null
                        // number from a row with a balance still counts as present.
                        if (cityCardViewBean.getCardNum() != null) {
                            cardViewBeanList.add(cityCardViewBean);
                        } else {
                            // A traffic view with no card number becomes the plus card when the
                            // last traffic flag is "2".
                            if (mLastTriffic != null && mLastTriffic.equals("2")) {
                                // Added with searching off, whatever isSearch is, so the plus card
                                // never shows a spinner.
                                cardViewBeanList.add(new CardViewBean(false, 107, 5));//默认交通卡加号
                            } else {
                                cardViewBeanList.add(cityCardViewBean);
                            }
                        }
                    }

                    if (isBankVisible(cityCode)) {
                        cardViewBeanList.add(bankCardViewBean);
                    }
                }
            }
        }

        // One searching placeholder is added so this path never pushes an empty list.
        if(cardViewBeanList.size() == 0){
            // Kind 0 with searching on, so the empty case looks like a load in progress.
            cardViewBeanList.add(new CardViewBean(true, 0, 0));
            LOGGER.debug("maintab - WD card  == 卡片list.size() == 0");
        }

        LOGGER.debug("maintab - WD card  === 更新卡片数据");
        // Pushes the list for the no-device, sutong, appinfo, multi-app and single-app paths. Only
        // the up-device branch pushes earlier and returns.
        cityView.updateCityView(cardViewBeanList);


    }

    /**
     * Adds at most one traffic view. Flag "1" uses the stored city card, "2" the default card
     * saved by initKongfa, and other values add nothing. The flag must be non-null.
     */
    private void iussingCard(boolean isSearch, List<CardViewBean> cardViewBeanList, int cityCode, String deviceId, SharkeyDevice sharkeyDevice, String mLastTriffic1) {

        // The parameter is used instead of the field. A null value would throw on equals.
        String mTraffic = mLastTriffic1;
        if (!mTraffic.equals("0")) {
            //需要判断 发行状态
            String iussing = mTraffic;
            LOGGER.debug("WD card === 银联设备交通应用发行状态 traffic:" + iussing);
            if ("1".equals(iussing)) {
                //预置默认卡
                LOGGER.debug("WD card 交通预置卡");
                // Built the same way as the non-multi-app city view in setCityBankInfo, including
                // the blank-row rule.
                CardViewBean cityCardViewBean = new CardViewBean(isSearch, 101, 0);
                // Reads the type 0 row written by the device card reads.
                DeviceCardInfo deviceCard = deviceInfoBiz.getCityInfo(deviceId, 0);
                cityCardViewBean.setCityImg(deviceInfoBiz.getCityImage(cityCode));
                cityCardViewBean.setCityName(deviceInfoBiz.getCityName(cityCode));
                if (deviceCard != null) {
                    if (StringUtils.isBlank(deviceCard.getCardBalance())
                            && StringUtils.isBlank(deviceCard.getCardNum())) {
                        cityCardViewBean.setViewKind(deviceCard.getCardState());//显示其他状态控制
                    } else {
                        cityCardViewBean.setViewKind(0);//显示城市卡
                        cityCardViewBean.setCityBalance(deviceCard.getCardBalance());
                        cityCardViewBean.setCityUnit(deviceInfoBiz.getCityUnit(cityCode));
                        cityCardViewBean.setCardNum(deviceCard.getCardNum());
                    }
                }
                // Added even with no stored row, then as kind 101 with only the city image and
                // name.
                cardViewBeanList.add(cityCardViewBean);
            } else if ("2".equals(iussing)) {
                //空发默认卡
                LOGGER.debug("WD card 交通空发卡");
                IIssuingTrafficCardDb issuingTrafficCardDb = new IssuingTrafficCardImpl();
                // The default is looked up by the live device SN, the key that saveTrafficToDb
                // writes through SN.
                IssuingTrafficCard card = issuingTrafficCardDb.getDefault(sharkeyDevice.getSn());
                // A stored default with no city code counts as no default.
                if (card == null || card.getCityCode() == null) {
                    LOGGER.debug("WD device 无默认交通卡，显示加号"+isHasObtainDefault);
                    // Before initKongfa has run, the loading placeholder is shown; after it, the
                    // plus card.
                    if (isHasObtainDefault) {
                        cardViewBeanList.add(new CardViewBean(false, 107, 5));//默认交通卡加号
                    } else {
                        cardViewBeanList.add(new CardViewBean(true, 0, 0));
                    }
                } else {
                    DeviceCardInfo deviceCard = deviceInfoBiz.getCityInfo(deviceId, 0);
                    // Kind 108 is used whenever a default card with a city code exists, even if
                    // the device row is missing.
                    CardViewBean cardViewBean = new CardViewBean(isSearch, 108, 0);
                    if (deviceCard != null) {
                        // getCityCode must be a decimal number string, or Integer.parseInt throws
                        // here on the UI thread. The three codes below override the looked-up
                        // name. Without a stored city card, the view has no name, number or
                        // balance.
                        cardViewBean.setCityName(deviceInfoBiz.getCityName(Integer.parseInt(card.getCityCode())));
                        cardViewBean.setCardNum(deviceCard.getCardNum());
                        cardViewBean.setCityBalance(deviceCard.getCardBalance());
                        // A string switch on a value already checked for null above.
                        switch (card.getCityCode()) {
                            case "1004":
                                cardViewBean.setCityName("上海一卡通");
                                break;
                            case "1002":
                                cardViewBean.setCityName("深圳一卡通");
                                break;
                            case "1001":
                                cardViewBean.setCityName("北京一卡通");
                                break;
                            default:
                                break;
                        }
                    }
                    cardViewBeanList.add(cardViewBean);
                }
            }
        } else {
            LOGGER.debug("WD card 设备没有交通应用");
        }
    }

    /**
     * 城市应用点击 - 跳转相应界面（进行交易前，进行设备状态进行校验）
     *
     * @param viewKindString info
     */
    public void onCityClick(final String viewKindString) {
        // Call on the UI thread, since the charging dialog is shown directly.
        LOGGER.debug("chargeb3fff MainDevicePresenter onCityClick 点击进入城市交通");
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // All four must hold: a device, a connected state, no running card sync, and a card kind
        // that allows clicks. Any failure only logs.
        if (null != sharkeyDevice && 1 == SharkeyDeviceModel.getSharkeyConnState() && !MainActivity.isSyn && allowClick(viewKindString)) {
            LOGGER.debug("chargeb3fff 判断是否在充电中");
            // Checked after the readiness test. Charging shows a dialog and stops navigation.
            if(ApduUtils.isDeviceCharging()){
                LOGGER.debug("chargeb3fff B3在充电中");
                deviceInfoView.showSingleBtnDialog(R.string.dialog_device_charging);
                return;
            }

            // The traffic screen gets the live city code, not the stored last one.
            int cityCode = deviceInfoBiz.getConnectedCityCode(sharkeyDevice);
            LOGGER.info("onCityClick to TrafficCardActivity, cityCode = " + cityCode);
            cityView.toTraffic(cityCode);

        } else {
            LOGGER.info("onCityClick do nothig because not ready!!");
        }
    }
    // 不可用状态的卡片不响应点击
    private boolean allowClick(String viewKindString){
        // Compares against the localized disabled labels, so viewKindString must be non-null and
        // match the resource text exactly.
        String disable = CommonUtils.getAppContext()
                .getString(R.string.main_city_card_disable);
        String guanxinyiwei = CommonUtils.getAppContext()
                .getString(R.string.main_city_card_guanxinyiwei);

        if(viewKindString.equals(disable))
            return false;
        else if(viewKindString.equals(guanxinyiwei))
            return false;
        else
            return true;
    }

    /**
     * 银行应用 点击 - 进行设备校验，是否进行金融交易
     *
     * @param viewKindString viewKindString
     */
    public void onBankClick(int viewKindString) {
        // The parameter is the tapped position in the card list, used below as an index into
        // infoList.
        if (1 != SharkeyDeviceModel.getSharkeyConnState()
                || MainActivity.isSyn) {
            LOGGER.info("onBankClick do nothig because not ready!!");
            return;
        }

        // Charging blocks the bank screen the same way it blocks the city screen.
        if(ApduUtils.isDeviceCharging()){
            deviceInfoView.showSingleBtnDialog(R.string.dialog_device_charging);
            return;
        }

        // No null check here. The connected-state check above is relied on to ensure a device is
        // set.
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        int cityCode = deviceInfoBiz.getConnectedCityCode(sharkeyDevice);

        // Multi-app is checked on the live city code, while infoList was built from the stored
        // last city code.
        if (deviceInfoBiz.isMultiApp(cityCode)) {
            // Guards against a list that is missing or shorter than the tap position, for example
            // a tap before the first multi-app redraw.
            if (infoList == null || viewKindString < 0 || viewKindString >= infoList.size()) {
                LOGGER.info("onBankClick do nothig because card list not ready!!");
                return;
            }
            // The AID at the tapped index is passed on together with the index itself.
            String aid = infoList.get(viewKindString).getAid();
            LOGGER.info("onCityClick to BankCardActivity, cityCode = {},aid = {}", cityCode, aid);
            cityView.toBank(cityCode, aid, viewKindString);//进行跳转 - 金融交易
        } else {
            LOGGER.info("onCityClick to BankCardActivity, cityCode = " + cityCode);
            // Single-app cities open the bank screen by city code alone.
            cityView.toBank(cityCode);
        }
    }

    /**
     * 中银通界面跳转 - 业务逻辑
     *
     */
    public void onZYTClick() {
        // A result code of "0000" counts as success. getResultCode must be non-null, and a
        // successful response is taken to have a body.
        if (zytCardNum != null && queryCardResp != null
                && queryCardResp.getHead() != null && queryCardResp.getHead().getResultCode().equals("0000")) {
            String status = queryCardResp.getBody().getStatus();
            String balance = queryCardResp.getBody().getAmtbal();
            String activeDay = queryCardResp.getBody().getActiveDay();
            // "A" opens the card info screen. "N" or "E" opens binding and sets isZyt so
            // refreshZyt re-queries later. Any other status does nothing.
            if (status.equals("A")) {
                LOGGER.info("onZYTClick to CardInfoActivity, zytCardNum = " + zytCardNum);
                cityView.toZYT(zytCardNum, balance, activeDay);
            } else if (status.equals("N") || status.equals("E")) {
                isZyt = true;
                LOGGER.info("onZYTClick to BindInfoActivity, zytCardNum = " + zytCardNum);
                cityView.toZYT(zytCardNum);
            }
        } else {//状态未知时重新查询
            LOGGER.info("onZYTClick to QueryCard because of unknown status");
            // Any missing card number, response, header or non-success code triggers a status
            // re-query instead of navigation.
            refreshZytStatus();
        }
    }

    /**
     * 银行多应用 - 业务逻辑
     *
     * @param sharkeyDevice sharkeyDevice
     */
    private void bankMultiApp(SharkeyDevice sharkeyDevice) throws Exception {
        // Called on the card-read worker with the APDU channel already open.
        LOGGER.info("start bankMultiApp...");

        BankCardModel bankCardModel = new BankCardModel();

        // AIDs come from the bank model. A null or empty list ends the method without any server
        // query.
        List<String> aidList = bankCardModel.getAid();
        LOGGER.info("aidList:" + aidList);
        if (aidList == null || 0 == aidList.size()) {
            return;
        }

        String cardNum = null;

        for (int i = 0; i < aidList.size(); i++) {

            // Reads each AID's card number in list order and sends it straight to the server
            // lookup. A null number is passed on unchanged.
            cardNum = bankCardModel.getCardNumByAid(aidList.get(i), sharkeyDevice);
            LOGGER.info("cardNum:" + cardNum);
            // A blocking server call for each AID, keyed by card number, device SN and AID.
            deviceInfoBiz.queryBankInfoFromSer(cardNum, sharkeyDevice.getSn(), aidList.get(i));
        }
    }

    /**
     * 计步 - 主页数据
     *
     * @return PedoMainVO - 计步结果
     */
    public MainDeviceInfoBiz.PedoMainVO getPedo() {

        // Units come from string resources and are appended to every value, including the "--"
        // placeholders.
        String unit_dis = CommonUtils.getAppContext().getString(R.string.motion_step_info_distance);
        String unit_step = CommonUtils.getAppContext().getString(R.string.motion_step_info_step);
        String unit_kcal = CommonUtils.getAppContext().getString(R.string.motion_step_info_kcal_unit);

        // Without a device, all three texts are "--" plus a unit and the percent is 0.
        SharkeyDevice sharkeyDevice = sharkeyDeviceModel.getAboveDevice();
        if (sharkeyDevice == null) {
            String distance_finish = "--" + unit_dis;
            String num_step_finish = "--" + unit_step;
            String kCalStep_finish = "--" + unit_kcal;

            return new MainDeviceInfoBiz.PedoMainVO(
                    distance_finish,
                    num_step_finish,
                    kCalStep_finish,
                    0);

        } else {
            // The result is used without a null check.
            StepBase pedo = pedoModel.getPedoCurrDate(sharkeyDevice.getSn());

            // A negative step total marks no data and gives the same placeholders as having no
            // device.
            if (pedo.getStepNumAll() < 0) {
                String distance_finish = "--" + unit_dis;
                String num_step_finish = "--" + unit_step;
                String kCalStep_finish = "--" + unit_kcal;

                return new MainDeviceInfoBiz.PedoMainVO(
                        distance_finish,
                        num_step_finish,
                        kCalStep_finish,
                        0);
            } else {
                // Distance is shown as its raw string value followed by the unit.
                String distance_anim = String.valueOf(pedo.getStepDistance()) + unit_dis;
                // Steps and calories pass through ByteBuffer.formatNum before the unit is added.
                String num_step_anim = ByteBuffer.formatNum((String.valueOf(pedo.getStepNumAll()))) + unit_step;
                String kCalStep_anim = ByteBuffer.formatNum(String.valueOf(pedo.getkCalStep())) + unit_kcal;

                IPedoModel pedoModel = new PedoModelImpl();

                // The progress percent comes from the step record's own calcPercent.
                return new MainDeviceInfoBiz.PedoMainVO(
                        distance_anim,
                        num_step_anim,
                        kCalStep_anim,
                        (pedo.calcPercent()));
            }
        }


    }

    /**
     * 睡眠数据 - 获取最后一次睡眠信息（从数据库中）
     *
     */
    public void showSleepDataFromDatabase() {
        // A new DB accessor is made on each call.
        ISleepResultDb sleepResultCaolDb = new SleepResultDbImpl();

        SharkeyDevice sharkeyDevice = sharkeyDeviceModel.getAboveDevice();
        if (sharkeyDevice == null) {
            LOGGER.debug("sleepxxx device 为空");
            // With no device, placeholder date and dash values are shown instead of zeros.
            deviceInfoView.setTvSleepData("----.--.--", "-", "-");
            return;
        }
        String deviceId =sharkeyDevice.getSn();

        // Dates are shown as year.month.day with dots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // The reference date that the stored sleep date must match.
        Date currentDate = AppUtils.getFistDate();
        // Fetches the latest day's total sleep minutes for this device.
        SleepResult result = sleepResultCaolDb.getLastDaySleepTotalMinutes(deviceId);

        if (result == null) {
            LOGGER.debug("sleepxxx 数据库中无睡眠数据");
            String tmpStrst = simpleDateFormat.format(currentDate);
            // With no stored data, the reference date is shown with zero hours and minutes.
            deviceInfoView.setTvSleepData(tmpStrst, "0", "0");
            return;
        }

        LOGGER.debug("sleepxxx 从数据库中获取的睡眠数据" + result.toString());

        // The stored minute timestamp is converted to a Date for the same-day check.
        Date sleepDate = TimeTransferUtils.transferDate(result.getTimeMinutes());

        // Totals are shown only when the sleep date matches the reference date. An older record
        // shows zeros under today's date.
        if (TimeUtil.isSameDate(sleepDate, currentDate)) {

            // Total minutes become an hours-and-minutes string that is split below.
            String totalTime = TimeTransferUtils.transferMinutes(result.getTotalMinutes());
            String timeStr = simpleDateFormat.format(sleepDate);
            // Relies on transferMinutes joining hours and minutes with ":"; fewer parts throw on
            // timeTmps[1].
            String[] timeTmps = totalTime.split(":");
            deviceInfoView.setTvSleepData(timeStr, timeTmps[0], timeTmps[1]);
        } else {
            String timeStr = simpleDateFormat.format(currentDate);
            deviceInfoView.setTvSleepData(timeStr, "0", "0");
        }
    }

    /**
     * 注册事件，接收计步同步结果
     */
    public void onCreate() {

        // Must be paired with unregister in onDestroy, or EventBus keeps delivering events to this
        // presenter.
        EventBus.getDefault().register(this);
    }

    /**
     * Removes the registration made in onCreate, so no further step events reach this presenter.
     */
    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread on the main thread. The result is set before signalLock
     * so a waiter on syncPedo sees it. The display is refreshed only on success.
     */
    public void onEventMainThread(PedoFromDevEvent e) {

        LOGGER.debug("接收到计步刷新结果事件");
        syncPedo.setRes(e.isSucc());
        syncPedo.signalLock();

        LOGGER.debug("结果:" + e.isSucc());

        // 计步数据处理完毕
        if (e.isSucc()) {
            // Only a successful sync redraws the steps. A failure still signals syncPedo but
            // leaves the display as it was.
            initPedo();
        }
    }

    /**
     * 初始化计步
     */
    public void initPedo() {

        // Builds the display values from the stored step record for the current device.
        MainDeviceInfoBiz.PedoMainVO pedoAnimSet = getPedo();

        // Call on the UI thread, as onEventMainThread does.
        deviceInfoView.showPedo(pedoAnimSet);
    }

    /**
     * 交通卡发行
     */
    public void onClickIssuingTrafficCard() {
        // Plain navigation, with no connection or sync check, unlike the card click handlers.
        cityView.toIssuingTrafficCard();
    }
    //设备信息界面
    public void toDeviceInfoActivty() {
        // Plain navigation to the device info screen, with no readiness check.
        cityView.toDeviceInfo();
    }
}
