/*
 * Collects a promo code and passes it to PromoCodePresenter, together with the order number,
 * amount and commodity code from the launching Intent. The presenter reports back through the
 * IPromoCodeView methods here. It may ask for a two-button dialog whose confirm button resends the
 * same request with the flag set to true. payAfter closes with RESULT_OK only on the success code;
 * otherwise it shows the server's description or a generic failure text.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garbebex.sharkey.main.activity.recharge.p.PromoCodePresenter;
import com.garbebex.sharkey.main.activity.recharge.v.IPromoCodeView;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.network.bean.OrderRespBean;
import com.garbebex.sharkeyII.R;

/**
 * Pays an order with a promo code. The caller passes payMoney, payOrderNumber and commodityCode;
 * the screen answers RESULT_OK once the pay server accepts the code.
 */
public class PromoCodeActivity extends BaseActivity implements IPromoCodeView {
    private PromoCodePresenter presenter;
    private EditText etPromoCode;
    /**
     * Holds only the most recent dialog, and dismissDialog closes that one. A dialog replaced by a
     * newer call is no longer tracked.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);
        etPromoCode = findViewById(R.id.et_promocode);
        presenter = new PromoCodePresenter(this);
        findViewById(R.id.btn_promocode_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read at click time from the launching Intent, so a missing extra
                // arrives as null.
                presenter.onSureClick(getIntent().getStringExtra("payOrderNumber"), getIntent().getStringExtra("payMoney"),
                        false, getIntent().getStringExtra("commodityCode"));
            }
        });
    }

    @Override
    public String getPromoCode() {
        // Trimming keeps surrounding spaces out of the code. An empty field gives an empty string.
        return etPromoCode.getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMsgDialog(String msg) {
        dialog = DialogUtils.msgDialog(this, msg);
    }

    @Override
    public void showMsgDialog(int strId) {
        dialog = DialogUtils.msgDialog(this, strId);
    }

    @Override
    public void showTwoBtnDialog(String msg) {
        dialog = DialogUtils.twoBtnDialog(this, msg, R.string.all_cancel, R.string.all_confirm, null,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        presenter.onSureClick(getIntent().getStringExtra("payOrderNumber"),
                                getIntent().getStringExtra("payMoney"), true, getIntent().getStringExtra("commodityCode"));
                    }
                }, false);
    }

    @Override
    public void showLoadingDialog() {
        dialog = DialogUtils.loadingDialog(this, R.string.traffic_waiting);
    }

    @Override
    public void dismissDialog() {
        DialogUtils.dismissShowingDialog(dialog);
    }

    @Override
    public void payAfter(OrderRespBean orderResp) {
        dismissDialog();
        // Calling equals on the constant keeps a null result code from throwing. A null response
        // falls through to the generic pay_fail text.
        if (orderResp != null && OrderRespBean.RESULT_CODE_SUCCESS.equals(orderResp.getResultCode())) {
            // Leaving any other way, for example with back, leaves Activity's default canceled
            // result for the caller.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showMsgDialog(orderResp == null ? getString(R.string.pay_fail) : orderResp.getResultDesc());
        }
    }
}
