/*
 * Runs one firmware update for one device on a background thread: it checks that Bluetooth is on,
 * makes sure the link is in update mode, asks the device to switch to its boot mode, then sends an
 * init command and streams the file in chunks. Each wait uses a lock/condition pair with a
 * timeout, while a short-lived worker thread sends a command or (dis)connects. The onEventAsync
 * handlers signal those conditions when the link comes up or drops. The start flags mark which
 * wait is active, so a handler only wakes that one. The listener gets code 2 when the update fails
 * before starting, 3 for progress, 4 when it fails during the update, and 5 on success.
 */
package com.garbebex.sharkey.mvp.biz.device.ota;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaDataCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaInitCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaInitCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaInitOldCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaReqCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ota.OtaReqCmdResp;
import com.garbebex.sharkey.ble.sharkey.state.IBleConnState;
import com.garbebex.sharkey.ble.sharkey.state.impl.OtaOkState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairOkState;
import com.garbebex.sharkey.eventbus.ble.BleDisConnectedEvent;
import com.garbebex.sharkey.eventbus.ble.OtaOkEvent;
import com.garbebex.sharkey.mvp.biz.device.OtaBin;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.Crc32Util;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WdOtaBinTask implements Runnable{

	private static final Logger LOGGER = LoggerFactory.getLogger(WdOtaBinTask.class.getSimpleName());

	/**
	 * Connection wait used by connDevOtaMode, signalled from the OtaOkEvent handler.
	 */
	private final Lock lockConn = new ReentrantLock();
	private final Condition conditionConn = lockConn.newCondition();

	/**
	 * Disconnect wait used by disConnDev, signalled from the BleDisConnectedEvent handler.
	 */
	private final Lock lockDisConn = new ReentrantLock();
	private final Condition conditionDisConn = lockDisConn.newCondition();

	private boolean startDisConn = false;

	/**
	 * Request wait used by sendReqOta; it is signalled either by the request thread when the
	 * device is already in boot mode on an update link, or by a disconnect event.
	 */
	private final Lock lockReqOta = new ReentrantLock();
	private final Condition conditionReqOta= lockReqOta.newCondition();

	private boolean startOtaReq = false;

	/**
	 * Written by the request thread and read by sendReqOta after its wait, to skip reconnecting.
	 */
	private boolean blMode = false;
	private boolean startOtaConn = false;
	private boolean otaConnSucc = false;

	private ISharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();

	/**
	 * Passed unchanged into the init command; it stays null unless setUpdateRgn is called before
	 * run.
	 */
	private byte[] updateRgn;

	private OtaBin otaBin;

	private SharkeyDevice  device;
	private IOtaBinTaskListener otaBinTaskListener;

	private String devMac;

	public WdOtaBinTask(OtaBin otaBin, String devMac, IOtaBinTaskListener otaBinTaskListener){
		device = sharkeyDeviceModel.findDevByMac(devMac);
		this.otaBin = otaBin;
		this.devMac = devMac;
		this.otaBinTaskListener = otaBinTaskListener;
	}

	/**
	 * Returns on signal, timeout, spurious wakeup or interrupt (the interrupt is logged and
	 * swallowed), so callers cannot tell which happened and check the flags set by the signalling
	 * side instead.
	 */
	private void lockIt(final Lock lock, final Condition condition, long time){
		lock.lock();
		try{
			condition.await(time, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e){
			LOGGER.error("lockIt InterruptedException", e);
		}
		finally{
			lock.unlock();
		}
	}

	private void signalLock(final Lock lock, final Condition condition){
		lock.lock();
		try{
			condition.signalAll();
		}
		finally{
			lock.unlock();
		}
	}

	//异步
	public void onEventAsync(OtaOkEvent event){
		LOGGER.debug("OtaOkEvent got!");
		if(startOtaConn){
			otaConnSucc = true;
			this.signalLock(lockConn, conditionConn);
		}
	}

	@Override
	public void run() {
		LOGGER.info("WdOtaBinTask RUN...");
		try {
			String wdOtaBinPath = otaBin.getBinFile().getPath();
			LOGGER.debug("WdOtaBinTask The ble device mac:{}; file path:{}",  devMac ,wdOtaBinPath);
			if(!BlUtils.isBleEnable()){
				LOGGER.error("WdOtaBinTask Bl not open!");
				device.setOtaRun(false);
				otaBinTaskListener.onResault(2, getResString(R.string.ota_update_retry_bl_error), otaBin);
				return;
			}

			// noConn also covers a null state and any state other than the two connected ones.
			if(DevConnState.noConn == devBleConn()){
				LOGGER.info("No conn, conn first!");
				disConnDev();
				if( !connDevOtaMode() ) {
					LOGGER.error("WdOtaBinTask ota Req fail!");
					device.setOtaRun(false);
					otaBinTaskListener.onResault(2, getResString(R.string.ota_update_start_error), otaBin);
					return;
				}
			}else{
				// With a link already up, queued commands are cancelled so they do not interleave
				// with the update commands.
				device.setOtaRun(true);
				SharkeyDeviceModel.cancelAllCmd();
			}

			if( !sendReqOta() ){
				LOGGER.error("WdOtaBinTask ota Req fail!");
				device.setOtaRun(false);
            	otaBinTaskListener.onResault(2, getResString(R.string.ota_update_start_error), otaBin);
				return;
			}

			device.setOtaRun(true);
			startOta();
		} catch (Exception e) {
			device.setOtaRun(false);
			LOGGER.error("WdOtaBinTask OTA asyncTask doInBackground exp!", e);
			otaBinTaskListener.onResault(2, getResString(R.string.ota_update_start_error), otaBin);
		}

	}

	/**
	 * Returns true at once if the device reports boot mode on an update link. Otherwise, after the
	 * wait of up to 12 s, a link that is still up means the switch failed. A dropped link means
	 * the device restarted, and it is reconnected in update mode. For example, a response
	 * containing "bl" over a common link leads to a disconnect, then a BleDisConnectedEvent
	 * signal, then noConn, then connDevOtaMode.
	 */
	private boolean sendReqOta(){//当前设备信息CurrDeviceInfo含BL 代表BL模式

		LOGGER.debug("sendReqOta...");

		startOtaReq = true;
		blMode= false;

		try{
			//发送命令，回调时释放锁
			new Thread(new Runnable() {
				@Override
				public void run() {
					device.setOtaRun(true);
					OtaReqCmdResp otaReqCmdResp = new OtaReqCmd().sendSync();
					if(null == otaReqCmdResp){
						LOGGER.warn("OtaReqCmdResp is empty!!!");
						return;
					}
					// The "BL" match is case-insensitive and may appear anywhere in the device
					// info.
					if(StringUtils.isNotBlank(otaReqCmdResp.getCurrDeviceInfo()) && StringUtils.contains(StringUtils.upperCase(otaReqCmdResp.getCurrDeviceInfo()), "BL")){
						LOGGER.info("BL MODE NOW.");
						DevConnState devConnState = devBleConn();
						if(devConnState != DevConnState.otaConn){
							LOGGER.info("BL MODE need restart.");
							// Dropping a common link here is what later wakes the waiting task
							// thread through the disconnect event.
							disConnDev();
						}else{
							LOGGER.info("BL MODE no need restart.");
							blMode = true;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							signalLock(lockReqOta, conditionReqOta);
						}
					}
				}
			}).start();

			// With a null response or no "BL", only a disconnect event can end this wait early;
			// otherwise it lasts the full 12 s.
			this.lockIt(lockReqOta, conditionReqOta, 12000);

			if(blMode){
				return true;
			}else{
				DevConnState devConnState = devBleConn();
				if(devConnState != DevConnState.noConn){
					LOGGER.warn("OtaReqCmdResp is empty, dev switch to bl fail!");
					return false;
				}else{
					return connDevOtaMode();
				}
			}

		}finally {
			// Flags are cleared in every path so later events do not signal a finished wait.
			startOtaReq = false;
			blMode = false;
		}

	}

	/**
	 * The result is the otaConnSucc value set by the OtaOkEvent handler; it is false after the 60
	 * s timeout.
	 */
	private boolean connDevOtaMode(){
		startOtaConn = true;
		this.otaConnSucc = false;
		try{
			//发送命令，回调时释放锁
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The connect call starts one second after this thread does.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					device.setOtaRun(true);
					sharkeyDeviceModel.connecSharkeyDevice(device);
				}
			}).start();

			this.lockIt(lockConn, conditionConn, 60000);

			return otaConnSucc;
		}finally{
			startOtaConn = false;
			otaConnSucc = false;
		}
	}
	/**
	 * Gives no result; it returns after a disconnect event or after 6 s, whichever comes first.
	 */
	private void disConnDev(){
		startDisConn = true;
		try{
			//发送命令，回调时释放锁
			new Thread(new Runnable() {
				@Override
				public void run() {
					SharkeyDeviceModel.disconnect();
				}
			}).start();

			this.lockIt(lockDisConn, conditionDisConn, 3000 * 2);

		}finally{
			startDisConn = false;
		}
	}

	/**
	 * Sleeps one second before signalling, then wakes each wait whose flag is set, which may be
	 * both.
	 */
	public void onEventAsync(BleDisConnectedEvent event){

		LOGGER.debug("BleDisConnectedEvent got!");
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(startDisConn){
			signalLock(lockDisConn, conditionDisConn);
		}
		if(startOtaReq ){
			signalLock(lockReqOta, conditionReqOta);
		}
	}

	enum DevConnState{
		noConn,
		otaConn,
		commonConn
	}

	/**
	 * Maps the model's link state: OtaOkState is an update-mode link, PairOkState is a normal
	 * link, and anything else, including null, counts as no link.
	 */
	private DevConnState devBleConn(){
		IBleConnState connState = SharkeyDeviceModel.getBLEConnState();

		if(connState == null){
			return DevConnState.noConn;
		}

		LOGGER.debug("ConnState is {}",connState.getClass().getSimpleName());
		if(connState instanceof OtaOkState){
			return DevConnState.otaConn;
		}else if(connState instanceof PairOkState){
			return DevConnState.commonConn;
		}else{
			return DevConnState.noConn;
		}
	}


	private void startOta(){
		if(otaInit()){
			otaDataLoad();
		}

	}

	/**
	 * Sends the file in chunks of 0x103 (259) bytes, each with its offset and its own CRC32. For a
	 * 1000-byte file the chunks are 259, 259, 259 and 223 bytes at offsets 0, 259, 518 and 777,
	 * and progress after the first is 259*100/1000 = 25%.
	 */
	private void otaDataLoad(){

		device.setOtaRun(true);
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;

		try {
			inputStream = new FileInputStream(otaBin.getBinFile());


			byteArrayOutputStream = new ByteArrayOutputStream();

			int len;
			byte[] buffer = new byte[0x103];
			// The file size is taken from available() on the fresh stream and used for progress
			// and for the completion check.
			int fileSize = inputStream.available();
			int lastOff = 0;
			while(-1 != (len = inputStream.read(buffer))){
				// Reset so the array holds only this chunk; the last chunk may be shorter than the
				// buffer.
				byteArrayOutputStream.reset();
				byteArrayOutputStream.write(buffer, 0, len);
				byte[] otaTemp = byteArrayOutputStream.toByteArray();
				// A null response makes getResCode throw, and the catch below reports code 4.
				String resCode = HexSupport.toHexFromBytes(new OtaDataCmd(HexSupport.intToBytes4(lastOff), Crc32Util.byteCRC32(otaTemp), otaTemp).sendSync().getResCode());
				if(!StringUtils.equals(resCode, "00000000")){
					LOGGER.error("ota load error code:{}", resCode);
					device.setOtaRun(false);
					otaBinTaskListener.onResault(4, generateDisplayMsg(otaError2String(resCode), String.valueOf(lastOff * 100 / fileSize)), otaBin);
					// After a break, lastOff is below fileSize, so the success report is skipped.
					break;

				}
				lastOff += len;
				LOGGER.info("ota load SUCC! lastOff is {}",lastOff);
				otaBinTaskListener.onResault(3, generateDisplayMsg(getResString(R.string.ota_updatting), String.valueOf(lastOff * 100 / fileSize)), otaBin);
			}
			// Success is reported only when the bytes sent equal the size read at the start.
			if(lastOff == fileSize){
				device.setOtaRun(false);
				otaBin.setOtaResSucc(true);
            	otaBinTaskListener.onResault(5, "Update Success", otaBin);
			}
		}
		catch (Exception e) {
			LOGGER.error("Data load exp!", e);
			device.setOtaRun(false);
        	otaBinTaskListener.onResault(4, getResString(R.string.ota_update_fail), otaBin);
		}
		finally {
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(byteArrayOutputStream);
		}

	}

	private boolean otaInit() {

		// A non-blank protocol version that compareAPPVersion accepts against "1.72" selects the
		// new init command, and a blank one selects the old. Both carry the file size as 4 bytes,
		// the file CRC32 and updateRgn.
		OtaInitCmdResp initCmdResp = (StringUtils.isNotBlank(device.getVersionProtocol())
				&& CommonUtils.compareAPPVersion(device.getVersionProtocol(),"1.72")
				? new OtaInitCmd(HexSupport.longToBytes4(FileUtils.sizeOf(otaBin.getBinFile())),
					Crc32Util.fileCRC32(otaBin.getBinFile()), updateRgn)
				: new OtaInitOldCmd(HexSupport.longToBytes4(FileUtils.sizeOf(otaBin.getBinFile())),
					Crc32Util.fileCRC32(otaBin.getBinFile()), updateRgn)).sendSync();

		if(null == initCmdResp){
			LOGGER.error("initCmdResp empty!");
			device.setOtaRun(false);
        	otaBinTaskListener.onResault(4, getResString(R.string.ota_update_fail), otaBin);
			return false;
		}
		String resCode = HexSupport.toHexFromBytes(initCmdResp.getResCode());
		if(StringUtils.equals(resCode, "00000000")){
			// The offset is parsed as hex and logged; the data load still starts from offset 0.
			long lastOff = ArrayUtils.isEmpty(initCmdResp.getLastOffset()) ? 0 : Long.parseLong(HexSupport.toHexFromBytes(initCmdResp.getLastOffset()), 16);
			LOGGER.info("init ota SUCC! lastOff is {}",lastOff);
			return true;
		}
		else{
			LOGGER.error("init ota error code:{}", resCode);
			device.setOtaRun(false);
        	otaBinTaskListener.onResault(4, otaError2String(resCode), otaBin);
			return false;
		}
	}

	private static String generateDisplayMsg(String tip, String progress){
		// For example, a tip "Updating" and progress "25" give "Updating:25%".
		return new String(tip + ":" + progress+"%");
	}

	/**
	 * Known device result codes map to specific resource messages, a blank code to an empty
	 * string, and any other code to the generic unknown-error message.
	 */
	private String otaError2String(String errorCode){
		if(StringUtils.isBlank(errorCode)){
			return "";
		}
		if(StringUtils.equalsIgnoreCase("0000000D", errorCode)){
			return getResString(R.string.OTA_RESULT_BIN_TOO_LARGE);
		}
		if(StringUtils.equalsIgnoreCase("0000000E", errorCode)){
			return getResString(R.string.OTA_RESULT_BUSY);
		}
		if(StringUtils.equalsIgnoreCase("0000000C", errorCode)){
			return getResString(R.string.OTA_RESULT_CRC32);
		}
		if(StringUtils.equalsIgnoreCase("0000000F", errorCode)){
			return getResString(R.string.OTA_RESULT_TARGET_NOT_FOUND);
		}
		if(StringUtils.equalsIgnoreCase("0000000A", errorCode)){
			return getResString(R.string.OTA_RESULT_VER_NOT_MATCH);
		}
		if(StringUtils.equalsIgnoreCase("0000000B", errorCode)){
			return getResString(R.string.OTA_RESULT_WR_FLASH);
		}

		return getResString(R.string.OTA_RESULT_UNKOWN_ERROR);
	}

	private String getResString(int resId){
		// Strings are read through the application context, so they follow the app's locale.
		return CommonUtils.getAppContext().getString(resId);
	}

	public byte[] getUpdateRgn() {
		return updateRgn;
	}

	/**
	 * Must be called before run to take effect, since otaInit reads the field once.
	 */
	public void setUpdateRgn(byte[] updateRgn) {
		this.updateRgn = updateRgn;
	}


}
