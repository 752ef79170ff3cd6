/*
 * Shows a transit card's balance and its transaction records month by month, and starts a recharge
 * order. Each network request runs on a new background thread and posts a Message to the handler,
 * which runs on the main thread where the activity was created. For each reply the handler closes
 * the open dialogs, treats result code "0000" as success and updates the views. Paging state
 * (rtnind, tranDate, tranTime, tranSeq) comes from the last record of each page and is sent with
 * the next request. It is cleared when the server reports no more data or the month changes. After
 * a recharge order, onResume refreshes the balance and, if the current month is shown, the
 * records.
 */
package com.garbebex.zytpacket.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.CreateOrderResp;
import com.garbebex.zytpacket.network.entity.OnlineQueryResp;
import com.garbebex.zytpacket.network.entity.QueryCardResp;
import com.garbebex.zytpacket.network.exchr.CreateOrder;
import com.garbebex.zytpacket.network.exchr.OnlineQuery;
import com.garbebex.zytpacket.network.exchr.QueryCard;
import com.garbebex.zytpacket.ui.custom.adapter.RechargeListAdapter;
import com.garbebex.zytpacket.ui.custom.dialog.CustomViewDialog;
import com.garbebex.zytpacket.ui.custom.view.RefreshListView;
import com.garbebex.zytpacket.ui.utils.AppUtils;
import com.garbebex.zytpacket.ui.utils.DialogUtils;
import com.garbebex.zytpacket.ui.utils.TimeUiUtils;

import csii.ui.Starteds;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示余额、充值记录的页面
 */
public class CardInfoActivity extends Activity {

	private static final String TAG = "CardInfoActivity";

	private String cardNo;// 交通卡卡号，图片上面展示
	private TextView tv_time;// 时间
	/**
	 * Card activation day: it is the begin date for the first month in monthData, and when empty,
	 * onCreate queries the card instead of the records.
	 */
	private String startDay;
	/**
	 * Month labels built from startDay; onCreate points monthPosition at the last entry, which
	 * onResume treats as the current month, and index 0 gets startDay as its begin date.
	 */
	private String[] monthData;// 月份信息
	private int monthPosition = 0;// 当前月份位置
	private int selectPosition = 0;// 选择的月份位置
	/**
	 * "1" lets loadMore request another page; "0" makes the handler clear the paging fields.
	 */
	private String rtnind = "";// 交易记录是否有更多数据标识
	private String tranDate = "";// 交易记录上送的交易日期
	private String tranTime = "";// 交易记录上送的交易时间
	private String tranSeq = "";// 交易记录上送的交易序列号
	private String balance;
	private TextView tv_balance;

	/**
	 * True for a refresh, which scrolls the list to the top when the reply arrives; false for a
	 * load-more page.
	 */
	private boolean isNew = true;// 是否是新数据
	/**
	 * Set once a recharge order is handed off, so the next onResume reloads balance and records
	 * once.
	 */
	private boolean isRecharge = false;// 是否是从充值页面返回
	
	private Dialog loadingDialog;
	private Dialog singleBtnDialog;

	/**
	 * Message codes shared by the worker threads and the handler.
	 */
	private static final int START = 3001;
	private static final int EXP = 3002;
	private static final int CREATE_ORDER_END = 3003;
	private static final int QUERY_CARD_END = 3004;
	private static final int QUERY_RECORD_END = 3005;

	private RefreshListView lv_list;
	private List<OnlineQueryResp.PayOrder> payOrderList = new ArrayList<>();
	private RechargeListAdapter adapter;
	private TextView tv_no_record;

