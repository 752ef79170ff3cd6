/*
 * Single shared entry point for connecting, disconnecting and speeding up a Sharkey BLE device.
 * When an IDevConnHelperAdapter is set, most calls delegate to it, and connect and disconnect are
 * queued on a single-thread executor; otherwise it works on SharkeyBLEComm directly. Switching to
 * fast mode is a disconnect followed by a reconnect. Each step blocks on a lock/condition pair
 * until an EventBus event handled by an onEventAsync method signals it. Results travel through the
 * shared fields disConnRes, connRes and synchUtilsConnCommon, which are reset in finally blocks
 * after each wait.
 */
package com.garbebex.sharkey.ble;

import android.os.Looper;

import com.garbebex.sharkey.IDevConnHelperAdapter;
import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyProductSupport;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.CmdTransceiver;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ChangeBtSpeedCmdResp;
import com.garbebex.sharkey.ble.sharkey.state.impl.ManualDisConnectState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairOkState;
import com.garbebex.sharkey.eventbus.ble.FastModeDisconn;
import com.garbebex.sharkey.eventbus.ble.FastModeRunning;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.sharkey.utils.executor.JobExecutor;
import com.garbebex.unionpay.adapter.sharkeyapp.BtBizShortConn;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyConnHelper {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SharkeyConnHelper.class.getSimpleName());

	private SharkeyProductSupport productSupport;
	private SharkeyBLEComm sharkeyBLEComm;
	
	/**
	 * Static lock that lets only one direct fast-mode sequence (disconnect, then reconnect) run at
	 * a time.
	 */
	private static final Object toFastLock=new Object();

	private IDevConnHelperAdapter devConnHelperAdapter;

	/**
	 * disConnDevForFast waits on this pair; the FastModeDisconn timer sets disConnRes to true and
	 * then signals.
	 */
	private final Lock lockDisConn = new ReentrantLock();
	private final Condition conditionDisConn = lockDisConn.newCondition();
	private boolean disConnRes=false;
	
	/**
	 * connDevForFast waits on this pair; the FastModeRunning handler sets connRes from the event
	 * and then signals.
	 */
	private final Lock lockConn = new ReentrantLock();
	private final Condition conditionConn = lockConn.newCondition();
	private boolean connRes=false;
	
	/**
	 * Carries the connDevCommon result, which is set to true by the PairOkState handler.
	 */
	private final SynchUtils <Boolean> synchUtilsConnCommon=new SynchUtils("SharkeyConnCommon");
	
	private SharkeyConnHelper() {
		initBleEnv();
		// Registering here lets the onEventAsync methods receive events. It happens once, because
		// only LazyHolder calls this constructor.
		EventBus.getDefault().register(this);
	}

	private void initBleEnv() {
		productSupport = new SharkeyProductSupport();
		sharkeyBLEComm = SharkeyBLEComm.getIns();
		LOGGER.info("sharkeyBLEComm init()...; state is {}",
				sharkeyBLEComm.getBLEConnState().getClass().getSimpleName());

		CmdTransceiver cmdTransceiver = CmdTransceiver.getIns();
		// The command transceiver is started on its own thread as part of building the singleton.
		new Thread(cmdTransceiver).start();

	}

	public static SharkeyConnHelper getIns() {
		return LazyHolder.sharkeyConnHelper;
	}

	/**
	 * Class initialization creates the single instance on the first getIns call without explicit
	 * locking.
	 */
	private static final class LazyHolder {
		private static final SharkeyConnHelper sharkeyConnHelper = new SharkeyConnHelper();
	}

	/**
	 * @param device
	 *            连接的设备信息
	 */
	public boolean connecSharkeyDevice(SharkeyDevice device) {
		return connecSharkeyDevice(device, null);
	}

	/**
	 * @param afterConn
	 *            附加业务，连接后执行
	 * @return 附加业务执行结果
	 */
	public boolean exeShortConnBiz(BtBizShortConn afterConn) throws Exception {
		// afterConn must not be null, because toString is called on it before any check.
		LOGGER.debug("bizAfterConn info:{}", afterConn.toString());
		SharkeyDevice device = getSharkeyDevice();
		if (device == null) {
			LOGGER.info("no SharkeyDevice conn, cannot exeShortConnBiz");
			return false;
		}
		// Up devices go only through the adapter. Without an adapter the method returns false and
		// never runs the task.
		if (device.isUpDevice()) {
			if (this.devConnHelperAdapter != null) {
				return this.devConnHelperAdapter.exeShortConnBiz(afterConn);
			} else {
				LOGGER.error("no devConnHelperAdapter updev!!!");
				return false;
			}
		} 
		// The delay is in milliseconds. An interrupt is printed, and the task still runs.
		if (afterConn.getDelayExec() > 0) {
			try {
				Thread.sleep(afterConn.getDelayExec());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Exceptions from call() reach the caller. A null result fails on the Boolean unboxing.
		return (Boolean) afterConn.getBtBizShortConn().call();
	}

	/**
	 * @param device
	 *            连接的设备信息
	 * @param bizAfterConn
	 *            附加业务，连接后执行
	 */
	public boolean connecSharkeyDevice(final SharkeyDevice device,
			final Callable<Boolean> bizAfterConn) {
		LOGGER.debug("WD device connecSharkeyDevice - 2");

		// Only the DIS_CONNECT status allows a new connection; any other status returns false.
		if (getConnStatus() != SharkeyDevice.DIS_CONNECT) {
			LOGGER.error("WD device SharkeyConn connected one device, cannot connect another!");
			return false;
		}

		if (this.devConnHelperAdapter != null) {
			LOGGER.debug("WD device devConnHelperAdapter != null");
			// On the adapter path, true means only that the connect was queued on the executor,
			// not that it succeeded.
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					SharkeyConnHelper.this.devConnHelperAdapter
							.connecSharkeyDevice(device, bizAfterConn);
				}
			});
			return true;
		} else {
			LOGGER.warn("WD device devConnHelperAdapter == null");
			// Without an adapter, initBleComm runs on the caller's thread and the method still
			// returns true.
			sharkeyBLEComm.initBleComm(device);
		}
		return true;
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 不为空则表示已连接
	 */
	public SharkeyDevice getSharkeyDevice() {
		if (this.devConnHelperAdapter != null) {
			return this.devConnHelperAdapter.getSharkeyDevice();
		} else {
			SharkeyDevice device = SharkeyBLEComm.getSharkeyDevice();
			if (device == null) {
				return null;
			} else {
				return device;
			}
		}
	}

	/**
	 * 断开连接
	 */
	private void disconnect() {
		// Disconnecting means moving SharkeyBLEComm into ManualDisConnectState. When already
		// disconnected, nothing happens.
		if (getConnStatus() != SharkeyDevice.DIS_CONNECT) {
			sharkeyBLEComm.setBLEConnState(new ManualDisConnectState());
		} else {
			LOGGER.info("SharkeyConn disconnect device not connect!No need to disconnect!");
		}
	}

	public void disconnectDev() {
		if (this.devConnHelperAdapter != null) {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					SharkeyConnHelper.this.devConnHelperAdapter.disconnectDev();
				}
			});
			return;
		}
		SharkeyDevice device = getSharkeyDevice();
		if (device == null) {
			LOGGER.warn("SharkeyConn disconnectDev No device connect!No need to disconnect!");
		} else {
			// Speed status is reset to normal even when the check below finds the device already
			// disconnected.
			device.getSpeedStatus().toNormalStatus();
			if (getConnStatus() != SharkeyDevice.DIS_CONNECT) {
				sharkeyBLEComm.setBLEConnState(new ManualDisConnectState());
			} else {
				LOGGER.info("SharkeyConn disconnectDev device not connect!No need to disconnect!");
			}
		}
	}

	public int getConnStatus() {
		if (this.devConnHelperAdapter != null) {
			LOGGER.debug("devConnHelperAdapter getConnStatus...");
			return this.devConnHelperAdapter.getConnStatus();
		} else {
			LOGGER.debug("origin getConnStatus...");
			SharkeyDevice device = SharkeyBLEComm.getSharkeyDevice();
			if (device == null) {
				return SharkeyDevice.DIS_CONNECT;
			} else {
				return device.getConnState();
			}
		}
	}

	private boolean isFastMode() {
		ChangeBtSpeedCmdResp speedResp;
		// A null response (no answer) counts as not fast; mode 0 means fast and any other mode
		// means slow.
		speedResp = new ChangeBtSpeedCmd(ChangeBtSpeedCmd.SpeedMode.QUERY_SPEED).sendSync();

		if (speedResp == null) {
			LOGGER.warn("WD FAST querySpeed failed!");
			return false;
		} else if (speedResp.getMode() == 0) {
			LOGGER.info("WD FAST querySpeed fast...!");
		} else {
			LOGGER.info("WD FAST querySpeed slow...!");
			return false;
		}
		return true;
	}

	public boolean toFastMode(boolean isSuper) {
		// The speed query runs before the adapter check, so a query command is sent on both paths.
		if (isFastMode()) {
			LOGGER.info("WD FAST no need toFastMode, fast mode now!");
			return true;
		}
		LOGGER.info("WD FAST start toFastMode...");
		if (this.devConnHelperAdapter != null) {
			LOGGER.debug("WD FAST devConnHelperAdapter.toFastMode");
			return devConnHelperAdapter.toFastMode(isSuper);
		} else {
			synchronized (toFastLock) {
				// The steps below block for up to about 36 s (6 s for the disconnect wait plus 30
				// s for the connect wait), so calls from the main looper thread are rejected.
				if (Thread.currentThread().getId() == Looper.getMainLooper()
						.getThread().getId()) {
					throw new IllegalStateException(
							"WD FAST cannot to fast mode in ui thread!");
				}

				final SharkeyDevice device = getSharkeyDevice();
				if (device == null) {
					LOGGER.warn("WD FAST cannot toFastMode for device empty status!");
					return false;
				} else if(device.isUpDevice()&&!device.getFuncSupport().isSetBtSpeed()){
					LOGGER.info("WD FAST up shortConn, no need turn to fast!");
					return true;
				}
				// Only the exact CONNECTED status may proceed; states such as connecting return
				// false.
				if (getConnStatus() != SharkeyDevice.CONNECTED) {
					LOGGER.warn("WD FAST cannot toFastMode for not CONNECTED status!");
					return false;
				}
				try {
					// Paired with setFastRunEnd in finally, so every return or exception ends the
					// fast run.
					sharkeyBLEComm.setFastRunStart();
					if (!disConnDevForFast(device)) {
						LOGGER.warn("WD FAST to Fast mode fail for disconn error, change to Normal mode!");
						//改为普通快速再连接上
						JobExecutor.getIns().submitExec(new Runnable() {
							@Override
							public void run() {
								device.getSpeedStatus().toNormalStatus();
								connecSharkeyDevice(device);
							}
						});
						return false;
					}
					LOGGER.debug("WD FAST connDev toFastMode start...");
					if (connDevForFast(device, isSuper)) {
						LOGGER.info("WD FAST connDev toFastMode succ!");
						return true;
					} else {
						LOGGER.warn("WD FAST connDev toFastMode failed!");
					}
				} finally {
					sharkeyBLEComm.setFastRunEnd();
				}
			}
		}
		// Reached when connDevForFast reports failure, or when the adapter branch is skipped after
		// a failed sequence.
		return false;

	}

	/**
	 * A single thread runs adapter connects and disconnects one at a time, in submission order.
	 */
	private ExecutorService executorService = ExecutorUtil.newSingleThreadExecutor();

	public boolean connDevCommon(final SharkeyDevice device) {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					connecSharkeyDevice(device);
				}
			}).start();
			// The connect runs on a new thread while this thread waits with a 40*1000 = 40 000 ms
			// limit for PairOkState. If no PairOkState arrives, the result stays false.
			synchUtilsConnCommon.lockIt(40*1000L);
			return synchUtilsConnCommon.getRes();
		} finally {
			// Resetting to false keeps a success from leaking into the next call.
			synchUtilsConnCommon.setRes(false);
		}
	}
	public void onEventAsync(PairOkState event) {
		LOGGER.debug("PairOkState got!");
		// The result is set before signalling so the waiter in connDevCommon reads true.
		synchUtilsConnCommon.setRes(true);
		synchUtilsConnCommon.signalLock();
	}

	/*WD FastModeRunning: connDevForFast*/
	private boolean connDevForFast(final SharkeyDevice device, boolean isSuper) {
		// The requested speed is stored on the device before reconnecting: super fast when isSuper
		// is set, normal fast otherwise.
		if (isSuper) {
			LOGGER.debug("WD FAST 超级快速");
			device.getSpeedStatus().reqSuperFast();
		} else {
			LOGGER.debug("WD FAST 普通快速");
			device.getSpeedStatus().reqFast();
		}
		try {
			JobExecutor.getIns().submitExec(new Runnable() {
				@Override
				public void run() {
					connecSharkeyDevice(device);
				}
			});
			// Waits up to 30 000 ms. Without a FastModeRunning event, connRes keeps its reset
			// value false.
			lockIt(lockConn,conditionConn,30*1000L);
			if(connRes){
				LOGGER.info("WD FAST connDevForFast  succ!");
			}else{
				LOGGER.warn("WD FAST connDevForFast  fail!");
			}
			return connRes;
		} finally {
			// Reset so that a true from this attempt is not seen by the next one.
			connRes = false;
		}
	}
	public void onEventAsync(FastModeRunning event) {
		LOGGER.debug("FastModeRunning got!");
		// The event's own flag decides success: a reconnect that is not in fast mode wakes the
		// waiter with false.
		connRes=event.isFastMode();
		
		signalLock(lockConn,conditionConn);
	}

	/*WD FastModeRunning: disConnDevForFast*/
	private boolean disConnDevForFast(final SharkeyDevice device) {
		// Marks the device as wanting fast mode before it is disconnected.
		device.getSpeedStatus().reqFast();
		try {
			// The disconnect runs on its own thread after a 100 ms pause, giving this thread time
			// to reach the wait below.
			new Thread(new Runnable() {
				@Override
				public void run() {
					LOGGER.debug("start disconn for fastmode...");
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					disconnect();
				}
			}).start();
			LOGGER.debug("waitting for disconn res...");
			// Waits up to 6 000 ms. disConnRes becomes true only through the FastModeDisconn
			// timer.
			lockIt(lockDisConn,conditionDisConn,6*1000L);

			return disConnRes;
		} finally {
			disConnRes=false;
		}
	}
	

	public void onEventAsync(FastModeDisconn event) {
		LOGGER.debug("FastModeDisconn got!");
		// signal the waiting disconnect one second after the event
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				LOGGER.debug("signal FastMode Disconn succ!");
				// The flag is set before signalling. Each event creates a new Timer, and cancel
				// ends it after its single task.
				disConnRes=true;
				signalLock(lockDisConn,conditionDisConn);
				timer.cancel();
			}
		}, 1000);
	}

	/**
	 * signalAll needs the lock to be held, so it is taken and always released in finally.
	 */
	private void signalLock(Lock conditionLock, Condition condition) {
		conditionLock.lock();
		try {
			condition.signalAll();
		} finally {
			conditionLock.unlock();
		}
	}
	/**
	 * The boolean from await is ignored, so a timeout and a signal look the same here. Callers
	 * learn the outcome only from their result flag. An interrupt is logged and swallowed.
	 */
	private void lockIt(Lock conditionLock , Condition condition,long timeRound) {
		conditionLock.lock();
		try {
			condition.await(timeRound, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			LOGGER.error("lockIt InterruptedException",e);
		} finally {
			conditionLock.unlock();
		}
	}

	public IDevConnHelperAdapter getDevConnHelperAdapter() {
		return devConnHelperAdapter;
	}

	/**
	 * The command send implementation follows the adapter: it uses the adapter's sender when one
	 * is set, and null when the adapter is cleared.
	 */
	public void setDevConnHelperAdapter(
			IDevConnHelperAdapter devConnHelperAdapter) {
		if(devConnHelperAdapter!=null){
			BaseSharkeyCmd.setSharkeyCmdSendImpl(devConnHelperAdapter.getSharkeyCmdSend());
		}else{
			BaseSharkeyCmd.setSharkeyCmdSendImpl(null);
		}
		
		this.devConnHelperAdapter = devConnHelperAdapter;
	}

}
