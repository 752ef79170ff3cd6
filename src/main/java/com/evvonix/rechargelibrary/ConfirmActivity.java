/*
 * Shows the closing screen of a recharge: order number, card number, amount and, depending on the
 * launching intent, a balance row, all read from static fields on LNTReData. The card number comes
 * from whichever connection-specific field matches connect_type; if no branch matches, the card
 * view keeps whatever text the layout gives it. The single button reports "SUCCESS" through
 * ConnectionActivity's static callback, clears the shared connection state and closes the screen.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.OMAUtil;

public class ConfirmActivity extends Activity {
	private TextView cz_ok_order, cz_ok_cost, lntsdk_cz_ok_cardid,
			lntsdk_cz_ok_date;
	private Button cz_ok_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which Android rejects
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout and views are looked up by name in the running package, so they resolve
		// against the host app's merged resources rather than a compiled R constant.
		int resId = getResources().getIdentifier("lntsdk_activity_recharge_confirm", "layout", getPackageName());
		setContentView(resId);
		init();
	}
	private void init() {
		cz_ok_order = findViewById(getResources().getIdentifier(
																			"lntsdk_cz_ok_order",
																			"id",
																			getPackageName()));
		cz_ok_cost = findViewById(getResources().getIdentifier(
																		 "lntsdk_cz_ok_cost",
																		 "id",
																		 getPackageName()));
		lntsdk_cz_ok_cardid = findViewById(getResources()
				.getIdentifier("lntsdk_cz_ok_cardid", "id", getPackageName()));
		lntsdk_cz_ok_date = findViewById(getResources()
				.getIdentifier("lntsdk_cz_ok_date", "id", getPackageName()));
		cz_ok_button = findViewById(getResources().getIdentifier(
																		  "lntsdk_cz_ok_button", "id",
																		  getPackageName()));
		cz_ok_order
				.setText("订单号："+LNTReData.createAutoLoadOrder_order);

		// connect_type: 201 NFC, 200 sh, 202 wq, 203 OMA, 204 linklove
		if (LNTReData.connect_type == 201) {
			lntsdk_cz_ok_cardid
					.setText("卡    号："+LNTReData.nfc_ljid);
		}else if (LNTReData.connect_type == 200) {
			lntsdk_cz_ok_cardid
					.setText("卡    号："+LNTReData.sh_ljid);
		} else if (LNTReData.connect_type == 202) {
			lntsdk_cz_ok_cardid
					.setText("卡    号："+LNTReData.wq_ljid);
		} else if (LNTReData.connect_type == 203) {
			lntsdk_cz_ok_cardid
					.setText("卡    号："+LNTReData.oma_ljid);
		} else if (LNTReData.connect_type == 204) {
			lntsdk_cz_ok_cardid
					.setText("卡    号："+LNTReData.linklove_ljid);
		} 

		// The cost is turned into text, parsed, then divided by 100 for display, so a stored 1050
		// becomes 10.5 before formatMoney; non-numeric text would throw NumberFormatException
		// here.
		Double amount = Double.parseDouble(LNTReData.cz_cost+"") / 100;
		// With no extra the default is true, which hides the balance row.
		boolean trueOrFalse = getIntent().getBooleanExtra("rechargeSuccess",true);
		cz_ok_cost.setText("金    额："
				+ LNTReData.formatMoney(amount) + " 元");
		if (trueOrFalse) {
			lntsdk_cz_ok_date.setVisibility(View.GONE);
		}else {
			lntsdk_cz_ok_date.setVisibility(View.VISIBLE);
		}
		lntsdk_cz_ok_date
		.setText("余    额："+LNTReData.sh_balance+" 元");

		cz_ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is a static field that may never have been set, hence the null
				// check.
				if (ConnectionActivity.rechargeCallback != null) {
					ConnectionActivity.rechargeCallback.onSuccess("SUCCESS");
				}

				// Clearing the shared static connection objects and raising isFirst lets the next
				// recharge start from a fresh state.
				LNTReData.nfc = null;
				if(LNTReData.business != null){
					LNTReData.business = null;
				}
					if (LNTReData.mSEService != null) {
						OMAUtil.closeConnect();
					}
				LNTReData.isFirst = true;
				finish();
			}
		});
	}

}
