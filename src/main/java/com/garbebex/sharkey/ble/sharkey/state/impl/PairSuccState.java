/*
 * Finishes pairing after the link comes up, on a background thread, then decides the next
 * connection state. It first sends a pair-success command: the encrypted variant carries check
 * data derived from the shared key in safe mode, and the plain one otherwise. A device running OTA
 * goes straight to OtaOkState. Otherwise the firmware version is fetched, and from it the 7816
 * support flag is set. Any failed command moves the shared SharkeyBLEComm to PairFailState.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceVerCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceVerCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.NfcConfCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.NfcConfCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairSuccCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SafePairSuccCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.SetCityCodeCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.EncryptUtils;
import com.garbebex.sharkey.eventbus.ble.PairCheckErrorEvent;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备 蓝牙连接成功状态实现类
 *
 */
public class PairSuccState extends AbsBleConnState {

	private static final Logger LOGGER = LoggerFactory.getLogger(PairSuccState.class.getSimpleName());

	@Override
	public void handle(final SharkeyBLEComm sharkeyBLEComm, final SharkeyDevice sharkeyDevice) {
		// Everything below uses blocking sendSync calls, so it runs off the caller's thread, and
		// handle returns before any state change happens.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (sharkeyDevice.getSafeMode() == SharkeyDevice.SAFE_MODE) {
					// Safe mode proves knowledge of the shared key by sending check data computed
					// from it; the device answers with a result code.
					SafePairSuccCmd safePairSuccCmd = new SafePairSuccCmd(EncryptUtils.getCheckData(
							SharkeyBLEComm.getKey()));
					PairCmdResp resp = safePairSuccCmd.sendSync();
					if (resp == null) {
						LOGGER.error("PairFailState for pairSuccCmdSafe run error!");
						sharkeyBLEComm.setBLEConnState(new PairFailState());
						return;
					}
					// The init time is recorded only after the device has answered, so it marks
					// the moment the safe pair-success exchange completed.
					setInitTime(SystemClock.elapsedRealtime());
					if (safePairSuccCmd.getSafePairSuccRes() == null) {
						LOGGER.error("SafePairSuccRes parse error, data form dev exp!");
						sharkeyBLEComm.setBLEConnState(new PairFailState());
						return;
					}
					// Only the result code "0000" counts as success. On any other code the device
					// is marked unpaired and PairCheckErrorEvent is posted, but the connection
					// state is left unchanged, so listeners decide whether to pair again.
					if (!StringUtils.equals("0000", safePairSuccCmd.getSafePairSuccRes().getSafePairRes())) {
						LOGGER.error("SafePairSuccRes not succ, should pair again!");
						sharkeyDevice.setPaired(false);
						EventBus.getDefault().post(new PairCheckErrorEvent());
						return;
					} else {
						sharkeyDevice.setPaired(true);
					}
				} else {
					PairSuccCmd pairSuccCmd = new PairSuccCmd();
					PairCmdResp resp = pairSuccCmd.sendSync();
					if (resp == null) {
						LOGGER.error("PairFailState for paircmd run error!");
						sharkeyBLEComm.setBLEConnState(new PairFailState());
						return;
					}
				}
				// During OTA, the version query and configuration steps are skipped entirely.
				if (sharkeyDevice.isOtaRun()) {
					sharkeyBLEComm.setBLEConnState(new OtaOkState());
					LOGGER.info("OtaOkState...");
				} else {
					String ver = getVer(sharkeyBLEComm, sharkeyDevice);

					// An empty version is a failure unless allowVerFail accepts it. When it is
					// accepted, the empty string is still stored as the version and the
					// configuration steps still run.
					if (StringUtils.equals("", ver) && !allowVerFail(sharkeyDevice)) {
						LOGGER.error("PairFailState for deviceVerCmd run error!");
						sharkeyBLEComm.setBLEConnState(new PairFailState());
						return;

					} else {
						// The version must be stored before init7816, which reads it back from the
						// device object.
						sharkeyDevice.setVersion(ver);
						init7816(sharkeyDevice);
						setCityCode();
						setNfcArg();
						sharkeyBLEComm.setBLEConnState(new PairOkState());
						LOGGER.info("PairOkState...");
					}
				}
			}
		}).start();

	}

	/**
	 * 设置city code
	 */
	private void setCityCode() {
		String cityCode =  null;
		// Set-and-confirm flow: a four-character hex city code (two bytes) is written, read back
		// and compared ignoring case. Each outcome is only logged and never changes the connection
		// state.
		if (StringUtils.isBlank(cityCode)) {
			return;
		}
		if (cityCode.length() != 4) {
			return;
		}
		LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{}#####XXXXXXXXXXXXXX", cityCode);
		FunctionSwitchBaseCmdResp resp = new SetCityCodeCmd(HexSupport.toBytesFromHex(cityCode)).sendSync();
		if (resp == null) {
			LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{} error#####XXXXXXXXXXXXXX", cityCode);
		} else {
			LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{} succ#####XXXXXXXXXXXXXX", cityCode);
		}
		QueryCityCodeCmdResp queryCityCodeCmdResp = new QueryCityCodeCmd().sendSync();
		if (queryCityCodeCmdResp == null) {
			LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} error#####XXXXXXXXXXXXXX", cityCode);
		} else {
			String cityCodeFromDevice = HexSupport.toHex2FromInt(queryCityCodeCmdResp.getCityCode());
			if (StringUtils.equalsIgnoreCase(cityCode, cityCodeFromDevice)) {
				LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} succ#####XXXXXXXXXXXXXX", cityCodeFromDevice);
			} else {
				LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} , not same as set!#####XXXXXXXXXXXXXX",
						cityCodeFromDevice);
			}
		}
	}

	/**
	 * 设置 nfc arg
	 */
	private void setNfcArg() {
		// Read-write-read flow for the NFC configuration: current value, write, then confirm.
		// Results are only logged and never stop pairing.
		String nfcArg =  null;
		if (StringUtils.isBlank(nfcArg)) {
			return;
		}
		NfcConfCmdResp readNfcConfCmdResp = new NfcConfCmd().sendSync();
		if (readNfcConfCmdResp == null) {
			LOGGER.error("XXXXXXXXXXXXXX#####read NfcConf error#####XXXXXXXXXXXXXX");
		} else {
			String nfcArgFromDevice = HexSupport.toHexFromBytes(readNfcConfCmdResp.getNfcArg());
			LOGGER.error("XXXXXXXXXXXXXX#####read NfcConf:{} succ#####XXXXXXXXXXXXXX", nfcArgFromDevice);
			if (nfcArgFromDevice.length() != nfcArgFromDevice.length()) {
				LOGGER.error("XXXXXXXXXXXXXX#####nfcArg len may error!#####XXXXXXXXXXXXXX", nfcArgFromDevice);
			}
		}
		if (StringUtils.isBlank(nfcArg)) {
			LOGGER.error("XXXXXXXXXXXXXX#####nfcArg may illegal#####XXXXXXXXXXXXXX");
			return;
		}
		NfcConfCmdResp writeNfcConfCmdResp = new NfcConfCmd(HexSupport.toBytesFromHex(nfcArg)).sendSync();
		if (writeNfcConfCmdResp == null) {
			LOGGER.error("XXXXXXXXXXXXXX#####set NfcConf:{} error#####XXXXXXXXXXXXXX", nfcArg);
		} else {
			if (writeNfcConfCmdResp.isWriteSucc()) {
				LOGGER.error("XXXXXXXXXXXXXX#####set NfcConf:{} succ#####XXXXXXXXXXXXXX", nfcArg);
			} else {
				LOGGER.error("XXXXXXXXXXXXXX#####set NfcConf:{} NOTsucc#####XXXXXXXXXXXXXX", nfcArg);
			}
		}
		NfcConfCmdResp confirmNfcConfCmdResp = new NfcConfCmd().sendSync();
		if (readNfcConfCmdResp == null) {
			LOGGER.error("XXXXXXXXXXXXXX#####readConfirm NfcConf error#####XXXXXXXXXXXXXX");
		} else {
			String nfcArgFromDevice = HexSupport.toHexFromBytes(confirmNfcConfCmdResp.getNfcArg());
			if (StringUtils.equalsIgnoreCase(nfcArg, nfcArgFromDevice)) {
				LOGGER.error("XXXXXXXXXXXXXX#####readConfirm NfcConf:{} succ#####XXXXXXXXXXXXXX", nfcArgFromDevice);
			} else {
				LOGGER.error("XXXXXXXXXXXXXX#####readConfirm NfcConf:{} not same as set!#####XXXXXXXXXXXXXX",
						nfcArgFromDevice);
			}
		}

	}

	/**
	 * 根据版本等，确定7816 指令情况
	 * 
	 * @param sharkeyDevice
	 */
	private void init7816(SharkeyDevice sharkeyDevice) {
		// Only type 2 devices can lose 7816 support, and only when compareAPPVersion is true for
		// "1.68" against the device version. Every other type, and every other version, is marked
		// as supporting 7816.
		if (2 == sharkeyDevice.getType()) {
			if (CommonUtils.compareAPPVersion("1.68", sharkeyDevice.getVersion())) {
				LOGGER.warn("7816 NO SUPPORT!");
				sharkeyDevice.setSupport7816(false);
				return;
			}
		}
		sharkeyDevice.setSupport7816(true);
		return;
	}

	/**
	 * 特定版本，DeviceVerCmd  失败允许
	 * @param sharkeyDevice
	 * @return
	 */
	private boolean allowVerFail(SharkeyDevice sharkeyDevice) {
		// Returns true only when all of these hold: the type is 7, the protocol version is
		// non-blank, compareAPPVersion is true against "1.71", and it is false against "1.72". It
		// returns false in every other case.
		if (7 != sharkeyDevice.getType()) {
			return false;
		}
		if (StringUtils.isNotBlank(sharkeyDevice.getVersionProtocol())
				&&CommonUtils.compareAPPVersion(sharkeyDevice.getVersionProtocol(), "1.71") 
				&& !CommonUtils.compareAPPVersion(sharkeyDevice.getVersionProtocol(), "1.72")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取版本
	 * 
	 * @param sharkeyBLEComm
	 * @param sharkeyDevice
	 * @return
	 */
	private String getVer(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice) {
		String ver = "";
		// For non-W1 devices, a single DeviceVerCmd is sent with its default resend setting, and a
		// null response leaves the empty string.
		if (sharkeyDevice.getType() != SharkeyDevice.TYPE_W1) {
			DeviceVerCmd cmd = new DeviceVerCmd();
			DeviceVerCmdResp resp = cmd.sendSync();
			if (resp != null) {
				ver = resp.getVer();
			}
		} else {
			// type 2
			boolean devSerNumCmdSucc = false;
			// Two rounds are run. Each round sends DeviceVerCmd once with no resend and returns
			// its version right away on success. On failure it sends DeviceSerNumCmd (one resend)
			// to check whether the device is reachable at all.
			for (int i = 0; i < 2; ++i) { // 1.57 情形
				DeviceVerCmd cmd = new DeviceVerCmd();
				cmd.setReSendTimes(0); // 不重试
				DeviceVerCmdResp resp = cmd.sendSync();
				if (resp != null) {
					return resp.getVer();
				}
				LOGGER.error("DeviceVer run fail!");
				LOGGER.info("DeviceVer fail, run DeviceSerNumCmd for confirm!");
				DeviceSerNumCmd devSerNumCmd = new DeviceSerNumCmd();
				devSerNumCmd.setReSendTimes(1); // 由于下边 可以fake
				DeviceSerNumCmdResp devSerNumCmdResp = devSerNumCmd.sendSync();

				if (devSerNumCmdResp == null) {
					LOGGER.error("DeviceVer fail, run DeviceSerNumCmd still failed!");
				} else {
					devSerNumCmdSucc = true;
				}
			}
			// Reaching here means both version attempts failed. If any serial-number query
			// succeeded, the device is assumed to be version 1.57. Example: round 1 has version
			// fail and serial succeed, round 2 has both fail; the flag stays true, so "1.57" is
			// returned. If both serial queries failed, "" is returned.
			if (StringUtils.equals("", ver) && devSerNumCmdSucc) {
				ver = "1.57";
				LOGGER.warn("DeviceVer is defalt:{}", ver);
			}
		}
		return ver;
	}

	@Override
	public String tag() {
		return "PairSuccState";
	}

}
