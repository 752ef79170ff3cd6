/*
 * Collects and submits a complaint about one recharge order whose order number, time, amount in
 * hundredths and card number arrive in the launching intent. Picking any handling type but the
 * first reveals a supplementary card field that can be filled by reading a card over NFC.
 * Foreground dispatch is enabled in onResume and disabled in onPause; tag intents reach
 * onNewIntent, whose readers report to the handler (code 0 card data, 1 error), and static
 * LNTReData.nfc stays non-null while a read is pending. complaintSubmit validates the form, writes
 * the packet to LNTReData.post_input[0] and posts it; the handler gets 15 on success or 13 with an
 * error.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonix.nfclibrary.NfcLogicalNo;
import com.evvonix.rechargelibrary.http.LNTReHttpClient;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntCzPacketAnalyze;
import com.evvonix.rechargelibrary.util.LntNfc;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.util.TimeDataUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComplaintSubmit extends Activity{
	private Spinner complaint_type,dispose_type;
	private EditText add_recharge_card_num,complaint_contact,complaint_contact_tel,complaint_describe;
	private TextView card_num,order_num,recharge_time,recharge_money;
	private Button complaint_btn_submit;
	private ImageView img_break;
	private LinearLayout layout_addrecharge_num;
	private String username;
	private DialogWait mDialogWait;
	private DialogCollections mDialogcollections;
	private LNTReHttpClient mLNTReHttpClient;
	private DialogView mDialogView;
	private DialogOpenNfc mDialogOpenNfc;
	private NFCUtil mNfcUtil; 
	private NfcLogicalNo nfcLogicalNo;
	private NfcAdapter mNfcAdapter; 
	private PendingIntent mPendingIntent;
	private String amount;
	private Activity activity;
	/**
	 * Toggled by each tap on the supplementary card field; only taps that find it true start an
	 * NFC check.
	 */
	private boolean nfc_show = false;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 15://  成功
				if(mDialogWait.isShowing())
					mDialogWait.dismiss();
				// Success closes the wait dialog first, then shows a dialog whose positive button
				// closes the screen.
				String str = getResources().getString(CPResourceUtil.getStringId(ComplaintSubmit.this, "lntsdk_complaint_submit_success"));
				mDialogcollections.setDialogTextGravity(str);
				mDialogcollections.setDialogListener(new DialogListener() {
					
					@Override
					public void positive(Object... values) {
						finish();
					}
					
					@Override
					public void negative() {
					}
				});
				mDialogcollections.showReturnDialog();
				break;
			case 13:
				String strError = (String)msg.obj;
				if(mDialogWait.isShowing())
					mDialogWait.dismiss();
				showToast(strError);
				break;
				// NFC返回
			case 0:
				String strCardNumber = msg.obj.toString();
				// Clearing the pending reader lets nfcIsOpen and getNfc prompt for a new tap.
				LNTReData.nfc=null;
				// The card number is only written while the tap prompt is open; if the prompt was
				// already dismissed, the read result is dropped.
				if(mDialogView.isShowing()){
					add_recharge_card_num.setText(parserCardNumber(strCardNumber));
					mDialogView.dismiss();
				}
				break;
			case 1:
				String strError1 = msg.obj.toString();
				// Cleared on failure as well, so the next prompt can start a fresh read.
				LNTReData.nfc=null;
				ToastUtil.showToast(ComplaintSubmit.this, strError1);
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
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_complaint_submit"));
		activity = this;
		init();
		setListener();
	}
	
	/**
	 * NFC初始化入口
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		 // Only tech-discovered tags are handled, with fresh readers on each tap. An exception from
		 // the logical-number read closes the card prompt and reports the failed read.
		 if(NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())){
			 // Setting LNTReData.nfc here marks a read as pending until the handler clears it.
			 LNTReData.nfc=new LntNfc(activity,handler, intent);
			nfcLogicalNo = new NfcLogicalNo(ComplaintSubmit.this, handler);
			
			try {
				nfcLogicalNo.onNewIntent(intent);
			} catch (Exception e) {
				if(mDialogView.isShowing())
					mDialogView.dismiss();
				showToast("\u8bfb\u53d6\u5361\u53f7\u5931\u8d25");
			}
		 }
	}
	
	/**
	 * 前台调度
	 *  一般放在onResume() 
	  
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getNfcAdapter();
		// If the open-NFC dialog is still up on return, getNfc re-checks the NFC state, so an
		// adapter obtained after NFC was turned on gets dispatch enabled.
		if(mDialogOpenNfc.isShowing())
			getNfc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Foreground dispatch must be disabled before the activity leaves the foreground; the null
		// check covers devices where NFC was unsupported or off.
		if(mNfcAdapter!=null)
			mNfcAdapter.disableForegroundDispatch(this);
	}
	
	private void init(){
		complaint_type = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_type_spinner"));
		card_num = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_card_num"));
		order_num = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_order_num"));
		recharge_time = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_recharge_time"));
		recharge_money = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_recharge_money"));
		dispose_type = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_dispose_type_spinner"));
		add_recharge_card_num = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_add_recharge_card_num"));
		complaint_contact = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_contact"));
		complaint_contact_tel = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_contact_tel"));
		complaint_describe = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_describe"));
		complaint_btn_submit = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_btn_submit"));
		img_break = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_submit_break_image"));
		layout_addrecharge_num = findViewById(CPResourceUtil.getId(this, "lntsdk_complaint_layout_addrecharge_num"));
		LNTReData.mShared=getSharedPreferences("recharge_mac",0);//存储到共享参数
		order_num.requestFocus();
		Intent intent = getIntent();
		String order = intent.getStringExtra("order"), // 订单号
		time =intent.getStringExtra("time"); // 订单时间
		amount = intent.getStringExtra("amount"); // 订单金额
		// amount holds hundredths; e.g. "1250" becomes 12.5 and is shown with the unit suffix.
		Double money = Double.parseDouble(amount)/100; // 订单格式化后的金额
		
		String card = intent.getStringExtra("card"); // 卡号
		order_num.setText(order);
		recharge_time.setText(time);
		recharge_money.setText(money+" \u5143");
		card_num.setText(card);
		if(getIntent().getStringExtra("username")!=null)
		{
			username=getIntent().getStringExtra("username");//添加用户姓名
		}
		mLNTReHttpClient = new LNTReHttpClient();
		mDialogcollections = new DialogCollections(this);
		mDialogWait = new DialogWait(this);
		mDialogOpenNfc = new DialogOpenNfc(this);
		mDialogView=new DialogView(this, this.getResources().getIdentifier("lntsdk_please", "drawable", this.getPackageName()),"\u8bf7\u628a\u5361\u7247\u653e\u5728\u611f\u5e94\u533a\uff01");
		mNfcUtil = new NFCUtil(this);
		mDialogWait.setTips("\u6b63\u5728\u63d0\u4ea4...");
		// The adapter and pending intent are taken only when NFC is both supported and switched
		// on; otherwise they stay null until nfcIsOpen finds NFC on.
		if(mNfcUtil.isSupportNFCFunction()){
			if(mNfcUtil.isNFCFFunctionOpen()){
				mNfcAdapter = mNfcUtil.getNfcAdapter(); 
				mPendingIntent  = mNfcUtil.getmPendingIntent(getClass()); 
			}
		}
	}
	
	private void setListener() {
		complaint_btn_submit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				complaintSubmit();
			}});
		dispose_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 needs no extra card, so the field is hidden; any other choice shows
				// it and starts the NFC check.
				if(position==0)
					layout_addrecharge_num.setVisibility(View.GONE);
				else {
					layout_addrecharge_num.setVisibility(View.VISIBLE);
					nfcIsOpen();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		add_recharge_card_num.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Starting from false, the first tap only sets the flag and the second resets it
				// and runs nfcIsOpen, so the check runs on every second tap.
				if(nfc_show){
					nfc_show = false;
					nfcIsOpen();
				}else
					nfc_show = true;
			}});
		
		img_break.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
	}
	
	/**
	 * 投诉提交 调用控件库接口
	 */
	private void complaintSubmit(){
		LNTReData.terminalno=((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		LNTReData.terminalmodel=android.os.Build.MODEL;
		LNTReData.manufacturer= android.os.Build.MANUFACTURER;
		LNTReData.terminalver= android.os.Build.VERSION.RELEASE;
		// A value already set is kept; only an empty one gets the default.
		if(TextUtils.isEmpty(LNTReData.connecttype))
			LNTReData.connecttype="2"; //移动网络
		String strContact = complaint_contact.getText().toString();
		String strContactTel = complaint_contact_tel.getText().toString();
		//去掉换行和空格
		String strDesc = complaint_describe.getText().toString().replace("\n", "").replace(" ", "");
		String adCard = add_recharge_card_num.getText().toString();
		String strTime = recharge_time.getText().toString();
		// A shown time keeps only its first 10 characters; with no time, the current system time
		// is used.
		if(TextUtils.isEmpty(strTime)){
			strTime = TimeDataUtil.getSysTime();
		}else{
			strTime = strTime.substring(0, 10);
		}
		String card = card_num.getText().toString();
		Log.i("NFC",""+adCard.length());
		// An empty supplementary field falls back to the order's card number; a typed one must be
		// 10 or 16 characters long, and only the length is checked.
		if(TextUtils.isEmpty(adCard)){
			adCard = card;
		}else {
			if(!(adCard.length()==10 || adCard.length()==16)){
				showToast("\u8865\u5145\u5361\u53f7\u4e3a\u5341\u4f4d\u6216\u5341\u516d\u4f4d\u6570\u5b57");
				return;
			}
		}
		// Runs after the fallback, so a 10-character order card is widened too; e.g. "1234567890"
		// becomes "5100001234567890", 16 characters.
		if(adCard.length()==10)
			adCard = "510000"+adCard;
		Double money = Double.parseDouble(amount)/100; // 订单格式化后的金额
		// Checks run in order: name, phone present, phone pattern, description, username; the
		// first failure shows its toast and nothing is sent.
		if(!TextUtils.isEmpty(strContact)){
			if(!TextUtils.isEmpty(strContactTel)){
				if(isMobileNO(strContactTel)){
					if(!TextUtils.isEmpty(strDesc)){
						if(!TextUtils.isEmpty(username))
						{
							mDialogWait.show();
							// Field order: platform, user JSON, complaint type code, description,
							// original card, time, amount in whole units, handling type code,
							// supplementary card, contact name, phone.
							LNTReData.post_input[0] = LntCzPacketAnalyze.Complaint_Submit(new Object[]{
									LNTReData.platform,							//平台
									"{\"userid\":\"" + username + "\"}",
									getComplaintType(),
									strDesc,
									card,
									strTime,
									money,
									getDisposeType(),
									adCard,
									strContact,
									strContactTel
							});
							mLNTReHttpClient.post_connect(ComplaintSubmit.this, handler, "complaint_submit");
						}else{
							showToast("\u7528\u6237\u540d\u4e3a\u7a7a\u8bf7\u91cd\u65b0\u767b\u5f55");
						}
					}else{
						showToast("\u8bf7\u586b\u5199\u6295\u8bc9\u63cf\u8ff0");
					}
				}else{
					showToast("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
				}
			}else{
				showToast("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u7535\u8bdd");
			}
		}else{
			showToast("\u8bf7\u586b\u5199\u8054\u7cfb\u4eba\u59d3\u540d");
		}
	}
	
	/**
	 * 获取投诉类型
	 * @return
	 */
	private String getComplaintType(){
		// Only one fixed label maps to "01"; every other selection is sent as "09".
		String str = complaint_type.getSelectedItem().toString();
		if(str.equals("\u5145\u503c\u5931\u8d25")){
			return "01";
		}
		return "09";
	}
	
	/**
	 * 获取处理方式 原卡补充
	 * @return
	 */
	private String getDisposeType(){
		// Same scheme: one label gives "01", any other "02".
		String str = dispose_type.getSelectedItem().toString();
		if(str.equals("\u539f\u5361\u8865\u5145")){
			return "01";
		}
		return "02";
	}
	
	/**
	 * 手机号码验证
	 * @param mobiles
	 * @return
	 */
	private boolean isMobileNO(String mobiles){
		// Eleven digits: a listed three-digit prefix, then eight digits; e.g. 138 plus eight
		// digits passes, while 154 plus eight digits fails because 4 is excluded after 15.
		Pattern p	 = Pattern.compile("^((13[0-9])|(15[0-3,5-9])|(18[0-9])|(17[6-8])|(14[5,7]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * Toast 提示
	 */
	private void showToast(String str) {
		Toast.makeText(ComplaintSubmit.this, str,Toast.LENGTH_LONG).show();
	}
	
	private void getNfcAdapter(){
		if(mNfcAdapter!=null){
			// Tags matching NFCUtil's filters and tech lists are sent to this activity's
			// onNewIntent while it is in front.
			mNfcAdapter.enableForegroundDispatch(this, mPendingIntent,NFCUtil.getmFilter(), NFCUtil.getmTecList());
		}
	}
				
	/**
	 * 判断NFC打开或未打开
	 */
	private void nfcIsOpen(){
		// Three outcomes: with no NFC hardware a toast is shown; with NFC off the open-NFC dialog
		// is shown once; with NFC on that dialog closes, the adapter and pending intent are
		// refreshed, and the card prompt appears unless a read is pending. Dispatch itself is not
		// enabled here; getNfc does that after calling this.
		if(mNfcUtil.isSupportNFCFunction()){
			if(mNfcUtil.isNFCFFunctionOpen()){
				if(mDialogOpenNfc.isShowing())
					mDialogOpenNfc.dismiss();
				mNfcAdapter = mNfcUtil.getNfcAdapter(); 
				mPendingIntent  = mNfcUtil.getmPendingIntent(getClass());
				if(LNTReData.nfc==null){
					mDialogView.show();
				}
			}else{
					if(mDialogOpenNfc.isShowing()){
						}else{
							mDialogOpenNfc.show();
							}
			}
		}else{
			showToast(getResources().getString(CPResourceUtil.getStringId(ComplaintSubmit.this, "lntsdk_no_nfc")));
		}
	}
	

	private String parserCardNumber(String strCardNumber){
		LNTReData.LntLog("NFC", "strCardNumber = " + strCardNumber);
		// JsonUtil pulls the number out of the reader's reply; when Verification.verificationData
		// returns true, the read is treated as failed and the field gets "".
		String str_cardNo =  JsonUtil.parserString(strCardNumber);
		if(Verification.verificationData(str_cardNo)){
			showToast("\u8bfb\u53d6\u5361\u53f7\u5931\u8d25");
			return "";
		}else
			return str_cardNo;
	}
	
	private void getNfc(){
		// Acts only when no read is pending, so an open read is not restarted.
		if(LNTReData.nfc==null){
			nfcIsOpen();
			getNfcAdapter();
		}
	}
}
