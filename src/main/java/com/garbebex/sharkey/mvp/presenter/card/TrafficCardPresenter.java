/*
 * Drives a transit-card screen: it reads the card's number, balance and records from the connected
 * device over an APDU channel, launches or installs the recharge app for the card's city, and
 * manages cards issued through the CapInstall service (remove, set default, login). Work that
 * touches the device or network runs on threadExecutor, and every view update is posted back
 * through postExeUiThread. State is kept in fields shared across these paths: queryCardInfo fills
 * cardNum and balance, which onRechargeClick later reads. initKongfaData fills the issued-card
 * fields and SN, which removeCard, setDefautCard and initKongfa need. The isChongzhi flag makes
 * resume re-query the card after the recharge app returns.
 */
package com.garbebex.sharkey.mvp.presenter.card;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.unionpay.blepayservice.SeInfoStore;
import com.garbebex.custom.ota.dialog.SystemOsTool;
import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppDeleteBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.DefaultCardSetBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.confmanager.bean.KongFaChongTokenConf;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.IssuingTrafficCardImpl;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;
import com.garbebex.sharkey.db.interf.IIssuingTrafficCardDb;
import com.garbebex.sharkey.eventbus.other.AppUpdateEvent;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.captool.CapInstallTool;
import com.garbebex.sharkey.main.activity.card.RechargeHelpActivity;
import com.garbebex.sharkey.main.activity.recharge.RechargeActivity;
import com.garbebex.sharkey.main.droidplugin.BasePluginInfo;
import com.garbebex.sharkey.main.droidplugin.DroidPluginManager;
import com.garbebex.sharkey.main.droidplugin.PluginInfoFactory;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.ITrafficCardBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.card.SharkeyConstants;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.card.ITrafficCardView;
import com.garbebex.sharkey.utils.AssetCopyUtil;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.MD5Calc;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardPresenter.class.getSimpleName());
    private ITrafficCardBiz trafficBiz;
    private ITrafficCardView trafficView;
    /**
     * Integer city code passed in by the caller; it selects the plugin app, the read order and the
     * extras sent to the recharge app.
     */
    private int cityCode;
    /**
     * Recharge app configuration for cityCode, or null when none exists; null routes
     * onRechargeClick to the waiting dialog.
     */
    private PluginAppInfo pluginAppInfo;
    /**
     * Help page address looked up in initData from RechargeHelpActivity.HELP_URL_MAP; it stays
     * null when the city has no entry.
     */
    private String url;
    /**
     * Transaction records from the last query; resume replaces it with an empty list before
     * querying again.
     */
    List<TrafficCardBean.Record> recordList = new ArrayList<>();
    /**
     * Card number and balance from the last queryCardInfo run. The posted UI runnables read these
     * fields when they run, not when they are posted, so they show the latest values.
     */
    private String cardNum = null;
    private String balance = null;
    /**
     * Set once the recharge app has been started, so that resume re-reads the card when the user
     * comes back.
     */
    private boolean isChongzhi = false;

    /**
     * Issued-card data and its two key fields, taken from the launching intent by initKongfaData;
     * removeCard and setDefautCard send payOrderId, and the local card table is keyed by SN plus
     * appAid.
     */
    private CardAppBean mCardAppBean;
    private String payOrderId;
    private String appAid;
    /**
     * Device serial number, copied in isShowCardEditBtn; it stays null if no device was available
     * at that point.
     */
    private String SN;
    private IIssuingTrafficCardDb mIssuingTrafficCardDb;
    /**
     * Two flags that track the CapInstall session. Both true means the popup can open at once.
     * Init true with login false means only loginKongfa is still needed. Both false means
     * initKongfa runs initAndLogin from the start.
     */
    private boolean isKongfaInitSuccess = false;
    private boolean isKongfaLoginSuccess = false;
    private String mPackageNameFrom;

    /**
     * Looks up the plugin app for the city once here, so later calls reuse the same PluginAppInfo.
     */
    public TrafficCardPresenter(ITrafficCardBiz trafficBiz, ITrafficCardView trafficView, int cityCode) {
        this.trafficBiz = trafficBiz;
        this.trafficView = trafficView;
        this.cityCode = cityCode;
        pluginAppInfo = trafficBiz.getPluginAppInfoByCityCode(cityCode);
        mIssuingTrafficCardDb = new IssuingTrafficCardImpl();
    }

    /**
     * Reads the card on a worker thread. It switches the link to fast mode, checks the connection,
     * opens the channel, reads the number and balance (the order depends on the city), saves them
     * to the local table, then fills the records list and enables recharge. Every failure path
     * shows a dialog whose button returns to the main screen.
     */
    public void queryCardInfo(){
        trafficView.showLoadingDialog(R.string.traffic_searching);
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try{
                    // Fast mode is requested on every phone model except the one named here.
                    if(!"MHA-AL00".equals(SystemOsTool.getPhoneModel())){
                        boolean res = ApduUtil.turnToFast();
                        LOGGER.info("VG FAST turnToFast res：" + res);
                    }
                    SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
                    // The connection is checked after the fast-mode switch because that switch can
                    // affect the link. The finally block still runs after this early return, so
                    // closeChannel is called even though no channel was opened.
                    if(device == null || device.getConnState() != SharkeyDevice.CONNECTED){
                        LOGGER.warn("SharkeyDevice not conntected after turnToFast, show fail ui!");
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                trafficView.dismissAllDialog();
                                trafficView.showSingleBtnToMainDialog(R.string.traffic_search_fail);
                            }
                        });
                        return;
                    }

                    LOGGER.info("SharkeyDevice conntected after turnToFast!");
                    if(!ApduUtil.openChannel()){
                        LOGGER.info("openChannel false, show channel fail ui!");
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                trafficView.dismissAllDialog();
                                trafficView.showSingleBtnToMainDialog(R.string.traffic_bluetooth_channel_fail);
                            }
                        });
                        return;
                    }

                    // Default record for a new row (card type 0, sync state 1). It is replaced
                    // whole by the stored row for the same device serial and card type, so stored
                    // fields such as the city code are kept.
                    DeviceCardInfo deviceCardInfo = new DeviceCardInfo();
                    deviceCardInfo.setDeviceId(SharkeyDeviceModel.getSharkeyDevice().getSn());
                    deviceCardInfo.setBankName(trafficBiz.getName());
                    deviceCardInfo.setCardType(0);
                    deviceCardInfo.setCityCode(HexSupport.toHex2FromInt(cityCode));
                    deviceCardInfo.setSynState(1);
                    IDeviceCardInfoDb deviceCardInfoDb = new DeviceCardInfoDbImpl();
                    DeviceCardInfo deviceCardInfoFromDb = deviceCardInfoDb.getDeviceCardInfoByDeviceIdAndCardType(SharkeyDeviceModel.getSharkeyDevice().getSn(), 0);
                    if(deviceCardInfoFromDb != null){
                        deviceCardInfo = deviceCardInfoFromDb;
                    }
                    // For Beijing-type cards the number is read before the balance; other cities
                    // read the balance first. Both branches then post the same view updates.
                    if(SharkeyConstants.isBeijingTrafficCard(cityCode)){
                        LOGGER.debug("WD device city is beijing + zhonghang + guoan + beijiaoda");
                        cardNum = trafficBiz.getCardNum();
                        if(cardNum == null || cardNum.length() ==0){
                            LOGGER.debug("WD device cardNum == null");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    trafficView.setCardNumInvisible();
                                }
                            });
                        }else{
                            LOGGER.debug("WD device cardNum != null");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    trafficView.setCardNumText(cardNum);
                                }
                            });
                        }
                        balance = trafficBiz.getBalance();
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or null balance clears the amount and shows a fixed
                                // "balance unknown" label in place of the unit.
                                if(TextUtils.isEmpty(balance)){
                                    trafficView.setBalanceText("");
                                    trafficView.setYuanText("余额未知");
                                }else{
                                    trafficView.setBalanceText(balance);
                                }
                            }
                        });
                    }else{
                        LOGGER.debug("WD device city is not beijing");
                        balance = trafficBiz.getBalance();
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                if(TextUtils.isEmpty(balance)){
                                    trafficView.setBalanceText("");
                                    trafficView.setYuanText("余额未知");
                                }else{
                                    trafficView.setBalanceText(balance);
                                }
                            }
                        });
                        cardNum = trafficBiz.getCardNum();
                        if(cardNum == null || cardNum.length() ==0){
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    trafficView.setCardNumInvisible();
                                }
                            });
                        }else{
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    trafficView.setCardNumText(cardNum);
                                }
                            });
                        }
                    }
                    // The number and the balance are saved separately, so a read that returns only
                    // one of them still updates the row. When both are present, the row is written
                    // twice.
                    if(cardNum != null && cardNum.length() >0){
                        deviceCardInfo.setCardNum(cardNum);
                        deviceCardInfoDb.insertOrUpdateDeviceCardInfo(deviceCardInfo);
                    }
                    if(balance != null && balance.length() > 0){
                        deviceCardInfo.setCardBalance(balance);
                        // Card state is read only when a balance exists and is stored in the same
                        // write.
                        deviceCardInfo.setCardState(trafficBiz.getCardState());
                        deviceCardInfoDb.insertOrUpdateDeviceCardInfo(deviceCardInfo);
                    }

                    // The records are built from the balance and number just read.
                    // setRechargeAvailable is reached only on this success path, which undoes the
                    // disabled state set by initData.
                    recordList = trafficBiz.getRecordList(balance, cardNum);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if (recordList != null && recordList.size() > 0) {
                                trafficView.setListView(recordList);
                            }
                            trafficView.setRechargeAvailable();
                            trafficView.dismissAllDialog();
                        }
                    });
                }catch (Exception e){
                    // Any exception in the reads, including a failed database call, shows the
                    // channel-failure dialog. The finally block then closes the channel.
                    e.printStackTrace();
                    LOGGER.error("queryCardInfo traffic got exception!! " + e);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            trafficView.dismissAllDialog();
                            trafficView.showSingleBtnToMainDialog(R.string.traffic_bluetooth_channel_fail);
                        }
                    });
                }finally {
                    ApduUtil.closeChannel();
                }
            }
        });
    }

    @Override
    public void pause(){

    }

    /**
     * Sets the initial view state. The unit label is shown and recharge stays disabled until a
     * queryCardInfo run succeeds.
     */
    public void initData(){
        trafficView.setYuanText(trafficBiz.getUnit());
        trafficView.setRechargeNotAvailable();

        if(pluginAppInfo != null){
         // The help URL is looked up by the plugin's own city code string, not by the integer
         // cityCode field.
         if(RechargeHelpActivity.HELP_URL_MAP.containsKey(pluginAppInfo.getCityCode())){
             url = RechargeHelpActivity.HELP_URL_MAP.get(pluginAppInfo.getCityCode());
         }
        }
    }

    /**
     * Reads the issued-card extras "cardapp" and "packagename" from the launching intent. A
     * non-null package name marks the CapInstall session as already set up, so cardEditClick opens
     * the popup without logging in. A missing bean, payOrderId or appAid hides the edit button and
     * stops here.
     */
    public void initKongfaData(Intent intent){
        mCardAppBean = (CardAppBean) intent.getSerializableExtra("cardapp");
        mPackageNameFrom = intent.getStringExtra("packagename");
        if(mPackageNameFrom != null){
            isKongfaInitSuccess = true;
            isKongfaLoginSuccess = true;
        }
        if(mCardAppBean == null){
            LOGGER.error("mCardAppBean is null");
            trafficView.setCardEditVisible(false);
            return;
        }
        payOrderId = mCardAppBean.getPayOrderId();
        appAid = mCardAppBean.getAppAid();
        if(payOrderId == null || appAid ==null){
            LOGGER.error("payOrderId or appAid is null");
            trafficView.setCardEditVisible(false);
            return;
        }
        trafficView.setCardEditVisible(true);
        // The edit button is made visible first. isShowCardEditBtn can then hide it again, and it
        // also records SN for later service calls.
        isShowCardEditBtn();
    }

    public String getTrafficTitileName(){
        return trafficBiz.getName();
    }

    /**
     * Returns true only when a bundled plugin exists and DroidPluginManager.checkUp reports that
     * the copy at pluginPath needs replacing for this package. A null pluginInfo always gives
     * false.
     */
    private boolean checkPluginUp(PluginAppInfo apiInfo, BasePluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        String oldPath = pluginInfo.pluginPath();
        String pkgName = apiInfo.getPackageName();
        boolean isNeedUpToPre = DroidPluginManager.checkUp(oldPath, pkgName);
        if (isNeedUpToPre) {
            LOGGER.info("need up to pre", pkgName);
            return true;
        } else {
            LOGGER.info("no need to up", pkgName);
            return false;
        }
    }

    /**
     * Makes sure pluginPath holds the same bytes as the bundled asset pluginNamePre. It compares
     * MD5 hashes, and if either hash is blank or they differ, it deletes the file and copies the
     * asset again. It returns true when no copy was needed or the copy succeeded. It blocks on
     * file I/O, so onRechargeClick calls it on a worker thread and posts only the dialogs.
     */
    private boolean copyFile(BasePluginInfo plugInfo) {
        boolean isNeedCopy = false;
        File srFile = new File(plugInfo.pluginPath());
        if (srFile.exists()) {
            String mdAsset = "";
            InputStream apk = null;
            try {
                apk = trafficView.getCurrActivity().getAssets().open(plugInfo.pluginNamePre());
                String md5 = MD5Calc.fileMD5(apk);
                mdAsset = md5;
            } catch (IOException e) {
                LOGGER.error("mdAsset calc error", e.getMessage());
                LOGGER.debug("mdAsset calc error", e);
            }

            String mdSd = "";
            try {
                mdSd = MD5Calc.fileMD5(srFile.getPath());
            } catch (IOException e) {
                LOGGER.error("mdSd calc error", e.getMessage());
                LOGGER.debug("mdSd calc error", e);
            }
            // A hashing failure leaves that hash as "", so an unreadable asset or file always
            // forces a fresh copy.
            if (StringUtils.isBlank(mdAsset) || StringUtils.isBlank(mdSd) || !StringUtils.equals(mdAsset, mdSd)) {
                isNeedCopy = true;
            }
            if (isNeedCopy) {
                FileUtils.deleteQuietly(srFile);
            }
        } else {
            // A missing file always needs copying, and nothing is deleted first.
            isNeedCopy = true;
        }
        if (isNeedCopy) {
            LOGGER.info("copy app!");
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    trafficView.showLoadingDialog(R.string.copy_plugin_app_ing);
                }
            });
            final boolean res = AssetCopyUtil.copyToPath(plugInfo.pluginNamePre(), srFile.getPath());
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    trafficView.dismissAllDialog();
                    if (res) {
                        LOGGER.info("COPY APP SUCC!!");
                    } else {
                        trafficView.showToast(R.string.copy_plugin_app_error);
                    }
                }
            });
            return res;
        } else {
            return true;
        }
    }

    /**
     * Installs the bundled app in one of two ways. A plugin is installed through
     * DroidPluginManager on a worker thread and opened as soon as that succeeds. Otherwise the APK
     * is handed to AppUtils.installAPK on the UI thread, and nothing is opened afterwards.
     */
    private void installApp(final BasePluginInfo appPre) {
        if (appPre.installAsPlugin()) {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    trafficView.showLoadingDialog(R.string.ins_plugin_app_ing);
                }
            });
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    final boolean insRes = DroidPluginManager.installOrUpdate(appPre.pluginPath());
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            trafficView.dismissAllDialog();
                            if (insRes) {
                                openAppOrPlugin();
                            } else {
                                trafficView.showToast(R.string.ins_plugin_app_error);
                            }
                        }
                    });
                }
            });
        } else {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.installAPK(trafficView.getCurrActivity(), new File(appPre.pluginPath()));
                }
            });
        }
    }

    /**
     * The plugin factory takes an integer key, so the hex city code string of pluginAppInfo is
     * converted back. pluginAppInfo must be non-null here.
     */
    private BasePluginInfo getPreApp() {
        return PluginInfoFactory.getPluginInfo(HexSupport.toIntFromHex2(pluginAppInfo.getCityCode()));
    }

    /**
     * Starts the recharge app's activity through an explicit ComponentName from pluginAppInfo and
     * adds extras chosen by city. Codes 1 and 3, Beijing-type and Guangzhou-type cards each get a
     * different set, and any other city gets an empty bundle. Code 3 passes the user id, device
     * id, device type and city code.
     */
    private void openAppOrPlugin() {
        try {
            ComponentName cn = new ComponentName(pluginAppInfo.getPackageName(), pluginAppInfo.getActivityName());
            Intent intent = new Intent();

            Bundle bundle=new Bundle();
            if(1 == cityCode){
                LOGGER.debug("WD recharge 深圳");
                bundle.putString("OPEN_ISZT","FROM_SHARKEY");
            }else if(SharkeyConstants.isBeijingTrafficCard(cityCode)){
                LOGGER.debug("WD recharge 北京 中行 国安");
                bundle.putString("appName"," Sharkey");
            }else if(SharkeyConstants.isGuangzhouTrafficCard(cityCode)) {
                LOGGER.debug("WD recharge 广州");
                bundle.putInt("connection_type", 202);
            }else if(3 == cityCode){
                bundle.putString("sharkeyUserId",trafficBiz.getUserId());
                bundle.putString("sharkeyDeviceId",trafficBiz.getDeviceId());
                bundle.putInt("cityCode",cityCode);
                bundle.putString("sharkeyDeviceType",trafficBiz.getDeviceType());
            }
            intent.putExtras(bundle);

            intent.setComponent(cn);
            trafficView.startRechargeApp(intent);
            // isChongzhi is set only after startRechargeApp returns normally. If anything throws,
            // the error is only logged and resume will not re-query.
            isChongzhi =true;
        } catch (Exception e) {
            LOGGER.error("open recharge app: " + pluginAppInfo.getPackageName() + " exp", e);
        }
    }

    /**
     * 充值点击
     */
    public void onRechargeClick(){
        // Beijing-type cards are recharged in this app's own RechargeActivity instead of an
        // external app. That needs a connected device, an available network and a balance that is
        // not empty. Only an empty string is rejected here, so a null balance is passed on as the
        // extra. The extra "cityCode" is always 0 in this path.
        if(SharkeyConstants.isBeijingTrafficCard(cityCode)){
            if(SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.CONNECTED){
                ToastUtils.showToast(R.string.ota_check_no_connect);
                return;
            }
            if(!NetworkUtils.isNetworkAvailable()){
                ToastUtils.showToast(R.string.account_prompt_info4);
                return;
            }
            if("".equals(balance)){
                ToastUtils.showToast(R.string.traffic_balance_null);
                return;
            }
            Activity activity = trafficView.getCurrActivity();
            Intent intent = new Intent(activity, RechargeActivity.class);
            intent.putExtra("balance",balance);
            intent.putExtra("card_number",cardNum);
            intent.putExtra("cityCode",0);
            activity.startActivity(intent);
            return;
        }

        // When a bundled copy exists, it is synced to disk on a worker thread first. checkInsOpen
        // runs on the UI thread only if the copy succeeded; a failed copy ends here after
        // copyFile's toast.
        if(pluginAppInfo != null){
            final BasePluginInfo pluginAppPre = getPreApp();
            if(pluginAppPre != null){
                threadExecutor.submitExec(new Runnable() {
                    @Override
                    public void run() {
                        if(copyFile(pluginAppPre)){
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    checkInsOpen(pluginAppPre);
                                }
                            });
                        }
                    }
                });
            }else{
                // With no bundled copy, pluginAppPre is null, and checkInsOpen decides by
                // installation status alone.
                checkInsOpen(pluginAppPre);
            }
        }else{
            // Without a configured recharge app, the Jilin code and every other city both end in
            // the same waiting dialog.
            if(cityCode == SharkeyConstants.CITY_JILIN){
                jiLinClick();
            }else{
                trafficView.showSingleBtnDialog(R.string.traffic_waiting);
            }
        }
    }

    /**
     * Decides how to reach the recharge app. If it is installed, it is reinstalled from the
     * bundled copy when checkPluginUp says so and opened otherwise. If it is not installed, the
     * bundled copy is installed when present. With no bundled copy, a download prompt is shown in
     * the current language.
     */
    private void checkInsOpen(final BasePluginInfo appPre){
        if(CommonUtils.pkgInstalled(pluginAppInfo.getPackageName()) != null){
            if(appPre != null){
                if(checkPluginUp(pluginAppInfo, appPre)){
                    LOGGER.info("up app to pre");
                    installApp(appPre);
                }else{
                    LOGGER.info("no need up app, open");
                    openAppOrPlugin();
                }
            }else{
                LOGGER.info("no pre app, open");
                openAppOrPlugin();
            }
        }else{
            if(appPre != null){
                LOGGER.info("install pre app directly, then open");
                installApp(appPre);
            }else{
                String tipMsg;
                if(CommonUtils.isChnLang()){
                    tipMsg = pluginAppInfo.getToDownTipChn();
                }else{
                    tipMsg = pluginAppInfo.getToDownTipEng();
                }
                trafficView.showTwoBtnDialog(tipMsg, R.string.traffic_download, R.string.traffic_cancel);
            }
        }
    }

    private void jiLinClick(){
        trafficView.showSingleBtnDialog(R.string.traffic_waiting);
    }

    /**
     * Asks for the recharge app to be downloaded by posting an AppUpdateEvent on EventBus, rather
     * than downloading here. The file name is the localized app name plus ".apk", so a name "Foo"
     * gives "Foo.apk". The plugin flag is true only when the factory returns a bundled entry
     * marked installAsPlugin. pluginAppInfo must be non-null.
     */
    public void onDownloadClick(){
        String down_url = pluginAppInfo.getDownUrl();
        String name = CommonUtils.isChnLang() ? pluginAppInfo.getNameChn() : pluginAppInfo.getNameEng();
        BasePluginInfo pluginApp = PluginInfoFactory.getPluginInfo(HexSupport.toIntFromHex2(pluginAppInfo.getCityCode()));
        boolean isPlugin = pluginApp != null && pluginApp.installAsPlugin();

        AppUpdateEvent event = new AppUpdateEvent(down_url, name + ".apk",name);
        event.setPlugin(isPlugin);
        EventBus.getDefault().post(event);
    }

    @Override
    public void resume(){
        // Runs only once per recharge launch: the flag is cleared before re-querying.
        // RechargeUtil.closeInterface is told to close if it is set, and the records list is
        // emptied before the fresh query fills it again.
        if(isChongzhi){
            isChongzhi = false;
            if(RechargeUtil.closeInterface != null){
                RechargeUtil.closeInterface.onClose();
            }
            recordList = new ArrayList<TrafficCardBean.Record>();
            queryCardInfo();
        }
    }

    /**
     * Decodes the first two hex byte pairs of the app-info string into characters. For example,
     * "4132…" gives 0x41 = 'A' and 0x32 = '2'. A null input or one shorter than 4 characters gives
     * null. A pair that is not valid hex throws NumberFormatException from parseInt.
     */
    private char[] checkTrafficAndBank(String appinfo){
        LOGGER.debug("appInfo=" +appinfo);
        if(appinfo == null || appinfo.length() < 4){
            return null;
        }else{
            char[] temp = new char[2];
            temp[0] = (char)Integer.parseInt(appinfo.substring(0,2),16);
            temp[1] = (char)Integer.parseInt(appinfo.substring(2,4),16);
            return temp;
        }
    }

    /**
     * Records SN and decides whether the edit button stays visible. The app info is read from the
     * device itself for non-UnionPay devices, or from SeInfoStore by MAC address for UnionPay
     * ones. Unreadable info hides the button. A second character of '2' shows it. Any other value
     * leaves the visibility that initKongfaData set.
     */
    private void isShowCardEditBtn() {
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        if(device == null || device.getSn() == null){
            LOGGER.error("sharkeyDevice==null?"+(device== null));
            return;
        }
        SN = device.getSn();
        char[] temp = null;
        if(!device.isUpDevice()){ // 不是银联
            LOGGER.info("非银联设备");
            temp = checkTrafficAndBank(device.getAppinfo());
        }else{
            LOGGER.info("银联设备");
            String appInfo = SeInfoStore.getInstance().getAppInfo(device.getMac());
            temp = checkTrafficAndBank(appInfo);
        }
        if(temp == null){
            LOGGER.error("不支持空发卡");
            trafficView.setCardEditVisible(false);
            return;
        }else if(temp.length>1 && temp[1] == '2'){
            LOGGER.debug("appInfoChars[1]="+temp[1]);
            trafficView.setCardEditVisible(true);
            return;
        }
    }

    /**
     * Removes the issued card through CapInstall.appDelete, using payOrderId on a worker thread.
     * The outcome is shown on the UI thread, and on success the card is dropped from the local
     * table by SN and appAid. The finally block closes the channel on every path, including the
     * early return when it fails to open.
     */
    public void removeCard() {
        if(!trafficView.isShowingLoadingDialog()){
            trafficView.showLoadingDialog("正在移除");
        }
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try{
                    if(!ApduUtil.openChannel()){
                        trafficView.showSingleBtnDialog(R.string.info_bt_disconnect);
                        trafficView.dismissAllDialog();
                        return;
                    }
                    AppDeleteBean appDeleteBean = new AppDeleteBean();
                    appDeleteBean.setPayOrderId(payOrderId);
                    final ServiceStatus serviceStatus = CapInstallTool.CapInstall.appDelete(appDeleteBean);
                    trafficView.dismissAllDialog();
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            if(serviceStatus.getServiceCode()!=0){
                                LOGGER.error("移除卡片失败"+serviceStatus.toString());
                                String errorCode = serviceStatus.getErrorCode();
                                // Three specific codes show the removal-failed text with the full
                                // code and also a network-retry toast. Other codes starting with
                                // "WD" drop that prefix, so "WD1234" becomes "1234)". Any other
                                // code uses a different failure text with the full code.
                                if(errorCode.equals("WD9501") || errorCode.equals("WD9502") || errorCode.equals("WD9503")){
                                    trafficView.showSingleBtnDialog(trafficView.getCurrActivity().getString(R.string.info_card_remove_card_fail)+serviceStatus.getErrorCode()+")");
                                    postExeUiThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(R.string.info_network_error_try);
                                        }
                                    });
                                }else if(errorCode.startsWith("WD")){
                                    trafficView.showSingleBtnDialog(trafficView.getCurrActivity().getString(R.string.info_card_remove_card_fail)+errorCode.substring(2)+")");
                                }else{
                                    trafficView.showSingleBtnDialog(trafficView.getCurrActivity().getString(R.string.card_remove_card_failture)+serviceStatus.getErrorCode()+")");
                                }
                            }else{
                                trafficView.showSingleBtnDialogAndFisish(R.string.card_remove_card_success);
                                mIssuingTrafficCardDb.removeCard(SN,appAid);
                            }
                        }
                    });
                }catch (Exception e){
                    LOGGER.error("removeCard got exception!! " + e);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            trafficView.dismissAllDialog();
                            trafficView.showSingleBtnDialog(R.string.info_fail);
                        }
                    });

                }finally {
                    ApduUtil.closeChannel();
                }
            }
        });
    }

    /**
     * Sets the issued card as the default through CapInstall.setDefaultCard, with payOrderId and a
     * fixed city code string. The APDU channel is closed before the service call and is not
     * reopened here. On success, the local table marks the card as default and saveDefaultCard
     * writes a full record for it.
     */
    public void setDefautCard() {
        if(!trafficView.isShowingLoadingDialog()){
            trafficView.showLoadingDialog("正在设置默认卡");
        }
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                Boolean closed = ApduUtil.closeChannel();
                LOGGER.info("关闭通道结果是："+closed);
                DefaultCardSetBean bean = new DefaultCardSetBean();
                bean.setPayOrderId(payOrderId);
                bean.setCityCode("1001");
                final ServiceStatus serviceStatus = CapInstallTool.CapInstall.setDefaultCard(bean);
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        trafficView.dismissAllDialog();
                        if(serviceStatus.getServiceCode()==0){
                            trafficView.showSingleBtnDialog(R.string.info_card_set_default_succ);
                            mIssuingTrafficCardDb.setDefaultCard(SN,appAid);
                            saveDefaultCard();
                        }else{
                            LOGGER.error("设置默认卡失败"+serviceStatus.toString());
                            trafficView.showSingleBtnDialog(R.string.card_set_default_fail);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs only the login step, for when init succeeded earlier and login did not. On success it
     * sets the login flag and shows the edit popup. Each known error code only selects a different
     * log message; every failure shows the same info_fail dialog and leaves the flags unchanged.
     */
    private void loginKongfa(){
        if(!trafficView.isShowingLoadingDialog()){
            trafficView.showLoadingDialog("");
        }
        final CapInstallTool capInstallTool = CapInstallTool.getInstance();
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                LoginBean loginBean = new LoginBean();
                ServiceStatus status = capInstallTool.login(loginBean);
                int errorType = -1;
                if(status.getServiceCode()==0){
                    isKongfaLoginSuccess = true;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            trafficView.dismissAllDialog();
                            trafficView.showPopupWindow();
                        }
                    });
                }else{
                    trafficView.dismissAllDialog();
                    String errorStr = status.getErrorCode();
                    switch(errorStr){
                        case "APP-1002":
                            errorType = 0;
                            break;
                        case "APP-1003":
                            errorType = 1;
                            break;
                        case "APP-1001":
                            errorType = 2;
                            break;
                        default:
                            break;
                    }
                    switch(errorType){
                        case 0:
                            LOGGER.error("打开通道失败");
                            trafficView.showSingleBtnDialog(R.string.info_fail);
                            break;
                        case 1:
                            LOGGER.error("获取SEID失败");
                            trafficView.showSingleBtnDialog(R.string.info_fail);
                            break;
                        case 2:
                            LOGGER.error("获取空发实例失败");
                            trafficView.showSingleBtnDialog(R.string.info_fail);
                            break;
                        default:
                            LOGGER.error("空发初始化失败"+status.getErrorCode());
                            trafficView.showSingleBtnDialog(R.string.info_fail);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Brings the CapInstall session to the logged-in state, then shows the edit popup. If both
     * flags are true it returns at once. If init is done but login is not, only loginKongfa runs.
     * Otherwise initAndLogin runs with the app context and SN, so SN must already be set by
     * isShowCardEditBtn.
     */
    private void initKongfa(){
        if(isKongfaLoginSuccess && isKongfaInitSuccess){
            LOGGER.error("空发平台初始化 登录成功");
            return;
        }
        if(isKongfaInitSuccess && !isKongfaLoginSuccess){
            loginKongfa();
            return;
        }
        if(!trafficView.isShowingLoadingDialog()){
            trafficView.showLoadingDialog("");
        }
        final CapInstallTool capInstallTool = CapInstallTool.getInstance();
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                LoginBean loginBean = new LoginBean();
                final ServiceStatus status = capInstallTool.initAndLogin(CommonUtils.getAppContext(), SN, loginBean,false);
                if(status.getServiceCode()==0){

                    // On success the login token is saved through KongFaChongTokenConf, and both
                    // flags are set, so later edit clicks skip straight to the popup.
                    KongFaChongTokenConf kongFaChongTokenConf = new KongFaChongTokenConf();
                    kongFaChongTokenConf.setValue(loginBean.getToken());
                    kongFaChongTokenConf.save();
                    LOGGER.debug("空发登录成功");
                    LOGGER.debug("空发登录成功, seid："+capInstallTool.getSeid());
                    isKongfaLoginSuccess = true;
                    isKongfaInitSuccess = true;
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            trafficView.dismissAllDialog();
                            trafficView.showPopupWindow();
                        }
                    });
                }else{
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            trafficView.dismissAllDialog();
                            String errorCode =status.getErrorCode();
                            // Failure codes set the flags for the next attempt. "APP-1001" clears
                            // both, so the next attempt starts over. An unknown code marks init as
                            // done but login as not, so the next attempt only logs in. "APP-1002"
                            // and "APP-1003" leave the flags unchanged.
                            switch(errorCode){
                                case "APP-1002":
                                    LOGGER.error("打开通道失败");
                                    trafficView.showSingleBtnDialog(R.string.info_bt_fail);
                                    break;
                                case "APP-1003":
                                    LOGGER.error("获取SEID失败");
                                    trafficView.showSingleBtnDialog(R.string.info_bt_fail);
                                    break;
                                case "APP-1001":
                                    LOGGER.error("获取空发实例失败");
                                    trafficView.showSingleBtnDialog(R.string.info_bt_fail);
                                    isKongfaInitSuccess = false;
                                    isKongfaLoginSuccess = false;
                                    break;
                                default:
                                    LOGGER.error("空发初始化失败"+status.getErrorCode());
                                    trafficView.showSingleBtnDialog(R.string.info_bt_fail);
                                    isKongfaInitSuccess = true;
                                    isKongfaLoginSuccess = false;
                                    break;
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Handles the edit button. It first sets the default-card entry from the bean: a card that is
     * already default shows fixed text and is disabled, and any other card shows the set-default
     * option. It then opens the popup at once if the session is ready, or starts initKongfa, which
     * shows it later. mCardAppBean must be non-null; initKongfaData hides the button when it is
     * null.
     */
    public void cardEditClick(){
        if(mCardAppBean.isDefault()){
            trafficView.setDefaultText("已设置为默认卡", false);
        }else{
            trafficView.setDefaultText("设置默认卡",true);
        }
        if(!trafficView.isShowingLoadingDialog()){
            trafficView.showLoadingDialog("");
        }
        if(isKongfaLoginSuccess && isKongfaInitSuccess){
            trafficView.dismissAllDialog();
            trafficView.showPopupWindow();
            return;
        }else{
            initKongfa();
        }
    }

    /**
     * Saves a full local record of the issued card with isDefault set to true. The device serial
     * comes from the current device rather than SN, so a device must be connected. All other
     * fields are copied from mCardAppBean.
     */
    private void saveDefaultCard(){
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        IssuingTrafficCard issuingTrafficCard = new IssuingTrafficCard();
        issuingTrafficCard.setDeviceSn(device.getSn());
        issuingTrafficCard.setCityCode(mCardAppBean.getCityCode());
        issuingTrafficCard.setAppAid(mCardAppBean.getAppAid());
        issuingTrafficCard.setCardNo(mCardAppBean.getCardNo());
        issuingTrafficCard.setBigIcon(mCardAppBean.getBigIcon());
        issuingTrafficCard.setSmallIcon(mCardAppBean.getSmallIcon());
        issuingTrafficCard.setAppVersion(mCardAppBean.getAppVersion());
        issuingTrafficCard.setPayOrderId(mCardAppBean.getPayOrderId());
        issuingTrafficCard.setPayOrderType(mCardAppBean.getPayOrderType());
        issuingTrafficCard.setIsDefault(true);
        mIssuingTrafficCardDb.saveIssuingTrafficCard(issuingTrafficCard);
    }
}
