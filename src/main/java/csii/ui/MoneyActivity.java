/*
 * Recharge screen that takes a credit card number, a payment card number and an amount, and cleans
 * up the amount as it is typed. The submit button is enabled only when both card numbers pass
 * StrUtil.checkCardNoLength and the amount is not empty. onCreate sets up the window and calls
 * initViews, which reads merchant and user values from the launching Intent, prefills the card
 * fields and attaches the watchers and listeners. Submitting sends an SDK1007 request through
 * HttpTask, and on success openNextPage picks PaymentActivity or WebAcyivity from the response's
 * OpenFlag. Before that, a newly typed payment card may be saved to shared preferences.
 */
package csii.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import csii.com.zhongyingtsdk.R;

import http.HttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.ActivityUtil;
import util.HandleTaskResult;
import util.StrUtil;
import util.XEditText;

/**
 *     充值界面
 */
public class MoneyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 信用卡号
	 */
	private XEditText cardNoEditText;
	/**
	 * 付款卡号
	 */
	private XEditText paymentCardEditText;
	/**
	 * 付款金额
	 */
	private XEditText amountEditText;
	/**
	 * 提交
	 */
	private Button submitButton;
	/**
	 * 头标题
	 */
	private RelativeLayout headContainer;
	/**
	 * Closes the screen through onClick.
	 */
	private ImageView backButton;
	/**
	 * Color string from the TitleBar extra. It is applied to the header and forwarded to the next
	 * screen.
	 */
	private String titleBarColor;
	private TextView quickAmount50View;
	private TextView quickAmount100View;
	private TextView quickAmount150View;
	private TextView quickAmount250View;
	private TextView quickAmount200View;
	private TextView quickAmount300View;
	/**
	 * Upper cap for the amount field: a larger entry is replaced by this value.
	 */
	private String maxAmount="5000";
	private String cardNo;
	/**
	 * The six quick-amount views, filled by resetAmountViews and looped over whenever options are
	 * highlighted.
	 */
	private List<TextView> amountViews;
	private String phoneNo;
	private String orderNo;
	private String merchantId;
	private String merchantSeq;
	private String userId;
	private String appKey;
	/**
	 * Payment card number decoded from shared preferences. It becomes the account when the payment
	 * field still contains '*'.
	 */
	private String savedCardNo;//自动填充
	/**
	 * Running total for countOccurrences. It must be set to 0 before each top-level call.
	 */
	private int matchCount;
	/**
	 * Set to this activity in onCreate and handed to HttpTask.
	 */
	Context context;
	/**
	 * Payment account chosen in submitRecharge and forwarded by openNextPage.
	 */
	private String accountNo;

	/**
	 * Must run after setContentView, because every view is looked up here.
	 */
	private void initViews() {
		ActivityUtil.registerMoneyActivity(this);
		cardNoEditText = findViewById(R.id.et_cardno);
		paymentCardEditText = findViewById(R.id.et_cardno2);
		amountEditText = findViewById(R.id.et_cardno3);
		quickAmount50View = findViewById(R.id.textView);
		quickAmount100View = findViewById(R.id.textView2);
		quickAmount150View = findViewById(R.id.textView3);
		quickAmount250View = findViewById(R.id.textView5);
		quickAmount200View = findViewById(R.id.textView4);
		quickAmount300View = findViewById(R.id.textView6);
		submitButton = findViewById(R.id.btn_submit);
		headContainer = findViewById(R.id.rl_head_container);
		backButton=findViewById(R.id.iv_left);
		backButton.setOnClickListener(this);
		cardNoEditText.setSeparator(" ");
		// Both card fields group digits 4-4-4-4-3 with a space, and getNonSeparatorText strips the
		// spaces again for the length checks.
		cardNoEditText.setPattern(new int[] { 4, 4, 4, 4, 3 });
		paymentCardEditText.setSeparator(" ");
		paymentCardEditText.setPattern(new int[] { 4, 4, 4, 4, 3 });
		amountWatcher =new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two decimals: "12.345" has three digits after the dot, so it is
				// cut to "12.34" and the cursor moves to the end.
				if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					amountEditText.setText(s);
					amountEditText.setSelection(s.length());
				}
				// A lone "." becomes "0." with the cursor placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					amountEditText.setText(s);
					amountEditText.setSelection(2);
				}
				// A leading zero not followed by a dot is cut back to "0", so "05" becomes "0".
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						amountEditText.setText(s.subSequence(0, 1));
						amountEditText.setSelection(1);
						return;
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Text with more than two decimals is left to the trimming in onTextChanged, so
				// none of the checks below run on it.
				if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
					return;
				}
				String str=s.toString();
				// Second guard against a leading zero: "07" is reset to "0".
				if (str.length()>=2&&str.substring(0, 1).equals("0") && !str.substring(1, 2).equals(".") ) {
					amountEditText.setText("0");
					amountEditText.setSelection(1);
					return;
				}
				// countOccurrences adds into matchCount, so it is zeroed first. For "1.2." it
				// finds two dots, and the last character is dropped, leaving "1.2".
				matchCount=0;
				int matchs = countOccurrences(s.toString(), ".");
				if(matchs>1){
					amountEditText.setText(s.toString().substring(0,s.length()-1));
					amountEditText.setSelection(amountEditText.getText().toString().length());
					return;
				}
				// A bare "." that reaches this point is cleared.
				if(s.toString().equals(".")){
					amountEditText.setText("");
					amountEditText.setSelection(0);
					return;
				}
				if(s.toString().equals("00")){
					amountEditText.setText("0");
					amountEditText.setSelection(1);
					return;
				}
				// Checks the amount against maxAmount. "6000." has its dot removed, and 6000 >
				// 5000, so the field becomes "5000"; "4999.99" stays as typed.
				if (!TextUtils.isEmpty(s.toString())&&(s.toString().endsWith(".") ? Double.parseDouble(s.toString().replace(".","")) > Integer.parseInt(maxAmount) :
						Double.parseDouble(s.toString()) >Integer.parseInt(maxAmount))) {
							amountEditText.setText(maxAmount);
							amountEditText.setSelection(maxAmount.length());

				}
				// Same enable rule as cardNoWatcher, with a new click listener installed on each
				// pass. Clicks go through checkMinimumAmount before submitRecharge runs.
				if (StrUtil.checkCardNoLength(cardNoEditText.getNonSeparatorText().toString().trim())
						&& StrUtil.checkCardNoLength(paymentCardEditText.getNonSeparatorText().toString().trim())
						&& !StrUtil.isEmpty(amountEditText.getNonSeparatorText().trim())) {
					submitButton
							.setBackgroundResource(R.drawable.ic_login_submit);
					submitButton.setClickable(true);
					submitButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(checkMinimumAmount()){
								submitRecharge();
							}
						}

					});
				} else {
					submitButton
							.setBackgroundResource(R.drawable.ic_login_disable_submit);
					submitButton.setClickable(false);
				}
				// All options are reset first, then only the one equal to the trimmed text is
				// highlighted, so "50.0" highlights none.
				for (TextView amountView : amountViews) {
					amountView.setTextColor(0xff000000);
					amountView.setBackgroundResource(R.drawable.shape_verifycode_bg);
				}
				if (amountEditText.getText().toString().trim().equals("50")) {
					quickAmount50View.setTextColor(0xffffffff);
					quickAmount50View
							.setBackgroundResource(R.drawable.shape_verifycode_red_bg);
				} else if (amountEditText.getText().toString().trim()
						.equals("100")) {
					quickAmount100View.setTextColor(0xffffffff);
					quickAmount100View
							.setBackgroundResource(R.drawable.shape_verifycode_red_bg);
				} else if (amountEditText.getText().toString().trim()
						.equals("150")) {
					quickAmount150View.setTextColor(0xffffffff);
					quickAmount150View
							.setBackgroundResource(R.drawable.shape_verifycode_red_bg);
				} else if (amountEditText.getText().toString().trim()
						.equals("200")) {
					quickAmount200View.setTextColor(0xffffffff);
					quickAmount200View
							.setBackgroundResource(R.drawable.shape_verifycode_red_bg);
				} else if (amountEditText.getText().toString().trim()
						.equals("250")) {
					quickAmount250View.setTextColor(0xffffffff);
					quickAmount250View
							.setBackgroundResource(R.drawable.shape_verifycode_red_bg);
				} else if (amountEditText.getText().toString().trim()
						.equals("300")) {
					quickAmount300View.setTextColor(0xffffffff);
					quickAmount300View
							.setBackgroundResource(R.drawable.shape_verifycode_red_bg);
				}
			}
		};
		// Shared by both card fields; it only re-checks whether submit should be enabled.
		cardNoWatcher =new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StrUtil.checkCardNoLength(cardNoEditText.getNonSeparatorText().toString().trim())
						&& StrUtil.checkCardNoLength(paymentCardEditText.getNonSeparatorText().toString().trim())
						&& !StrUtil.isEmpty(amountEditText.getNonSeparatorText().trim())) {
					submitButton
							.setBackgroundResource(R.drawable.ic_login_submit);
					submitButton.setClickable(true);
					submitButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(checkMinimumAmount()){
								submitRecharge();
							}
						}

					});
				} else {
					submitButton
							.setBackgroundResource(R.drawable.ic_login_disable_submit);
					submitButton.setClickable(false);
				}

			}
		};
		// Extras from the launching Intent. A missing userId becomes an empty string so the
		// request map gets a non-null value.
		appKey=getIntent().getStringExtra("key");
		merchantSeq=getIntent().getStringExtra("MerchantSeq");
		merchantId=getIntent().getStringExtra("MerchantId");
		userId=getIntent().getStringExtra("userId");
		if(TextUtils.isEmpty(userId)) userId="";
		titleBarColor=getIntent().getStringExtra("TitleBar");
		cardNo=getIntent().getStringExtra("cardNo");
		if(!TextUtils.isEmpty(cardNo))
		cardNoEditText.setTextToSeparate(cardNo);

		// Reads back the card stored by the save dialog in submitRecharge and decodes it from
		// Base64. Only a non-empty result prefills the field, shown through StrUtil.getEncryptTel.
		SharedPreferences preferences = getSharedPreferences("zyt", Context.MODE_PRIVATE);
		String cardNos = preferences.getString("paymentCardNo", "");
		savedCardNo=new String(Base64.decode(cardNos, Base64.DEFAULT));
		if(!TextUtils.isEmpty(savedCardNo))
		    paymentCardEditText.setTextToSeparate(StrUtil.getEncryptTel(savedCardNo));
		if(titleBarColor!=null)
		headContainer.setBackgroundColor(Color.parseColor(titleBarColor));
		// Listeners are attached only after prefilling, so the prefilled text does not run the
		// watchers and submit stays in its layout state until the user edits a field.
		cardNoEditText.addTextChangedListener(cardNoWatcher);
		paymentCardEditText.addTextChangedListener(cardNoWatcher);
		amountEditText.addTextChangedListener(amountWatcher);
		// Gaining focus shows the cursor; the done action and the layout listener below hide it
		// again.
		amountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					amountEditText.setCursorVisible(true);
				}
			}
		});
		cardNoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					cardNoEditText.setCursorVisible(true);
				}
			}
		});
		paymentCardEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					paymentCardEditText.setCursorVisible(true);
				}
			}
		});
		// The IME done action hides the keyboard, hides the cursor and clears focus, and returning
		// true consumes it. Any other action is passed on by returning false. The two handlers
		// below work the same way.
		cardNoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
						cardNoEditText.setCursorVisible(false);
						cardNoEditText.clearFocus();
                    }
                    return true;
                }
                return false;
            }
        });
		paymentCardEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
						paymentCardEditText.setCursorVisible(false);
						paymentCardEditText.clearFocus();
                    }
                    return true;
                }
                return false;
            }
        });
		amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
						amountEditText.setCursorVisible(false);
						amountEditText.clearFocus();
                    }
                    return true;
                }
                return false;
            }
        });
		final View decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
				boolean keyboardShown=false;
				// For example, a 2000 px root view with a visible frame bottom of 1200 leaves 800,
				// which is above 500, so all cursors show. With the keyboard closed the difference
				// stays below the quarter, so all three cursors are hidden.
				int screenHeight = decorView.getRootView().getHeight();
				int heightDifference = screenHeight - r.bottom;
				// 软键盘占据超过四分之一屏幕高度时视为弹出
				if (heightDifference > screenHeight/4) {
					keyboardShown=true;
				}
				amountEditText.setCursorVisible(keyboardShown);
				cardNoEditText.setCursorVisible(keyboardShown);
				paymentCardEditText.setCursorVisible(keyboardShown);

			}
		});
		// Must have run before any amount edit, because the amount watcher loops over amountViews.
		resetAmountViews();
	}


	/**
	 * Matches options by view id: the selected one turns white on red and the others black on the
	 * plain background.
	 */
	private void highlightAmountOption(TextView selectedView) {
		for (TextView amountView : amountViews) {
			if (amountView.getId() == selectedView.getId()) {
				amountView.setTextColor(0xffffffff);
				amountView.setBackgroundResource(R.drawable.shape_verifycode_red_bg);
			} else {
				amountView.setTextColor(0xff000000);
				amountView.setBackgroundResource(R.drawable.shape_verifycode_bg);
			}
		}
	}
	private  TextWatcher amountWatcher;
	private TextWatcher cardNoWatcher;
	/**
	 * Reads Html, PhoneNo, OrderNo and OpenFlag from the response with
	 * JsonHelper.getStringOrEmpty. The amount loses a trailing dot, so "12." becomes "12".
	 */
	private void openNextPage(JSONObject result) {
		String html=JsonHelper.getStringOrEmpty(result, "Html");
		phoneNo=JsonHelper.getStringOrEmpty(result, "PhoneNo");
		orderNo=JsonHelper.getStringOrEmpty(result, "OrderNo");
		String openFlag=JsonHelper.getStringOrEmpty(result, "OpenFlag");
		String amount=amountEditText.getText().toString();
		if(amount.endsWith(".")) amount=amount.replace(".", "");
		Intent intent=null;
		// An OpenFlag of "1" opens PaymentActivity with the order and phone number. Any other
		// value opens WebAcyivity with the Html.
		if(openFlag.equals("1")){
			intent =new Intent(MoneyActivity.this, PaymentActivity.class);
			intent.putExtra("AccNo", accountNo);
			intent.putExtra("TxnAmt", amount);
			intent.putExtra("OrderNo",orderNo);
			// CardNo is the field's displayed text with its spaces, unlike the stripped value sent
			// in the request.
			intent.putExtra("CardNo",cardNoEditText.getText().toString());
			intent.putExtra("PhoneNo", phoneNo);
			intent.putExtra("TitleBar", titleBarColor);
		}else{
			intent =new Intent(MoneyActivity.this, WebAcyivity.class);
			intent.putExtra("TitleBar", titleBarColor);
			intent.putExtra("web", html);
			intent.putExtra("AccNo", accountNo);
			intent.putExtra("TxnAmt", amount);
			intent.putExtra("CardNo",cardNoEditText.getText().toString());
		}
		// Extras shared by both targets; appKey is passed under the name "string".
		intent.putExtra("string", appKey);
		intent.putExtra("MerchantSeq", merchantSeq);
		intent.putExtra("MerchantId", merchantId);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}
	/**
	 * Builds the list in the order 50, 100, 150, 200, 250, 300 and clears it first, so repeated
	 * calls do not add duplicates.
	 */
	private void resetAmountViews() {
		if (amountViews == null) {
			amountViews = new ArrayList<TextView>();
		}else {
			amountViews.clear();
		}
		amountViews.add(quickAmount50View);
		amountViews.add(quickAmount100View);
		amountViews.add(quickAmount150View);
		amountViews.add(quickAmount200View);
		amountViews.add(quickAmount250View);
		amountViews.add(quickAmount300View);
	}

	/**
	 * 校验充值金额，最小不能小于50
	 */
	private boolean checkMinimumAmount() {
		// Parses the raw field text: "49.99" gives false with a toast, while "50" and "50." give
		// true.
		Double rechargeAmount = Double.valueOf(amountEditText.getText().toString());
		if (rechargeAmount < 50) {
			Toast.makeText(this,"充值金额不能小于50",Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * The credit card number has its spaces removed. A payment field containing '*' makes
	 * savedCardNo the account instead of the typed text.
	 */
	private void submitRecharge(){
		String creditNo=cardNoEditText.getText().toString().trim().replace(" ", "");
		String payNo=paymentCardEditText.getText().toString().trim();
		if (payNo.contains("*")) {
			accountNo = savedCardNo;
		}else {
			accountNo = payNo.replace(" ", "");
		}
		String amount=amountEditText.getText().toString();
		// A trailing dot is removed, so "12." is sent as "12".
		if(amount.endsWith(".")) amount=amount.replace(".", "");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("UserId", userId);
		requestParams.put("AccNo", accountNo);
		requestParams.put("TxnAmt", amount);
		requestParams.put("OrderFlag", "1");
		requestParams.put("CardNo",creditNo);
		requestParams.put("MerchantId",merchantSeq);
		requestParams.put("MerchantSeq",merchantId);
		requestParams.put("TransCode", "SDK1007");
		ActivityUtil.addCommonField(requestParams,appKey);
		HttpTask httpTask=new HttpTask(context, "https://203.0.113.18:14170/apigate/sdkTrans.do", requestParams, 0, true, new HandleTaskResult(){
			@Override
			public void onSuccess(final JSONObject result) {
				//发起支付后，解析
				 if (paymentCardEditText.getText().toString().contains("*")) {
					 openNextPage(result);
				} else {
					new AlertDialog.Builder(MoneyActivity.this)
				    .setTitle("")
				    .setMessage("是否需要记住付款银行卡号？")
				    .setNegativeButton("取消",
				        new android.content.DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int which) {
				        	  openNextPage(result);
				          }
				        })
				    .setPositiveButton("确定",
				        new android.content.DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int which) {
				        	  //保存卡号
						    	SharedPreferences.Editor editor = getSharedPreferences("zyt", Context.MODE_PRIVATE).edit();
								// Stores the account in Base64 under paymentCardNo, the key
								// initViews reads back. commit writes synchronously, before the
								// next page opens.
								editor.putString("paymentCardNo", Base64.encodeToString((accountNo).getBytes(), Base64.DEFAULT));
								editor.commit();
				        	  openNextPage(result);
				          }
				        }).create().show();
				}
			}
			@Override
			public void onFailed(String msg) {
			}
		});
		httpTask.setDialogMsg("请稍后....").execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// setSoftInputMode replaces the whole mode, so this second call decides it: the keyboard
		// is hidden on entry.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		setContentView(R.layout.activity_money);
		// Must be set before initViews and before any submit, since HttpTask receives it.
		context=this;
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Quick-amount ids map to fixed values, and setting the text runs amountWatcher, which
		// validates the value and highlights the match.
		int id = v.getId();
		if (id == R.id.textView) {
			amountEditText.setText("50");
		} else if (id == R.id.textView2) {
			amountEditText.setText("100");
		} else if (id == R.id.textView3) {
			amountEditText.setText("150");
		} else if (id == R.id.textView4) {
			amountEditText.setText("200");
		} else if (id == R.id.textView5) {
			amountEditText.setText("250");
		} else if (id == R.id.textView6) {
			amountEditText.setText("300");
		} else if (id == R.id.iv_left) {
			finish();
		}
		// The back button is an ImageView, so it skips this block. For a text view, focus is
		// dropped, the keyboard is hidden once a payment card is entered, and the tapped option is
		// highlighted.
		if(v instanceof TextView){
			amountEditText.setCursorVisible(false);
			amountEditText.clearFocus();
			if(!TextUtils.isEmpty(paymentCardEditText.getText().toString()))
			{
			 InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			    if (inputMethodManager.isActive()) {
			        inputMethodManager.hideSoftInputFromWindow(
			                v.getApplicationWindowToken(), 0);
			    }
			}
			highlightAmountOption((TextView) v);
		}

	}
	/**
	 * Recursive counter: each occurrence found adds one to the shared matchCount, then the search
	 * recurses on the rest of the string. The outer call returns the total, so "1.2." gives 2, but
	 * only if matchCount was zeroed first. It returns 0 when subStr is absent.
	 */
	public int countOccurrences(String str, String subStr){
		if(str.indexOf(subStr)!=-1){
			if (str.indexOf(subStr)!=-1) {
				matchCount++;
				countOccurrences(str.substring(str.indexOf(subStr)+subStr.length()), subStr);
				return matchCount;
			}else {
				return 0;
			}

		}else {
			return 0;
		}


	}
}