	private ImageView iv_calendar;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:
				// The START message carries the loading text as a String.
				String message = (String) msg.obj;
				showLoadingDialog(message);
				break;
			case EXP:
				// The exception name sent with EXP is not read; a fixed message is shown, and the
				// footer is hidden so a pending load-more stops.
				dismissAllDialog();
				String errMsg = getString(R.string.zyt_msg_exp);
				showSingleBtnDialog(errMsg);
				lv_list.hideFooterView();
				break;
			case CREATE_ORDER_END:
				dismissAllDialog();
				CreateOrderResp createOrderResp = (CreateOrderResp) msg.obj;
				if (createOrderResp == null || createOrderResp.getHead() == null) {
					showSingleBtnDialog(R.string.zyt_msg_return_null);
					return;
				}
				// Any result code other than "0000" is shown as its description and ends handling.
				if (!"0000".equals(createOrderResp.getHead().getResultCode())) {
					showSingleBtnDialog(createOrderResp.getHead()
							.getResultDesc());
					return;
				}
				String userId = createOrderResp.getBody().getUserId();
				String merchantSeq = createOrderResp.getBody().getPayOrderId();
				LogManager.getLogUtil().d(TAG, "createOrderResp, userId:" + userId + ",merchantSeq:" + merchantSeq);
				// Passes the new order's payOrderId and userId, with the card number, to
				// Starteds.starts.
				Starteds.starts(CardInfoActivity.this,
						"MHwwDQYJKoZIhvcNAQEBBQADawAwaAJhAIw9VVP6ex+XfXpsxv4XqnANxpgk09yaGcMVLPJ/WQBfMp9RA9ed/z6kzA6B1UTAzmCZAimayPzCUKmJZgYUv04jQb4r+SKYnNSHSk3RtyCAFYmwjXmWDV95pHYgV+KLJwIDAQAB",
						"YOUR_MERCHANT_ID",
						merchantSeq, "#0000ee", cardNo, userId);
				isRecharge = true;
				break;
			case QUERY_CARD_END:
				dismissAllDialog();
				QueryCardResp queryCardResp = (QueryCardResp) msg.obj;
					if (queryCardResp == null || queryCardResp.getHead() == null) {
						showSingleBtnDialog(R.string.zyt_msg_return_null);
						return;
					}
					if (!"0000".equals(queryCardResp.getHead().getResultCode())) {
						showSingleBtnDialog(queryCardResp.getHead()
								.getResultDesc());
						return;
					}
					// Shows the new balance and replaces startDay with the card's active day.
					String amtbal = queryCardResp.getBody().getAmtbal();
					tv_balance.setText(AppUtils.getBalance(amtbal));
					startDay = queryCardResp.getBody().getActiveDay();
				break;
			case QUERY_RECORD_END:
				dismissAllDialog();
				OnlineQueryResp onlineQueryResp = (OnlineQueryResp) msg.obj;
					if (onlineQueryResp == null || onlineQueryResp.getHead() == null) {
						showSingleBtnDialog(R.string.zyt_msg_return_null);
						lv_list.hideFooterView();
						return;
					}
					if (!"0000".equals(onlineQueryResp.getHead().getResultCode())) {
						LogManager.getLogUtil().e(TAG,onlineQueryResp.getHead().getResultDesc());
						showSingleBtnDialog(onlineQueryResp.getHead()
								.getResultDesc());
						lv_list.hideFooterView();
						return;
					}
					List<OnlineQueryResp.PayOrder> newPayOrderList = onlineQueryResp
							.getBody().getPayOrderList();
					rtnind = onlineQueryResp.getBody().getRtnind();

