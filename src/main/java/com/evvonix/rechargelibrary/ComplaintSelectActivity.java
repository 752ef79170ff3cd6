/*
 * Shows a user's complaint records for one chosen month, five per page, with previous and next
 * paging. Each query (sendComplaintQuery) writes its request into the shared
 * LNTReData.post_input[0] slot and posts it through LNTReHttpClient with this activity's handler.
 * The handler gets code 14 on success, with rows read from LNTReData.getComplaintListItems(), or
 * code 13 or 16 on failure. The fields page and pageRaised are shared between the click listeners
 * and the handler: next-page raises page before the reply comes, and the handler rolls it back
 * when the reply is empty or fails. A query runs on every onStart and after each page or month
 * change.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonix.rechargelibrary.adapter.ComplaintQueryInfoAdapter;
import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;
import com.evvonix.rechargelibrary.util.TimeDataUtil;
import com.evvonix.rechargelibrary.view.DialogSelectMonth;
import com.evvonix.rechargelibrary.view.SelectMonthDialogListener;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ComplaintSelectActivity extends Activity {
	private ListView listView;
	private ImageView btn_prepage, btn_nextpage, img_break;
	private TextView text_page, select_time_text;
	private LinearLayout selsect_month;			//选择月份按钮
	private ComplaintQueryInfoAdapter queryInfoAdapter;
	private LNTReHttpClient mLntReHttpClient;
	private DialogWait mDailogWait;
	private DialogSelectMonth mDialogSelectMonth;
	private List<Map<String, Object>> list_inv;
	private boolean show= false;
	private String startYear,startMonth,username;
	/**
	 * Zero-based page index sent to the server; the label shows page+1.
	 */
	private int page=0;
	private int pageSize=5;
	private boolean nextPage = true;
	/**
	 * True only between a next-page click and its reply; it tells the failure branches to undo
	 * that click's page++.
	 */
	private boolean pageRaised = false;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			case 14://  查询成功
				// Result rows are read from the shared LNTReData store, not from msg.obj.
				list_inv =LNTReData.getComplaintListItems();
				pageRaised = false;
				if(list_inv!=null&&list_inv.size()>0)
				{
					queryInfoAdapter= new ComplaintQueryInfoAdapter(ComplaintSelectActivity.this, list_inv);
					listView.setAdapter(queryInfoAdapter);
					// One-based display, e.g. page 0 shows "1".
					text_page.setText(String.valueOf(page+1));
					nextPage = true;
				}
				else
				{
					// On an empty page, page is rolled back. An empty second page (page 1) returns
					// to page 0 with one toast. An empty first page stays at page 0.
					boolean toast = false;//控制 没记录 toast
					if(page==1)//第二页无记录时提示已经是最后一页
						toast = true;
					nextPage = false;
					if(page>0)
						page--;
					if(page<=0)
					{
						if(list_inv!=null)
						{
							if(toast == false)
							{
								queryInfoAdapter= new ComplaintQueryInfoAdapter(ComplaintSelectActivity.this, list_inv);
								listView.setAdapter(queryInfoAdapter);
								showToast("\u6682\u65e0\u8bb0\u5f55");
							}
							else
								showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875");
						}
					}
					else
						showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875");
				}
				if(mDailogWait.isShowing())
					mDailogWait.dismiss();
				break;
			case 13://连接 异常
				// Error text arrives in msg.obj; code 16 below shows no message.
				String strError = (String)msg.obj;
				showToast(strError);
				// Undo the next-page increment so the index matches the rows still on screen.
				if(pageRaised){
					page--;
					pageRaised = false;
				}
				if(mDailogWait.isShowing())
					mDailogWait.dismiss();
				break;
			case 16://连接异常
				if(pageRaised){
					page--;
					pageRaised = false;
				}
				if(mDailogWait.isShowing())
					mDailogWait.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_complaint_select"));
		init();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Device details go into static LNTReData fields here, so they are set before the query
		// sent at the end of this method.
		LNTReData.terminalno=((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		LNTReData.terminalmodel=android.os.Build.MODEL;
		LNTReData.manufacturer= android.os.Build.MANUFACTURER;
		LNTReData.terminalver= android.os.Build.VERSION.RELEASE;
		LNTReData.connecttype="2"; //移动联网
		// Because this runs in onStart, returning to the screen reloads the current page and
		// month.
		sendComplaintQuery();
	}
	
	/**
	 * 获取资源ID并初始化变量
	 */
	private void init(){
		listView = this.findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_select_list_view"));
		btn_prepage = this.findViewById(CPResourceUtil.getId(this, "lntsdk_prepage_button"));
		btn_nextpage = this.findViewById(CPResourceUtil.getId(this, "lntsdk_nextpage_button"));
		img_break = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_select_break_image"));
		text_page = this.findViewById(CPResourceUtil.getId(this, "lntsdk_page_text"));
		selsect_month = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_select_time"));
		select_time_text =findViewById(CPResourceUtil.getId(this, "tv_spinner_text"));
		text_page.setText(page+1+"");
		Calendar calendar = Calendar.getInstance();
		String nowYear = calendar.get(Calendar.YEAR)+"";//年
		// Calendar.MONTH is zero-based, hence +1; there is no zero padding, so month index 2 gives
		// "3".
		String nowMonth = calendar.get(Calendar.MONTH)+1+"";//月
		select_time_text.setText(nowYear+"-"+nowMonth);			//给资源文件 赋值 
		startYear = nowYear;
		startMonth = nowMonth;
		mLntReHttpClient = new LNTReHttpClient();
		mDailogWait = new DialogWait(this);
		mDialogSelectMonth = new DialogSelectMonth(this);
		
		// username is read once here and used in every query's userid JSON.
		if(getIntent().getStringExtra("username")!=null){
			username=getIntent().getStringExtra("username");
		}
	}
	/**
	 * 向资源对象添加监听器
	 * 
	 */
	private void setListener(){
		
		/**
		 * 前一页监听器
		 */
		btn_prepage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At page 0 the click does nothing, so this button never takes the index below
				// zero.
				if(page<=0){
				}else{
					page--;
					sendComplaintQuery();
				}
			}
		});

		/**
		 * 下一页监听器
		 */
		btn_nextpage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nextPage = true;
				// There is no upper bound: the page is raised first, and an empty reply in the
				// handler brings it back.
				page++;
				sendComplaintQuery();
				// Set after sendComplaintQuery because that method clears the flag on entry;
				// setting it before the call would be lost.
				pageRaised = true;
			}
		});
		
		/**
		 * 选择月份监听器
		 */
		selsect_month.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogSelectMonth.setDialogListener(new SelectMonthDialogListener() {
					
					@Override
					public void selectMonth(String year,String month) {
						// A newly chosen month always starts from the first page.
						page = 0;
						select_time_text.setText(year+"-"+month);			//给资源文件 赋值 
						startYear = year;
						startMonth = month;
						sendComplaintQuery();
					}
				});
				mDialogSelectMonth.show();
			}
		});
		
		/**
		 * 关闭按钮
		 */
		img_break.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 发送投诉查询网络请求
	 */
	private void sendComplaintQuery(){
		// Clears any stale flag, so only the next-page listener, which sets it after this call,
		// marks a raised page.
		pageRaised = false;
		if(mDailogWait!=null)
			mDailogWait.show();
		// Start and end times are built by TimeDataUtil from the selected year and month.
		String strStartTime = TimeDataUtil.setStartTime(startYear, startMonth);
		String strEndTime = TimeDataUtil.setEndTime(startYear, startMonth);
		String strPage = page+"";
		String strPageSize = pageSize+"";
		String sort = "username,time";
		// Parameter order is platform, user JSON, page, page size, start, end, sort; the built
		// packet replaces whatever earlier request was in slot 0.
		LNTReData.post_input[0] = LntCzPacketAnalyze.Complaint_Query(new String[]{
				LNTReData.platform,//平台
				"{\"userid\":\"" + username + "\"}",
				strPage,					//page
				strPageSize,				//pageSize
				strStartTime,
				strEndTime,
				sort
		});
		// "complaint_query" selects the request; the reply comes back through handler.
		mLntReHttpClient.post_connect(ComplaintSelectActivity.this, handler, "complaint_query");
	}
	
	private void showToast(String str) {
		Toast.makeText(ComplaintSelectActivity.this, str,Toast.LENGTH_LONG).show();
	}
}
