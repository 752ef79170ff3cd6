/*
 * Runs the over-the-air update for one device and reports its progress. onCreate reads the device
 * address, type, new versions and download URLs from the Intent, builds the presenter, registers
 * it for events, hands over the values and starts the update. The presenter then drives this
 * screen through the callbacks below. Each failure callback shows a message and a two-button
 * dialog whose retry button reruns only the step that failed (startOta, backupData, loadBinToDev
 * or upOtaStatus), while cancel finishes the screen and disconnects the device. regEvent in
 * onCreate is paired with unRegEvent in onDestroy.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.device.OTAUpdateProcessPresenter;
import com.garbebex.sharkey.mvp.view.device.IOTAUpdateProcessView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OTAUpdateProcessActivity extends BaseActivity implements IOTAUpdateProcessView{

    private static final Logger LOGGER = LoggerFactory.getLogger(OTAUpdateProcessActivity.class
            .getSimpleName());

    /**
     * These keys match the extras written by OTAUpdateCheckActivity.showOtaUpUi. BUNDLE_VER_NEW
     * reuses "DEV_VER", the key the check screen reads as the current version.
     */
    public static final String BUNDLE_DEV_MAC ="DEV_MAC";
    public static final String BUNDLE_VER_NEW ="DEV_VER";
    public static final String BUNDLE_DEV_TYPE ="DEV_TYPE";
    public static final String BUNDLE_DOWN_URL ="DEV_DOWN_URL";
    public static final String BUNDLE_VER_NEW_BT ="DEV_VER_BT";
    public static final String BUNDLE_DOWN_URL_BT ="DEV_DOWN_URL_BT";
    
    private String newVersion;
    private String newVersionBt;
    private String deviceAddress = "";
    /**
     * -1 is also the default passed to getIntExtra when DEV_TYPE is absent.
     */
    private int devType = -1;
    private String downLoadUrl;
    private String downLoadUrlBt;

    private LinearLayout ll_back;
    private View ll_reStart;
    private Dialog retryDialog;
    private Dialog tipDialog;

    private TextView tv_upProcessTip;
    private TextView tv_upProcessContent;

    private OTAUpdateProcessPresenter otaProcessPresenter;
    private Button backToMainBtn;

    private ImageView otaProcessingView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ota_update_process);
        final Intent intentThis = getIntent();
        newVersion = intentThis.getStringExtra(BUNDLE_VER_NEW); 
        deviceAddress = intentThis.getStringExtra(BUNDLE_DEV_MAC);
        devType = intentThis.getIntExtra(BUNDLE_DEV_TYPE,-1);
        downLoadUrl = intentThis.getStringExtra(BUNDLE_DOWN_URL);
        newVersionBt = intentThis.getStringExtra(BUNDLE_VER_NEW_BT); 
        downLoadUrlBt = intentThis.getStringExtra(BUNDLE_DOWN_URL_BT);
        initView();
        // Every setter and addBinInfo runs before startOta, so the presenter already holds both
        // URLs and versions when the update begins; event registration also comes before it.
        otaProcessPresenter = new OTAUpdateProcessPresenter(devType, deviceAddress, this);
        otaProcessPresenter.regEvent();
        otaProcessPresenter.setDownLoadUrl(downLoadUrl);
        otaProcessPresenter.setNewVer(newVersion);
        otaProcessPresenter.setDownLoadUrlBt(downLoadUrlBt);
        otaProcessPresenter.setNewVersionBt(newVersionBt);
        otaProcessPresenter.addBinInfo();
        otaProcessPresenter.startOta();
    }
    
    
    private void initView() {
        ll_back = findViewById(R.id.ll_back);
        ll_reStart = findViewById(R.id.ll_reStart);
        tv_upProcessTip = findViewById(R.id.tv_upProcessTip);
        tv_upProcessContent = findViewById(R.id.tv_upProcessContent);
        backToMainBtn = findViewById(R.id.ota_process_back_to_main);
        otaProcessingView = findViewById(R.id.ota_processing_view);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otaProcessPresenter.backToMain();
            }
        });
        // The back control stays hidden during the update; only reConnDevFail makes it visible
        // again.
        ll_back.setVisibility(View.INVISIBLE);
        
        // This button calls the activity's own backToMain, whereas ll_back and the back key go
        // through the presenter first.
        backToMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });
    }
    
	@Override
	public void upProcessMsg(String msg){
		tv_upProcessTip.setText(msg);
	}
	
	@Override
	public void upProcessMsg(int msg){
		upProcessMsg(getString(msg));
	}
    
    @Override
    public void backToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it, this
        // one included, are finished instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("firstToMainActivity", true);
        startActivity(intent);
    }
    
    @Override
    public void showOTAingPic(){
        otaProcessingView.setImageResource(R.drawable.ota_processing);
    }

    @Override
    public void showOTASuccPic(){
        otaProcessingView.setImageResource(R.drawable.ota_succ);
    }

    /**
     * A download failure is retried by calling startOta again, which restarts the whole update.
     */
    @Override
    public void downFailRetry(){
        upProcessMsg(R.string.ota_bin_down_fail);
        showRetryDialog(R.string.ota_bin_down_fail_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                otaProcessPresenter.startOta();
            }
        });
    }
    
	private void showRetryDialog(int retryMsgId, DialogInterface.OnClickListener onClickListener) {
		showRetryDialog(getString(retryMsgId), onClickListener);
	}
	
	/**
	 * Cancel finishes the screen and disconnects the device; the retry action comes from the
	 * caller. Each call replaces retryDialog, so onDestroy dismisses only the newest one.
	 */
	private void showRetryDialog(String retryMsg, DialogInterface.OnClickListener onClickListener) {
		retryDialog = DialogUtils.twoBtnDialog(this,
				retryMsg,
				R.string.all_cancel, R.string.all_again,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// finish only schedules destruction, so the presenter can still be used on
						// the next line.
						OTAUpdateProcessActivity.this.finish();
                        // 退出更新时断开设备连接
						otaProcessPresenter.disConnNotCommon();
					}
				}, onClickListener, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the events registered in onCreate before the presenter is dropped with this
		// screen.
		otaProcessPresenter.unRegEvent();
		DialogUtils.dismissShowingDialog(retryDialog);
		DialogUtils.dismissShowingDialog(tipDialog);
	}

    /**
     * Shown for a lost connection. Its OK button dismisses the dialog and opens MainActivity with
     * the same flags and extra as backToMain.
     */
    @Override
    public void showErrorBackToMain() {
        tipDialog = DialogUtils.msgDialog(this, R.string.ota_check_no_connect, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(OTAUpdateProcessActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("firstToMainActivity", true);
                startActivity(intent);
            }
        });
    }


    /**
     * A backup failure retries only backupData and does not repeat the download.
     */
    @Override
    public void backUpRetry() {
        upProcessMsg(R.string.ota_back_data_fail);
        showRetryDialog(R.string.ota_back_data_fail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                otaProcessPresenter.backupData();
            }
        });
    }


    /**
     * Unlike the other retry paths, the dialog text comes from the caller, while the status line
     * shows a fixed failure string.
     */
    @Override
    public void otaBinTaskRetry(String retryMsg) {
        upProcessMsg(R.string.ota_update_fail);
        showRetryDialog(retryMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                otaProcessPresenter.loadBinToDev();
            }
        });
    }


    /**
     * Marks the flash step done: success image, restart message, the restart area shown and the
     * content text removed from the layout.
     */
    @Override
    public void otaBinSucc() {
        upProcessMsg(R.string.ota_update_restart);
        otaProcessingView.setImageResource(R.drawable.ota_succ);
        ll_reStart.setVisibility(View.VISIBLE);
        tv_upProcessContent.setVisibility(View.GONE);
    }

    /**
     * Hides the restart area and brings back the back control, which was hidden since initView.
     */
    @Override
    public void reConnDevFail() {
        upProcessMsg(R.string.ota_update_restart_fail);
        ll_reStart.setVisibility(View.INVISIBLE);
        ll_back.setVisibility(View.VISIBLE);
    }


    @Override
    public void reConnDevSucc() {
        upProcessMsg(R.string.ota_update_restart_succ);
        ll_reStart.setVisibility(View.INVISIBLE);
        backToMainBtn.setVisibility(View.VISIBLE);
    }


    /**
     * The back key is always consumed and handed to presenter.backToMain instead of closing the
     * screen directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            otaProcessPresenter.backToMain();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Retries only upOtaStatus, with the same message shown in the status line and in the dialog.
     */
    @Override
    public void upOtaStatusRetry() {
        upProcessMsg(R.string.ota_up_ota_status_fail);
        showRetryDialog(R.string.ota_up_ota_status_fail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                otaProcessPresenter.upOtaStatus();
            }
        });
    }
    
}
