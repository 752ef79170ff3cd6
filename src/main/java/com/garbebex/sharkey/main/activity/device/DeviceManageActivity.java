/*
 * Runs the device management screen: a header with back and add buttons above a content area that
 * holds either the device list or the no-device fragment. onCreate reads an optional MAC from
 * EXTRA_DEVICE_MAC, builds a DeviceManagePresenter and asks it to load devices; the presenter
 * answers through the DeviceManageView callbacks, which swap the fragment or open other screens.
 * The hosted fragments get the same presenter through DeviceManageHost.getPresenter. onRestart and
 * connection events rerun loadDevices with the MAC read in onCreate.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbebex.sharkey.event.device.DeviceConnectEvent;
import com.garbebex.sharkey.event.device.DeviceDisconnectEvent;
import com.garbebex.sharkey.event.device.DeviceEvent;
import com.garbebex.sharkey.event.device.DeviceLinkEvent;
import com.garbebex.sharkey.event.device.DeviceStateEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ErrorDialogUtils;
import com.garbebex.sharkey.main.utils.FragUtils;
import com.garbebex.sharkey.mvp.biz.device.impl.DeviceBizImpl;
import com.garbebex.sharkey.mvp.presenter.device.DeviceManagePresenter;
import com.garbebex.sharkey.mvp.view.device.DeviceManageView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceManageActivity extends BaseActivity implements DeviceManageHost, DeviceManageView {
	
	private static final Logger LOG = LoggerFactory.getLogger(DeviceManageActivity.class.getSimpleName());
	
	public static final String EXTRA_DEVICE_MAC = "deviceMac";
	
    private LinearLayout backLayout;

    private ImageView addDeviceButton;

    private Dialog progressDialog;
    
    private DeviceManagePresenter presenter;

    private String deviceMac;
    
    private FragmentManager fragmentManager;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.devicemanage_layout);
        initViews();
        // Taken on a restore too, so the reload after a rotation or process restore can swap
        // fragments.
        fragmentManager = getFragmentManager();

        // Not checked, so a missing extra passes null to loadDevices.
        deviceMac = getIntent().getStringExtra(EXTRA_DEVICE_MAC);
        
		presenter = new DeviceManagePresenter(this, new DeviceBizImpl());
		presenter.loadDevices(deviceMac);
        
        // Registered after the presenter exists, because onEventMainThread calls loadDevices on
        // it.
        EventBus.getDefault().register(this);
	}
	
    private void initViews(){
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
        //添加手环
        addDeviceButton = (ImageView) findViewById(R.id.newdevice);
        addDeviceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.addDevice();
			}
		});
    }

	@Override
	public void showNoDevice() {
		// Each call builds a new fragment instance, so the shown content always comes from the
		// presenter's state at that moment.
		replaceFragment(new NoDeviceFragment());
	}

	@Override
	public void showDeviceList() {
		// A fresh BindDeviceListFragmet reads the presenter's current devices when its view is
		// created, which is how the list gets refreshed.
		replaceFragment(new BindDeviceListFragmet());
	}

	@Override
    public void openDeviceInfo(String mac) {
		LOG.debug("openDeviceInfoUi...08");
		Intent intent = new Intent(DeviceManageActivity.this, DeviceInfoActivty.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a DeviceInfoActivty already in the task and clears the
		// activities above it instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(DeviceInfoActivty.EXTRA_DEVICE_MAC, mac);
		startActivity(intent);
    }
	
	private void replaceFragment(Fragment fragment) {
		// The replacement is skipped, with only a log entry, when getStackIndex() is negative or
		// the fragment manager has not been set.
		if (getStackIndex() < 0) {
			LOG.error("DeviceManageActivity not exist!");
		} else if (fragmentManager == null) {
			LOG.warn("fragmentManager null!");
		} else {
			FragUtils.replaceFrag(fragmentManager, R.id.device_manange_content, fragment);
		}
	}
	
	/**
	 * 打开配对绑定页面
	 */
	@Override
	public void openSelectDevice() {
		// Finishes this screen before starting device selection, so back from there does not
		// return here.
		finish();
		startActivity(new Intent(DeviceManageActivity.this, SelectDeviceActivity.class));
	}
	
	/**
	 * 打开购买手环的网页
	 */
	@Override
	public void openBuyPage() {
		LOG.debug("toBuySharkey VIEW");
		// Hands the shop address to whichever app handles ACTION_VIEW for that URI.
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("http://shop.example/v2/showcase/feature?alias=sample"));
	    startActivity(intent);
	}

	@Override
	public Activity getHostActivity() {
		// Lets the hosted fragments use this activity through the DeviceManageHost interface.
		return this;
	}
	
	@Override
	public DeviceManagePresenter getPresenter() {
		return presenter;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
		DialogUtils.dismissShowingDialog(progressDialog);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		presenter.loadDevices(deviceMac);
	}
	
	public void onEventMainThread(final DeviceEvent event) {
		if (event instanceof DeviceConnectEvent ||
                event instanceof DeviceDisconnectEvent ||
                event instanceof DeviceStateEvent ||
                event instanceof DeviceLinkEvent) {
			LOG.debug("device manage --- CONN STATE CHANGE!");
			// Reloads with the same MAC, so the presenter picks the list or empty fragment again.
			presenter.loadDevices(deviceMac);
		}
	}

	@Override
	public void closeView() {
		finish();
	}

	@Override
	public void showLoading() {
		// Uses ErrorDialogUtils with a null callback and keeps the dialog in progressDialog so
		// onDestroy can dismiss it.
		progressDialog = ErrorDialogUtils.show(this, null);
	}

	@Override
	public void showLoadingMessage(int msgResId) {
		progressDialog = DialogUtils.showProgressDialog(this, msgResId);
	}

}
