/*
 * Shows the detail of one transit-card recharge order and offers the one follow-up action that
 * fits its state: refund, re-load, repeat payment, continue a pending trade or call support.
 * onCreate copies the order fields from the launching Intent. If payment or refund is still
 * pending it asks RechargeDetailPresenter to query again; otherwise it calls handlerStatus, which
 * renders the pay and load status codes and sets the bottom button's label. That label is the only
 * state buttonClick reads to pick the presenter call or screen jump. Presenter results come back
 * through the IRechargeDetailView methods, and WeChat payment results arrive as EventBus events
 * that trigger an order query.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.eventbus.wechat.WechatPayResultEvent;
import com.garbebex.sharkey.main.activity.recharge.p.RechargeDetailPresenter;
import com.garbebex.sharkey.main.activity.recharge.v.IRechargeDetailView;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交通卡订单详情.
 *
 */
public class RechargeDetailActivity extends BaseActivity implements IRechargeDetailView {
    private static final Logger LOGGER = LoggerFactory.getLogger(RechargeDetailActivity.class.getSimpleName());
    private RechargeDetailPresenter mPresenter;
    @BindView(R.id.tv_orderdetail_pay_status)
    TextView tvPayStatus;
    @BindView(R.id.tv_orderdetail_paytime)
    TextView tvPayTime;
    @BindView(R.id.tv_orderdetail_paymoney)
    TextView tvPayAmount;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_orderdetail_transactionnumber)
    TextView tvTransactionNumber;
    @BindView(R.id.ll_recharge)
    LinearLayout llRecharge;
    @BindView(R.id.tv_orderdetail_rechargestatus)
    TextView tvRechargeStatus;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.tv_orderdetail_refund_status)
    TextView tvRefundStatus;
    @BindView(R.id.btn_bottom)
    Button btnRechargeBottom;
    @BindView(R.id.imv_recharge_desc)
    ImageView imvRechargedesc;
    @BindView(R.id.tv_refund_time)
    TextView tvRefundTime;

    /**
     * Order fields copied once from the launching Intent in onCreate and then shared by
     * handlerStatus, buttonClick and the jump methods; jumpToWxPay overwrites payTime.
     */
    private String mPayOrderId;
    private String mPayMoney;
    private String mPayType;
    private String payTime;
    private String rechargeStatus;
    private String payStatus;
    /**
     * Set in onCreate from the connected device's stored city code, and left at 0 when no device
     * is returned; buttonClick compares it with 1 to choose the refund call.
     */
    private int    cityCodeInt;
    private String cardNumber;
    private String rechargeLoadNo;//圈存流水号
    /**
     * Counts automatic refund requests made by showRefundText so that path fires at most once
     * while the count stays above 0.
     */
    private int refundFlag = 0;
    /**
     * Holds only the most recently created loading dialog, which is the one dismissLoadingDialog
     * closes.
     */
    private Dialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargedetail);
        ButterKnife.bind(this);
        // Must be registered before any payment can start so onEventMainThread receives
        // WechatPayResultEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mPresenter = new RechargeDetailPresenter(this);
        Intent intent = getIntent();
        mPayType = intent.getStringExtra("rechargePayType");
        // Pay type codes select the label; any other code leaves the layout's default text. The
        // code is reused later to hide or branch buttons for types 06 and 07.
        if("02".equals(mPayType)) {//微信支付
            tvPayType.setText(R.string.wechat_pay);
        } else if("06".equals(mPayType)) {//优惠码
            tvPayType.setText(R.string.promoCode_pay);
        } else if("07".equals(mPayType)) {//企业充值
            tvPayType.setText(R.string.info_Enterprise_account_payment);
        }
        cardNumber = intent.getStringExtra("card_number");
        mPayMoney = intent.getStringExtra("payMoney");
        payTime = intent.getStringExtra("payTime");
        mPayOrderId = intent.getStringExtra("payOrderNumber");
        rechargeStatus = intent.getStringExtra("rechargeStatus");
        payStatus = intent.getStringExtra("recharegePayStatus");
        rechargeLoadNo = intent.getStringExtra("rechargeLoadNum");
        LOGGER.debug("圈存状态" + rechargeStatus + " 支付状态" + payStatus);
        // payTime must hold at least 12 digits laid out as yyyyMMddHHmm, or substring throws;
        // "YYYYMMDDhhmm" is shown as "YYYY.MM.DD  hh:mm".
        tvPayTime.setText(payTime.substring(0, 4) + "." + payTime.substring(4, 6) + "." + payTime.substring(6, 8) + "  " + payTime.substring(8, 10) + ":" + payTime.substring(10, 12));
        // The amount arrives in cents as a string; "1050" becomes 10.5 and "100" becomes "1.0",
        // because float-to-string always keeps one decimal.
        tvPayAmount.setText(Float.parseFloat(mPayMoney) / 100 + "");
        tvTransactionNumber.setText(mPayOrderId);

        // Pay status 3 or 0 (payment pending) and 6 (refund pending) are not rendered yet; the
        // presenter re-queries the order with all four known values instead.
        if ("3".equals(payStatus) || "0".equals(payStatus) || "6".equals(payStatus)) {//支付未知或退款未知
            //再次调用查询
            LOGGER.debug("支付未知 Or 退款未知，重新调用查询");
            mPresenter.queryOrder(mPayOrderId, rechargeLoadNo, rechargeStatus, payStatus);
        } else {
            handlerStatus(rechargeStatus, payStatus);
        }
        // Runs after the first status pass above, so any count showRefundText added during that
        // pass is cleared here.
        refundFlag = 0;

        // Computed after the status pass, so showRefundText cannot use cityCodeInt on that first
        // pass and re-reads the device itself. The stored city code is a hex string turned into an
        // int.
        SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
        if (null != device) {
            cityCodeInt = HexSupport.toIntFromHex2(new DeviceDbImpl().findBySn(device.getSn()).getCityCode());
        } else {
            // Without a connected device the screen cannot act on the card, so a non-cancelable
            // dialog closes the activity when dismissed.
            DialogUtils.msgDialog(this, R.string.ota_check_no_connect, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    RechargeDetailActivity.this.finish();
                }
            });
            LOGGER.error("WD recharge device Unconnected");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // payment events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Maps a pay status ("1" paid, "2" failed, "3"/"0" pending, "4" refunded, "5" refund failed,
     * "6" refund pending) and, for paid orders, a load status code onto the views and the bottom
     * button label. It is called from onCreate and through the view interface. An unmatched pay
     * status changes nothing except the result Intent and the hidden refund deadline.
     */
    @Override
    public void handlerStatus(String rechargeStatus, String payStatus) {
        // Each call replaces the activity result with result code 201 and the latest statuses, so
        // the caller sees the final state when this screen closes.
        Intent intent = new Intent();
        intent.putExtra("payStatus", payStatus);
        intent.putExtra("loadStatus", rechargeStatus);
        setResult(201, intent);
        // Hidden by default; only the refund branches bring it back through showRefundText.
        tvRefundTime.setVisibility(View.GONE);
        if ("1".equals(payStatus)) {
            LOGGER.debug("支付成功");
            tvPayStatus.setText(getString(R.string.traffic_pay_succ));

            // Both 00 and 04 count as a finished load: green status, no refund row and no button.
            if ("00".equals(rechargeStatus) || "04".equals(rechargeStatus)) {//圈存成功
                LOGGER.debug("圈存成功");
                llRecharge.setVisibility(View.VISIBLE);
                tvRechargeStatus.setText(getString(R.string.traffic_recharge_success));
                tvRechargeStatus.setTextColor(Color.parseColor("#31CC20"));
                llRefund.setVisibility(View.GONE);
                btnRechargeBottom.setVisibility(View.GONE);
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_succ);
            } else if ("01".equals(rechargeStatus)) {//圈存失败
                LOGGER.debug("退款");
                llRecharge.setVisibility(View.VISIBLE);
                tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
                tvRechargeStatus.setTextColor(Color.parseColor("#F76E6E"));
                llRefund.setVisibility(View.GONE);
                btnRechargeBottom.setVisibility(View.VISIBLE);
                btnRechargeBottom.setText(getString(R.string.traffic_recharge_refund));//退款按钮
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
                showRefundText(0);
            } else if ("03".equals(rechargeStatus) || "07".equals(rechargeStatus)) {
                LOGGER.debug("退款");
                llRecharge.setVisibility(View.VISIBLE);
                tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
                tvRechargeStatus.setTextColor(Color.parseColor("#F76E6E"));
                llRefund.setVisibility(View.GONE);
                btnRechargeBottom.setVisibility(View.VISIBLE);
                btnRechargeBottom.setText(getString(R.string.traffic_recharge_refund));//退款按钮
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
                showRefundText(1);
            } else if ("02".equals(rechargeStatus)) {//重新充值
                LOGGER.debug("重新充值");
                llRecharge.setVisibility(View.VISIBLE);
                tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
                tvRechargeStatus.setTextColor(Color.parseColor("#F76E6E"));
                llRefund.setVisibility(View.GONE);
                btnRechargeBottom.setVisibility(View.VISIBLE);
                btnRechargeBottom.setText(getString(R.string.traffic_recharge_repeat));//重新充值按钮
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
            } else if ("06".equals(rechargeStatus)) {//联系客服
                LOGGER.debug("联系客服");
                llRecharge.setVisibility(View.VISIBLE);
                tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
                tvRechargeStatus.setTextColor(Color.parseColor("#F76E6E"));
                llRefund.setVisibility(View.GONE);
                btnRechargeBottom.setVisibility(View.VISIBLE);
                btnRechargeBottom.setText(getString(R.string.ContactCustomerService));//联系客服按钮
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
            } else if ("05".equals(rechargeStatus)) {
                LOGGER.debug("已退款");
                llRecharge.setVisibility(View.VISIBLE);
                tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
                tvRechargeStatus.setTextColor(Color.parseColor("#4C4C4C"));
                llRefund.setVisibility(View.VISIBLE);
                tvRefundStatus.setText(getString(R.string.traffic_recharge_refund_already));
                tvRefundStatus.setTextColor(Color.parseColor("#31CC20"));
                btnRechargeBottom.setVisibility(View.GONE);
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_succ);
            } else if ("08".equals(rechargeStatus)) {
                LOGGER.debug("深圳空充退款");
                llRecharge.setVisibility(View.VISIBLE);
                tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
                tvRechargeStatus.setTextColor(Color.parseColor("#F76E6E"));
                llRefund.setVisibility(View.VISIBLE);
                tvRefundStatus.setText(getString(R.string.traffic_recharge_refund_query));//退款查询中
                tvRefundStatus.setTextColor(Color.parseColor("#F8AB3D"));
                btnRechargeBottom.setVisibility(View.GONE);
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
            }
        } else if ("2".equals(payStatus)) { //支付·状态失败
            LOGGER.debug("支付失败");
            tvPayStatus.setText(getString(R.string.traffic_pay_fail));
            tvPayStatus.setTextColor(Color.parseColor("#F76E6E"));
            llRecharge.setVisibility(View.GONE);
            llRefund.setVisibility(View.GONE);
            btnRechargeBottom.setVisibility(View.VISIBLE);
            btnRechargeBottom.setText(getString(R.string.traffic_pay_repeat));//重新支付按钮
            imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
            if("06".equals(mPayType) || "07".equals(mPayType)) {
                btnRechargeBottom.setVisibility(View.INVISIBLE);
            }
        } else if ("3".equals(payStatus) || "0".equals(payStatus)) {
            //支付查询中
            if (mPayType.equals("06")) {
                LOGGER.debug("支付失败");
                tvPayStatus.setText(getString(R.string.traffic_pay_fail));
                tvPayStatus.setTextColor(Color.parseColor("#F76E6E"));
                llRecharge.setVisibility(View.GONE);
                llRefund.setVisibility(View.GONE);
                btnRechargeBottom.setVisibility(View.INVISIBLE);
                btnRechargeBottom.setText(getString(R.string.traffic_pay_repeat));//重新支付按钮
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
            } else {
                LOGGER.debug("支付查询中");
                tvPayStatus.setText(getString(R.string.traffic_pay_query));//支付查询中
                tvPayStatus.setTextColor(Color.parseColor("#F8AB3D"));
                llRecharge.setVisibility(View.GONE);
                llRefund.setVisibility(View.GONE);
                btnRechargeBottom.setVisibility(View.VISIBLE);
                // The continue label routes the click to a pay-info query in buttonClick.
                btnRechargeBottom.setText(getString(R.string.traffic_recharge_continue));//继续交易按钮
                imvRechargedesc.setBackgroundResource(R.drawable.recharge_query);
            }

        } else if ("4".equals(payStatus)) {
            LOGGER.debug("已退款");
            tvPayStatus.setText(getString(R.string.traffic_pay_succ));
            llRecharge.setVisibility(View.VISIBLE);
            tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
            tvRechargeStatus.setTextColor(Color.parseColor("#4C4C4C"));
            llRefund.setVisibility(View.VISIBLE);
            tvRefundStatus.setText(getString(R.string.traffic_recharge_refund_already));
            tvRefundStatus.setTextColor(Color.parseColor("#31CC20"));
            btnRechargeBottom.setVisibility(View.GONE);
            imvRechargedesc.setBackgroundResource(R.drawable.recharge_succ);
        } else if ("6".equals(payStatus)) {
            LOGGER.debug("退款未知");
            tvPayStatus.setText(getString(R.string.traffic_pay_succ));
            llRecharge.setVisibility(View.VISIBLE);
            tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
            llRefund.setVisibility(View.VISIBLE);
            tvRefundStatus.setText(getString(R.string.traffic_recharge_refund_query));
            tvRefundStatus.setTextColor(Color.parseColor("#F8AB3D"));
            btnRechargeBottom.setVisibility(View.GONE);
            imvRechargedesc.setBackgroundResource(R.drawable.recharge_query);
        } else if ("5".equals(payStatus)) {
            LOGGER.debug("退款失败");
            llRecharge.setVisibility(View.VISIBLE);
            tvRechargeStatus.setText(getString(R.string.traffic_recharge_fail));
            llRefund.setVisibility(View.VISIBLE);
            tvRefundStatus.setText(getString(R.string.traffic_recharge_refund_fail));
            tvRefundStatus.setTextColor(Color.parseColor("#F76E6E"));
            btnRechargeBottom.setVisibility(View.VISIBLE);
            btnRechargeBottom.setText(getString(R.string.traffic_recharge_refund));//退款按钮
            imvRechargedesc.setBackgroundResource(R.drawable.recharge_fail);
            showRefundText(0);
        }
    }

    /**
     * 底部按钮的点击
     */
    @OnClick(R.id.btn_bottom)
    void buttonClick() {
        if (btnRechargeBottom.getText().equals(getString(R.string.traffic_recharge_refund))) {//退款
            LOGGER.debug("click 点击退款");
            // Only city code 1 with load status 01 takes the separate refund call, which also
            // needs the load serial and amount. Every other refund, including one offered under
            // pay status 5, uses the generic refund.
            if (cityCodeInt == 1 && "01".equals(rechargeStatus)) {
                LOGGER.debug("WD recharge shenzhen refund");
                mPresenter.refundShenzhen(rechargeLoadNo, mPayOrderId, mPayType, mPayMoney);
            } else {
                LOGGER.debug("WD recharge else refund");
                mPresenter.refund(mPayOrderId, mPayType, rechargeStatus);
            }
        } else if (btnRechargeBottom.getText().equals(getString(R.string.traffic_recharge_repeat))) {//重新充值 -补圈存
            LOGGER.debug("click 重新充值 - 补圈存 传递数据： 支付时间：" + payTime + " 支付金额：" + mPayMoney + " 订单号： " + mPayOrderId);
            Intent intent = new Intent(this, RechargingActivity.class);
            intent.putExtra("payTime", payTime);
            intent.putExtra("payMoney", mPayMoney);
            intent.putExtra("payOrderNumber", mPayOrderId);
            intent.putExtra("RechargeFlag", 0);
            intent.putExtra("rechargeLoadNum", rechargeLoadNo);
            intent.putExtra("cityCode", cityCodeInt);
            intent.putExtra("rechargePayType", mPayType);
            startActivity(intent);
        } else if (btnRechargeBottom.getText().equals(getString(R.string.ContactCustomerService))) {//拨打400电话
            LOGGER.debug("click 联系客服");
            mPresenter.call400();
        } else if (btnRechargeBottom.getText().equals(getString(R.string.traffic_pay_repeat))) {//重新支付
            LOGGER.debug("重新支付");
            mPresenter.orderRepeat(mPayType, mPayMoney, mPayOrderId);

        } else if (btnRechargeBottom.getText().equals(getString(R.string.traffic_recharge_continue))) {//继续交易
            LOGGER.debug("click 支付未知 - 继续交易");
            // Pay types 06 and 07 are queried through the company pay-info call, which also needs
            // the card number; other types use the ordinary pay-info query.
            if("06".equals(mPayType) || "07".equals(mPayType)) {
                mPresenter.queryCompanyPayInfo(mPayOrderId, rechargeStatus, cardNumber);
            } else {
                mPresenter.queryPayInfo(mPayOrderId, rechargeStatus);
            }
        }
    }


    /**
     * 返回。
     */
    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @Override
    public void call400Dialog() {
        DialogUtils.twoBtnDialog(this, "订单退款失败,请拨打客服电话400-000-0000联系客服", R.string.all_cancel, R.string.ContactCustomerService,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.call400();
                    }
                }, false);
    }

    @Override
    public void refundButtonVisable(boolean isSucc) {
        if (isSucc) {
            btnRechargeBottom.setVisibility(View.GONE);
            ToastUtils.showToast(R.string.traffic_refund_apply);
            tvRefundTime.setVisibility(View.INVISIBLE);
            llRefund.setVisibility(View.VISIBLE);
            tvRefundStatus.setText(getString(R.string.traffic_recharge_refund_query));
            tvRefundStatus.setTextColor(Color.parseColor("#F8AB3D"));
        } else {
            ToastUtils.showToast(R.string.traffic_recharge_refund_fail);
        }
    }

    /**
     * 微信支付。
     */
    @Override
    public void jumpToWxPay(WechatPayOrderInitBean payBean) {
        payTime = payBean.getTradeTime();
        LOGGER.debug("调用微信支付：" + payBean.toString());
        LOGGER.debug("WX_ID：" + RechargeActivity.WX_ID);
        PayReq req = new PayReq();
        req.appId = RechargeActivity.WX_ID;
        req.partnerId = payBean.getPartnerId();
        req.prepayId = payBean.getPrepayId();
        req.packageValue = payBean.getPackageValue();
        req.nonceStr = payBean.getNoncestr();
        req.timeStamp = payBean.getTimestamp();
        req.sign = payBean.getSign();
        RechargeActivity.api.sendReq(req);
    }

    @Override
    public void jumpToRecharging() {
        if (SharkeyDeviceModel.getSharkeyConnState() != SharkeyDevice.CONNECTED) {
            ToastUtils.showToast(R.string.ota_check_no_connect);
        } else if (!NetworkUtils.isNetworkAvailable()) {//网络状态
            ToastUtils.showToast(R.string.account_prompt_info4);
        } else {
            Intent intent = new Intent(this, RechargingActivity.class);
            intent.putExtra("payTime", payTime);
            intent.putExtra("payMoney", mPayMoney + "");
            intent.putExtra("payOrderNumber", mPayOrderId);
            intent.putExtra("cityCode", cityCodeInt);
            intent.putExtra("rechargePayType", mPayType);
            LOGGER.debug("跳转圈存传递数据，三个参数，支付时间：" + payTime + " 支付金额：" + mPayMoney + " 订单号： " + mPayOrderId, " 支付类型：" + mPayType);
            startActivity(intent);
        }
    }

    /**
     * Shows the refund deadline: the first eight payTime digits parsed as yyyyMMdd plus 30
     * calendar days, printed as yyyy-MM-dd with month and year rollover handled by the Date
     * arithmetic. On a parse error the view is shown without updating its text. With reason 1 and
     * a zero count it may also request the refund itself.
     */
    private void showRefundText(int rechargeReason) {
        tvRefundTime.setVisibility(View.VISIBLE);
        tvRefundTime.setTextColor(Color.parseColor("#F76E6E"));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date tradeTime;
        try {
            tradeTime = formatter.parse(payTime.substring(0, 8));
            Date date = DateUtils.addDays(tradeTime, 30);
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            String curTime = formatter.format(date);
            tvRefundTime.setText("请在" + curTime + "前申请退款！");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reads the device's city code directly because cityCodeInt is still unset during
        // onCreate's first status pass. Only city code 1 triggers the refund, and the count blocks
        // a second automatic request.
        if (refundFlag == 0 && rechargeReason == 1) {
            SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
            if (null != device) {
                if (HexSupport.toIntFromHex2(new DeviceDbImpl().findBySn(device.getSn()).getCityCode()) == 1) {
                    LOGGER.debug("WD recharge citycode == shenzhen");
                    mPresenter.refund(mPayOrderId, mPayType, rechargeStatus);
                    refundFlag ++;
                }
            } else {
                LOGGER.error("WD recharge device Unconnected, no refund");
            }
        }
    }

    @Override
    public void showLoadingdialog(String strLoadingText) {
        loadingDialog = DialogUtils.loadingDialog(this, strLoadingText);
    }

    @Override
    public void showLoadingdialog(int sourceId) {
        loadingDialog = DialogUtils.loadingDialog(this, getString(sourceId));
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtils.dismissShowingDialog(loadingDialog);
    }

    @Override
    public void showMsgDialog(int sourceId) {
        DialogUtils.msgDialog(this, sourceId, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 跳转到圈存页面
     */
    @Override
    public void jumpToRechargingActivity() {
        Intent intent = new Intent(this, RechargingActivity.class);
        intent.putExtra("payTime", payTime);
        intent.putExtra("payMoney", mPayMoney + "");
        intent.putExtra("payOrderNumber", mPayOrderId);
        LOGGER.debug("跳转圈存传递数据： 支付时间：" + payTime + " 支付金额：" + mPayMoney + " 订单号： " + mPayOrderId);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread by EventBus after a WeChat payment attempt. Every result code
     * (0, -1, -2 or any other) triggers the same order query, so the server state decides what is
     * rendered. The code only chooses the toast text.
     */
    public void onEventMainThread(WechatPayResultEvent event) {
        LOGGER.debug("WD wechat  详情界面接收到微信支付结果的Event");
        String resultStr;
        switch (event.getWechatPayResult()) {
            case 0:
                resultStr = getString(R.string.traffic_pay_succ);
                LOGGER.debug("微信支付成功");
                mPresenter.queryWechatPayOrder(mPayOrderId);
                break;
            case -1:
                resultStr = getString(R.string.pay_fail);
                LOGGER.debug("微信支付失败");
                mPresenter.queryWechatPayOrder(mPayOrderId);
                break;
            case -2:
                resultStr = getString(R.string.pay_order_cancel);
                LOGGER.debug("微信支付取消");
                mPresenter.queryWechatPayOrder(mPayOrderId);
                break;
            default:
                resultStr = getString(R.string.pay_order_error);
                LOGGER.debug("微信支付出错");
                mPresenter.queryWechatPayOrder(mPayOrderId);
                break;
        }
        ToastUtils.showToast(resultStr);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
