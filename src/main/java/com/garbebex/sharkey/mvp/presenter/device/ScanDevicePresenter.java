/*
 * Drives the device-selection screen for Bluetooth pairing. Each show method writes a title, guide
 * text and image to the ISelcectDeviceView, and the info-page variants also record a status code
 * that getStatus reports later. setSharkeyDevicePair stores the clicked device and picks a PIN
 * pair adapter from its scan data. When that adapter is present, it governs pinLen, maxAuthTime
 * and confirmPairCode; otherwise fixed defaults and a comparison against pairCode apply.
 * setBleSucc binds the device to the server on threadExecutor and posts each outcome to the UI
 * through postExeUiThread, disconnecting on every non-success code and every exception. Methods
 * that read sharkeyDevicePair need setSharkeyDevicePair to have been called first.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import com.garbebex.sharkey.IPinPairAdapter;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.mvp.biz.IScanBiz;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.presenter.device.listener.IBackClickEnable;
import com.garbebex.sharkey.mvp.view.device.ISelcectDeviceView;
import com.garbebex.sharkey.mvp.view.device.ISelectDevInfoFragView;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.adapter.sharkeyapp.PinPairAdapterImpl;
import com.garbebex.unionpay.bt.custom.UpBtDev;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 选择设备对应的Presenter
 * 
 */
