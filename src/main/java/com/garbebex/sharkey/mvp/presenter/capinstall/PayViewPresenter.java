/*
 * Runs the payment screen for a card chosen earlier. It reads the card bean from the intent, shows
 * its price and icon, tracks which payment method is selected in the view, and starts the matching
 * payment flow. tipMoney either pays at once when the amount is zero or asks the view to confirm.
 * toPay turns the selection into an order type, then payOrderInit, on a worker thread, either
 * initialises a pay order or creates a promo-code order. queryWechatPayOrder later confirms the
 * order and hands the enriched card bean to the download screen. mCardAppBean, mPayOrderInitBean
 * and money are set in initPresenter and read by the later steps, so it has to run before them.
 */
package com.garbebex.sharkey.mvp.presenter.capinstall;

import android.content.Intent;

import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.confmanager.bean.KongfaSeidConf;
import com.garbebex.sharkey.main.activity.capinstall.bean.CardAppBean;
import com.garbebex.sharkey.main.activity.capinstall.captool.CapInstallTool;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.capinstall.IPayView;
import com.garbebex.sharkey.network.bean.CreateOrderReqBean;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayViewPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(PayViewPresenter.class.getSimpleName()); // 日志对象
    private IPayView mPayView;
    /**
     * Deserialised from the "cardapp" extra. Later steps copy the pay order id and type into it
     * before it goes to the download screen.
     */
    private CardAppBean mCardAppBean; // 从intent传递过来
    /**
     * Built in initPresenter from the card's city code, aid and version; toPay sets its order
     * type.
     */
    private PayOrderInitBean mPayOrderInitBean;
    private String iconUrl;
    /**
     * Whole-number amount taken from moneyF by truncation; zero switches the screen to free
     * download. The default of 28 remains if initPresenter fails before this is set.
     */
    private int money = 28;  //订单金额，单位为分
    /**
     * Parsed from the card's amount string and shown divided by 100.
     */
    private float moneyF = 28.0f; //订单金额，单位为分
    public PayViewPresenter(IPayView view) {
        this.mPayView = view;
    }

    /**
     * When the network check fails, only a toast is shown and initialisation still goes ahead.
     */
    public void initPresenter(Intent intent) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.info_network_error_check);
        }
        try {
            mCardAppBean = (CardAppBean) intent.getSerializableExtra("cardapp");
            // A non-numeric amount throws here; the catch below logs it and leaves the later
            // fields unset.
            moneyF = Float.parseFloat(mCardAppBean.getAmount());
            // Float division formats the value, e.g. an amount of "2800" shows as "28.0" and "1"
            // shows as "0.01".
            mPayView.setPayMoneyText(moneyF/100+"");
            iconUrl =  mCardAppBean.getBigIcon();
            mPayView.setCardIamge(iconUrl);
            mPayOrderInitBean = new PayOrderInitBean();
            mPayOrderInitBean.setCityCode(mCardAppBean.getCityCode());
            mPayOrderInitBean.setAppAid(mCardAppBean.getAppAid());
            mPayOrderInitBean.setAppVersion(mCardAppBean.getAppVersion());
            // The cast truncates, so 150.7 becomes 150 and any amount below 1 becomes 0, which is
            // treated as free.
            money = (int)moneyF;
            LOGGER.info("moenyF:"+moneyF+",money:"+money);
            // For a free card, every method is deselected, one method's option and the tip are
            // hidden, and the button text becomes download.
            if(money == 0) {
                // 免费时不选支付方式，隐藏支付相关显示
                clearAllPaymethod();
                mPayView.setWechatpayVisible(false);
                mPayView.setMethodPayTipVisible(false);
                mPayView.setPayBtnText("下载");
            }
        } catch (Exception e) {
            // Any failure is only logged, and the screen keeps whatever was set before it.
            LOGGER.error("初始化 支付页面失败"+e.toString());
        }
    }

    /**
     * 支付前提醒
     */
    public void tipMoney() {
        //免费下载不需要提醒
        if(money == 0){
            // A free order skips the confirmation and goes straight to toPay.
            toPay();
        }else{
            String tip = "开卡费"+moneyF/100+"元，开卡后不支持退款，\n去支付";
            mPayView.tipMoneyDialog(tip);
        }
    }

    /**
     * 支付
     */
    public void toPay() {
        // Checked in order, and the first selected method sets the type. With nothing selected the
        // type falls back to "06", the same channel the promo order uses.
        if(mPayView.isAlipaySelect()) {
            mPayOrderInitBean.setPayOrderType("03");
        } else if (mPayView.isWechatSelect()) {
            mPayOrderInitBean.setPayOrderType("02");
        } else if(mPayView.isUnionpaySelect()) {
            mPayOrderInitBean.setPayOrderType("00");
        }else if (mPayView.isWechatSelect()) {
            mPayOrderInitBean.setPayOrderType("11");
        } else {
            mPayOrderInitBean.setPayOrderType("06");
        }

        // payOrderInit reads the view selection again on the worker, so only the wechat and promo
        // selections lead to a request.
        payOrderInit();
    }


    /**
     * 订单初始化 支付前操作
     * 微信支付初始化订单，优惠码支付创建订单
     */
    private void payOrderInit() {
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // Only the wechat selection initialises a pay order on the server. A failure shows
                // the server's error message.
                if(mPayView.isWechatSelect()) {
                    ServiceStatus serviceStatus = CapInstallTool.CapInstall.payOrderInit(mPayOrderInitBean);
                    if(serviceStatus.getServiceCode() != 0) {
                        LOGGER.error("订单初始化失败"+ serviceStatus.toString());
                        // 弹出对台话框
                        mPayView.showMsgDialog(serviceStatus.getErrorMsg());
                        return;
                    }
                    // Type "02" makes the view start the app payment. For "11", only a free order
                    // is handled here: its id and type are copied and it goes straight to
                    // download. Other types do nothing more.
                    switch(mPayOrderInitBean.getPayOrderType()) {
                        case "02":
                            //微信APP支付
                            mPayView.toPayByWechat(mPayOrderInitBean);
                            break;
                        case "11":
                            //微信小程序支付
                            if(money == 0) { //微信小程序支付，免费需要自己处理跳转
                                mCardAppBean.setPayOrderId(mPayOrderInitBean.getPayOrderId());
                                mCardAppBean.setPayOrderType(mPayOrderInitBean.getPayOrderType());
                                mPayView.goToDownloadActivity(mCardAppBean);
                            }
                            break;

                        default:
                            break;
                    }
                } else if(mPayView.isPromoCodeSelect()){ //调用优惠码业务
                    // Builds a create-order request from the truncated amount, channel "06" and
                    // the card's city code, aid and version.
                    final CreateOrderReqBean bean = new CreateOrderReqBean();
                        bean.setAmount(money+"");
                        bean.setPayChannel("06");
                        bean.setCityCode(mCardAppBean.getCityCode());
                        bean.setAppAid(mCardAppBean.getAppAid());
                        bean.setAppAidVersion(mCardAppBean.getAppVersion());
                        KongfaSeidConf conf = new KongfaSeidConf();
                        // get() loads the stored config before its value is read as the SE id.
                        conf.get();
                        bean.setSeId(conf.getValue());

                        final OrderRespBean orderRespBean = new PayOrderUtils(1).createOrder(bean);
                        // "0000" counts as success. Both outcomes are posted to the UI thread
                        // because this code runs on the worker.
                        if(orderRespBean.getResultCode().equals("0000")) {
                            LOGGER.debug("优惠码支付创建订单成功，界面跳转...");
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPayView.jumpToPromoCodePay(orderRespBean, money);
                                }
                            });

                        } else {
                            LOGGER.debug("优惠码支付创建订单失败，错误信息："+orderRespBean.getResultDesc());
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPayView.showMsgDialog(R.string.info_order_init_fail);
                                }
                            });
                        }
                }
            }
        });
    }

    /**
     * 选择银联支付
     */
    public void setUnionpaySelect() {
        // Each selector clears all four methods first, so one method at a time shows as selected.
        clearAllPaymethod();
        mPayView.setUnionpaySelect(true);
    }

    /**
     * 选择支付宝支付
     */
    public void setAlipaySelect() {
        clearAllPaymethod();
        mPayView.setAlipaySelect(true);
    }
    /**
     * 选择微信支付
     */
    public void setWechatSelect() {
        clearAllPaymethod();
        mPayView.setWechatSelect(true);
    }

    /**
     * 选择优惠码支付
     */
    public void setPromoCodeSelect() {
        clearAllPaymethod();
        mPayView.setPromoCodeSelect(true);
    }

    /**
     * 支付后查询订单
     */
    public void queryWechatPayOrder(final String payOrderId) {
        //当为优惠码支付时，直接发起下载
        if(mPayView.isPromoCodeSelect()){
            // For a promo selection, the passed id is used as-is with type "06" and no server
            // query.
            mCardAppBean.setPayOrderId(payOrderId);
            mCardAppBean.setPayOrderType("06");
            mPayView.goToDownloadActivity(mCardAppBean);
        }else{
            mPayView.showLoadingDialog();
            threadExecutor.submitExec(() -> {
                PayOrderQueryBean payOrderQueryBean = new PayOrderQueryBean();
                payOrderQueryBean.setPayOrderId(payOrderId);
                // The type comes from mPayOrderInitBean, so toPay must already have set it.
                payOrderQueryBean.setPayOrderType(mPayOrderInitBean.getPayOrderType());
                final ServiceStatus serviceStatus =  CapInstallTool.CapInstall.payOrderQuery(payOrderQueryBean);
                mPayView.dismisLoadingDialog();
                if(serviceStatus.getServiceCode() == 0) {
                    // On success the id and type are stored on the card bean before the download
                    // screen opens.
                    mCardAppBean.setPayOrderId(payOrderId);
                    mCardAppBean.setPayOrderType(mPayOrderInitBean.getPayOrderType());
                    mPayView.goToDownloadActivity(mCardAppBean);
                } else {
                    LOGGER.error("支付失败"+serviceStatus.toString());
                    // These two error codes get a network-failure message; every other failure
                    // shows the generic pay failure.
                    if("9502".equals(serviceStatus.getErrorCode()) || "9501".equals(serviceStatus.getErrorCode())) {
                        mPayView.showMsgDialog(R.string.info_network_request_fail);
                        return;
                    }
                    mPayView.showMsgDialog(R.string.pay_fail);
                }
            });
        }
    }



    /**
     * Deselects all four methods. It is used by each selector and by the free-card setup.
     */
    private void clearAllPaymethod() {
        mPayView.setUnionpaySelect(false);
        mPayView.setAlipaySelect(false);
        mPayView.setWechatSelect(false);
        mPayView.setPromoCodeSelect(false);
    }
}
