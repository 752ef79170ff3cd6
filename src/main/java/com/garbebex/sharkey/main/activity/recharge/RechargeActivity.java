/*
 * Shows a card's balance and number, lets the user pick one of six top-up amounts and one of three
 * payment types, and starts payment through RechargePresenter, which calls back into the
 * IRechargeView methods here. WeChat payments go out through the WeChat SDK and come back as a
 * WechatPayResultEvent over EventBus, after which the presenter queries the order. Promo-code and
 * account payments run in child activities whose results arrive in onActivityResult. A successful
 * payment ends in jumpToRecharging, which hands amount, order number, time and type to
 * RechargingActivity. payOrderId and payTime are overwritten whenever an order is created and read
 * by every later step, so they always describe the most recent order.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garbebex.sharkey.eventbus.wechat.WechatPayResultEvent;
import com.garbebex.sharkey.main.activity.recharge.p.RechargePresenter;
import com.garbebex.sharkey.main.activity.recharge.v.IRechargeView;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.PayOrderUtils;
import com.garbebex.sharkey.main.utils.ScreenUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.executor.impl.JobExecutor;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkey.network.bean.PayQueryReqBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkey.utils.execonf.ISharkeyExeConf;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 充值页.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, IRechargeView {
    private static final Logger LOGGER = LoggerFactory.getLogger(RechargeActivity.class.getSimpleName());
    /**
     * The six amount buttons are looked up by id in onCreate; button i matches beijingMoneys[i] in
     * onClick.
     */
    private Button btnRecharge0;
    private Button btnRecharge1;
    private Button btnRecharge2;
    private Button btnRecharge3;
    private Button btnRecharge4;
    private Button btnRecharge5;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;
    @BindView(R.id.iv_recharge_wechat)
    ImageView ivWechatPay;
    @BindView(R.id.iv_recharge_promoCode)
    ImageView ivPromoCodePay;
    @BindView(R.id.iv_recharge_account)
    ImageView ivAccountPay;
    private Dialog loadingDialog;
    /**
     * Both come from the launching intent's extras in onCreate and are null if those extras are
     * absent.
     */
    private String balance;
    private String cardNumber;
    /**
     * Defaults to -1 when the intent carries no "cityCode"; only the value 0 changes the button
     * labels.
     */
    private int cityCode;
    /**
     * Shown as button labels only when cityCode is 0, but onClick takes payMoney from this array
     * for every city.
     */
    private int[] beijingMoneys = {10, 20, 30, 50, 100, 300};
    /* 充值的价格 */
    private int payMoney = 50;
    /* 支付类型 02为微信支付 06 为优惠码支付 07为企业账户支付*/
    private String payType;
    /**
     * Read once when the class loads; WX_ID is derived from it, so the app id stays fixed for the
     * whole process.
     */
    static ISharkeyExeConf sharkeyExeConf = ExeConfManager.getSharkeyExeConf();
    /* 微信 AppID */
    static final String WX_ID = sharkeyExeConf.getwxID();
    /**
     * Set by jumpToWxPay or jumpToPay, then read by the WeChat result handler, the account-payment
     * query and jumpToRecharging.
     */
    private String payOrderId;
    private String payTime;
    /**
     * Static and replaced on every onCreate; pay() and jumpToWxPay depend on onCreate having run
     * first.
     */
    static IWXAPI api;
    private RechargePresenter presenter;
    /**
     * Filled only after a successful account-payment query in onActivityResult, and stay null for
     * the other payment types.
     */
    private String accfhaccno;
    private String accfhtxndate;
    private String accfhtxnseq;
    /**
     * Passed to startActivityForResult so onActivityResult can tell which child activity returned.
     */
    private int REQUESTCODE_PROMOCODE = 101;
    private int REQUESTCODE_ACCOUNT = 102;

    /**
     * Each of the three selectors marks only its own icon selected and clears the other two, so
     * exactly one type shows as chosen.
     */
    @OnClick(R.id.rl_recharge_wechat)
    void chooseWechatPayClick() {
        ivWechatPay.setSelected(true);
        ivPromoCodePay.setSelected(false);
        ivAccountPay.setSelected(false);
        payType = "02";
    }

    @OnClick(R.id.rl_recharge_promoCode)
    void choosePromoCodePayClick() {
        ivWechatPay.setSelected(false);
        ivPromoCodePay.setSelected(true);
        ivAccountPay.setSelected(false);
        payType = "06";
    }

    @OnClick(R.id.rl_recharge_account)
    void chooseAccountPayClick() {
        ivWechatPay.setSelected(false);
        ivPromoCodePay.setSelected(false);
        ivAccountPay.setSelected(true);
        payType = "07";
    }

    @OnClick(R.id.btn_pay)
    void onPayClick() {
        // No account number is passed here, so the presenter receives the chosen payType with a
        // null account.
        pay(null);
    }

    /**
     * Checks run in order: WeChat app installed (only for "02"), network available, device
     * connection state equal to 1. The first failure shows a toast and returns without calling the
     * presenter. payType must be non-null, which onCreate ensures by selecting WeChat before any
     * click.
     */
    private void pay(String accountNo) {
        if (payType.equals("02") && !api.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.info_weichat_uninstall);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.account_prompt_info4);
            return;
        }
        int connState = SharkeyDeviceModel.getSharkeyConnState();
        if (connState != 1) {
            ToastUtils.showToast(R.string.ota_check_no_connect);
            return;
        }
        presenter.onclickPay(payType, accountNo);
    }

    @OnClick(R.id.ll_topup_back)
    void back() {
        finish();
    }

    @OnClick(R.id.rl_recharge_list)
    void toRechargeList() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.account_prompt_info4);
            return;
        }
        // Unregistered before leaving so no payment event is handled while the list is shown;
        // onStart registers again when the user returns.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, RechargeListActivity.class);
        intent.putExtra("card_number", cardNumber);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        presenter = new RechargePresenter(this, this);

        // The SDK object is created and the app id registered before any isWXAppInstalled or
        // sendReq call relies on it.
        api = WXAPIFactory.createWXAPI(this, WX_ID, false);
        api.registerApp(WX_ID);
        LOGGER.info("WX_ID:" + WX_ID);
        Intent intent = getIntent();
        balance = intent.getStringExtra("balance");
        cardNumber = intent.getStringExtra("card_number");
        cityCode = intent.getIntExtra("cityCode", -1);
        tvBalance.setText(balance);
        tvCardNum.setText(cardNumber);
        GridLayout layout = findViewById(R.id.gridlayout_recharge);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int childCount = layout.getChildCount();
        // Each grid cell is set to a third of the screen width, e.g. 1080 px gives 360 px per
        // cell, three per row. Every child must be a RelativeLayout or the cast throws.
        for (int i = 0; i < childCount; i++) {
            RelativeLayout rl_recharge = (RelativeLayout) layout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = rl_recharge.getLayoutParams();
            layoutParams.width = screenWidth / 3;
            rl_recharge.setLayoutParams(layoutParams);
        }
        btnRecharge0 = findViewById(R.id.btn_recharge0);
        btnRecharge1 = findViewById(R.id.btn_recharge1);
        btnRecharge2 = findViewById(R.id.btn_recharge2);
        btnRecharge3 = findViewById(R.id.btn_recharge3);
        btnRecharge4 = findViewById(R.id.btn_recharge4);
        btnRecharge5 = findViewById(R.id.btn_recharge5);
        //根据城市获取对应的价格列表，这里针对北京定制了价格
        if (cityCode == 0) {
            btnRecharge0.setText(beijingMoneys[0] + "");
            btnRecharge1.setText(beijingMoneys[1] + "");
            btnRecharge2.setText(beijingMoneys[2] + "");
            btnRecharge3.setText(beijingMoneys[3] + "");
            btnRecharge4.setText(beijingMoneys[4] + "");
            btnRecharge5.setText(beijingMoneys[5] + "");
        }
        // All six buttons share the single onClick below.
        btnRecharge0.setOnClickListener(this);
        btnRecharge1.setOnClickListener(this);
        btnRecharge2.setOnClickListener(this);
        btnRecharge3.setOnClickListener(this);
        btnRecharge4.setOnClickListener(this);
        btnRecharge5.setOnClickListener(this);
        //默认值是50
        btnRecharge3.setBackgroundResource(R.drawable.btn_recharge_check);
        btnRecharge3.setTextColor(Color.WHITE);

        presenter.initRecharge(cityCode);

        //默认选择微信支付
        chooseWechatPayClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Every case resets all six buttons, highlights the clicked one and takes payMoney from
        // beijingMoneys at the same index, e.g. btn_recharge4 gives 100. Other ids leave the
        // selection unchanged.
        switch (v.getId()) {
            case R.id.btn_recharge0:
                setButtonBackgroundUnCheck();
                btnRecharge0.setBackgroundResource(R.drawable.btn_recharge_check);
                btnRecharge0.setTextColor(Color.WHITE);
                payMoney = beijingMoneys[0];
                break;
            case R.id.btn_recharge1:
                setButtonBackgroundUnCheck();
                btnRecharge1.setBackgroundResource(R.drawable.btn_recharge_check);
                btnRecharge1.setTextColor(Color.WHITE);
                payMoney = beijingMoneys[1];
                break;
            case R.id.btn_recharge2:
                setButtonBackgroundUnCheck();
                btnRecharge2.setBackgroundResource(R.drawable.btn_recharge_check);
                btnRecharge2.setTextColor(Color.WHITE);
                payMoney = beijingMoneys[2];
                break;
            case R.id.btn_recharge3:
                setButtonBackgroundUnCheck();
                btnRecharge3.setBackgroundResource(R.drawable.btn_recharge_check);
                btnRecharge3.setTextColor(Color.WHITE);
                payMoney = beijingMoneys[3];
                break;
            case R.id.btn_recharge4:
                setButtonBackgroundUnCheck();
                btnRecharge4.setBackgroundResource(R.drawable.btn_recharge_check);
                btnRecharge4.setTextColor(Color.WHITE);
                payMoney = beijingMoneys[4];
                break;
            case R.id.btn_recharge5:
                setButtonBackgroundUnCheck();
                btnRecharge5.setBackgroundResource(R.drawable.btn_recharge_check);
                btnRecharge5.setTextColor(Color.WHITE);
                payMoney = beijingMoneys[5];
                break;
            default:
                break;
        }
    }

    /**
     * Restores the normal drawable and blue text on all six buttons; called before one button is
     * highlighted.
     */
    public void setButtonBackgroundUnCheck() {
        btnRecharge0.setBackgroundResource(R.drawable.btn_recharge_normal);
        btnRecharge1.setBackgroundResource(R.drawable.btn_recharge_normal);
        btnRecharge2.setBackgroundResource(R.drawable.btn_recharge_normal);
        btnRecharge3.setBackgroundResource(R.drawable.btn_recharge_normal);
        btnRecharge4.setBackgroundResource(R.drawable.btn_recharge_normal);
        btnRecharge5.setBackgroundResource(R.drawable.btn_recharge_normal);
        btnRecharge0.setTextColor(getResources().getColor(R.color.sharkey_blue));
        btnRecharge1.setTextColor(getResources().getColor(R.color.sharkey_blue));
        btnRecharge2.setTextColor(getResources().getColor(R.color.sharkey_blue));
        btnRecharge3.setTextColor(getResources().getColor(R.color.sharkey_blue));
        btnRecharge4.setTextColor(getResources().getColor(R.color.sharkey_blue));
        btnRecharge5.setTextColor(getResources().getColor(R.color.sharkey_blue));
    }

    @Override
    public String getPayMoney() {
        // The amount as a decimal string, e.g. 50 becomes "50".
        return payMoney + "";
    }


    /**
     * 调用微信支付.
     *
     * @param orderBack 支付请求返回
     */
    @Override
    public void jumpToWxPay(WechatPayOrderInitBean orderBack) {
        // Stored so the later WechatPayResultEvent handler and jumpToRecharging can refer to this
        // order.
        payOrderId = orderBack.getPayOrderId();
        payTime = orderBack.getTradeTime();

        LOGGER.debug("调用微信支付：" + orderBack.toString());
        LOGGER.debug("WX_ID：" + WX_ID);
        // Every payment field except appId is copied from the order returned to the presenter;
        // appId comes from the configured WX_ID.
        PayReq req = new PayReq();
        req.appId = WX_ID;
        req.partnerId = orderBack.getPartnerId();
        req.prepayId = orderBack.getPrepayId();
        req.packageValue = orderBack.getPackageValue();
        req.nonceStr = orderBack.getNoncestr();
        req.timeStamp = orderBack.getTimestamp();
        req.sign = orderBack.getSign();
        api.sendReq(req);
    }

    @Override
    public void jumpToPay(OrderRespBean orderBack) {
        // This response supplies no trade time, so the local clock in milliseconds is used as
        // payTime.
        payOrderId = orderBack.getPayNo();
        payTime = System.currentTimeMillis() + "";
        if ("06".equals(payType)) {
            LOGGER.debug("调用优惠码支付");
            Intent intent = new Intent(RechargeActivity.this, PromoCodeActivity.class);
            // The amount times 100 as a string, e.g. 50 becomes "5000".
            intent.putExtra("payMoney", payMoney * 100 + "");
            intent.putExtra("payOrderNumber", payOrderId);
            intent.putExtra("commodityCode", "100100000001");
            startActivityForResult(intent, REQUESTCODE_PROMOCODE);
        } else {
            LOGGER.debug("调用企业账户支付");
            Intent intent = new Intent(RechargeActivity.this, BMACActivity.class);
            intent.putExtra("called", orderBack.getCalled());
            intent.putExtra("merId", orderBack.getMerId());
            intent.putExtra("channelId", orderBack.getChannelId());
            intent.putExtra("cardNo", orderBack.getCardNo());
            intent.putExtra("tranSeq", orderBack.getPayNo());
            // The amount is sent as getPayMoney gives it, e.g. "50", not multiplied by 100 as in
            // the promo-code branch.
            intent.putExtra("amount", getPayMoney());
            intent.putExtra("cardPhyType", orderBack.getCardPhyType());
            startActivityForResult(intent, REQUESTCODE_ACCOUNT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A promo-code payment that returns OK goes straight to recharging.
        if (requestCode == REQUESTCODE_PROMOCODE && resultCode == Activity.RESULT_OK) {
            jumpToRecharging();
        } else if (requestCode == REQUESTCODE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            //调用企业账户支付回查支付结果
            LOGGER.debug("回查支付状态");
            // The order status query runs on JobExecutor. On "0000" the three accfh values are
            // stored before jumpToRecharging so they go into its intent; any other code shows a
            // payment failure.
            JobExecutor.getIns().submitExec(() -> {
                PayOrderUtils payOrderUtils = new PayOrderUtils(0);
                PayQueryReqBean payQueryReqBean = new PayQueryReqBean();
                payQueryReqBean.setPayChannel("07");
                payQueryReqBean.setPayNo(payOrderId);
                payQueryReqBean.setCardNo(cardNumber);
                payQueryReqBean.setCommodityCode("100100000001");
                payQueryReqBean.setPromotionCode("");
                OrderRespBean backValue = payOrderUtils.payQuery(payQueryReqBean);
                if (backValue.getResultCode().equals("0000")) {
                    LOGGER.debug("回查成功");
                    accfhtxnseq = backValue.getAccfhtxnseq();
                    accfhtxndate = backValue.getAccfhtxndate();
                    accfhaccno = backValue.getAccfhaccno();
                    jumpToRecharging();
                } else {
                    LOGGER.error("回查其他错误码："
                            + backValue.getResultCode() + backValue.getResultDesc());
                    presenter.showPayResultInfo(R.string.pay_fail);
                }

            });
        } else {
            // Reached for a cancelled or non-OK child activity and for any other request code.
            LOGGER.debug("支付不成功");
            presenter.showPayResultInfo(R.string.pay_fail);
        }
    }

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getBalance() {
        return balance;
    }

    @Override
    public void showDialog(int message, int type) {
        // After the user dismisses it, type 1 also closes the activity; other types only dismiss.
        DialogUtils.msgDialog(RechargeActivity.this, message, true,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == 1) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void showDialog(String message, int type) {
        // Same as the int overload, but with the message given as text.
        DialogUtils.msgDialog(RechargeActivity.this, message, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == 1) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void jumpToRecharging() {
        // Connection and network are checked again because payment may finish after either has
        // changed; here the connection is checked first.
        int connState = SharkeyDeviceModel.getSharkeyConnState();
        if (connState != 1) {
            ToastUtils.showToast(R.string.ota_check_no_connect);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.account_prompt_info4);
            return;
        }
        Intent intent = new Intent(RechargeActivity.this, RechargingActivity.class);
        // payTime is the server trade time for WeChat and local milliseconds for the other types.
        intent.putExtra("payTime", payTime);
        intent.putExtra("payMoney", payMoney * 100 + "");
        intent.putExtra("payOrderNumber", payOrderId);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("rechargePayType", payType);
        //微信支付为null
        intent.putExtra("accfhtxnseq ", accfhtxnseq);
        intent.putExtra("accfhtxndate", accfhtxndate);
        intent.putExtra("accfhtxno", accfhaccno);

        LOGGER.debug("跳转圈存传递数据，三个参数，支付时间：" + payTime
                + " 支付金额：" + payMoney + " 订单号： " + payOrderId, " 支付类型：" + payType);
        startActivity(intent);

    }

    @Override
    public void showLoadingDialog() {
        // Kept in a field so dismissLoadingDialog closes this same dialog.
        loadingDialog = DialogUtils.loadingDialog(RechargeActivity.this,
                R.string.traffic_recharge_ing);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtils.dismissShowingDialog(loadingDialog);
    }

    @Override
    public void showTwoDialog(final String txnamt, final String payTime, final String payOrderId, final String loadStatus, final String payStatus, final String payOrderType, final String loadNo) {
        // Cancel only dismisses; confirm opens RechargeDetailActivity with the given order values
        // passed through unchanged.
        DialogUtils.twoBtnDialog(this, "充值订单有异常，请处理", R.string.all_cancel, R.string.all_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LOGGER.debug("WD recharge 跳转 订单详情界面" + payOrderId);
                Intent intent = new Intent(RechargeActivity.this, RechargeDetailActivity.class);
                //圈存号
                intent.putExtra("rechargeLoadNum", loadNo);
                // 圈存状态
                intent.putExtra("rechargeStatus", loadStatus);
                //支付类型
                intent.putExtra("rechargePayType", payOrderType);
                //支付金额
                intent.putExtra("payMoney", txnamt);
                // 支付时间
                intent.putExtra("payTime", payTime);
                //订单号
                intent.putExtra("payOrderNumber", payOrderId);
                // 支付状态
                intent.putExtra("recharegePayStatus", payStatus);
                startActivity(intent);
            }
        }, false);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WechatPayResultEvent event) {
        LOGGER.debug("WD wechat  接收到微信支付结果的Event");
        String result;
        switch (event.getWechatPayResult()) {
            case BaseResp.ErrCode.ERR_OK:
                result = getString(R.string.traffic_pay_succ);
                LOGGER.debug("微信支付成功");
                presenter.queryWechatPayOrder(payOrderId);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(R.string.pay_order_cancel);
                LOGGER.debug("微信支付取消");
                presenter.queryWechatPayOrder(payOrderId);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = getString(R.string.pay_fail);
                LOGGER.debug("微信支付失败");
                presenter.queryWechatPayOrder(payOrderId);
                break;
            default:
                result = getString(R.string.pay_order_error);
                LOGGER.debug("微信支付出错");
                presenter.queryWechatPayOrder(payOrderId);
                break;
        }
        ToastUtils.showToast(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LOGGER.debug("unregisterEventbus");
        // Unregistering lets the bus drop its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
