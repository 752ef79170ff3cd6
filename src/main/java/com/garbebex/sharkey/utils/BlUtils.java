/*
 * Bluetooth helpers built on the default adapter: converting UUID bytes to text, querying state
 * and address, and switching the radio off and on. A switch call returns only after a helper
 * thread has polled the state every 500 ms and either stored true in the shared btSwitchSycn on
 * reaching the target state, or given up after 20 polls. Each switch method resets that result to
 * false on exit and is synchronized on the class, so only one switch sequence uses it at a time.
 */
package com.garbebex.sharkey.utils;

import android.bluetooth.BluetoothAdapter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlUtils {
	private static final Logger LOGGER = LoggerFactory.getLogger(BlUtils.class
			.getSimpleName());
	private static final SynchUtils<Boolean> btSwitchSycn = new SynchUtils<Boolean>(
			"btSwitchSycn");

	private BlUtils() {

	}

	/**
	 * Returns null for empty input or for lengths other than 16, 2 or 4. Sixteen bytes become hex
	 * groups of 4, 2, 2, 2 and 6 bytes joined by dashes, which is 32 digits plus 4 dashes and
	 * explains the capacity of 36. Two bytes overwrite template indices 4 to 7, and four bytes
	 * overwrite indices 0 to 7.
	 */
	public static final String getBltUUID(byte[] uuid) {
		String bltUUID = null;
		if (ArrayUtils.isEmpty(uuid)) {
			LOGGER.error("bt arg is empty!");
			return bltUUID;
		}
		switch (uuid.length) {
		case 16:
			bltUUID = new StringBuilder((8 + 4 + 4 + 4 + 12) + 4)
					.append(HexSupport.toHexFromBytes(ArrayUtils.subarray(uuid,
							0, 4))).append('-')
					.append(HexSupport.toHexFromBytes(ArrayUtils.subarray(uuid,
							4, 6))).append('-')
					.append(HexSupport.toHexFromBytes(ArrayUtils.subarray(uuid,
							6, 8))).append('-')
					.append(HexSupport.toHexFromBytes(ArrayUtils.subarray(uuid,
							8, 10))).append('-')
					.append(HexSupport.toHexFromBytes(ArrayUtils.subarray(uuid,
							10, 16))).toString();
			break;
		case 2:
			bltUUID = StringUtils.overlay(
					"00000000-0000-1000-8000-00805F9B34FB",
					HexSupport.toHexFromBytes(uuid), 4, 8);
			break;
		case 4:
			bltUUID = StringUtils.overlay(
					"00000000-0000-1000-8000-00805F9B34FB",
					HexSupport.toHexFromBytes(uuid), 0, 8);
			break;
		default:
			LOGGER.error("bt arg len is {}!", uuid.length);
		}
		return bltUUID;
	}

	public static boolean isBleEnable() {
		return isBleEnable(getBLdapter());
	}

	/**
	 * Returns null when the adapter is missing or disabled, or when it reports a blank address.
	 */
	public static String getBlMac() {
		BluetoothAdapter adapter = getBLdapter();
		if (!isBleEnable(adapter)) {
			return null;
		}
		String mac = adapter.getAddress();
		if (StringUtils.isBlank(mac)) {
			return null;
		}
		return mac;
	}

	public static boolean isBleEnable(final BluetoothAdapter adapter) {
		if (adapter == null) {
			return false;
		} else {
			return adapter.isEnabled();
		}
	}

	public static BluetoothAdapter getBLdapter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter;
	}

	public synchronized static boolean restartBtSwitch() {
		return restartBtSwitch(getBLdapter());
	}

	/**
	 * Returns false if the adapter is null, already off, refuses or throws on disable, or does not
	 * reach STATE_OFF within the poll window; otherwise it returns the result of openBtSwitch. The
	 * nested synchronized call works because class locks are reentrant.
	 */
	public synchronized static boolean restartBtSwitch(BluetoothAdapter adapter) {
		try {
			btSwitchSycn.setRes(false);
			if (adapter != null) {
				if (isBleEnable(adapter)) {
					boolean disabled;
					try {
						disabled = adapter.disable();
					} catch (Throwable e) {
						LOGGER.warn("BtSwitch disable exp", e);
						return false;
					}
					if (disabled) {
						// The poller is started before waiting. It sets the result and signals
						// after it sees STATE_OFF. After 20 polls of 500 ms it signals with the
						// result left false.
						loopScanBtSwitchOff(adapter);
						btSwitchSycn.lockIt(Integer.MAX_VALUE);
						if (btSwitchSycn.getRes()) {
							// success to disable
						} else {
							LOGGER.warn("BtSwitch disable fail 10s not ok");
							return false;
						}
					} else {
						LOGGER.warn("BtSwitch disable immediate fail!");
						return false;
					}
				} else {
					LOGGER.warn("BtSwitch is off");
					return false;
				}
			} else {
				return false;
			}
			return openBtSwitch(adapter);
		} finally {
			// Reset so that the next switch starts from false rather than from a stale success.
			btSwitchSycn.setRes(false);
		}
	}

	private static void loopScanBtSwitchOn(final BluetoothAdapter adapter) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps before it checks, so the first look at the state comes 500 ms
				// after enable(). An interrupt only cuts that sleep short, and polling goes on.
				for (int i = 1; i <= 20; i++) {// poll for 10s, 20*500ms
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					switch (adapter.getState()) {
					case BluetoothAdapter.STATE_ON: {
						btSwitchSycn.setRes(true);
						btSwitchSycn.signalLock();
						return;
					}
					case BluetoothAdapter.STATE_TURNING_ON: {
						continue;
					}
					default: {
						LOGGER.warn("STATE_TURNING_ON error for state:{}!",
								adapter.getState());
						continue;
					}
					}
				}
				btSwitchSycn.signalLock();
			}
		}).start();
	}

	private static void loopScanBtSwitchOff(final BluetoothAdapter adapter) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 1; i <= 20; i++) {// poll for 10s, 20*500ms
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					switch (adapter.getState()) {
					case BluetoothAdapter.STATE_OFF: {
						btSwitchSycn.setRes(true);
						btSwitchSycn.signalLock();
						return;
					}
					case BluetoothAdapter.STATE_TURNING_OFF: {
						continue;
					}
					default: {
						LOGGER.warn(
								"STATE_TURNING_OFF error for state:{}!",
								adapter.getState());
						continue;
					}
					}
				}
				btSwitchSycn.signalLock();
			}
		}).start();
	}

	public synchronized static boolean openBtSwitch(BluetoothAdapter adapter) {
		try {
			boolean enabled;
			try {
				enabled = adapter.enable();
			} catch (Throwable e) {
				LOGGER.warn("openBtSwitch exp", e);
				return false;
			}
			if (enabled) {
				// Cleared before the poller starts, so only this poller's success can make the
				// result true.
				btSwitchSycn.setRes(false);
				loopScanBtSwitchOn(adapter);
				btSwitchSycn.lockIt(Integer.MAX_VALUE);
				if (btSwitchSycn.getRes()) {
					// success to enable
				} else {
					LOGGER.warn("openBtSwitch fail 10s not ok");
					return false;
				}
			} else {
				LOGGER.warn("openBtSwitch immediate fail!");
				return false;
			}
			return true;
		} finally {
			btSwitchSycn.setRes(false);
		}
	}

	public synchronized static boolean openBtSwitch() {
		return openBtSwitch(getBLdapter());
	}

	/**
	 * Returns true for blank input, or for input that is blank once 'f', 'F' and ':' are stripped
	 * from both ends. For example, "FF:FF:FF" gives true, while "FF:00:FF" strips to "00" and
	 * gives false.
	 */
	public final static boolean isBlankOrFF(String str) {
		if (StringUtils.isBlank(str)) {
			return true;
		} else {
			if (StringUtils.isBlank(StringUtils.strip(str, "fF:"))) {
				return true;
			} else {
				return false;
			}
		}
	}
}
