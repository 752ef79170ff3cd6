/*
 * Shows a single line of pairing guidance inside SelectDeviceActivity, and the host's shared
 * ScanDevicePresenter controls it. When its view is created, it reads the presenter's status code
 * and picks the first message. After that, the presenter updates it through the
 * ISelectDevInfoFragView methods, which the host passes on in changeSelectDevInfoFragment. It
 * registers with EventBus in initOnCreateView and unregisters in onDestroy.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.eventbus.ble.BleDisConnectedEvent;
import com.garbebex.sharkey.eventbus.ble.HandShakeOkEvent;
import com.garbebex.sharkey.eventbus.ble.IBleEvent;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.BlOpenUtil;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.device.ScanDevicePresenter;
import com.garbebex.sharkey.mvp.view.device.ISelectDevInfoFragView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDeviceInfoFragment extends BaseFragment implements ISelectDevInfoFragView {

    private static final Logger LOGGER = LoggerFactory.getLogger(SelectDeviceInfoFragment.class.getSimpleName());
    private TextView selectDevTvInfo;
    /**
     * The Bluetooth-open dialog, kept so onDestroy can dismiss it.
     */
    private Dialog dialog;
    private ScanDevicePresenter scanDevicePresenter;

    private void initView(View view){
        selectDevTvInfo = view.findViewById(R.id.select_dev_tv_info);
    }

    @Override
    public View initOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selectdevice_info_fragment, container, false);
        initView(view);//控件初始化
        EventBus.getDefault().register(this);
        // The cast requires the host to be SelectDeviceActivity, and that activity creates its
        // presenter in onCreate before any fragment is added.
        scanDevicePresenter = ((SelectDeviceActivity)mActivity).getScanDevicePresenter();
        initInfo();
        return view;
    }

    private void initInfo(){
        // Status codes: 1 asks to open Bluetooth, 2 is a timeout, 3 asks the user to tap the
        // device, 4 asks yes/no and 5 shows the pin code. Any other value leaves the layout's
        // default text.
        switch(scanDevicePresenter.getStatus()){
            case 1://打开蓝牙
                showOpenBl();
                break;
            case 2://超时
                showClickSharkeyTimeOut();
                break;
            case 3://连接设备
                showClickSharkey();
                break;
            case 4://是否配对
                showYNSharkey();
                break;
            case 5://配对码
                // The pin-code prompt string is followed directly by the presenter's pin code.
                selectDevTvInfo.setText(getActivity().getString(R.string.device_check_pincode) +  scanDevicePresenter.getPinCode());
                break;
            default:
                break;
        }
    }

    private void showYNSharkey(){
        selectDevTvInfo.setText(R.string.bl_scann_pairing_yn_msg);
    }

    @Override
    public void showOpenBl() {
        selectDevTvInfo.setText(R.string.bl_open_setting_info_text);
        // Only the open-Bluetooth state makes the text clickable; a tap shows the dialog asking to
        // turn Bluetooth on.
        selectDevTvInfo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = BlOpenUtil.requireBluetoothOpenDialog(mActivity, null);//弹出是否允许打开蓝牙
            }
        });
    }

    @Override
    public void showClickSharkey() {
        selectDevTvInfo.setText(R.string.bl_scann_pairing_click_msg);
    }

    @Override
    public void showClickSharkeyTimeOut() {
        selectDevTvInfo.setText(R.string.bl_scann_click_pair_timeout);
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the host activity.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LOGGER.info("onDestroy...");
        DialogUtils.dismissShowingDialog(dialog);        
    }

    public void onEventMainThread(IBleEvent event) {
		if (event instanceof BleDisConnectedEvent) {

		} else if (event instanceof HandShakeOkEvent) {

		}
	}
}
