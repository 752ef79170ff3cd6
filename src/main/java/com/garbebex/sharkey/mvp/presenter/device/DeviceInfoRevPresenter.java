/*
 * Presenter for a device detail screen. It resolves which bound device to show, asks the device
 * for its battery level, and redraws the view from EventBus connection and battery events. It also
 * drives connect and disconnect, pushes reminder and switch settings to the device while saving
 * them locally, and unbinds the device through the server. Blocking work goes to threadExecutor,
 * and view updates are posted back through postExeUiThread. The instance registers with EventBus
 * in the constructor and unregisters in onDestroy. iniDev must run before any method that reads
 * the device field.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.eventbus.ble.ConnStatusEvent;
import com.garbebex.sharkey.eventbus.ble.GetElecEvent;
import com.garbebex.sharkey.eventbus.syncData.SoftParamAccountEvent;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.device.IDeviceInfoRevBiz;
import com.garbebex.sharkey.mvp.biz.device.impl.DeviceInfoRevBiz;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAccount;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.executor.LowBatteryTask;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.device.IDeviceInfoRevView;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceInfoRevPresenter extends AbsPresenter {

	
	

	/**
	 * Account snapshot taken once in the constructor; upAccountChangedIfNeeded compares against it
	 * and never reassigns it.
	 */
	private SoftParamAccount account = null;
	
	
	private IDeviceInfoRevBiz deviceInfoRevBiz;

	private ISharkeyDeviceModel sharkeyDeviceModel;
	
	
	/**
	 * Reminder threshold shown in the UI. It starts at 10, setAllSwitch replaces it when the
	 * stored value is above 0, and onSetBalanceValueClick replaces it after accepted input.
	 */
	private int balance_value =10;
	private AccountDbImpl accountDbImpl = new AccountDbImpl();
	
	private IDeviceInfoRevView deviceInfoRevView;

	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceInfoRevPresenter.class.getSimpleName());


	/**
	 * Null until iniDev finds a device. isConnOk, devConnStatus, otaCheckUi and connOrDisConnDev
	 * dereference it without a check. The GetElecEvent handler may later replace it with the
	 * model's current device.
	 */
	private SharkeyDevice device;

	public DeviceInfoRevPresenter(IDeviceInfoRevView deviceInfoRevView) {
		this.deviceInfoRevView = deviceInfoRevView;
		deviceInfoRevBiz = new DeviceInfoRevBiz();
		sharkeyDeviceModel = new SharkeyDeviceModel();
		// Registration comes before anything else is set up, so ConnStatusEvent can arrive while
		// device is still null; its UI runnable returns early in that case.
		resEbus();
		account = deviceInfoRevBiz.currAccount();
	}
	
	public boolean isConnOk() {
		return device.getConnState() == SharkeyDevice.CONNECTED;
	}
	public int devConnStatus() {
		 return device.getConnState();
	}
	public void upAccountChangedIfNeeded() {
		// When the biz layer reports a difference from the snapshot, a SoftParamAccountEvent is
		// posted. Because the snapshot is not updated here, each later call posts again while the
		// difference remains.
		if (deviceInfoRevBiz.isAccountChanged(account)) {
			LOGGER.info("upAccountChanged to ser!");
			EventBus.getDefault().post(new SoftParamAccountEvent());
		}
	}
	
	public int getBalanceVal() {
		return balance_value;
	}
	
	
	
	public void iniDev(String devMacAddr) {
		// A blank or all-FF address falls back to the current device; any other address is looked
		// up by MAC.
		if(BlUtils.isBlankOrFF(devMacAddr)) {
			device = deviceInfoRevBiz.getCurrDevice();
		} else {
			device = deviceInfoRevBiz.getDevice(devMacAddr);
		}
		// With no device, only the add-device screen is shown and no battery query is sent.
		if(device == null) {  // 设备没有绑定
			deviceInfoRevView.toAddDevUi();
			return;
		}
		// The query runs on the executor, so showDevInfo draws the stored info at once without
		// waiting for the device.
		queryElec();
		deviceInfoRevView.showDevInfo(device);
	}
	
	private void queryElec() {
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				QueryElecQuantityCmd elec = new QueryElecQuantityCmd();
				// No result is read here; this presenter refreshes the battery display from
				// GetElecEvent.
				elec.sendAnsync(null);
			}
		});
	}

	public void otaCheckUi() {
		deviceInfoRevView.showOtaCheckUi(device.getVersion(), device.getMac());
	}

	/**
	 * @param device
	 * @return 载入大图
	 */
	public Bitmap loadBigPic(SharkeyDevice device) {
		return deviceInfoRevBiz.loadBigPic(device);
	}
	
	 /*
	   * 界面销毁时的操作
	   */
	  @Override
	  public void onDestroy() {
		  super.onDestroy();
		  // Unregistering after the parent cleanup stops EventBus from holding this presenter and
		  // calling into a destroyed view.
		  unResEbus();
	  }
	
	  private void unResEbus() {
		  EventBus.getDefault().unregister(this);
	  }
	  
	  private void resEbus() {
		  EventBus.getDefault().register(this);
	  }
	
	
	
	
	/**
	 * 
	 * @param event
	 *            连接状态变化
	 */
	public void onEvent(ConnStatusEvent event) {
		// Status 1 is logged as "connected" and triggers a fresh battery query. Every status,
		// connected or not, still redraws the device info on the UI thread.
		if (event.getStatus() == 1) {
			LOGGER.debug("接收到设备已连接的通知");
			queryElec();
		}
		postExeUiThread.post(new Runnable() {
			@Override
			public void run() {
				if (device == null) {
					return;
				}
				LOGGER.debug("显示电量多少" + device.getSharkeyDeviceOtherInfo().getElecPercent());
				deviceInfoRevView.showDevInfo(device);
			}
		});
	}

	/**
	 * 
	 * @param event
	 *            获取到电量通知
	 */
	public void onEvent(final GetElecEvent event) {
		LOGGER.debug("接收到电量的通知" + (int) event.getElecVal());
		// 更新设备电量，显示电量
		postExeUiThread.post(new Runnable() {
			@Override
			public void run() {
				// The device is re-read from the model, so the shown device follows the model even
				// if iniDev picked another one by MAC.
				device = SharkeyDeviceModel.getSharkeyDevice();
				deviceInfoRevView.showBatVal(device);
				// The battery value is narrowed to a byte for LowBatteryTask. The dialog appears
				// only at 1 or below: for example, 1 shows the dialog, while 2 only calls
				// dealLowBattrty.
				if (LowBatteryTask.isNeedCheckBattery()) {
					int elec = device.getSharkeyDeviceOtherInfo().getBattery();
					// 低电量、超低电量处理
					LowBatteryTask.dealLowBattrty(device.getMac(), (byte) elec);
					if (1 >= elec) {
						deviceInfoRevView.showLowBatteryDialog();
					}
				}
			}
		});
	}

	 /**
	  * 连接或断开设备
	  */
	public void connOrDisConnDev() {
		// Only DIS_CONNECT leads to connecting; every other state goes to disconnect-if-connected.
		if (device.getConnState() == SharkeyDevice.DIS_CONNECT) {
			// When the biz layer reports the device connected but not to this phone, nothing is
			// done.
			if(deviceInfoRevBiz.isConnButNoMe(device)) {
				return;
			}

			if(!BlUtils.isBleEnable()) {  //打开系统蓝牙
				deviceInfoRevView.openBlDialog(new IDialogClick() {
					@Override
					public void onClick(DialogInterface dialog) {
						//延迟3s后连接
						postExeUiThread.postDelayed(new Runnable() {
							@Override
							public void run() {
								deviceInfoRevBiz.connAndSaveConf(device);
							}
						}, 3000);
					}
				});
			} else {  // 系统蓝牙已经开启
				deviceInfoRevBiz.connAndSaveConf(device);
			}
		} else {
			// If the device is not actually connected, disConnDevIfConn is expected to make this a
			// no-op.
			deviceInfoRevBiz.disConnDevIfConn(device);
		}
	}
	
	public void onSetBalanceValueClick(DialogInterface dialog,
			final String s) {
		// Null or empty input shows a prompt toast and leaves the dialog open.
		if (s != null && s.length() > 0) {
			final int balanceInt = Integer.parseInt(s);
			// The accepted range is 1 to 1000 inclusive. For example, "0" or "1001" toasts and
			// keeps the dialog open, while "1000" passes.
			if (balanceInt < 1 || balanceInt > 1000) {
				ToastUtils.showToast(CommonUtils.getAppContext()
						.getString(R.string.dialog_balance_remind_value_set_title));
				return;
			}
			dialog.dismiss();
			// An unchanged value dismisses the dialog and returns early, leaving the DB, the
			// device and the label untouched.
			if (balance_value == Integer.parseInt(s)) {
				return;
			} else {
				// The device is only written when connected; its success or failure only changes
				// the toast.
				if(isConnOk()) {

					deviceInfoRevView.showSettingDialog(R.string.message_setting_setting);

					threadExecutor.submitExec(new Runnable() {
						@Override
						public void run() {
							if (deviceInfoRevBiz.setRemindBalaceValueToDevice(balanceInt)) {
								postExeUiThread.post(new Runnable() {
									@Override
									public void run() {
										deviceInfoRevView.closeAllDialog();
										ToastUtils.showToast(R.string.message_setting_success);
									}
								});
							} else {
								postExeUiThread.post(new Runnable() {
									@Override
									public void run() {
										deviceInfoRevView.closeAllDialog();
										ToastUtils.showToast(R.string.message_setting_fail);
									}
								});
							}
						}
					});
				}

				// The local save and the field update happen whether or not the device was
				// connected or accepted the value, so an offline change is stored locally only.
				deviceInfoRevBiz.updateRemindBalaceValue(balanceInt);
				balance_value = balanceInt;
			}

			// 生成余额提醒界面的阀值提示
			String bl = String.format(CommonUtils.getAppContext().getString(
					R.string.message_setting_balance_remind_detailAll),
					String.valueOf(balanceInt));
			// The label is rebuilt from the new threshold only on the changed-value path.
			deviceInfoRevView.setBalanceRemindValue(bl);
		} else {
			ToastUtils.showToast(R.string.info_enter_amount_set_reminder);
		}
	}
	/**
	 * 解绑动作
	 */
	public void unBindDev() {
		deviceInfoRevView.showUnbindDialog();
	}
	
	/**
	 * 解绑动作业务
	 */
	public void unBindDevBiz() {
		threadExecutor.submitExec(new Runnable() {
			
			@Override
			public void run() {
				String resCode;
				try {
					// Any Throwable from the server call, network or otherwise, ends the flow with
					// the no-network error dialog.
					resCode = sharkeyDeviceModel.unbindToSer(device);
				} catch (Throwable e1) {  // 直接报错误对话框
					LOGGER.error("unBindDevBiz to ser exp!", e1);
					postExeUiThread.post(new Runnable() {						
						@Override
						public void run() {
							deviceInfoRevView.dismissWaitDialog();
							deviceInfoRevView.showErrorDialog(R.string.no_networkremind);
						}
					});
					return;
				}				
				// StringUtils.equals is null-safe, so a null resCode falls through to the generic
				// error branch.
				if(StringUtils.equals(resCode, "0000")) {  //解绑成功，需要断开连接，然后返回到主界面
					LOGGER.info("unBindDevBiz succ!");
					// The device is disconnected before its local data is deleted, and the main
					// screen is shown only after both finish.
					deviceInfoRevBiz.disConnDevIfConn(device);
					sharkeyDeviceModel.deleteDeviceData(device);
					postExeUiThread.post(new Runnable() {						
						@Override
						public void run() {
							deviceInfoRevView.showMainUi();
						}
					});
					LOGGER.info("unBindDevBiz ok, then to save to db!");
				} else if (StringUtils.equals(resCode, "0029")) {  //token失效
					LOGGER.warn("unBindDevBiz token error!");
					postExeUiThread.post(new Runnable() {						
						@Override
						public void run() {
							deviceInfoRevView.dismissWaitDialog();
							deviceInfoRevView.showTokenError();
						}
					});
				} else if(StringUtils.equals(resCode, "0041")) {
					LOGGER.warn("unBindDevBiz error for ota failed!");
					postExeUiThread.post(new Runnable() {						
						@Override
						public void run() {
							deviceInfoRevView.dismissWaitDialog();
							deviceInfoRevView.showOTAFailError();
						}
					});
				} else {   //其它失败
					LOGGER.error("unBindDevBiz res code error!");
					postExeUiThread.post(new Runnable() {						
						@Override
						public void run() {
							deviceInfoRevView.dismissWaitDialog();
							deviceInfoRevView.showErrorDialog(R.string.no_networkremind);
						}
					});
				}								
			}
		});
	}

	public void setEventInfo() {
		String eventInfo = deviceInfoRevBiz.getLastEventInfo();
		// A null or empty event string shows the default detail text.
		if (eventInfo != null && eventInfo.length() > 0) {
			deviceInfoRevView.setEventDetail(eventInfo);
		} else {
			deviceInfoRevView.setEventDetailDefault();
		}
	}

	public void updateSwitchPhonePush(int switch_phone_delay) {
		deviceInfoRevBiz.updateSwitchPhonePush(switch_phone_delay);
	}

	/**
	 * 修改心率开关
	 * @param heartSwitch
	 */
	public void updateSwithcHeartPush(final boolean heartSwitch) {
		// testPaired checks the model's device, not this presenter's device field.
		if (!testPaired()) {
			deviceInfoRevView.showToast(R.string.info_unpaired_device);
			return;
		}
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				// Local storage uses 1 for on and 2 for off, and is written only after the device
				// accepts the change. SoftParamAccountEvent is then posted so the changed account
				// is synced.
				if (deviceInfoRevBiz.updateSwithcHeartPush(heartSwitch)) {
					if (heartSwitch) { // 开
						deviceInfoRevBiz.updateSwitchHeartPush(1);
					} else { // 关
						deviceInfoRevBiz.updateSwitchHeartPush(2);
					}
					EventBus.getDefault().post(new SoftParamAccountEvent());
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							deviceInfoRevView.showToast(R.string.info_succ);
						}
					});
				}else{
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							deviceInfoRevView.showToast(R.string.info_fail);
						}
					});
				}
			}
		});
	}

	/**
	 * 修改屏幕开关
	 * @param ScreenSwitch
	 */
	public void updateSwithcScreenPush(final boolean ScreenSwitch) {
		if (!testPaired()) {
			deviceInfoRevView.showToast(R.string.info_unpaired_device);
			return;
		}
		threadExecutor.submitExec(new Runnable() {
			@Override
			public void run() {
				// Same flow as the heart switch: the device must accept before the local 1/2 value
				// is saved and SoftParamAccountEvent is posted.
				if (deviceInfoRevBiz.updateSwithcScreenPush(ScreenSwitch)) {
					if (ScreenSwitch) { // 开
						deviceInfoRevBiz.updateSwitchScreenPush(1);
					} else { // 关
						deviceInfoRevBiz.updateSwitchScreenPush(2);
					}
					EventBus.getDefault().post(new SoftParamAccountEvent());
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							deviceInfoRevView.showToast(R.string.info_succ);
						}
					});
				}else {
					postExeUiThread.post(new Runnable() {
						@Override
						public void run() {
							deviceInfoRevView.showToast(R.string.info_fail);
						}
					});
				}
			}
		});
	}
	
	public String getNextAlarmTime() {
		return deviceInfoRevBiz.getNextAlarmTime();
	}
	
	public void updateSwitchSMSPush(boolean isChecked) {
		// Stored with the same 1 = on, 2 = off encoding. Only the local value changes; no command
		// is sent to the device.
		if (isChecked) {  // 开
			deviceInfoRevBiz.updateSwitchSMSPush(1);
		} else {
			deviceInfoRevBiz.updateSwitchSMSPush(2);
		}
	}

	public void updateB3SwitchPush(final byte switchContent, final boolean state) {
		// As with the balance threshold, the device is only written when connected, while the
		// local value at the end is saved in every case.
		if(isConnOk()) {
			deviceInfoRevView.showSettingDialog(R.string.message_setting_setting);
			threadExecutor.submitExec(new Runnable() {
				@Override
				public void run() {
					if(deviceInfoRevBiz.setSwitchToDevice(switchContent, state)) {
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								deviceInfoRevView.closeAllDialog();
								ToastUtils.showToast(R.string.message_setting_success);
							}
						});
					} else {
						postExeUiThread.post(new Runnable() {
							@Override
							public void run() {
								deviceInfoRevView.closeAllDialog();
								ToastUtils.showToast(R.string.message_setting_fail);
							}
						});
					}
				}
			});
		}
		deviceInfoRevBiz.updateSwitchB3Push(switchContent, state);
	}
	
	public void setAllSwitch() {
		boolean msg;
		boolean trade;
		boolean balance;
		boolean heart;
		boolean reverse;
		
		// Settings come from the first row of the account table; the debug log is the only part
		// guarded against an empty list.
		List<Account> account_arr = accountDbImpl.getAll();
		if (account_arr != null && account_arr.size() > 0) {
			LOGGER.debug("取出数据库中的account表===TradeRemind==="
					+ account_arr.get(0).getSwitch_tradeRemind());
		}
		// 取出数据库的所有开关设置信息
		Account account = account_arr.get(0);
		trade = account.getSwitch_tradeRemind() == 1;// 交易提醒
		balance = account.getSwitch_balanceRemind() == 1; // 余额提醒
		// 取出数据库里余额提醒的值
		int value = account.getBalanceRemindValue();
		// A stored value of 0 or below keeps the current threshold, which is 10 unless it was
		// changed earlier.
		if (value > 0) {
			balance_value = value;
		}
		// 生成余额提醒界面的阀值提示
		String bl = String.format(CommonUtils.getAppContext().getString(
				R.string.message_setting_balance_remind_detailAll),
				String.valueOf(balance_value));
		deviceInfoRevView.setBalanceRemindValue(bl);
		int phone_progress = 2;// 默认无提醒
		// 来电提醒
		LOGGER.debug("取出数据库中的account表===PHONE==="
				+ account.getSwitch_phone_push());
		LOGGER.debug("取出数据库中的account表===PHONE DELAY==="
				+ account.getSwitch_phone_delay());
		// With phone push on, delays 0, 5 and 10 map to themselves and any other delay maps to 0;
		// for example, a stored 7 becomes 0. With push off the value is 2, which does not clash
		// with 0, 5 or 10.
		if (account.getSwitch_phone_push() == 1) {
			switch (account.getSwitch_phone_delay()) {
			case 0:
				phone_progress = 0;
				break;
			case 5:
				phone_progress = 5;
				break;
			case 10:
				phone_progress = 10;
				break;
			default:
				phone_progress = 0;
			}
		} else {
			phone_progress = 2;
		}
		deviceInfoRevView.initPhRemind(phone_progress);
		// 短信提醒
		LOGGER.debug("取出数据库中的account表===SMS==="
				+ account.getSwitch_sms_push());
		msg = account.getSwitch_sms_push() == 1;
		
		LOGGER.debug("取出数据库中的account表===herat==="
				+ account.getSwitch_heart());
		heart = account.getSwitch_heart() == 1; // 心率开关
		
		LOGGER.debug("取出数据库中的account表===reverse==="
				+ account.getSwitch_reverse_wrist());
		reverse = account.getSwitch_reverse_wrist() == 1; // 反向戴手
		// Each switch counts as on only when its stored value is exactly 1, so the off code 2 and
		// any other value read as off.
		deviceInfoRevView.initSitSwitch(msg, trade, balance, heart, reverse);
	}

	private boolean testPaired() {
		// The model's current device is checked; a null device and an unpaired device both count
		// as not paired.
		SharkeyDevice device = SharkeyDeviceModel.getSharkeyDevice();
		if (device == null || !device.isPaired()) {
			LOGGER.info("MainActivity no need handle ConnStatusEvent");
			return false;
		}
		return true;
	}
}
