/*
 * Shows one bound device's type, name, serial number, firmware version and connection state, and
 * passes the user's rename, OTA, connect and delete actions to a DeviceInfoPresenter. onCreate
 * requires the device MAC in the EXTRA_DEVICE_MAC extra, builds the presenter, sets the MAC, loads
 * the info and then registers on the EventBus. The presenter answers through the DeviceInfoView
 * callbacks; showDeviceInfo redraws the screen, and bus connection events and onRestart lead back
 * to it. progressDialog, confirmDialog and unbindDialog are shared between these callbacks and are
 * dismissed through hideProgress and onDestroy.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.core.device.model.DeviceInfo;
import com.garbebex.sharkey.event.device.DeviceConnectEvent;
import com.garbebex.sharkey.event.device.DeviceDisconnectEvent;
import com.garbebex.sharkey.event.device.DeviceEvent;
import com.garbebex.sharkey.event.device.DeviceLinkEvent;
import com.garbebex.sharkey.event.device.DeviceStateEvent;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.DeviceChangeNamedDialog;
import com.garbebex.sharkey.main.utils.ClickUtils;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ErrorDialogUtils;
import com.garbebex.sharkey.main.utils.LoadingDialogUtils;
import com.garbebex.sharkey.mvp.biz.device.impl.DeviceBizImpl;
import com.garbebex.sharkey.mvp.presenter.device.DeviceInfoPresenter;
import com.garbebex.sharkey.mvp.view.device.DeviceInfoView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoActivty extends BaseActivity implements DeviceInfoView {

	private static final Logger LOG = LoggerFactory.getLogger(DeviceInfoActivty.class.getSimpleName());
	
	private Resources rex;

	private ImageView deviceIcon;
	
	private TextView typeText;
	
	private TextView nameText;
	
	private TextView numberText;

	private RelativeLayout renameLayout;
	
	private RelativeLayout otaLayout;
	
	private TextView versionText;

	private LinearLayout versionLayout;
	
	private LinearLayout backLayout;
	
	private Button disconnectButton;
	
	private Button deleteButton;

	private TextView stateText;
	
	private View otaBottom;

	private View versionBottom;
	
	/**
	 * Set on the first showDeviceInfo call; while it is non-null later redraws keep the icon
	 * already on deviceIcon.
	 */
	private Bitmap iconBitmap;

	private ImageView changeNameIcon;
	
	/**
	 * Holds whichever progress, loading or error dialog was shown last; each show call overwrites
	 * the reference, so only the newest one can be dismissed through it.
	 */
	private Dialog progressDialog;
	
	private DeviceInfoPresenter presenter;

	/**
	 * Holds the rename or delete confirmation, whichever was created last, so onDestroy can
	 * dismiss it.
	 */
	private Dialog confirmDialog;
	
	//初始化时调用
	private void initViews(){
		backLayout = (LinearLayout)findViewById(R.id.ll_back);
		// Kept for building the BitmapDrawable in showDeviceInfo.
		rex = getResources();
		
		deviceIcon = (ImageView)findViewById(R.id.device_icon);
		typeText = (TextView)findViewById(R.id.device_type);
		nameText = (TextView)findViewById(R.id.device_name);
		numberText = (TextView)findViewById(R.id.device_number);
		
		otaLayout = (RelativeLayout) findViewById(R.id.device_OTA_update);
		otaBottom = findViewById(R.id.ota_update_bottom);
		
		versionText = (TextView)findViewById(R.id.bracelet_version);
		versionBottom = findViewById(R.id.bracelet_version_bottom);
		versionLayout = (LinearLayout)findViewById(R.id.lp_bracelet_version);
		
		disconnectButton = (Button) findViewById(R.id.disconnect_device);
		deleteButton = (Button)findViewById(R.id.delete_device);
		
		stateText = (TextView)findViewById(R.id.device_connect_state);
		renameLayout = (RelativeLayout) findViewById(R.id.deviceRename);
		changeNameIcon = (ImageView) findViewById(R.id.change_name_img);
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backToMain();
			}
		});
		
		renameLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.requestRename();
			}
		});
		
		otaLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.checkOtaUpdate();
			}
		});
		
		disconnectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap that ClickUtils.isFastClick reports as fast is logged and dropped, so
				// toggleConnection is not called for it.
				if(ClickUtils.isFastClick()){
					LOG.debug("click to fast!!!");
					return ;
				}
				presenter.toggleConnection();
			}

		});
		
		//点击解除配对
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.requestDelete();
			}
		});
	}

	/**
	 * 重写父类方法，监听虚拟返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back goes through backToMain instead of the default finish, and returning true stops the
		// superclass from handling it as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMain();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call at the end of onCreate, so no bus events reach this activity
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
		iconBitmap = null;
		DialogUtils.dismissShowingDialog(confirmDialog);
		DialogUtils.dismissShowingDialog(progressDialog);
		hideProgress();
	}
	
	private void backToMain(){
		Intent i = new Intent(this, MainActivity.class);  
		// If MainActivity is tracked by ActivityStack, finishing returns to it; otherwise every
		// tracked activity is finished and MainActivity is started fresh, so both paths end on
		// MainActivity.
		if(ActivityStack.getInstance().contains(MainActivity.class)){
	    	finish();
	    }else{
			ActivityStack.getInstance().finishAll();
			startActivity(i);
	    }
	}

	@Override
	public void hideProgress() {
		// Also closes the waiting dialog shown during rename or unbind, which is kept in
		// unbindDialog rather than progressDialog.
		DialogUtils.dismissShowingDialog(unbindDialog);
		DialogUtils.dismissShowingDialog(progressDialog);
	}

	@Override
	public void showProgress(int msgResId) {
		progressDialog = DialogUtils.showProgressDialog(this, msgResId);
	}

	@Override
	public void showRenameDialog() {
		DeviceChangeNamedDialog.Builder builder = new DeviceChangeNamedDialog.Builder(this);
		// Pre-fills the dialog with the name currently shown on screen.
		builder.setName(nameText.getText().toString());
		builder.setOnNameEnteredListener(new DeviceChangeNamedDialog.OnNameEnteredListener() {

			@Override
			public void onNameEntered(String name) {
				// Closes the rename dialog, sends the new name, then keeps the waiting dialog in
				// unbindDialog so hideProgress can close it when the presenter finishes.
				DialogUtils.dismissShowingDialog(confirmDialog);
				LOG.info("send cmd to change name :{}",name);
				presenter.changeName(name);
				unbindDialog = DialogUtils.showWaitingDialog(DeviceInfoActivty.this, R.string.device_rename_dialog);
			}
		});
		builder.setCancelButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichBtn) {
				dialog.dismiss();
			}
		});
		// Stored so onNameEntered and onDestroy can dismiss it.
		confirmDialog = builder.create();
		confirmDialog.show();
	}
	
	private Dialog unbindDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_information);
		initViews();
		presenter = new DeviceInfoPresenter(this, new DeviceBizImpl());
		final String deviceMac = getIntent().getStringExtra(EXTRA_DEVICE_MAC);
		// A missing or blank MAC throws IllegalArgumentException and the activity fails to start;
		// the presenter needs the MAC before loadDeviceInfo runs.
		if (StringUtils.isBlank(deviceMac)) {
			throw new IllegalArgumentException("bundle devMac cannot be empty!");
		}
		presenter.setDeviceMac(deviceMac);
		presenter.loadDeviceInfo();
		// Registered only after the presenter exists, because onEventMainThread calls it.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on every return to this screen so it reflects changes made while it was stopped.
		presenter.loadDeviceInfo();
	}
	
	private void hideOtaSection() {
		otaBottom.setVisibility(View.GONE);
		otaLayout.setVisibility(View.GONE);
	}

	private void showOtaSection() {
		otaBottom.setVisibility(View.VISIBLE);
		otaLayout.setVisibility(View.VISIBLE);
	}

	private void hideVersionSection() {
		versionBottom.setVisibility(View.GONE);
		versionLayout.setVisibility(View.GONE);
	}

	private void showVersionSection() {
		versionBottom.setVisibility(View.VISIBLE);
		versionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showDeviceInfo(DeviceInfo dvf) {
		// The icon is fetched only once; redraws from connection events skip it because iconBitmap
		// is already set.
		if (iconBitmap == null) {
			iconBitmap = presenter.getDeviceIcon(dvf);
			deviceIcon.setBackground(new BitmapDrawable(rex, iconBitmap));
		}
		typeText.setText(dvf.getType().getName());
		nameText.setText(dvf.getName());
		numberText.setText(dvf.getSerialNumber());
		// A blank version hides the version row, and so does a version equal to the literal
		// compared below; any other value, such as "2.01", shows the row with that text.
		if (StringUtils.isNotBlank(dvf.getVersion())) {
			if (StringUtils.equals("1.58" ,dvf.getVersion())) {
				hideVersionSection();
			} else {
				showVersionSection();
				versionText.setText(dvf.getVersion());
			}
		} else {
			hideVersionSection();
		}
		updateConnectState(dvf);
	}

	private void updateConnectState(DeviceInfo dvf) {
		// Only in state 1 is rename enabled and the OTA row shown, and then only when
		// getOtaInfo().hasUpdate() is true; state 2 and any other value hide both and differ only
		// in the state and button texts.
		if (dvf.getConnectState() == 1) {//已经连接
			stateText.setText(getString(R.string.connected));
			disconnectButton.setText(getString(R.string.disconnect_device));
			changeNameIcon.setVisibility(View.VISIBLE);
			// The row's click listener still exists in the other states; setClickable(false) is
			// what stops it from receiving taps.
			renameLayout.setClickable(true);
			if (dvf.getOtaInfo().hasUpdate()) {//有OTA升级
				showOtaSection();
			} else {
				hideOtaSection();
			}
		} else if(dvf.getConnectState() == 2) {//正在连接
			stateText.setText(getString(R.string.connecting));
			disconnectButton.setText(getString(R.string.disconnect_device));
			changeNameIcon.setVisibility(View.INVISIBLE);
			renameLayout.setClickable(false);
			hideOtaSection();
		} else {
			// Any state other than 1 or 2 counts as disconnected, and the button then offers to
			// connect.
			stateText.setText(getString(R.string.disconnected));
			disconnectButton.setText(getString(R.string.connect_device));
			changeNameIcon.setVisibility(View.INVISIBLE);
			renameLayout.setClickable(false);
			hideOtaSection();
		}
	}
	
	/**
	 * 更新连接状态
	 * @param event
	 */
	public void onEventMainThread(final DeviceEvent event) {
        // Only these four connection event types trigger a redraw; any other DeviceEvent is
        // ignored, and the redraw reuses presenter.getDeviceInfo() without reloading.
        if (event instanceof DeviceConnectEvent ||
                event instanceof DeviceDisconnectEvent ||
                event instanceof DeviceStateEvent ||
                event instanceof DeviceLinkEvent) {
        	
        	LOG.info("CONN STATE CHANGE!");
			showDeviceInfo(presenter.getDeviceInfo());
        }
    }
	
	@Override
	public void showLoadingDialog() {
		progressDialog = LoadingDialogUtils.show(this);
	}
	
	/**
	 * 连接手环失败
	 */
	@Override
	public void showConnectFailed() {
		Toast.makeText(this, R.string.pair_connecting_fail, Toast.LENGTH_LONG).show();
	}

	/**
	 *  显示删除对话框
	 */
	@Override
	public void showDeleteDialog() {
		// Cancel only dismisses; confirm shows a waiting dialog, kept in unbindDialog, before
		// calling unbindDevice, so the dialog is already up when the presenter responds.
		confirmDialog = DialogUtils.showConfirmDialog(this, R.string.delete_remind, R.string.all_cancel, R.string.all_confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				unbindDialog = DialogUtils.showWaitingDialog(DeviceInfoActivty.this, R.string.device_unbinding);
				presenter.unbindDevice();
			}
		}, true);
	}

	/**
	 * 打开设备列表
	 */
	@Override
	public void openDeviceManage() {
		LOG.debug("openDeviceInfoUi...07");
		// Finishes this screen first, then FLAG_ACTIVITY_CLEAR_TOP brings an existing
		// DeviceManageActivity in the task to the front and removes the activities above it.
		finish();
		Intent intent = new Intent(DeviceInfoActivty.this, DeviceManageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void openOtaUpdate(String version, String mac) {
		Intent intent = new Intent(this, OTAUpdateCheckActivity.class);
		// The extra keys are plain string literals, so the receiving activity has to read the same
		// strings.
		intent.putExtra("DEV_MAC", mac);
		intent.putExtra("DEV_VER", version);
		startActivity(intent);
	}
	
	/**
	 * Same key string as DeviceManageActivity.EXTRA_DEVICE_MAC; openDeviceInfo there fills it
	 * through this constant.
	 */
	public static final String EXTRA_DEVICE_MAC = "deviceMac";

	@Override
	public void showErrorDialog(DialogCallback dr) {
		// Stored in progressDialog so hideProgress and onDestroy can dismiss it.
		progressDialog = ErrorDialogUtils.show(this, dr);
	}

	/**
	 * 关闭页面
	 */
	@Override
	public void closeView() {
		finish();
	}

}
