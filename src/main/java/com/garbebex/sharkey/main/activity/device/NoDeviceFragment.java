/*
 * Shows the empty state of device management, with a button to add a device and a text link to buy
 * one. Both clicks go to a NoDevicePresenter built around the host's DeviceManagePresenter, and
 * onActivityReady swaps in the host's current presenter after createView has created it.
 */
package com.garbebex.sharkey.main.activity.device;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.presenter.device.NoDevicePresenter;
import com.garbebex.sharkey.mvp.view.device.NoDeviceView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoDeviceFragment extends BaseFragment implements NoDeviceView {

	private static final Logger LOG = LoggerFactory.getLogger(NoDeviceFragment.class.getSimpleName());
	
    private Button addButton;
    
    private TextView buyText;
    
    private DeviceManageHost manageView;
    
    private NoDevicePresenter presenter;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.devicemanage_nodevice_fragment, container, false);
		initViews(view);
		// hostActivity has to implement DeviceManageHost, otherwise this cast throws
		// ClassCastException.
		manageView = (DeviceManageHost) hostActivity;
		// The presenter is created here, so createView has to run before onActivityReady, which
		// calls setManagePresenter on it.
		presenter = new NoDevicePresenter(manageView.getPresenter());
		return view;
	}

	@Override
	public void onActivityReady(Bundle savedInstanceState) {
		super.onActivityReady(savedInstanceState);
		manageView = (DeviceManageHost) hostActivity;
		presenter.setManagePresenter(manageView.getPresenter());
	}

	private void initViews(View view) {
		addButton = (Button) view.findViewById(R.id.button_add_sharkey);
		buyText = (TextView) view.findViewById(R.id.textView_buy_sharkey);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.addDevice();
			}
		});
		
		buyText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				presenter.buyDevice();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key unhandled by this fragment.
		return false;
	}
    
}
