/*
 * Backs the message-settings screen. It keeps the user's notification switches in the account row
 * and sends the trade-remind switch, balance-remind switch and balance threshold to the device
 * over BLE. It also reports which device type was last stored or is now connected. Every method
 * builds its own database or model helper, so the class holds no state of its own. saveAccount and
 * saveAlarm take snapshots, and a later isAccountChanged or isAlarmChanged compares a snapshot
 * with the rows stored at that time.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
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
import com.garbebex.sharkey.mvp.biz.IMessageSettingBiz;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAccount;
import com.garbebex.sharkey.mvp.biz.impl.bean.SoftParamAlarm;
import com.garbebex.sharkey.mvp.biz.model.impl.EventModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息设置BIZ层
 * 
 */
public class MessageSettingBiz implements IMessageSettingBiz {
	@Override
	public List<Account> getAccountAll() {
		AccountDbImpl db = new AccountDbImpl();
		return db.getAll();
	}

	@Override
	public void updateSwitchSMSPush(int switch_sms_push) {
		// When exactly one account row exists it is edited in place. When the list is null, empty
		// or holds more than one row, a new row carrying only this switch is inserted instead. The
		// other account update methods below follow the same pattern.
		AccountDbImpl db = new AccountDbImpl();
		List<Account> accounts = db.getAll();
		if (accounts != null && accounts.size() == 1) {
			Account account = accounts.get(0);
			account.setSwitch_sms_push(switch_sms_push);
			db.updateAccount(account);
		} else {
			Account account = new Account();
			account.setSwitch_sms_push(switch_sms_push);
			db.insertAccount(account);
		}
	}

	@Override
	public void updateSwitchRemindPush(int switch_reminder_push) {
		AccountDbImpl db = new AccountDbImpl();
		List<Account> accounts = db.getAll();
		if (accounts != null && accounts.size() == 1) {
			Account account = accounts.get(0);
			// The reminder value is written to the event push field, not to the reminder push
			// field.
			account.setSwitch_event_push(switch_reminder_push);
			db.updateAccount(account);
		} else {
			Account account = new Account();
			account.setSwitch_event_push(switch_reminder_push);
			db.insertAccount(account);
		}
	}

	@Override
	public void updateSwitchPhonePush(int delay) {
		AccountDbImpl db = new AccountDbImpl();
		List<Account> accounts = db.getAll();
		if (accounts != null && accounts.size() == 1) {
			Account account = accounts.get(0);
			// A value of 2 sets the phone switch to 2 and leaves the stored delay untouched. Any
			// other value sets the switch to 1 and is stored as the delay, so passing 5 gives
			// switch 1 with delay 5.
			if (delay == 2) {
				account.setSwitch_phone_push(2);
			} else {
				account.setSwitch_phone_push(1);
				// 这里延时时间只保存秒
				account.setSwitch_phone_delay(delay);
			}
			db.updateAccount(account);
		} else {
			Account account = new Account();
			if (delay == 2) {
				account.setSwitch_phone_push(2);
			} else {
				account.setSwitch_phone_push(1);
				// 这里延时时间只保存秒
				account.setSwitch_phone_delay(delay);
			}
			db.insertAccount(account);
		}

	}

	@Override
	public String getLastEventInfo() {
		EventModelImpl model = new EventModelImpl();
		return model.getLastEventContent();
	}

	@Override
	public List<Alarm> getAlarmAll() {
		AlarmDbImpl db = new AlarmDbImpl();
		return db.findAll();
	}

	@Override
	public boolean isB3LastConnect() {
		// Reads the type of the most recently stored device and is true only when it is 7. No live
		// connection is checked here.
		DeviceDbImpl db = new DeviceDbImpl();
		// 7: B3 device type
		return (7 == db.getLatestType());
	}

