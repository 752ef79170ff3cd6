/*
 * Serves the device home page: it reads the current or a given device and its large product
 * picture through the device and product-info models, connects or disconnects a device, and keeps
 * the user's push and reminder switches in the local account table. Each update method reads all
 * accounts and edits the row when exactly one exists; otherwise it inserts a new Account carrying
 * only the changed field. Switch changes that must reach the hardware are sent as synchronous
 * commands and judged by the reply byte or status, while separate update methods store the value
 * locally. getNextAlarmTime reads the enabled alarms and formats the earliest coming ring time.
 */
package com.garbebex.sharkey.mvp.biz.device.impl;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeHeartCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeScreenCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.BalanceRemindSwitchSetCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.BalanceThresholdSetCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.BalanceThresholdSetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchSetCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.TradeRemindSwitchSetCmd;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.main.utils.AlarmUtils;
import com.garbebex.sharkey.mvp.biz.device.IDeviceInfoRevBiz;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAccount;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.EventModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Homepage页面business实现类
 */
public class DeviceInfoRevBiz implements IDeviceInfoRevBiz{

	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceInfoRevBiz.class.getSimpleName());
	// 设备dbs层
	private IDeviceDb deviceDb;
	//产品信息Model
	private ISharkeyProductInfoModel sharkeyProductInfoModel;
	//sharkey设备model
	private ISharkeyDeviceModel sharkeyDeviceModel;
	/**
	 * Each instance builds its own database and model objects; none are handed in from outside.
	 */
	public DeviceInfoRevBiz() {
		deviceDb = new DeviceDbImpl();
		sharkeyProductInfoModel = new SharkeyProductInfoModel();
		sharkeyDeviceModel = new SharkeyDeviceModel();
	}

	@Override
	public SharkeyDevice getCurrDevice() {
		return sharkeyDeviceModel.getAboveDevice();
	}

	@Override
	public SharkeyDevice getDevice(String mac) {
		return sharkeyDeviceModel.findDevByMac(mac);
	}

	@Override
	public Bitmap loadBigPic(SharkeyDevice dev) {
		return sharkeyProductInfoModel.findBigBitmap(dev);
	}

	@Override
	public void connAndSaveConf(SharkeyDevice dev) {
		//先保存默认连接的设备
		sharkeyDeviceModel.saveConnDevConf(dev.getMac());
		// The connect call comes after the MAC is saved as the default connection, so the saved
		// default already names this device whether or not the connection succeeds.
		sharkeyDeviceModel.connecSharkeyDevice(dev);
	}

	@Override
	public boolean isConnButNoMe(SharkeyDevice dev) {
		//先判断是否有设备连接
		int connState = SharkeyDeviceModel.getSharkeyConnState();
		// A connection state of 0 is treated as no connection, and nothing else is checked.
		if (connState == 0) {
			return false;
		}
		SharkeyDevice connDev = SharkeyDeviceModel.getSharkeyDevice();
		if (connDev == null) {
			return false;
		}
		// StringUtils.equals is null-safe, so two null MACs count as the same device and give
		// false. The compare is case-sensitive here, unlike the list built in DeviceManageBiz.
		if (StringUtils.equals(dev.getMac(), connDev.getMac())) {
			//当前设备刚好为该设备
			return false;
		}
		// True only when some device is connected and its MAC differs from the one passed in.
		return true;
	}

	@Override
	public void disConnDevIfConn(SharkeyDevice dev) {
		//先判断是否有设备连接
		int connState = SharkeyDeviceModel.getSharkeyConnState();
		if (connState == 0) {
			return;
		}
		SharkeyDevice connDev = SharkeyDeviceModel.getSharkeyDevice();
		if (connDev == null) {
			return;
		}
		// Only the device passed in is dropped; if another device is connected, nothing happens.
		// The saved default connection is cleared before the link is closed.
		if (StringUtils.equals(dev.getMac(), connDev.getMac())) {
			//当前设备
			SharkeyDeviceModel.clearConnDevConf();
			SharkeyDeviceModel.disconnect();
		}
	}

	@Override
	public void getNextEvent() {

	}

	@Override
	public void getBalanceStatus() {

	}

	@Override
	public void getCallStatus() {

	}

	@Override
	public void getMsgStatus() {

	}

	@Override
	public void getTadeStatus() {

	}

	@Override
	public String getLastEventInfo() {
		//从保存的本地数据库中拿数据。
		EventModelImpl model = new EventModelImpl();
		//找到本地最后一条数据的内容。
		String content = model.getLastEventContent();
		// A new EventModelImpl is built on each call, so nothing from an earlier read is cached
		// here.
		return content;
	}

	@Override
	public void connStatusListener(int connStatus) {

	}

	@Override
	public void updateSwitchPhonePush(int switchStatus) {
		//记录来电延时时间，2表示关闭
		AccountDbImpl accountDbService = new AccountDbImpl();
		List<Account> accountList = accountDbService.getAll();
		Account account = null;
		// A status of 2 means off and leaves the stored delay untouched. Any other value turns
		// push on (1) and is itself stored as the delay; for example, 5 stores push 1 and delay 5.
		if (accountList != null && accountList.size() == 1) {
			account = accountList.get(0);
			if (switchStatus == 2) {
				account.setSwitch_phone_push(2);
			} else {
				account.setSwitch_phone_push(1);
				account.setSwitch_phone_delay(switchStatus);
			}
			
			accountDbService.updateAccount(account);
		} else {
			// When there is not exactly one account row, the new Account holds only these
			// settings, with every other field at its default.
			account = new Account();
			if (switchStatus == 2) {
				account.setSwitch_phone_push(2);
			} else {
				account.setSwitch_phone_push(1);
				account.setSwitch_phone_delay(switchStatus);
			}
			
			accountDbService.insertAccount(account);
		}
	}

	@Override
	public void updateSwitchHeartPush(int switchStatus) {
		//记录心率开关
		AccountDbImpl accountDbService = new AccountDbImpl();
		List<Account> accountList = accountDbService.getAll();
		Account account = null;
		// The heart switch value is stored as given, with no range check; the device itself is
		// updated separately through updateSwithcHeartPush.
		if (accountList != null && accountList.size() == 1) {
			account = accountList.get(0);
			account.setSwitch_heart(switchStatus);
			accountDbService.updateAccount(account);
		} else {
			account = new Account();
			account.setSwitch_heart(switchStatus);
			accountDbService.insertAccount(account);
		}
	}

	@Override
	public void updateSwitchScreenPush(int switchStatus) {
	//记录翻腕亮屏开关
		AccountDbImpl accountDbService = new AccountDbImpl();
		List<Account> accountList = accountDbService.getAll();
		Account account = null;
		// Stored as given, like the heart switch; updateSwithcScreenPush is what tells the device.
		if (accountList != null && accountList.size() == 1) {
			account = accountList.get(0);
			account.setSwitch_reverse_wrist(switchStatus);
			accountDbService.updateAccount(account);
		} else {
			account = new Account();
			account.setSwitch_reverse_wrist(switchStatus);
			accountDbService.insertAccount(account);
		}
	}
	@Override
	public String getNextAlarmTime() {
		List<Long> timesList = new ArrayList<Long>();
		//先去数据库中查询是否有闹钟数据。
		AlarmDbImpl dbService = new AlarmDbImpl();
		List<Alarm> alarmList = dbService.findAll();

		if (alarmList != null && alarmList.size() > 0) {
			LOGGER.debug("alarm去数据库中查询是有闹钟数据" + alarmList.toString());
			for (int i = 0; i < alarmList.size(); i++) {
				Alarm itemAlarm = alarmList.get(i);
				LOGGER.debug("遍历数据库中的闹钟数据,第" + i + "条数据");
				// Only alarms whose enabled field is 1 count. AlarmUtils turns the repeat mode,
				// hour and minute into the next ring time in milliseconds.
				if (itemAlarm.getEnabled() == 1) {
					//说明该闹钟开了
					long time = AlarmUtils.getNextAlarmTime(itemAlarm.getRepeatmode(), itemAlarm.getHour(),
						itemAlarm.getMinute());
					LOGGER.debug("第" + i + "个闹钟开了最近响的毫秒是" + time);
					timesList.add(time);
				}
			}
			if (timesList.size() > 0) {
				LOGGER.debug("取出闹钟数据中已经算好的最近一次响铃的毫秒值的list" + timesList.toString());
				long finalsTime = 0;
				// The smallest time is picked by hand for one to four alarms. For example, times
				// 900, 300 and 600 give 300 from the first pair, and 300 stays against 600.
				if (timesList.size() == 1) {
					finalsTime = timesList.get(0);
					LOGGER.debug("alarm === 就打开了一个闹钟");
				} else if (timesList.size() == 2) {
					if (timesList.get(0) > timesList.get(1)) {
						finalsTime = timesList.get(1);
					} else {
						finalsTime = timesList.get(0);
					}
				} else if (timesList.size() == 3) {
					if (timesList.get(0) > timesList.get(1)) {
						finalsTime = timesList.get(1);
					} else {
						finalsTime = timesList.get(0);
					}
					if (timesList.get(2) > finalsTime) {
						//说明最小值没变。
					} else {
						finalsTime = timesList.get(2);
					}
				} else if (timesList.size() == 4) {
					// Four times are reduced in pairs: the smaller of the first two, the smaller
					// of the last two, then the smaller of those. For example, 5, 2, 7, 4 gives 2
					// and 4, and then 2.
					long time1 = timesList.get(0);
					long time2 = timesList.get(1);
					long time3 = timesList.get(2);
					long time4 = timesList.get(3);
					
					if (time1 > time2) {
						time1 = time2;
					}
					
					if (time3 <= time4) {
						time4 = time3;
					}
					//比较time1和time4，取最小值
					if (time1 <= time4) {
						time4 = time1;
					}
					finalsTime = time4;
				}
				// A result of 0 means no time was chosen, so the same no-alarm text is shown as
				// when nothing is enabled.
				if (finalsTime == 0) {
					//说明没有可用的闹钟时间。
					return CommonUtils.getAppContext().getString(R.string.alarm_null);
				} else {
					//显示格式为 月.日 时:分
					String time = new SimpleDateFormat("MM.dd HH:mm").format(Long.valueOf(finalsTime));
					LOGGER.debug("alarm下一次的闹钟事件" + time);
					return time;
				}
			} else {
				LOGGER.debug("取出闹钟数据中已经算好的最近一次响铃的毫秒值的list竟然为空,怎么可能");
			}
		} else {
			LOGGER.debug("alarm数据库中无闹钟数据");
		}
		//说明用户没有打开闹钟。
		return CommonUtils.getAppContext().getString(R.string.alarm_null);
	}

	@Override
	public SoftParamAccount currAccount() {
		SoftParamAccount softAcount;
		AccountDbImpl accountDbservice = new AccountDbImpl();
		Account account = accountDbservice.getAccount();
		// Returns null when no account is stored, so callers get no defaults.
		if (account == null) {
			return null;
		}
		//数据库的account数据转换为软件层账号数据
		softAcount = new SoftParamAccount();
		//补充信息。
		softAcount.setBalanceRemindValue(account.getBalanceRemindValue());
		softAcount.setSwitch_balanceRemind(account.getSwitch_balanceRemind());
		softAcount.setSwitch_event_push(account.getSwitch_event_push());
		softAcount.setSwitch_phone_delay(account.getSwitch_phone_delay());
		softAcount.setSwitch_phone_push(account.getSwitch_phone_push());
		softAcount.setSwitch_reminder_push(account.getSwitch_reminder_push());
		softAcount.setSwitch_sms_push(account.getSwitch_sms_push());
 		softAcount.setSwitch_tradeRemind(account.getSwitch_tradeRemind());
 		
		return softAcount;
	}

	@Override
	public boolean isAccountChanged(SoftParamAccount modifyObj) {
		AccountDbImpl accountDbservice = new AccountDbImpl();
		Account account = accountDbservice.getAccount();
		// A null argument or a missing stored account both count as unchanged.
		if (modifyObj == null || account == null) {
			//按照数据没有改变来处理
			return false;
		}
		// Compares the same eight fields that currAccount copies, so an object read by currAccount
		// and left unedited gives false.
		if (
			modifyObj.getBalanceRemindValue() != account.getBalanceRemindValue()
			|| modifyObj.getSwitch_balanceRemind() != account.getSwitch_balanceRemind()
			|| modifyObj.getSwitch_event_push() != account.getSwitch_event_push()
			|| modifyObj.getSwitch_phone_delay() != account.getSwitch_phone_delay()
			|| modifyObj.getSwitch_phone_push() != account.getSwitch_phone_push()
			|| modifyObj.getSwitch_reminder_push() != account.getSwitch_reminder_push()
			|| modifyObj.getSwitch_sms_push() != account.getSwitch_sms_push()
			|| modifyObj.getSwitch_tradeRemind() != account.getSwitch_tradeRemind()
				) {
			return true;
		}
		return false;
		
	}

	/**
	 * These four setters report no support and change nothing.
	 */
	@Override
	public boolean setBlance() {
		//默认不支持
		return false;
	}

	@Override
	public boolean setTrade() {
		//默认不支持
		return false;
	}

	@Override
	public boolean setCall() {
		//默认不支持
		return false;
	}

	@Override
	public boolean setMsg() {
		//默认不支持
		return false;
	}

	@Override
	public void updateSwitchSMSPush(int switchStatus) {

			//记录短信推送开关
			AccountDbImpl accountDbService = new AccountDbImpl();
			List<Account> accountList = accountDbService.getAll();
			Account account = null;
			if (accountList != null && accountList.size() == 1) {
				account = accountList.get(0);
				account.setSwitch_sms_push(switchStatus);
				accountDbService.updateAccount(account);
			} else {
				account = new Account();
				account.setSwitch_sms_push(switchStatus);
				accountDbService.insertAccount(account);
			}
	}

	@Override
	public void updateSwitchB3Push(byte b3, boolean isSwitchOn) {

		//1表示打开，2表示关闭
		int switch_select = isSwitchOn ? 1
				: 2;
		// 记录交易/余额提醒开关
		AccountDbImpl accountDbService = new AccountDbImpl();
		List<Account> accountList = accountDbService.getAll();
		Account account = null;
		if (accountList != null && accountList.size() == 1) {
			account = accountList.get(0);
			// b3 0x02 selects the trade reminder and 0x03 the balance reminder. Any other code
			// still updates or inserts the account, with no field changed.
			if (b3 == 0x02) {
				//交易提醒功能开关
				account.setSwitch_tradeRemind(switch_select);
			} else if (b3 == 0x03) {
				//余额提醒功能开关
				account.setSwitch_balanceRemind(switch_select);
			}
			// 更新
			accountDbService.updateAccount(account);
		} else {
			//没有数据的话，新增
			account = new Account();
			if (b3 == 0x02) {
				account.setSwitch_tradeRemind(switch_select);
			} else if (b3 == 0x03) {
				account.setSwitch_balanceRemind(switch_select);
			}
			accountDbService.insertAccount(account);
		}
	
	}

	@Override
	public boolean setSwitchToDevice(byte b3, boolean isSwitchOn) {
		// The on flag is the top bit: (byte)0x80 widens to -128 in this int, and off is 0. Codes
		// other than 0x02 and 0x03 return false without sending anything.
		int b4 = isSwitchOn ? (byte)0x80 : (byte)0x00;
		BaseSharkeyCmd<FunctionSwitchSetCmdResp> currCmd = null;
		if (b3 == 0x02) {
			//交易提醒功能开关
			currCmd = new TradeRemindSwitchSetCmd((byte)b4);
		} else if (b3 == 0x03) {
			//余额提醒功能开关
			currCmd = new BalanceRemindSwitchSetCmd((byte)b4);
		} else {
			//其他开关不支持
			return false;
		}
		//发送
		FunctionSwitchSetCmdResp resp = currCmd.sendSync();
		// The send waits for the reply; a null response or empty response data counts as a
		// failure.
		if (resp == null) {
			return false;
		}
		//验证
		byte[] data = resp.getResp();
		if (data == null || data.length < 1) {
			return false;
		}
		// The device must echo the function code with the flag bit. For example, balance on gives
		// 0x03 | -128, which as a byte is 0x83, and only a first reply byte equal to that counts
		// as success.
		int compareRight = b3|b4;
		if ((byte)compareRight == data[0]) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean setRemindBalaceValueToDevice(int remindValue) {
		//设置设备的余额提醒阈值
		BalanceThresholdSetCmd balanceCmd = new BalanceThresholdSetCmd(remindValue * 100);
		BalanceThresholdSetCmdResp resp = balanceCmd.sendSync();
		return resp != null;
	}

	@Override
	public void updateRemindBalaceValue(int remindValue) {
		//记录余额提醒阈值
		AccountDbImpl accountDbService = new AccountDbImpl();
		List<Account> accountList = accountDbService.getAll();
		Account account = null;
		// Stores the same unscaled value the caller passed to setRemindBalaceValueToDevice.
		if (accountList != null && accountList.size() == 1) {
			account = accountList.get(0);
			account.setBalanceRemindValue(remindValue);
			accountDbService.updateAccount(account);
		} else {
			account = new Account();
			account.setBalanceRemindValue(remindValue);
			accountDbService.insertAccount(account);
		}

	}

	@Override
	public boolean updateSwithcHeartPush(boolean isSwitchOn) {
		// Success is a status of 0x00 read from the command after the synchronous send; the send's
		// return value is not used.
		ChangeHeartCmd heartCmd = new ChangeHeartCmd(isSwitchOn);
		heartCmd.sendSync();
		return heartCmd.getRespStatus() == 0x00;
	}

	@Override
	public boolean updateSwithcScreenPush(boolean isSwitchOn) {
		// Same pattern as the heart command: the status is read back from the command object after
		// sending.
		ChangeScreenCmd screenCmd = new ChangeScreenCmd(isSwitchOn);
		screenCmd.sendSync();
		return screenCmd.getRespStatus() == 0x00;
		
	}
}
