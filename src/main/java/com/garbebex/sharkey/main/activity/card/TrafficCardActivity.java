/*
 * Shows one transit card's number, balance and record list, and passes button presses to a
 * TrafficCardPresenter, which calls back through the ITrafficCardView methods to fill views,
 * enable recharge, and show dialogs, toasts and popups. onCreate reads the city code from the
 * intent, builds the presenter around a TrafficCardBiz for that code, binds the views and title,
 * then asks the presenter to load data. The isActivity flag is true between onCreate and
 * onDestroy, and most dialog methods check it before building anything. The three dialog fields
 * let onDestroy close whatever is still showing. A card-edit popup offers set-default and remove,
 * with remove behind a second confirmation popup, and a top-up activity supplied by a library
 * provider is started for a result under request code 1001.
 */
package com.garbebex.sharkey.main.activity.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.library.interf.ILibraryInterf;
import com.garbebex.sharkey.library.interf.ILibraryProvider;
import com.garbebex.sharkey.library.interf.LibraryProviderFactory;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.TrafficAdapter;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.card.TrafficCardPresenter;
import com.garbebex.sharkey.mvp.view.card.ITrafficCardView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeylibrary.lnt.activity.UserInfoSyncActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交通卡界面
 */
public class TrafficCardActivity extends BaseActivity implements View.OnClickListener, ITrafficCardView {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardActivity.class.getSimpleName());
    
    /**
     * Request code given to startActivityForResult by the top-up launch and matched in
     * onActivityResult; any other code is only logged as a warning.
     */
    public static final int OPEN_ID_JILINTONG = 1001;
    private TrafficCardPresenter trafficPresenter;
    /**
     * Set true at the start of onCreate and false in onDestroy; dialog methods that check it
     * return early once it is false, so they build nothing on a finished screen.
     */
    private boolean isActivity = false;
    private TextView tv_cardNum;
    private TextView tvBalance;
    private ListView lv_record;
    private Button btn_recharge;
    private ImageView mImageViewCardEdit;
    /**
     * Inflated once in initView and reused by every card-edit popup, so its rows keep the text and
     * enabled state set by setDefaultText between showings.
     */
    private View mViewPopupWindow;
    /**
     * Same view as the popup's set-default row, looked up once so setDefaultText can change it
     * even before the popup is first shown.
     */
    private TextView mTextViewSetDefault;
    // 卡数据操作进度条对话框

    private Dialog loadingDialog;
    /**
     * Each dialog field holds only the most recently created dialog of its kind, and that is the
     * one dismissAllDialog closes.
     */
    private Dialog singleBtnDialog;
    private TextView tv_yuan;
    private LinearLayout ll_title_back;
    private Dialog twoBtnDialog;
    /**
     * Positive action of the two-button dialog: it closes the dialog before handing control to the
     * presenter's download step.
     */
    private DialogInterface.OnClickListener downloadclick = new DialogInterface.OnClickListener() {
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            trafficPresenter.onDownloadClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_trafficcard);
        isActivity = true;
        // -1 is passed on when the intent carries no city code; the presenter and TrafficCardBiz
        // both receive that value unchanged.
        int cityCode = getIntent().getIntExtra("cityCode", -1);
        // The presenter must exist before setupTitle, which asks it for the title text, and before
        // the three data calls below.
        trafficPresenter = new TrafficCardPresenter(new TrafficCardBiz(cityCode), this,cityCode);
        initView();
        setupTitle();
        trafficPresenter.initData();
        trafficPresenter.queryCardInfo();
        // initKongfaData receives the whole launching intent, so any extras besides the city code
        // reach the presenter here.
        trafficPresenter.initKongfaData(getIntent());
    }

    private void initView() {
        tv_cardNum = findViewById(R.id.tv_card_num);
        tvBalance = findViewById(R.id.tv_balance);
        tv_yuan = findViewById(R.id.tv_yuan);
        lv_record = findViewById(R.id.lv_record);
        btn_recharge = findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
        mImageViewCardEdit = findViewById(R.id.card_edit);
        mImageViewCardEdit.setOnClickListener(this);
        // Inflated with a null parent because it becomes the content of a PopupWindow rather than
        // part of this layout.
        mViewPopupWindow = LayoutInflater.from(TrafficCardActivity.this).inflate(R.layout.card_edit_popupwindow, null);
        mTextViewSetDefault = mViewPopupWindow.findViewById(R.id.tv_cardedit_defaule);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_recharge:
            trafficPresenter.onRechargeClick();
            break;
        // The back row is registered in setupTitle and starts disabled, so this case only fires
        // after setRechargeAvailable enables it.
        case R.id.ll_back:// 返回
            finish();
            break;
        
        case R.id.card_edit:
            trafficPresenter.cardEditClick();
            break;
        default:
            break;
        
        }
    }

    @Override
    protected void onResume() {
        // The presenter is notified before the superclass handles the resume.
        trafficPresenter.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isActivity = false;
        // isActivity is cleared first so dialog calls arriving afterwards do nothing, then any
        // dialog still held in the fields is closed.
        dismissAllDialog();
        super.onDestroy();
    }

    public void setupTitle() {
        ll_title_back = findViewById(R.id.ll_back);
        // 充值时，不允许退出
        ll_title_back.setEnabled(false);
        // Only setRechargeAvailable enables this row again; setRechargeNotAvailable leaves it as
        // it is.
        ll_title_back.setOnClickListener(TrafficCardActivity.this);
        TextView tvTitleName = findViewById(R.id.tv_title_name);
        tvTitleName.setText(trafficPresenter.getTrafficTitileName());
    }

    @Override
    public void showLoadingDialog(int strId) {
        if (!isActivity) {
            return;
        }
        // Unlike the string overload, this builds the dialog on the calling thread without posting
        // to the UI thread.
        loadingDialog = DialogUtils.loadingDialog(this, strId);
        
    }

    @Override
    public void showSingleBtnDialog(final int messageId) {
        if(!isActivity ) return ;
        // The string overload checks isActivity again and posts the dialog creation to the UI
        // thread.
        showSingleBtnDialog(getString(messageId));
    }
    @Override
    public void showSingleBtnDialog(final String msg) {
        if(!isActivity ) return ;
        // Posting lets this be called from any thread while the dialog itself is created on the UI
        // thread.
        runOnUiThread(new Runnable() {
          
          @Override
          public void run() {
              singleBtnDialog = DialogUtils.msgDialog(TrafficCardActivity.this, msg);
              
          }
      });
     
    }

    @Override
    public void showSingleBtnDialogAndFisish(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The button's listener finishes the activity, so acknowledging the message also
                // closes this screen.
                singleBtnDialog = DialogUtils.msgDialog(TrafficCardActivity.this, msg, false, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void showSingleBtnDialogAndFisish(final int resID) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The resource id is resolved inside the runnable; otherwise this behaves like the
                // string overload.
                singleBtnDialog = DialogUtils.msgDialog(TrafficCardActivity.this, getString(resID), false, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void showSingleBtnToMainDialog(final int messageId) {
        if(!isActivity ) return ;
        runOnUiThread(new Runnable() {
          
          @Override
          public void run() {
              // The button dismisses the dialog and then finishes this activity.
              singleBtnDialog = DialogUtils.msgDialog(TrafficCardActivity.this, messageId, false, new DialogInterface.OnClickListener() {
                  
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                      finish();
                  }
              });
              
          }
      });
       
    }

    @Override
    public void showTwoBtnDialog(String msg, int ok, int cancel) {
        if(!isActivity ) return ;
        // The positive button runs downloadclick; the negative one only dismisses the dialog.
        twoBtnDialog = DialogUtils.twoBtnDialog(this, 
                msg, 
                ok,
                cancel,
                downloadclick,
                new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();                
            }
        }, true);        
    }

    @Override
    public void dismissAllDialog() {
        // A field is still null if that kind of dialog was never shown; the three calls are
        // independent of one another.
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
        DialogUtils.dismissShowingDialog(twoBtnDialog);
    }

    @Override
    public void setCardNumText(String cardNum) {
        tv_cardNum.setText(cardNum);
    }

    @Override
    public void setBalanceText(String balance) {
        tvBalance.setText(balance);
    }

    @Override
    public void setListView(List<TrafficCardBean.Record> recordList) {
        // A new adapter is built on every call, replacing whatever record list was shown before.
        TrafficAdapter arrayAdapter = new TrafficAdapter(this, recordList);
        lv_record.setAdapter(arrayAdapter);
    }

    @Override
    public void setRechargeAvailable() {
        // Re-enables the back row that setupTitle disabled, together with the recharge button, and
        // swaps in the selector background.
        ll_title_back.setEnabled(true);
        btn_recharge.setEnabled(true);
        btn_recharge.setBackgroundResource(R.drawable.selector_btn_recharge);
    }

    @Override
    public void setRechargeNotAvailable() {
        btn_recharge.setEnabled(false);
    }

    @Override
    public void setYuanText(String yuanjiao) {
        tv_yuan.setText(yuanjiao);
    }

    @Override
    public void setCardNumInvisible() {

    }

    @Override
    public void startRechargeApp(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showToast(int msgId) {
        // Uses the application context, so the toast is not tied to this activity's window.
        Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showToast(String msgId) {
        Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void toRechargeHelpActivity(String helpUrl) {
        Intent intent = new Intent(TrafficCardActivity.this, RechargeHelpActivity.class);
        // The help address is passed under the help_url key.
        intent.putExtra("help_url", helpUrl);
        startActivity(intent);
    }

    @Override
    public void openJiLinTongTopUpUi(final String cardNo, final String balance, final String userId, final String devId) {
        LOGGER.info("openJiLinTongTopUpUi...");
        // Gets the provider registered under id 1000; it supplies both the library version that is
        // logged and the top-up activity class.
        ILibraryProvider libi = LibraryProviderFactory.getLibraryInter(1000);
        
        // The anonymous interface only builds and fires the launch intent; it is invoked once,
        // below, with the provider's activity class.
        ILibraryInterf libInterf = new ILibraryInterf() {
            
            @Override
            public void startTopUpForRes(Class<? extends Activity> activityCls) {
                Intent intent = new Intent();
                intent.setClass(TrafficCardActivity.this, activityCls);
                intent.putExtra("CARD_NO", cardNo);  //卡号
                intent.putExtra("CARD_BAL", balance); //卡余额
                intent.putExtra("USER_ID", userId);  //用户ID
                // The four card and user values are passed through unchanged; the service address
                // and EXEC_MODE are fixed strings.
                intent.putExtra("USER_DEV_ID", devId); //用户设备ID
                
                intent.putExtra("URL_SERV", "http://203.0.113.10:9008/transceiver_system/gprsservlet");
                intent.putExtra("EXEC_MODE", "1");
                // Started for a result, so the outcome returns to onActivityResult under
                // OPEN_ID_JILINTONG.
                startActivityForResult(intent, OPEN_ID_JILINTONG);    
            }
        };
        LOGGER.info("jilin LIB ver:{}", libi.currLibVer());
        LOGGER.debug("jilin LIB activity NAME:{}", libi.activityTopup().getName());
        libInterf.startTopUpForRes(libi.activityTopup());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case OPEN_ID_JILINTONG:                
                LOGGER.info("get jilin res code:{}", resultCode);
                // The raw result code is logged and shown as a toast; nothing else is done with
                // the result.
                showToast("jilin res code:" + resultCode);
                break;
            default:
                LOGGER.warn("unkown req code:{}", requestCode);
                break;
        }
    }

    @Override
    public void toLntUserInfoSyncActivity() {
        Intent intent = new Intent(TrafficCardActivity.this, UserInfoSyncActivity.class);
        // The mobile number is read from UserModelImpl's static getter at the moment of launch.
        intent.putExtra("mobile", UserModelImpl.getMobile());
        startActivity(intent);
    }

    @Override
    public void setCardEditVisible(final boolean isVisible) {
        // Posted to the UI thread so it can be called from any thread; GONE also removes the
        // icon's space from the layout.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isVisible) {
                    mImageViewCardEdit.setVisibility(View.VISIBLE);
                }else {
                    mImageViewCardEdit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showPopupWindow() {
        // This is the window's own parameter object. Alpha 0.6 dims the activity while the popup
        // is up, and dismissing the popup, by a button or otherwise, restores it to 1.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        // The true argument makes the popup focusable; it spans the full width and is anchored to
        // the bottom further down.
        final PopupWindow popupWindow = new PopupWindow(mViewPopupWindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
        // The dismiss listener is attached before any button can dismiss the popup, so every way
        // of closing it restores the alpha.
        restoreWindowOnDismiss(popupWindow, params);
        TextView tv_cancel = mViewPopupWindow.findViewById(R.id.tv_cardedit_cancle);
        TextView tv_remove = mViewPopupWindow.findViewById(R.id.tv_cardedit_remove);
        TextView tv_setdefault = mViewPopupWindow.findViewById(R.id.tv_cardedit_defaule);
        // Listeners are set again on each call because the popup view is reused, and each must
        // close this call's PopupWindow.
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_remove.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The dismiss restores the window first, and the confirmation popup then applies its
                // own dimming.
                showWindowRemoveCardTip();
            }
        });
        tv_setdefault.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // 设置默认卡。
                trafficPresenter.setDefautCard();
            }
        });
        // The dimmed alpha is only applied to the window after the popup is shown, and
        // FLAG_DIM_BEHIND is then added to the activity window.
        popupWindow.showAtLocation(mViewPopupWindow, Gravity.BOTTOM, 0, 0);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /** Puts the window's alpha back to 1 when the popup is dismissed, whatever dismissed it. */
    private void restoreWindowOnDismiss(PopupWindow popupWindow, final WindowManager.LayoutParams params) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // params is the object taken from getAttributes when the popup opened, so only its
                // alpha changes back and other fields stay as they were.
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void showWindowRemoveCardTip(){
        // A fresh view is inflated for each confirmation, unlike the reused card-edit popup view.
        View view = LayoutInflater.from(this).inflate(R.layout.pwindow_card_remove, null);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        // Sized to its content and centred, and focusable like the edit popup.
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        restoreWindowOnDismiss(popupWindow, params);
        Button btn_sure = view.findViewById(R.id.dialog_remove_card_sure);
        Button btn_cancel = view.findViewById(R.id.dialog_remove_card_click_error);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 删除当前卡
                popupWindow.dismiss();
                // The popup is dismissed, which restores the alpha, before the presenter starts
                // removing the card.
                trafficPresenter.removeCard();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 显示 
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void setDefaultText(String resStrings, boolean state) {
        // state controls both the row's enabled flag and its background: true gives a white,
        // clickable row and false a gray, disabled one.
        mTextViewSetDefault.setText(resStrings);
        mTextViewSetDefault.setEnabled(state);
        if (state) {
            mTextViewSetDefault.setBackgroundColor(Color.WHITE);
        }else {
            mTextViewSetDefault.setBackgroundColor(Color.GRAY);
        }
    }

	@Override
	public void showLoadingDialog(final String msg) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The check runs inside the runnable, so it reflects the state when the UI thread
				// runs it, not when the call was made.
				if (!isActivity)
				{
					return;
				}
				loadingDialog = DialogUtils.loadingDialog(TrafficCardActivity.this, msg);
				
			}
		});
	}

	@Override
	public boolean isShowingLoadingDialog() {
		// Null until the first loading dialog is created, which counts as not showing.
		if (loadingDialog == null) {
			return false;
		}
		return loadingDialog.isShowing();
	}

	@Override
	public Activity getCurrActivity() {
		// Lets the presenter use this screen wherever it needs an Activity.
		return this;
	}



}
