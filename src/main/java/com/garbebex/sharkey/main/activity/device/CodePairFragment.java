/*
 * Handles entry of a device pairing code inside SelectDeviceActivity, using the
 * ScanDevicePresenter taken from that host activity. Input is capped at the presenter's pinLen. On
 * confirm, the code checks length and network, shows a waiting dialog and asks the presenter to
 * verify the code. On success, for union-pay devices, it writes the PIN into the device's JSON
 * extra data and passes the device to setBleSucc. Failed attempts are counted, and once
 * maxAuthTime is reached the device is disconnected and the user is sent back to scanning.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.gson.UpExtraData;
import com.garbebex.sharkey.mvp.presenter.device.ScanDevicePresenter;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 绑定码绑定.
 */
public class CodePairFragment extends BaseFragment {
	
	/**
	 * 日志
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CodePairFragment.class.getSimpleName());

	private EditText pairEditText;
	
	private Button pairConfirmBtn;
	/**
	 * 错误次数
	 */
	private int errorTimes;
	/**
	 * 错误次数达上限提示框
	 */
	private Dialog dialog;
	/**
	 * 错误提示框
	 */
	private Dialog dialogCodeError;

	/**
	 * 开始扫描界面控制器
	 */
	private ScanDevicePresenter scanDevicePresenter;
	/**
	 * 正在确定绑定码对话框
	 */
	private Dialog dialogWaiting;
	/**
	 * 初始化视图
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View initOnCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState){
		// The host must be a SelectDeviceActivity or the cast throws. The presenter is fetched
		// before initView, because initView reads pinLen from it.
		SelectDeviceActivity mActivity = (SelectDeviceActivity) this.mActivity;
		scanDevicePresenter = mActivity.getScanDevicePresenter();
		View rootView = inflater.inflate(R.layout.selectdevice_w1_pairing_fragment,
				container, false);
		initView(rootView);
		// The error count starts again from zero each time the view is created.
		initInfo();
		mActivity.controlKeyboardLayout(pairEditText);
		return rootView;
	}

	private void initInfo() {
		errorTimes = 0;
	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	private void initView(View view) {
		pairEditText = view.findViewById(R.id.select_dev_w1_pair_et);
		final int pinLen = scanDevicePresenter.pinLen();
		// LengthFilter stops input longer than pinLen, so the check in onClick only has to catch
		// input that is too short.
		pairEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pinLen) });
		if(pinLen != 4) {
			//配对码非4位时显示对应提示
			pairEditText.setHint(CommonUtils.getAppContext().getString(R.string.bl_pair_code_up_hint));
		}
		
		pairConfirmBtn = view.findViewById(R.id.select_dev_w1_pair_confirm_bt);
		pairConfirmBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(final View v) {
					final String inputString = pairEditText.getText().toString();
					LOGGER.debug("inputString:", inputString);
					// isBlank also rejects input made only of whitespace. For example, with pinLen
					// 6, "12345" is rejected and the message is filled in with "6".
					if(StringUtils.isBlank(inputString) || inputString.length() < pinLen){
						ToastUtils.showToastCenter(String.format(
								mActivity.getString(R.string.bl_pair_code_len_error),
								String.valueOf(pinLen)));
						return;
					}
					//前台先判一次网络选项，便于快速提示
					if (!NetworkUtils.isNetworkAvailable()) {
						// With no network, the code is not sent and no waiting dialog is shown.
						scanDevicePresenter.showNetErrorDia();
					}else{
						// Stored in a field so the finally block in the callback can dismiss it.
						dialogWaiting = DialogUtils.loadingDialog(mActivity, R.string.bl_pair_code_confirm_tip);
						scanDevicePresenter.confirmPairCode(inputString, new ScanDevicePresenter.PinPairListener() {
							@Override
							public void onPairRes(boolean isSucc) {
								try{
									if (isSucc) {
										// After a success the confirm button stops taking clicks,
										// so the same device is not submitted twice.
										v.setClickable(false);
										LOGGER.info("code pair succ... UP TO SER AND SAVE TO DB...");
										// 先处理up设备
										SharkeyDevice sharkeyDevicePair = scanDevicePresenter.getSharkeyDevicePair();
										// For union-pay devices, existing extra JSON is parsed. A
										// new UpExtraData is used when the text is blank or parses
										// to null. The PIN and an empty uuid are set, and the
										// result is written back as JSON.
										if (sharkeyDevicePair.isUpDevice()) {
											Gson gson = new Gson();
											String extraData = sharkeyDevicePair.getExtraData();
											UpExtraData unionPayExtraPair = null;
											if (StringUtils.isNotBlank(extraData)) {
												unionPayExtraPair = gson.fromJson(extraData, UpExtraData.class);
											}
											if (null == unionPayExtraPair) {
												unionPayExtraPair = new UpExtraData();
											}
											unionPayExtraPair.setPincode(inputString);
											unionPayExtraPair.setUuid("");
											sharkeyDevicePair.setExtraData(gson.toJson(unionPayExtraPair));
										}
										scanDevicePresenter.setBleSucc(
												sharkeyDevicePair);
									} else {
										// With maxAuthTime 3, the first two failures (errorTimes 0
										// and 1) show the retry dialog. The third failure
										// (errorTimes 2) takes the else branch.
										if(errorTimes < scanDevicePresenter.maxAuthTime()-1){
											dialogCodeError = DialogUtils.msgDialog(getActivity(), R.string.bl_pair_code_error);
											errorTimes++;
										}else{
											LOGGER.error("input pairing code error than 3 times!");
											// The connection is dropped before the limit dialog
											// appears. Dismissing that dialog calls initScanFrage
											// to return to scanning.
											scanDevicePresenter.disConnDev();
											dialog = DialogUtils.msgDialog(mActivity, R.string.bl_pair_code_error_maxtime, false,
													DialogUtils.getDialogClick(new IDialogClick() {
												@Override
												public void onClick(DialogInterface dialog) {
													dialog.dismiss();
													scanDevicePresenter.initScanFrage();
												}
											}));
										}
									}
								}finally{
									// Runs on both outcomes, and even if the success path throws
									// (for example while parsing the extra JSON), so the waiting
									// dialog never stays open.
									DialogUtils.dismissShowingDialog(dialogWaiting);
								}
							}
						});
					}
				
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LOGGER.debug("onDestroyView...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LOGGER.debug("onDestroy...");
		// Closes both message dialogs if they are still showing, so they do not outlive the
		// fragment.
		DialogUtils.dismissShowingDialog(dialog);
		DialogUtils.dismissShowingDialog(dialogCodeError);
	}

	@Override
	public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
		// Returns false, which reports every key event as not handled by this fragment.
		return false;
	}
}