					// A count of "0" shows the empty-records text; any other count hides it.
					if ("0".equals(onlineQueryResp.getBody().getCount())) {
						tv_no_record.setVisibility(View.VISIBLE);
					} else {
						tv_no_record.setVisibility(View.GONE);
					}
					// The last record of this page becomes the cursor for the next one; for
					// example, a last tranTime of "1230" is sent back as "123000".
					if (newPayOrderList != null && newPayOrderList.size() > 0) {
						tranDate = newPayOrderList.get(
								newPayOrderList.size() - 1).getTranDate();// 交易日期
						tranTime = newPayOrderList.get(
								newPayOrderList.size() - 1).getTranTime()
								+ "00";// 交易时间，末尾补"00"
						tranSeq = newPayOrderList.get(newPayOrderList.size() - 1)
								.getTranSeq();// 交易序列号
						payOrderList.addAll(newPayOrderList);
					}
					// The adapter gets the list again because a refresh or month change replaces
					// payOrderList with a new ArrayList, so the list it was built with may be
					// stale.
					adapter.updateRechargeListAdapter(payOrderList);
					adapter.notifyDataSetChanged();
					lv_list.hideFooterView();
					if (isNew) {
						lv_list.setSelection(0);
					}
					// With no more data the cursor is cleared, so a later refresh starts from the
					// first page.
					if ("0".equals(rtnind)) {
						resetUploadInfo();
					}
				break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardinfo);
		cardNo = getIntent().getStringExtra("cardNo");
		startDay = getIntent().getStringExtra("startDay");
		balance = getIntent().getStringExtra("balance");
		// monthData must exist before initView, because the calendar click and queryRecordList
		// both index into it.
		monthData = TimeUiUtils.getMonthData(startDay);
		monthPosition = monthData.length - 1;
		initView();
		// Without an activation day the card is queried first; otherwise records for the current
		// month load straight away.
		if(startDay == null || startDay.length() == 0){
			queryCardInfo();
			
		} else {
			queryRecordList(false);
		}
	}

	/**
	 * 初始化View
	 */
	private void
	initView() {
		((TextView) findViewById(R.id.tv_cardNo)).setText(cardNo);
		tv_balance = findViewById(R.id.tv_balance);
		// The balance passed in the Intent is shown until a card query replaces it.
		tv_balance.setText(AppUtils.getBalance(balance));
		((Button) findViewById(R.id.btn_recharge))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onRechargeClick();
					}
				});
		((LinearLayout) findViewById(R.id.ll_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((ImageView) findViewById(R.id.iv_modify_pwd))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CardInfoActivity.this,
								ModifyPwdActivity.class);
						intent.putExtra("cardNo", cardNo);
						startActivity(intent);
					}
				});
		((ImageView) findViewById(R.id.iv_order_list))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CardInfoActivity.this,
								RechargeListActivity.class);
						intent.putExtra("cardNo", cardNo);
						intent.putExtra("startDay", startDay);
						startActivity(intent);
					}
				});
		tv_time = findViewById(R.id.tv_time);
		// Starts on the current month, matching monthPosition at the last index of monthData.
		tv_time.setText(TimeUiUtils.getCurrMonth());
		iv_calendar = findViewById(R.id.iv_calendar);
		iv_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonthDataDialog(monthPosition, monthData);
			}
		});
		tv_no_record = findViewById(R.id.tv_no_record);
		lv_list = findViewById(R.id.lv_list);
		// Pulling up past the end calls loadMore, which requests a page only when rtnind is "1".
		lv_list.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoad() {
				loadMore();
			}
		});
		adapter = new RechargeListAdapter(this, payOrderList);
		lv_list.setAdapter(adapter);
	}

	/**
	 * 查卡余额
	 */
	private void queryCardInfo() {
		// The query runs off the main thread; its result or failure reaches the UI only through
		// the handler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					QueryCardResp queryCardResp = new QueryCard(cardNo)
							.execute();
					Message queryCardEndMsg = Message.obtain();
					queryCardEndMsg.what = QUERY_CARD_END;
					queryCardEndMsg.obj = queryCardResp;
					handler.sendMessage(queryCardEndMsg);
				} catch (Exception exp) {
					exp.printStackTrace();
					LogManager.getLogUtil().e(TAG,
							"queryCardInfo exp! " + exp.getClass().getSimpleName());
					Message expMsg = Message.obtain();
					expMsg.what = EXP;
					expMsg.obj = exp.getClass().getSimpleName();
					handler.sendMessage(expMsg);
				}
			}
		}.start();
	}

	/**
	 * 点击充值
	 */
	private void onRechargeClick() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// START is posted before the request so the loading dialog appears while it
					// runs.
					Message startMsg = Message.obtain();
					startMsg.what = START;
					startMsg.obj = getString(R.string.zyt_cardinfo_create_order);
					handler.sendMessage(startMsg);
					CreateOrderResp createOrderResp = new CreateOrder(cardNo)
							.execute();
					Message createOrderEndMsg = Message.obtain();
					createOrderEndMsg.what = CREATE_ORDER_END;
					createOrderEndMsg.obj = createOrderResp;
					handler.sendMessage(createOrderEndMsg);
					
				} catch (Exception exp) {
					exp.printStackTrace();
					LogManager.getLogUtil().e(TAG,
							"onRechargeClick exp! " + exp.getClass().getSimpleName());
					Message expMsg = Message.obtain();
					expMsg.what = EXP;
					expMsg.obj = exp.getClass().getSimpleName();
					handler.sendMessage(expMsg);
				}
			}
		}.start();
	}

	/**
	 * 查询交易记录 isMore： true代表查询更多, false代表重新查询（刷新）
	 */
	private void queryRecordList(final boolean isMore) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// Only a refresh shows the loading dialog; a load-more relies on the list
					// footer.
					if (!isMore) {// 不是查询更多，显示转圈
						isNew = true;
						Message startMsg = Message.obtain();
						startMsg.what = START;
						startMsg.obj = getString(R.string.zyt_msg_loading);
						handler.sendMessage(startMsg);
					} else {
						isNew = false;
					}

					// The range covers the selected month, except that the first month begins on
					// the activation day.
					String beginDay = TimeUiUtils.getStartDate(monthData[monthPosition]);
					String endDay = TimeUiUtils.getEndDate(monthData[monthPosition]);
					if (monthPosition == 0) {
						beginDay = startDay;
					}
					// On a first page the cursor fields are empty; on later pages they hold the
					// last record seen.
					OnlineQueryResp onlineQueryResp = new OnlineQuery(cardNo,
							"00", beginDay,
							endDay, rtnind, tranDate, tranTime, tranSeq)
							.execute();
					Message endMsg = Message.obtain();
					endMsg.what = QUERY_RECORD_END;
					endMsg.obj = onlineQueryResp;
					handler.sendMessage(endMsg);
				} catch (Exception exp) {
					exp.printStackTrace();
					LogManager.getLogUtil().e(TAG,
							"queryRecordList exp! " + exp.getClass().toString());
					Message expMsg = Message.obtain();
					expMsg.what = EXP;
					// This path sends the full class name, while the other requests send the
					// simple name; the handler ignores both.
					expMsg.obj = exp.getClass().toString();
					handler.sendMessage(expMsg);
				}
			}
		}.start();
	}

	/**
	 * 日期选择
	 */
	private void showMonthDataDialog(int monthPosition,
									 final String[] monthData) {
		final CustomViewDialog.Builder customViewDialog = new CustomViewDialog.Builder(
				this, R.layout.dialog_zyt_numberpicker_btn);
		final CustomViewDialog customDialog = customViewDialog.create();
		customDialog.show();
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(true);
		View view = customViewDialog.getContentView();

		NumberPicker numberPicker = (NumberPicker) view
				.findViewById(R.id.numberPicker);
		// Picker values are indices into monthData, so the selected value maps straight to
		// monthPosition.
		numberPicker.setDisplayedValues(monthData);
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(monthData.length - 1);
		numberPicker.setValue(monthPosition);
		selectPosition = monthPosition;
		numberPicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
											  int newVal) {
						// selectPosition starts at the shown month and follows the wheel.
						selectPosition = newVal;
					}
				});
		TextView tv_confirm = view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				// Only a different month triggers a reload: the list is replaced, the cursor
				// cleared and page one requested with the loading dialog.
				if (CardInfoActivity.this.monthPosition != selectPosition) {
					CardInfoActivity.this.monthPosition = selectPosition;
					tv_time.setText(monthData[CardInfoActivity.this.monthPosition]);
					payOrderList = new ArrayList<>();
					resetUploadInfo();
					queryRecordList(false);
				}
			}
		});
		TextView tv_cancel = view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}

	/**
	 * 清空上送的标识，交易日期，交易时间，交易序列号
	 */
	private void resetUploadInfo(){
		// Empty values make the next OnlineQuery fetch from the start of the range.
		rtnind = "";
		tranDate = "";
		tranTime = "";
		tranSeq = "";
	}

	/**
	 * 上拉加载更多
	 */
	public void loadMore() {
		// 上拉加载更多
		if ("1".equals(rtnind)) {
			queryRecordList(true);
		} else {// 没有更多数据了
			LogManager.getLogUtil().d(TAG, "没有更多数据，rtnind:" + rtnind);
			// Without this the footer spinner would stay visible when there is nothing left to
			// load.
			lv_list.hideFooterView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first, so returning to the page again does not repeat the refresh.
		if (isRecharge) {
			LogManager.getLogUtil().i(TAG, "从充值界面返回，刷新卡信息");
			isRecharge = false;
			queryCardInfo();
			// Records are reloaded only while the current month is shown; other months are left as
			// they are.
			if (monthPosition == monthData.length - 1) {// 当前页正好显示当前月，需要刷新交易记录
				LogManager.getLogUtil().i(TAG, "从充值界面返回，刷新卡信息 queryRecordList");
				payOrderList = new ArrayList<>();
				queryRecordList(false);
			}
		}
	}

	/**
	 * Each call replaces loadingDialog, so dismissAllDialog reaches only the latest loading
	 * dialog.
	 */
	public void showLoadingDialog(int strId) {
		loadingDialog = DialogUtils.loadingDialog(this, strId);
	}

	public void showLoadingDialog(String content) {
		loadingDialog = DialogUtils.loadingDialog(this, content);
	}

	public void showSingleBtnDialog(String msg) {
		singleBtnDialog = DialogUtils.msgDialog(this, msg);
	}

	public void showSingleBtnDialog(int strId) {
		singleBtnDialog = DialogUtils.msgDialog(this, strId);
	}

	/**
	 * The handler calls this at the start of every reply so a loading or message dialog never
	 * stays over new results.
	 */
	public void dismissAllDialog() {
		DialogUtils.dismissShowingDialog(loadingDialog);
		DialogUtils.dismissShowingDialog(singleBtnDialog);
	}

}
