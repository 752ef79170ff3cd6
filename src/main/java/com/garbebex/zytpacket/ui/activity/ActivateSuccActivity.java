/*
 * Shows the card number passed in the "cardNo" extra; when the finish button is tapped it opens
 * CardInfoActivity with that same number, asks ZytAppManager to close BindInfoActivity and
 * SetZytPwdActivity, and then finishes itself, so the binding screens no longer sit under the card
 * screen.
 */
package com.garbebex.zytpacket.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.ui.utils.ZytAppManager;

/**
 * 激活成功界面
 */
public class ActivateSuccActivity extends Activity{

    private String cardNo;  //卡号


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_succ);
        cardNo = getIntent().getStringExtra("cardNo");
        ((TextView)findViewById(R.id.tv_cardNo)).setText(cardNo);
        ((Button)findViewById(R.id.btn_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivateSuccActivity.this, CardInfoActivity.class);
                intent.putExtra("cardNo", cardNo);
                // The card screen is started first, so it is already on top when the earlier
                // screens and this one are closed.
                startActivity(intent);
                //结束BindInfoActivity,SetZytPwdActivity,ActivateSuccActivity
                ZytAppManager.getIns().finishActivity(BindInfoActivity.class);
                ZytAppManager.getIns().finishActivity(SetZytPwdActivity.class);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