	@Override
	public boolean isB3Connected() {
		// Checks the live device held by SharkeyDeviceModel rather than the database, and is false
		// when no device object exists.
		SharkeyDevice dev = SharkeyDeviceModel.getSharkeyDevice();
		if (dev != null) {
			int type = dev.getType();
			int connStatus = dev.getConnState();
			// 1: connected, 7: B3 device type
			if (1 == connStatus
					&& 7 == type) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void updateSwitchB3Push(byte cmdCode, boolean enable) {
		// The stored flag uses 1 for on and 2 for off, unlike the device byte built in
		// setSwitchToDevice.
		int switchFlag;
		if (enable) {
			switchFlag = 0x1;
		} else {
			switchFlag = 0x2;
		}
		AccountDbImpl db = new AccountDbImpl();
		List<Account> accounts = db.getAll();
		if (accounts != null && accounts.size() == 1) {
			Account account = accounts.get(0);
			// 2: trade remind, 3: balance remind
			if (cmdCode == 2) {
				account.setSwitch_tradeRemind(switchFlag);
			} else if (cmdCode == 3) {
				account.setSwitch_balanceRemind(switchFlag);
			}
			// For a code other than 2 or 3 no switch is set, but the row is still written back. In
			// the branch below, a new row is still inserted.
			db.updateAccount(account);
		} else {
			Account account = new Account();
			if (cmdCode == 2) {
				account.setSwitch_tradeRemind(switchFlag);
			} else if (cmdCode == 3) {
				account.setSwitch_balanceRemind(switchFlag);
			}
			db.insertAccount(account);
		}
	}

	@Override
	public boolean setSwitchToDevice(byte cmdCode, boolean enable) {
		// Returns false without contacting the device when cmdCode is neither 2 nor 3. It also
		// returns false when sendSync gives null, or when the reply is empty or does not match.
		boolean res = false;
		byte writebyte;
		if (enable) {
			// On is the high bit 0x80 and off is 0, so ORing it into the command code below
			// changes only that bit.
			writebyte = (byte) 0x80;
		} else {
			writebyte = 0x0;
		}

		BaseSharkeyCmd<FunctionSwitchSetCmdResp> baseCmd;
		if (cmdCode == 2) {
			baseCmd = new TradeRemindSwitchSetCmd(writebyte);
		} else if (cmdCode == 3) {
			baseCmd = new BalanceRemindSwitchSetCmd(writebyte);
		} else {
			return res;
		}
		FunctionSwitchSetCmdResp resp = baseCmd.sendSync();
		if (null == resp) {
			return res;
		}
		byte[] des = resp.getResp();
		if (des != null && des.length >= 1) {
			// the device echoes the command code combined with the written flag
			byte check = (byte) (cmdCode | writebyte);
			// Example: enabling trade remind gives 2 | 0x80 = 0x82, so success needs the first
			// reply byte to be 0x82, and disabling needs 0x02. Only the first byte is compared.
			if (check == des[0]) {
				res = true;
			}
		}
		return res;
	}

	@Override
	public void updateRemindBalaceValue(int value) {
		AccountDbImpl db = new AccountDbImpl();
		List<Account> accounts = db.getAll();
		if (accounts != null && accounts.size() == 1) {
			Account account = accounts.get(0);
			account.setBalanceRemindValue(value);
			db.updateAccount(account);
		} else {
			Account account = new Account();
			account.setBalanceRemindValue(value);
			db.insertAccount(account);
		}
	}

	@Override
	public boolean setRemindBalaceValueToDevice(int value) {
		// The value is multiplied by 100 before sending, so 20 goes out as 2000. Values above
		// 21474836 overflow int in the multiplication.
		BalanceThresholdSetCmdResp resp = new BalanceThresholdSetCmd(
				value * 100).sendSync();
		// Any non-null reply counts as success; the reply's contents are not examined.
		if (null != resp) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public SoftParamAccount saveAccount() {
		AccountDbImpl db = new AccountDbImpl();
		// Returns null when no account row exists. Otherwise it copies the eight fields that
		// isAccountChanged later compares, so a field added to one method must be added to the
		// other.
		Account account = db.getAccount();
		if (null == account) {
			return null;
		}
		SoftParamAccount softAccount = new SoftParamAccount();
		softAccount.setBalanceRemindValue(account.getBalanceRemindValue());
		softAccount.setSwitch_balanceRemind(account.getSwitch_balanceRemind());
		softAccount.setSwitch_event_push(account.getSwitch_event_push());
		softAccount.setSwitch_phone_delay(account.getSwitch_phone_delay());
		softAccount.setSwitch_phone_push(account.getSwitch_phone_push());
		softAccount.setSwitch_reminder_push(account.getSwitch_reminder_push());
		softAccount.setSwitch_sms_push(account.getSwitch_sms_push());
		softAccount.setSwitch_tradeRemind(account.getSwitch_tradeRemind());
		return softAccount;
	}

	@Override
	public List<SoftParamAlarm> saveAlarm() {
		AlarmDbImpl db = new AlarmDbImpl();
		// Ordered by alarm index so that isAlarmChanged, which reads rows in the same order, can
		// compare the two lists position by position.
		List<Alarm> alarm = db.getAllAlarmOrderByIndex();

		// An empty table yields null rather than an empty list.
		if (null == alarm || 0 == alarm.size()) {
			return null;
		}
		List<SoftParamAlarm> list = new ArrayList<SoftParamAlarm>();
		for (int i = 0; i < alarm.size(); i++) {
			SoftParamAlarm softAlarm = new SoftParamAlarm();
			softAlarm.setAlarm_index(alarm.get(i).getAlarm_index());
			softAlarm.setDate(alarm.get(i).getDate());
			softAlarm.setEnabled(alarm.get(i).getEnabled());
			softAlarm.setHour(alarm.get(i).getHour());
			softAlarm.setMinute(alarm.get(i).getMinute());
			softAlarm.setRepeatmode(alarm.get(i).getRepeatmode());
			list.add(softAlarm);
		}
		return list;
	}

	@Override
	public boolean isAccountChanged(SoftParamAccount softAcount) {
		boolean changed = false;
		AccountDbImpl db = new AccountDbImpl();
		Account account = db.getAccount();
		// A missing snapshot or a missing account row both report no change.
		if (null == softAcount || null == account) {
			return false;
		}
		if ((softAcount.getBalanceRemindValue() != account
				.getBalanceRemindValue())
				|| (softAcount.getSwitch_balanceRemind() != account
						.getSwitch_balanceRemind())
				|| (softAcount.getSwitch_event_push() != account
						.getSwitch_event_push())
				|| (softAcount.getSwitch_phone_delay() != account
						.getSwitch_phone_delay())
				|| (softAcount.getSwitch_phone_push() != account
						.getSwitch_phone_push())
				|| (softAcount.getSwitch_reminder_push() != account
						.getSwitch_reminder_push())
				|| (softAcount.getSwitch_sms_push() != account
						.getSwitch_sms_push())
				|| (softAcount.getSwitch_tradeRemind() != account
						.getSwitch_tradeRemind())) {
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	@Override
	public boolean isAlarmChanged(List<SoftParamAlarm> softAlarm) {
		AlarmDbImpl db = new AlarmDbImpl();
		List<Alarm> alarm = db.getAllAlarmOrderByIndex();
		SoftParamAlarm soft = null;
		// A null snapshot, as saveAlarm returns when no alarms existed, reports no change even if
		// alarms have been added since.
		if (null == softAlarm || null == alarm) {
			return false;
		}
		// A differing count is a change without looking at contents. Otherwise alarms are paired
		// by position, and the first field difference in any pair returns true.
		if (softAlarm.size() != alarm.size()) {
			return true;
		}
		for (int i = 0; i < alarm.size(); i++) {
			soft = softAlarm.get(i);
			Alarm tmpalarm = alarm.get(i);
			if (soft.getAlarm_index() != tmpalarm.getAlarm_index()
					|| soft.getDate() != tmpalarm.getDate()
					|| soft.getEnabled() != tmpalarm.getEnabled()
					|| soft.getHour() != tmpalarm.getHour()
					|| soft.getMinute() != tmpalarm.getMinute()
					|| soft.getRepeatmode() != tmpalarm.getRepeatmode()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isSedentaryLastConnect() {
		DeviceDbImpl db = new DeviceDbImpl();
		// The result comes entirely from DeviceDbImpl.isSupportSedentaryLastConnect.
		if (db.isSupportSedentaryLastConnect()) {
			return true;
		}
		return false;
	}
}
