/*
 * Shows one recharge record from the extras "time", "money", "orderId" and "tranCode", and picks
 * the status text, text color and image from tranCode.
 */
package com.garbebex.zytpacket.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.ui.utils.AppUtils;

/**
 * 充值详情
 */
public class RechargeDetailActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);

        // All four extras are put by RechargeListActivity from the tapped PayOrder; getStringExtra
        // returns null for any that is missing.
        Intent formActivityIntent = this.getIntent();
        String time = formActivityIntent.getStringExtra("time");
        String money = formActivityIntent.getStringExtra("money");
        String orderId = formActivityIntent.getStringExtra("orderId");
        String tranCode = formActivityIntent.getStringExtra("tranCode");

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView iv_rechargeDetail = findViewById(R.id.iv_rechargeDetail);
        TextView tv_rechargeDetail_time = findViewById(R.id.tv_rechargeDetail_time);
        TextView tv_rechargeDetail_money = findViewById(R.id.tv_rechargeDetail_money);
        TextView tv_rechargeDetail_orderId = findViewById(R.id.tv_rechargeDetail_orderId);
        TextView tv_rechargeDetail_type = findViewById(R.id.tv_rechargeDetail_type); //占位
        TextView tv_rechargeDetail_status = findViewById(R.id.tv_rechargeDetail_status);

        tv_rechargeDetail_time.setText(time);
        // The raw amount is formatted through AppUtils.getBalance, while the time and order id are
        // shown as received.
        tv_rechargeDetail_money.setText(AppUtils.getBalance(money));
        tv_rechargeDetail_orderId.setText(orderId);

        // Only "3036" selects the success text and image and only "3840" the failure ones; every
        // other code, including a null one, falls through to the querying state.
        if ("3036".equals(tranCode)) {
            tv_rechargeDetail_status.setText(R.string.zyt_recharge_succ);
            // Colors are passed as packed ARGB ints, the form setTextColor takes.
            tv_rechargeDetail_status.setTextColor(-13513696);
            iv_rechargeDetail.setBackgroundResource(R.drawable.zyt_recharge_succ);
        } else if ("3840".equals(tranCode)) {
            tv_rechargeDetail_status.setText(R.string.zyt_recharge_fail);
            tv_rechargeDetail_status.setTextColor(-561554);
            iv_rechargeDetail.setBackgroundResource(R.drawable.zyt_recharge_fail);
        } else {
            tv_rechargeDetail_status.setText(R.string.zyt_recharge_query);
            tv_rechargeDetail_status.setTextColor(-480451);
            iv_rechargeDetail.setBackgroundResource(R.drawable.zyt_recharge_querying);
        }

    }
}