public class ScanDevicePresenter extends AbsPresenter {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ScanDevicePresenter.class
			.getSimpleName());
	/**
	 * fragment 状态 --- 蓝牙关闭
	 */
	public static final int BLE_CLOSE_STATUS = 1;
	/**
	 * fragment 状态 --- 超时
	 */
	public static final int PAIR_TIMEOUT = 2;
	/**
	 * fragment 状态 --- 点击
	 */
	public static final int PAIR_CLICK = 3;
	/**
	 * fragment 状态 --- 确认配对
	 */
	public static final int PAIR_YN = 4;
	
	/**
	 * Status recorded by showClickSharkeyPINCode.
	 */
	public static final int PAIR_CLICK_PINCODE = 5;
	/**
	 * Starts at 0, which matches none of the constants, until a show method or setStatus assigns
	 * one.
	 */
	private int status = 0;
	/**
	 * Null until setSharkeyDevicePair runs; the pairing show methods and the success callback in
	 * setBleSucc dereference it.
	 */
	private SharkeyDevice sharkeyDevicePair;
	private IBackClickEnable backClickEnable;
	private IScanBiz scanBiz;
	private ISelcectDeviceView selcectDeviceView;
	private ISelectDevInfoFragView selectDevInfoFragView;
	/**
	 * Used only to pick the pairing image for the selected device.
	 */
	private ISharkeyProductInfoModel sharkeyProductInfoModel = new SharkeyProductInfoModel();
	/**
	 * Null means confirmPairCode compares against pairCode, and pinLen and maxAuthTime return
	 * their defaults.
	 */
	private IPinPairAdapter pinPairAdapter;
	/**
	 * Only stored and returned here; pairCode below is what the non-adapter branch of
	 * confirmPairCode compares against.
	 */
	private String pinCode;
	private String pairCode;

	public ScanDevicePresenter(ISelcectDeviceView selcectDeviceView,IScanBiz scanBiz) {
		this.selcectDeviceView = selcectDeviceView;
		this.scanBiz = scanBiz;
	}

	/**
	 * 初始化扫描页面
	 */
	public void initScanFrage() {
		// 扫描前先判断蓝牙是否已经打开，确保蓝牙开关真的打开
		if (BlUtils.isBleEnable()) {
			// 初始化扫描Frage
			selcectDeviceView.initScanFrag();
		}else{
			// With Bluetooth off the scan fragment is not created; the open-settings guide is
			// shown instead and status becomes BLE_CLOSE_STATUS.
			showOpenBl();
		}
	}
	
	/**
	 * 初始化扫描页面界面
	 */
	void startScanUiInit(){
		selcectDeviceView.setTitleContent(R.string.select_device);
		selcectDeviceView.setGuideTitleContent(R.string.bl_scanning_title);
		selcectDeviceView.setGuideContent(R.string.bl_scanning_msg);
		selcectDeviceView.setGuideView(R.drawable.scan_bl_device_scanning_icon);
		// 扫描时不能点击重新扫描按钮
		selcectDeviceView.showScanning();
	}

	/**
	 * 扫描完毕界面更新
	 */
	public void scanNoDeviceUi() {
		selcectDeviceView.setTitleContent(R.string.select_device);
		selcectDeviceView.setGuideTitleContent(R.string.bl_scann_finish_title);
		selcectDeviceView.setGuideContent(R.string.bl_scann_finish_no_device_msg);
		selcectDeviceView.setGuideView(R.drawable.scan_bl_no_device_icon);
		// 扫描后可以点击重新扫描
		selcectDeviceView.showReScan();
	}

	/**
	 * 显示打开蓝牙设置界面
	 */
	public void showOpenBl() {
		selcectDeviceView.setTitleContent(R.string.select_device);
		selcectDeviceView.setGuideTitleContent(R.string.bl_open_setting_title);
		selcectDeviceView.setGuideContent(R.string.bl_open_setting_msg);
		selcectDeviceView.setGuideView(R.drawable.scan_bl_no_device_icon);
		selcectDeviceView.hideReScanAndScanning();
		selcectDeviceView.changeSelectDevInfoFrag();
		// Lets callers of getStatus tell which content the info fragment is currently showing.
		status=BLE_CLOSE_STATUS;

	}
	
	/**
	 * 显示点击了扫描到的Sharkey
	 */
	public void showClickSharkey() {
		selcectDeviceView.setTitleContent(R.string.device_paired);
		selcectDeviceView.setGuideTitleContent(sharkeyDevicePair
				.getSharkeyBleCommInfo().getKindName());
		selcectDeviceView.setGuideContent(CommonUtils.getAppContext()
				.getString(R.string.bl_scann_pairing_device_name)+sharkeyDevicePair.getName());
		selcectDeviceView.setGuideView(sharkeyProductInfoModel.findPairBitmap(sharkeyDevicePair));
		selcectDeviceView.changeSelectDevInfoFrag();
		status=PAIR_CLICK;
	}

	/**
	 * 显示点击了扫描到的Sharkey，需要PIN码进行配对
	 */
	public void showClickSharkeyPINCode() {
		selcectDeviceView.setTitleContent(R.string.device_paired);
		selcectDeviceView.setGuideTitleContent(sharkeyDevicePair
				.getSharkeyBleCommInfo().getKindName());
		selcectDeviceView.setGuideContent(CommonUtils.getAppContext()
				.getString(R.string.bl_scann_pairing_device_name)+sharkeyDevicePair.getName());
		selcectDeviceView.setGuideView(sharkeyProductInfoModel.findPairBitmap(sharkeyDevicePair));
		selcectDeviceView.changeSelectDevInfoFrag();
		status=PAIR_CLICK_PINCODE;
	}

	
	
	/**
	 * Sharkey超时
	 */
	public void showClickSharkeyTimeOut() {
		// A timeout that arrives while the scan fragment is visible is ignored, so status and
		// image stay unchanged.
		if(selcectDeviceView.isScanFragShow()){
			return;
		}
		// Only the image is replaced; the title and texts set by the earlier click screen remain.
		selcectDeviceView.setGuideView(R.drawable.scan_bl_device_timeout_icon);
		selcectDeviceView.changeSelectDevInfoFrag();
		status=PAIR_TIMEOUT;
	}


	/**
	 * 断开连接
	 */
	public void disConnDev() {
		scanBiz.disConnDev();
	}

	/**
	 * 扫描成功界面更新
	 */
	public void scanDeviceOkUi() {
		selcectDeviceView.showReScan();
		selcectDeviceView.setTitleContent(R.string.select_device);
		selcectDeviceView.setGuideTitleContent(R.string.bl_scann_finish_title);
		selcectDeviceView.setGuideContent(R.string.bl_scann_finish_select_device_msg);
		selcectDeviceView.setGuideView(R.drawable.scan_bl_device_finish_icon);
	}

	/**
	 * 返回按钮点击
	 * 
	 */
	public void backClick() {
		// With no listener registered, back is always allowed.
		if (backClickEnable == null) {
			selcectDeviceView.backClick();
		} else {
			// 只有启用时才可返回
			if (backClickEnable.enable()) {
				selcectDeviceView.backClick();
			}
		}

	}

	/**
	 * 设置返回点击事件
	 * 
	 * @param iTradeEnable
	 */
	public void setBackClickEnable(IBackClickEnable iTradeEnable) {
		this.backClickEnable = iTradeEnable;
	}

	/*
	 * 选择设备显示信息Fragment的View层
	 */
	public ISelectDevInfoFragView getSelectDevInfoFragView() {
		return selectDevInfoFragView;
	}

	/*
	 * 设置选择设备显示信息Fragment的View层
	 */
	public void setSelectDevInfoFragView(
			ISelectDevInfoFragView selectDevInfoFragView) {
		this.selectDevInfoFragView = selectDevInfoFragView;
	}

	/**
	 * 获取当前Fragment的状态
	 * 
	 * @return PAIR_CLICK --- 已经点击过 PAIR_TIMEOUT --- 超时 BLE_CLOSE_STATUS --- 蓝牙关闭
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 设置当前Fragment的状态
	 * 
	 * @param status
	 *            PAIR_CLICK --- 已经点击过 PAIR_TIMEOUT --- 超时 BLE_CLOSE_STATUS --- 蓝牙关闭
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 获取点击的设备信息
	 * 
	 * @return
	 */
	public SharkeyDevice getSharkeyDevicePair() {
		return sharkeyDevicePair;
	}

	/**
	 * 设置点击的设备信息
	 * 
	 * @param sharkeyDevice
	 */
	public void setSharkeyDevicePair(SharkeyDevice sharkeyDevice) {
		this.sharkeyDevicePair = sharkeyDevice;
		
		// Only devices reporting isUpDevice are checked for PIN authentication; every other device
		// gets a null adapter.
		if (sharkeyDevice.isUpDevice() ){
			int btDevType = UpBtDev.upAuthType(sharkeyDevice.getScanCustomData());
			
			// 1 表示需要PIN码鉴权
			if ( 1 == btDevType){
				setPinPairAdapter(new PinPairAdapterImpl());
			}
			else{
				// Clearing the adapter keeps an adapter from a previously selected PIN device from
				// being reused for this one.
				setPinPairAdapter(null);
			}
		}
		else{
			setPinPairAdapter(null);
		}
	}

	/**
	 * 显示输入配对码界面
	 */
	public void showCodePair() {
		selcectDeviceView.setTitleContent(R.string.device_paired);
		selcectDeviceView.setGuideTitleContent(sharkeyDevicePair
				.getSharkeyBleCommInfo().getKindName());
		selcectDeviceView.setGuideContent(CommonUtils.getAppContext()
				.getString(R.string.bl_scann_pairing_device_name)+sharkeyDevicePair.getName());
		selcectDeviceView.setGuideView(sharkeyProductInfoModel.findPairBitmap(sharkeyDevicePair));
		// Unlike the other pairing screens, this one leaves status unchanged and switches to the
		// code-pair fragment.
		selcectDeviceView.showReScan();
		selcectDeviceView.changeCodePairFrag();
	}
	
	public void setPairCode(String inputCode){
		this.pairCode = inputCode;
	}

	/**
	 * In the adapter branch of confirmPairCode the result arrives on the UI thread; in the
	 * comparison branch it arrives synchronously on the caller's thread.
	 */
	public static interface PinPairListener{

		void onPairRes(boolean bRes);
	}
	/**
	 * 配对码确定
	 * @param inputCode 用户输入的配对码
	 */
	public void confirmPairCode(final String inputCode, final PinPairListener pairListener){
		
		// confirmToPair runs on a worker thread, and its result is posted to the UI thread; a null
		// listener is simply skipped here.
		if (pinPairAdapter != null){
			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					final boolean res = pinPairAdapter.confirmToPair(inputCode);
					if( pairListener != null ) {
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								pairListener.onPairRes(res);
							}
						});
							
					}
				}
			});
		}
		else{
			// StringUtils.equals treats two nulls as equal, so with no pairCode set and a null
			// input the result is true; for example pairCode "1234" and input "1234" give true,
			// and input "1235" gives false.
			if (StringUtils.equals(pairCode, inputCode)) {
				pairListener.onPairRes(true);
			} else {
				pairListener.onPairRes(false);
			}
		}
	}

	/**
	 * 联网失败
	 */
	public void showNetErrorDia() {
		selcectDeviceView.showErrorPair(R.string.no_networkremind);
	}
	
	/**
	 * 设备配对成功
	 */
	public void setBleSucc(final SharkeyDevice sharkeyDevice){
		// The whole binding runs on a worker thread; every view call inside is posted back to the
		// UI thread.
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				try {
					final String resCode;
					try {
						// Any exception from the server call is shown as a network error, and the
						// device is disconnected.
						resCode = scanBiz.bindToSer(sharkeyDevice);
					} catch (Exception e) {
						LOGGER.error("upDevInfoToSer exp!", e);
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								selcectDeviceView.showErrorPair(R.string.no_networkremind);
							}
						});
						scanBiz.disConnDev();
						// Returning here skips the result-code checks below.
						return;
					}
					
					// On "0000" the device is saved locally before scanBiz.setBleSucc is asked;
					// only a true result posts the success UI. A false result posts nothing and
					// does not disconnect.
					if (StringUtils.equals(resCode, "0000")) {
					    LOGGER.info("upDevInfoToSer succ!");
					    
					    scanBiz.saveOrUp(sharkeyDevice);
					    
						LOGGER.info("upDevInfoToSer ok, then to setBleSucc!");
						//配对成功后，记录配对的设备当连接的设备 
						if(setPairSucc(sharkeyDevice)){
							postExeUiThread.post(new Runnable() {
								@Override
								public void run() {
									// The MAC is read from the sharkeyDevicePair field when the
									// posted task runs, not from the method parameter.
									new SharkeyDeviceModel().saveConnDevConf(sharkeyDevicePair.getMac());
									// 如果状态更新成功
									selcectDeviceView.pairDevOk();
								}
							});
						}
					} else if(StringUtils.equals(resCode, "0029")) { //token错误
						LOGGER.warn("upDevInfoToSer token error!");
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								selcectDeviceView.showTokenError();
							}
						});
						scanBiz.disConnDev();
					} else if(StringUtils.equals("0045", resCode)){		
                        // On "0045" the server-updating message is shown, and the device is
                        // disconnected.
                        LOGGER.error("upDevInfoToSer error for upgrade!");
					    postExeUiThread.post(new Runnable() {
					        @Override
					        public void run() {
					            selcectDeviceView.showErrorPair(R.string.net_serv_update_ing);
					            }
					        });
					    scanBiz.disConnDev();
					} else {
						// Any other code, including a null one, gets the generic HTTP error and a
						// disconnect.
						LOGGER.error("upDevInfoToSer res code error!, RESCODE:{}", resCode);
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								selcectDeviceView.showErrorPair(R.string.exception_http_common);
							}
						});
						scanBiz.disConnDev();
					}
				} catch (Throwable e) {
					LOGGER.error("bind device exp!" , e);
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							selcectDeviceView.showErrorPair(R.string.no_networkremind);
						}
					});
					scanBiz.disConnDev();
				}
			}
		});
	}
	

	
	/**
	 * 获取ISelectDeviceView
	 * @return
	 */
	public ISelcectDeviceView getSelcectDeviceView() {
		return selcectDeviceView;
	}

	private boolean setPairSucc(SharkeyDevice sharkeyDevic){
		// The boolean from scanBiz decides whether setBleSucc shows pairing success.
		return scanBiz.setBleSucc();
	}
	
	
	/**
	 * Without a PIN adapter the code length defaults to 4.
	 */
	public int pinLen(){
		if ( pinPairAdapter != null ) {
			return pinPairAdapter.pinLen();
		}
		return 4;
	}
	
	/**
	 * Without a PIN adapter the number of allowed authentication attempts defaults to 3.
	 */
	public int maxAuthTime(){
		if ( pinPairAdapter != null ) {
			return pinPairAdapter.maxAuthTime();
		}
		return 3;
	}
	
	/**
	* 设备Pin码鉴权及配对
	 */
	public void showYNSharkey() {
		selcectDeviceView.setTitleContent(R.string.device_paired);
		selcectDeviceView.setGuideTitleContent(sharkeyDevicePair
				.getSharkeyBleCommInfo().getKindName());
		selcectDeviceView.setGuideContent(CommonUtils.getAppContext()
				.getString(R.string.bl_scann_pairing_device_name)+sharkeyDevicePair.getName());
		selcectDeviceView.setGuideView(sharkeyProductInfoModel.findPairBitmap(sharkeyDevicePair));
		selcectDeviceView.changeSelectDevInfoFrag();
		// PAIR_YN marks the info fragment as showing the confirm-pairing content.
		status=PAIR_YN;
	}
	
	public IPinPairAdapter getPinPairAdapter() {
		return pinPairAdapter;
	}

	/**
	 * Also set by setSharkeyDevicePair, which overwrites any value passed here whenever a device
	 * is selected.
	 */
	public void setPinPairAdapter(IPinPairAdapter pinPairAdapter) {
		this.pinPairAdapter = pinPairAdapter;
	}

	public String getPinCode() {
		return pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}
	
	
}
