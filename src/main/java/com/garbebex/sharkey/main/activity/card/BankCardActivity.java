/*
 * Shows one card's number, balance and transaction records as the view side of a presenter pair.
 * onCreate reads cityCode, aid and position from the launching intent, builds a BankCardPresenter
 * with a BankCardBiz, wires the views and title, then asks the presenter to load data. The
 * presenter reports back through the IBankCardView methods to fill text, set the record list and
 * show or dismiss dialogs. The show methods do nothing once the activity is destroyed. The balance
 * area starts in a small "querying" state until setBalanceText switches it to large text and
 * reveals tvYuan.
 */
package com.garbebex.sharkey.main.activity.card;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.TrafficAdapter;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.card.BankCardBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import com.garbebex.sharkey.mvp.presenter.card.BankCardPresenter;
import com.garbebex.sharkey.mvp.view.card.IBankCardView;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * Shows the card number, balance and record list. The presenter supplies all of this data.
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener, IBankCardView {

    private TextView tv_cardNum;
    private TextView tvMoney;
    private TextView tvYuan;
    private ListView lv_record;
    private LinearLayout ll_title_back;
    private BankCardPresenter bankPresenter;
    /**
     * Holds the last loading dialog shown. Each showLoadingDialog call replaces the reference, so
     * dismissAllDialog can only reach the latest one.
     */
    private Dialog loadingDialog;
    /**
     * Holds whichever single-button dialog was shown last, from either showSingleBtnDialog or
     * showSingleBtnToMainDialog.
     */
    private Dialog singleBtnDialog;
    /**
     * True only between onCreate and onDestroy. The dialog methods check it because presenter
     * callbacks may arrive after the screen is gone.
     */
    private boolean isActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafficcard);
        isActivity = true;
        Intent intent = getIntent();
        // Missing int extras default to -1.
        int cityCode = intent.getIntExtra("cityCode", -1);
        // aid is null if the extra is absent, and it is passed to the presenter as it is.
        String aid = intent.getStringExtra("aid");
        int position = intent.getIntExtra("position", -1);
        bankPresenter = new BankCardPresenter(this, new BankCardBiz(), cityCode, aid, position);
        // initView has to run before initDataInfo because presenter callbacks write into the views
        // found there. setupTitle reads from the presenter, so it must come after the presenter is
        // created.
        initView();
        setupTitle();
        bankPresenter.initDataInfo();
    }

    private void initView() {
        tv_cardNum = findViewById(R.id.tv_card_num);
        // Stays empty until the presenter calls setCardNumText.
        tv_cardNum.setText("");
        tvMoney = findViewById(R.id.tv_balance);
        tvYuan = findViewById(R.id.tv_yuan);
        //显示查询中
        tvMoney.setTextSize(16);
        // Uses 16sp while querying. setBalanceText later switches to 36sp.
        tvMoney.setText(getString(R.string.querying));
        // INVISIBLE rather than GONE keeps the label's space in the layout, so showing it later
        // does not move the views around it.
        tvYuan.setVisibility(View.INVISIBLE);
        lv_record = findViewById(R.id.lv_record);
        final Button btnRecharge = findViewById(R.id.btn_recharge);
        // The recharge button is always hidden on this screen.
        btnRecharge.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title back area is registered with this listener, and that happens in
        // setupTitle.
        if (id == R.id.ll_back) {
            finish();
        }
    }

    public void setupTitle() {
        // return back
        this.ll_title_back = findViewById(R.id.ll_back);
        ll_title_back.setOnClickListener(this);
        // title name
        TextView title = this.findViewById(R.id.tv_title_name);
        // The title text comes from the presenter, so bankPresenter must already be set when this
        // runs.
        title.setText(bankPresenter.getBankTitileName());
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so presenter callbacks that arrive later find the flag
        // false and skip their dialogs.
        isActivity = false;
        super.onDestroy();
    }

    @Override
    public void showLoadingDialog(int msgId) {
        if (!isActivity) {
            return;//后台返回的回调处理时回调处理时页面已经不在了，显示后会泄露
        }
        loadingDialog = DialogUtils.loadingDialog(BankCardActivity.this, msgId);
    }

    @Override
    public void showSingleBtnDialog(int msgId) {
        if (!isActivity) {
            return;//后台返回的回调处理时回调处理时页面已经不在了，显示后会泄露
        }
        // Resolves the string and goes through the String overload, which checks isActivity again.
        showSingleBtnDialog(getString(msgId));
    }

    @Override
    public void showSingleBtnDialog(String msg) {
        if (!isActivity) {
            return;//后台返回的回调处理时回调处理时页面已经不在了，显示后会泄露
        }
        singleBtnDialog = DialogUtils.msgDialog(BankCardActivity.this, msg);
    }

    @Override
    public void showSingleBtnToMainDialog(int msgId) {
        if (!isActivity) {
            return;//后台返回的回调处理时回调处理时页面已经不在了，显示后会泄露
        }
        // Confirming closes the dialog and then finishes this activity.
        singleBtnDialog = DialogUtils.msgDialog(BankCardActivity.this, msgId, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BankCardActivity.this.finish();
            }
        });
    }

    @Override
    public void dismissAllDialog() {
        // Runs without the isActivity check, unlike the show methods. A field is still null if
        // that dialog was never shown.
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
    }

    @Override
    public void setCardNumText(String cardNum) {
        tv_cardNum.setText(cardNum);
    }

    @Override
    public void setCardNumInvisible() {

    }

    @Override
    public void setBalanceText(String balanceText) {
        // Swaps the 16sp placeholder size for 36sp and shows the label that initView hid.
        tvMoney.setTextSize(36);
        tvMoney.setText(balanceText);
        tvYuan.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListView(List<TrafficCardBean.Record> recordList) {
        // Each call builds a new adapter, which replaces any list shown before.
        TrafficAdapter trafficAdapter = new TrafficAdapter(BankCardActivity.this, recordList);
        lv_record.setAdapter(trafficAdapter);
    }
}
