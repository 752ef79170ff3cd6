/*
 * Shows a paged list of recharge orders and opens a detail screen for the order the user taps.
 * onCreate builds the list with a header, a footer holding a "more" button, and an adapter over
 * dataList, then asks the presenter for page 1. The presenter answers through the
 * IRechargeListView callbacks: showList appends a page and advances reqNum, and showNoData turns
 * further loading off. A tap passes the order's fields to RechargeDetailActivity. onActivityResult
 * then writes the returned pay and load statuses back into the same item, which it finds through
 * clickItem.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbebex.sharkey.main.activity.recharge.p.RechargeListPresenter;
import com.garbebex.sharkey.main.activity.recharge.v.IRechargeListView;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.WDLoadMoreListView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.topupsdk.api.bean.LoadOrderListItemBean;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RechargeListActivity extends BaseActivity implements IRechargeListView {

	/**
	 * The logger is named with the class's simple name, not its full name.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(RechargeListActivity.class.getSimpleName());
	@BindView(R.id.tv_list_desc)
	TextView tvDesc;

	/**
	 * Extra keys that onActivityResult reads from the detail screen's result intent.
	 */
	public static final String PAY_STATUS = "payStatus";
	public static final String LOAD_STATUS = "loadStatus";

	private WDLoadMoreListView wdLoadMoreListView;
	private TextView textMore;
	private Dialog loadingDialog;
	private View headView;
	/**
	 * Holds every page received so far, in arrival order. The adapter, the item click listener and
	 * onActivityResult all read it.
	 */
	private List<LoadOrderListItemBean> dataList = new LinkedList<LoadOrderListItemBean>();
	private RechargeListPresenter presenter;
	private MyListAdapter listAdapter;
	/**
	 * Next page number to request. It starts at 1 and advances only when showList receives a page.
	 */
	private int reqNum = 1;
	/**
	 * Last tapped list position, counted with the header at position 0; it is -1 until the first
	 * tap.
	 */
	private int clickItem = -1;        //点击listview的item
	private View footerLayout;
	private ProgressBar progressBar;

	@OnClick(R.id.ll_orderlist_back)
	void back() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargelist);
		ButterKnife.bind(this);
		presenter = new RechargeListPresenter(this);
		String cardNo = getIntent().getStringExtra("card_number");
		wdLoadMoreListView = findViewById(R.id.wdlistview_rechargelist);
		footerLayout = getLayoutInflater().inflate(R.layout.listviewfooter, null);
		textMore = footerLayout.findViewById(R.id.text_more);
		progressBar = footerLayout.findViewById(R.id.load_progress_bar);

		// A tap on the footer text and the list's own load trigger both lead to loadMoreData.
		textMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loadMoreData();
			}
		});

		wdLoadMoreListView.setFooterView(footerLayout);
		wdLoadMoreListView.setOnloadListener(new WDLoadMoreListView.OnloadListener() {

			@Override
			public void onLoad() {
				loadMoreData();
			}
		});

		listAdapter = new MyListAdapter();
		wdLoadMoreListView.setAdapter(listAdapter);

		// The first request passes true and later pages pass false; the page number is sent as a
		// string.
		presenter.queryRecord(reqNum + "", true);

		wdLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LOGGER.debug("点击的item" + position);
				clickItem = position;
				// Position 0 is the header and position size+1 is the footer, so only positions
				// 1..size are orders and each sits at dataList index position - 1. For example,
				// with 3 orders a tap at position 2 opens dataList.get(1).
				if (position > 0 && position <= dataList.size()) {
					Intent intent = new Intent(RechargeListActivity.this, RechargeDetailActivity.class);
					LoadOrderListItemBean loadOrderListItemBean = dataList.get(position - 1);
					LOGGER.debug("传递的数据：" + loadOrderListItemBean.toString());
					intent.putExtra("rechargeLoadNum", loadOrderListItemBean.getLoadNo());//圈存单号
					intent.putExtra("rechargePayType", loadOrderListItemBean.getPayOrderType());
					intent.putExtra("payMoney", loadOrderListItemBean.getTxnamt());
					intent.putExtra("payTime", loadOrderListItemBean.getPayTime());
					intent.putExtra("payOrderNumber", loadOrderListItemBean.getPayOrderId());
					intent.putExtra("rechargeStatus", loadOrderListItemBean.getLoadStatus());
					intent.putExtra("recharegePayStatus", loadOrderListItemBean.getPayStatus());
					intent.putExtra("card_number", loadOrderListItemBean.getCardNo());
					// Request code 101 is the one onActivityResult checks.
					startActivityForResult(intent, 101);
				}
			}
		});

		// The header adds one to every order's list position, which the click listener and
		// onActivityResult both subtract.
		headView = LayoutInflater.from(this).inflate(R.layout.rechargelist_header, null);
		wdLoadMoreListView.addHeaderView(headView);
		headView.setEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that carries no intent leaves the list unchanged.
		if (requestCode == 101 && data != null) {
			final String newPayStatus = data.getStringExtra(PAY_STATUS);
			final String newLoadStatus = data.getStringExtra(LOAD_STATUS);
			if (clickItem == -1) {
				LOGGER.error("WD recharge # no click item");
				return;
			}
			// clickItem is a list position, so the data index is one less. The item is updated in
			// place and the adapter redraws it.
			LoadOrderListItemBean item = dataList.get(clickItem - 1);
			item.setPayStatus(newPayStatus);
			item.setLoadStatus(newLoadStatus);
			listAdapter.notifyDataSetChanged();
			LOGGER.debug("WD recharge # dataList refresh " + newPayStatus + " ## " + newLoadStatus);
		}
	}

	/**
	 * Swaps the "more" text for the progress bar until showList or showNoData swaps them back,
	 * then requests page reqNum.
	 */
	private void loadMoreData() {
		textMore.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		presenter.queryRecord(reqNum + "", false);
	}

	@Override
	public void showNoData() {
		progressBar.setVisibility(View.GONE);
		wdLoadMoreListView.setLoading(false);
		wdLoadMoreListView.setCanLoadMore(false);
		textMore.setVisibility(View.VISIBLE);
		textMore.setText(CommonUtils.getAppContext().getString(R.string.groupmain_nomoredata));
		textMore.setEnabled(false);
		footerLayout.setEnabled(false);
	}

	@Override
	public void showlaodingDialog(int contentResId) {
		// The dialog is stored so dissmissLoadingDialog can close it; that call needs this one to
		// have run first.
		loadingDialog = DialogUtils.loadingDialog(this, contentResId);

	}

	@Override
	public void dissmissLoadingDialog() {
		loadingDialog.dismiss();
	}

	@Override
	public void showErrorDialog(int contentResId) {
		// The dialog's listener finishes the activity, so confirming an error leaves the list
		// screen.
		DialogUtils.msgDialog(this, contentResId, false, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}

	@Override
	public void showTextDesc() {
		// INVISIBLE hides the header but keeps its space in the list, and the description text
		// shows instead.
		headView.setVisibility(View.INVISIBLE);
		tvDesc.setVisibility(View.VISIBLE);
	}

	@Override
	public void showList(List<LoadOrderListItemBean> list) {
		LOGGER.debug("获取的圈存订单记录 ->" + list.toString());
		// Advances reqNum once per received page, so pages 1, 2, 3 are requested in turn. Loading
		// more is then re-enabled and the footer text restored.
		reqNum++;
		dataList.addAll(list);
		listAdapter.notifyDataSetChanged();
		wdLoadMoreListView.setLoading(false);
		wdLoadMoreListView.setCanLoadMore(true);
		progressBar.setVisibility(View.GONE);
		textMore.setVisibility(View.VISIBLE);
		textMore.setText(CommonUtils.getAppContext().getString(R.string.all_more));
	}

	/**
	 * Adapter over dataList. Its positions do not count the header, because the list wraps this
	 * adapter together with its header and footer.
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LvViewHolder lvViewHolder = null;
			// A row view is inflated and given a holder only when the list has none to recycle.
			if (convertView == null) {
				lvViewHolder = new LvViewHolder();
				convertView = LayoutInflater.from(RechargeListActivity.this).inflate(R.layout.item_recharge_list, parent,
						false);
				lvViewHolder.imvDot = convertView.findViewById(R.id.imv_dot_rechargelist);
				lvViewHolder.tvType = convertView.findViewById(R.id.tv_item_recharge_type);
				lvViewHolder.tvTime = convertView.findViewById(R.id.tv_item_recharge_time);
				lvViewHolder.tvMoney = convertView.findViewById(R.id.tv_item_recharge_moeny);
				convertView.setTag(lvViewHolder);
			} else {
				lvViewHolder = (LvViewHolder) convertView.getTag();
			}
			LoadOrderListItemBean LoadOrderListItemBean = dataList.get(position);
			final String loadNo = LoadOrderListItemBean.getLoadNo();           //充值单号
			final String orderNo = LoadOrderListItemBean.getPayOrderId();      //交易流水号
			final String orderTime = LoadOrderListItemBean.getTradeTime();      //订单时间

			String txnamt = LoadOrderListItemBean.getTxnamt();                  //充值金额
			final String payTime = LoadOrderListItemBean.getPayTime();          //支付时间
			final String payStatus = LoadOrderListItemBean.getPayStatus();      //支付状态
			final String loadStatus = LoadOrderListItemBean.getLoadStatus();    //充值状态
			final String payOrderType = LoadOrderListItemBean.getPayOrderType();
			// Load status 00 or 04 shows success with a gray dot, whatever the pay status. Every
			// other row starts with a yellow dot, and only the refunded branches turn it back to
			// gray.
			if ("00".equals(loadStatus) || "04".equals(loadStatus)) {
				lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_success));
				lvViewHolder.imvDot.setImageResource(R.drawable.dot_gray);
			} else {
				lvViewHolder.imvDot.setImageResource(R.drawable.dot_yellow);
				// With pay status 1, load statuses 01, 02, 03, 06, 07 and 08 all show the
				// recharge-failed text, and 05 shows refunded.
				if ("1".equals(payStatus)) {
					if ("01".equals(loadStatus) || "03".equals(loadStatus)) {
						lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_fail));
					} else if ("02".equals(loadStatus)) {
						lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_fail));
					} else if ("05".equals(loadStatus)) {
						lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_refund_already)); //已退款
						lvViewHolder.imvDot.setImageResource(R.drawable.dot_gray);
					} else if ("06".equals(loadStatus)) {
						lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_fail));
					} else if ("07".equals(loadStatus)) {
						lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_fail));
					} else if ("08".equals(loadStatus)) {
						lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_fail));
					}
				} else if ("2".equals(payStatus)) {
					lvViewHolder.tvType.setText(getString(R.string.traffic_pay_fail));
				} else if ("3".equals(payStatus) || "0".equals(payStatus)) {
					// For pay status 3 or 0, pay order type 06 shows the pay-failed text and any
					// other type shows the querying text.
					if (payOrderType.equals("06")) {
						lvViewHolder.tvType.setText(getString(R.string.traffic_pay_fail));
					} else {
						lvViewHolder.tvType.setText(getString(R.string.traffic_pay_query));
					}
				} else if ("4".equals(payStatus)) {
					lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_refund_already));//已退款
					lvViewHolder.imvDot.setImageResource(R.drawable.dot_gray);
				} else if ("5".equals(payStatus)) {
					lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_refund_fail));
				} else if ("6".equals(payStatus)) {
					lvViewHolder.tvType.setText(getString(R.string.traffic_recharge_refund_query));
				}
			}
			// payTime needs at least 12 characters. Characters 0-3, 4-5 and 6-7 form the first
			// part and 8-9 and 10-11 the second, so "123456789012" shows as "1234.56.78  90:12".
			lvViewHolder.tvTime.setText(payTime.substring(0, 4) + "." + payTime.substring(4, 6) + "."
					+ payTime.substring(6, 8) + "  " + payTime.substring(8, 10) + ":" + payTime.substring(10, 12));
			// txnamt is read in hundredths, so "1050" shows as 10.5 and "100" as 1.0.
			lvViewHolder.tvMoney.setText((Float.parseFloat(txnamt) / 100) + "");
			return convertView;
		}

		/**
		 * Stored on each row view through setTag, so recycled rows skip the findViewById lookups.
		 */
		private final class LvViewHolder {
			private ImageView imvDot;
			private TextView tvType;
			private TextView tvTime;
			private TextView tvMoney;
		}
	}
}
