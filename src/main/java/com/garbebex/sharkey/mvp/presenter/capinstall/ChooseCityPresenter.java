/*
 * Drives a two-level province-then-city picker, then the card list for the chosen city, then
 * resolves the chosen card's status before handing off to another screen. initPresenter can first
 * initialise and log in over the device channel. It then queries the city tree on a worker thread
 * and shows the province names. gridViewItemClick treats a click as a province pick until one is
 * held, and as a city pick after that; a city pick fetches that city's card applications.
 * cardListViewItemClick queries the chosen card's status, and for one status code the pay order as
 * well. The city tree, selection index, city and card lists, city code and mCardAppBean carry
 * state between these calls, so each step relies on the earlier ones having run.
 */
package com.garbebex.sharkey.mvp.presenter.capinstall;

import android.content.Context;
import android.content.Intent;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppStatusQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CityQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.ApplicationListBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.CitysBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.ProvinceBean;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.captool.CapInstallTool;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.capinstall.IChooseCityView;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <功能描述>
 * 1.后台查询城市列表
 */

public class ChooseCityPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(ChooseCityPresenter.class.getSimpleName()); // 日志对象
    private Context mContext;
    private IChooseCityView mChooseCityView;
    private List<String> mListPrvince = new LinkedList<>(); // 省份list
    private List<String> mListCitys = new LinkedList<>(); // 城市list
    /**
     * Replaced wholesale by the application list from the last city query; cardListViewItemClick
     * indexes into it by position.
     */
    private List<ApplicationListBean> mListCard = new LinkedList<>(); // 卡片list
    /**
     * Builds up the shown selection text: the province name, then four spaces and the city name.
     * Only clearChooseCity empties it.
     */
    private StringBuilder mStringBuilderCityName = new StringBuilder();
    /**
     * -1 means no province is held, so the next grid click is read as a province. Any other value
     * is the held province's index and makes the next click a city.
     */
    private int mSelectPrvincePosition = -1; // 点击后保存的省份的position
    /**
     * Set on the UI thread when a city is picked, and read later by the app query and the status
     * query workers.
     */
    private String mCityCode; // 选中城市的CityCode
    private CityQueryBean mCityQueryBean; // 请求城市列表返回值bean
    /**
     * Filled in stages: the city code on app query, then the card fields and pay order id and type
     * on card click. It is then passed to jumpActivity.
     */
    private CardAppBean mCardAppBean = new CardAppBean(); // view传递给支付界面的bean
    /**
     * Read from the intent extra. When true, the init and login step is skipped.
     */
    private boolean isFromCardPackage = false; // 判断是否是从卡包跳转过来的

    public ChooseCityPresenter(Context context, IChooseCityView baseView) {
        mContext = context;
        mChooseCityView = baseView;
    }

    /**
     * When the network check fails, a toast is shown and the loading dialog and query still go
     * ahead.
     */
    public void initPresenter(final Intent intent) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.info_network_error_check);
        }

        // 是否是从卡包进来的
        isFromCardPackage = intent.getBooleanExtra("cardpackageactivity", false);

        mChooseCityView.showLoadingDialog();
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // -1 stands for no recognised init error. The switch below maps each of the three
                // listed error codes to 0, 1 or 2; any other code leaves -1, so execution carries
                // on to the city query.
                int result = -1;
                // 非卡包，首先要获取SEID和空发实例
                if (!isFromCardPackage) {
                    CapInstallTool cit = CapInstallTool.getInstance();
                    LoginBean lb = new LoginBean();
                    SharkeyDevice mSharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();

                    // 初始化和登录
                    String errorCode = cit.initAndLogin(mContext, mSharkeyDevice.getSn(), lb, false).getErrorCode();
                    switch (errorCode) {
                        case "APP-1002":
                            //打开通道失败
                            result = 0;
                            break;
                        case "APP-1001":
                            //获取空发实例失败
                            result = 2;
                            break;
                        case "APP-1003":
                            //获取seid失败
                            result = 1;
                            break;
                        default:
                            break;
                    }
                    // Each failure result logs its own message but shows the same dialog and
                    // returns. The city query runs only when result is still -1.
                    switch (result) {
                        case 0:
                            LOGGER.error("打开通道失败");
                            mChooseCityView.showMsgDialogClickFinish(R.string.info_bt_fail);
                            return;
                        case 1:
                            LOGGER.error("获取SEID失败");
                            mChooseCityView.showMsgDialogClickFinish(R.string.info_bt_fail);
                            return;
                        case 2:
                            LOGGER.error("获取空发实例失败");
                            mChooseCityView.showMsgDialogClickFinish(R.string.info_bt_fail);
                            return;
                        default:
                            break;
                    }
                }

                // The query fills this bean in place. The province tree is read from it afterwards
                // and kept for later grid clicks.
                mCityQueryBean = new CityQueryBean();
                final ServiceStatus serviceStatus = CapInstallTool.CapInstall.cityQuery(mCityQueryBean);
                // Dismissed before the status check, so the dialog closes on both the error path
                // and the success path.
                mChooseCityView.dismisLoadingDialog();
                if (serviceStatus.getServiceCode() != 0) {
                    LOGGER.error("网络请求出错了" + serviceStatus.toString());
                    // These three error codes get the generic network toast, and any other failure
                    // shows the raw error code as toast text. Both toasts are posted to the UI
                    // thread because this code runs on the worker.
                    if ("WD9501".equals(serviceStatus.getErrorCode())
                            || "WD9502".equals(serviceStatus.getErrorCode())
                            || "WD9503".equals(serviceStatus.getErrorCode())) {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(R.string.info_network_error_check);
                            }
                        });
                    } else {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(serviceStatus.getErrorCode());
                            }
                        });
                    }
                    return;
                }

                // 如果为空
                if (mCityQueryBean == null
                        || mCityQueryBean.getProvinces() == null
                        || mCityQueryBean.getProvinces().size() == 0) {
                    // An empty result is only logged. The province list is left as it was and the
                    // view is not refreshed.
                    LOGGER.error("网络城市列表为空了");
                    return;
                }

                // 取出省份名称
                for (ProvinceBean provinceBean : mCityQueryBean.getProvinces()) {
                    // Names are appended, not replaced. Indices in mListPrvince line up with
                    // getProvinces() only when the list started empty.
                    mListPrvince.add(provinceBean.getName());
                }
                // 刷新显示的省份
                mChooseCityView.notifyDataSetChangedCity(mListPrvince);
            }
        });


    }

    /**
     * 清空已经选择的城市
     */
    public void clearChooseCity() {
        // 1.清空已经选择的城市
        mStringBuilderCityName.delete(0, mStringBuilderCityName.length());
        // Resetting to -1 makes the next grid click a province pick again. The city list and city
        // code stay as they are until then.
        mSelectPrvincePosition = -1;
        // 2.刷新显示的省份
        mChooseCityView.notifyDataSetChangedCity(mListPrvince);
    }

    /**
     * 城市点击相应
     *
     * @param position
     */
    public void gridViewItemClick(int position) {
        // One grid serves both levels. Example: clicking position 3 first picks the fourth
        // province and shows its cities; a following click at position 1 then picks that
        // province's second city.
        if(mSelectPrvincePosition < 0) {
            mStringBuilderCityName.append(mListPrvince.get(position));
            // Cleared so that cities from an earlier province don't stay in the list.
            mListCitys.clear();
            mChooseCityView.setChooseCityName(mStringBuilderCityName.toString());
            mSelectPrvincePosition = position;
            // If the province tree is missing, an empty city list is shown and the method returns
            // with the province still held.
            if(mCityQueryBean.getProvinces() == null || mCityQueryBean.getProvinces().size() < position ) {
                mChooseCityView.notifyDataSetChangedCity(mListCitys);
                return;
            }
            // A province with no cities also ends in an empty grid while staying held, so only
            // clearChooseCity returns to the province level.
            if(mCityQueryBean.getProvinces().get(position).getCitys() == null
                    || mCityQueryBean.getProvinces().get(position).getCitys().size() < 1) {
                LOGGER.error("这个省，没有可以展示的市");
                mChooseCityView.notifyDataSetChangedCity(mListCitys);
                return;
            }
            for (CitysBean citysBean : mCityQueryBean.getProvinces().get(position).getCitys()) {
                mListCitys.add(citysBean.getCityName());
            }
            mChooseCityView.notifyDataSetChangedCity(mListCitys);
        } else {
            // Four spaces separate the province and city in the label.
            mStringBuilderCityName.append("    ").append(mListCitys.get(position));
            mChooseCityView.setChooseCityName(mStringBuilderCityName.toString());
            // The city index is looked up in the held province's city list. This matches
            // mListCitys because that list was built from the same list, in order.
            mCityCode = mCityQueryBean.getProvinces()
                    .get(mSelectPrvincePosition).getCitys()
                    .get(position).getCityCode();
            mChooseCityView.showLoadingDialog();
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    AppQueryBean appQueryBean = new AppQueryBean();
                    appQueryBean.setCityCode(mCityCode);
                    // Copied into mCardAppBean here so the card step and the next screen carry the
                    // city code.
                    mCardAppBean.setCityCode(mCityCode);
                    ServiceStatus serviceStatus = CapInstallTool.CapInstall.appQuery(appQueryBean);
                    // On failure the dialog is dismissed before the message is shown, and the
                    // previous card list stays on screen.
                    if (serviceStatus.getServiceCode() != 0) {
                        mChooseCityView.dismisLoadingDialog();
                        LOGGER.error("应用查询失败" + serviceStatus.getErrorCode());

                        mChooseCityView.showMsgDialog(R.string.info_query_app_fail);
                        return;
                    }
                    // Replaces the field, so the positions passed to cardListViewItemClick index
                    // this list.
                    mListCard = appQueryBean.getApplicationList();
                    mChooseCityView.dismisLoadingDialog();
                    mChooseCityView.notifyDataSetChangedCard(mListCard);
                }
            });

        }
    }

    /**
     * 卡片点击响应
     *
     * @param position
     */
    public void cardListViewItemClick(final int position) {

        // Needs an earlier city pick that loaded mListCard and set mCityCode; position indexes
        // mListCard.
        mChooseCityView.showLoadingDialog();
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                AppStatusQueryBean appStatusQueryBean = new AppStatusQueryBean();
                appStatusQueryBean.setCityCode(mCityCode);
                appStatusQueryBean.setAppAid(mListCard.get(position).getAppAid());
                appStatusQueryBean.setAppVersion(mListCard.get(position).getAppVersion());

                // Card fields are copied before the status query, so mCardAppBean is complete
                // whichever branch follows.
                mCardAppBean.setAppAid(mListCard.get(position).getAppAid());
                mCardAppBean.setAppVersion(mListCard.get(position).getAppVersion());
                mCardAppBean.setBigIcon(mListCard.get(position).getBigIcon());
                mCardAppBean.setSdAid(mListCard.get(position).getSdAid());
                mCardAppBean.setAmount(mListCard.get(position).getAmount() + "");
                ServiceStatus serviceStatus = CapInstallTool.CapInstall.appStatusQuery(appStatusQueryBean);
                // The pay order id and type come back in the query bean. They are copied before
                // the failure check, so they are set even when the query fails.
                mCardAppBean.setPayOrderId(appStatusQueryBean.getPayOrderId());
                mCardAppBean.setPayOrderType(appStatusQueryBean.getPayOrderType());

                mChooseCityView.dismisLoadingDialog();
                if (serviceStatus.getServiceCode() != 0) {
                    // 弹出对台话框
                    mChooseCityView.showMsgDialog(R.string.info_query_app_status_fail);
                    LOGGER.error("获取应用状态失败" + serviceStatus.getErrorCode());
                    return;
                }
                // A successful status with code "WD0002" leads to a pay order query. Its outcome
                // is turned into "WD0003" on success or "WD0004" otherwise and passed to
                // jumpActivity in place of the status code.
                if ("WD0002".equals(serviceStatus.getErrorCode())) {
                    PayOrderQueryBean payOrderQueryBean = new PayOrderQueryBean();
                    payOrderQueryBean.setPayOrderType(appStatusQueryBean.getPayOrderType());
                    payOrderQueryBean.setPayOrderId(appStatusQueryBean.getPayOrderId());
                    ServiceStatus serviceStatus2 = CapInstallTool.CapInstall.payOrderQuery(payOrderQueryBean);
                    if (serviceStatus2.getServiceCode() == 0) {
                        // 支付成功
                        mChooseCityView.jumpActivity("WD0003", mCardAppBean);
                    } else {
                        // 支付订单失败
                        mChooseCityView.jumpActivity("WD0004", mCardAppBean);
                    }
                    return;
                }
                // Any other status code goes to the view unchanged, and the view picks the next
                // screen from it.
                mChooseCityView.jumpActivity(serviceStatus.getErrorCode(), mCardAppBean);
            }
        });
    }
}
