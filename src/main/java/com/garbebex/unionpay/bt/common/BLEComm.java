/*
 * Drives one Bluetooth Low Energy GATT link to a device. connect opens the link from the main
 * looper and retries. enableRw discovers services and turns on notifications for the response
 * characteristics. sendCmd writes bytes to the write characteristic, and getBattery reads the
 * battery level characteristic. Results from mGattCallback return through three SynchUtils objects
 * (connect, disconnect, read/write setup), which the blocking public methods wait on, while
 * connStatus steps from 0 to 1, 2 and 3. Calls must go connect, then enableRw, then sendCmd or
 * getBattery; any failure ends in disAndRelease, which tears the link down.
 */
package com.garbebex.unionpay.bt.common;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SynchUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance owns one BaseBtDev and at most one open BluetoothGatt; the synchronized public
 * methods serialize connecting, setup, sending and teardown, while the GATT callbacks change
 * shared fields without that monitor.
 */
public class BLEComm extends AbsBLEComm {
	private static final Logger LOGGER = LoggerFactory.getLogger(BLEComm.class.getSimpleName());
	/** 用于等待连接时的锁对象. */
	private SynchUtils<Void> synchUtilsConn = new SynchUtils<>("bleconn");
	/** 用于等待断开连接时的锁对象. */
	private SynchUtils<Void> synchUtilsDisConn = new SynchUtils<>("bleDisconn");
	/**
	 * Resends made for the current command; it is reset to 0 on a first attempt and capped at 1,
	 * so a command is written at most twice.
	 */
	private int sendCmdCount = 0;
	/** 用于读写操作的锁对象. */
	private SynchUtils<Void> synchUtilsRw = new SynchUtils<>("rwUuid");
	/** 是否重新连接中？ */
	private boolean isRetring = false;
	/** 设置特征需要的 */
	private int setCharacterCount;
	/**
	 * Number of characteristics the descriptor chain visits; it equals the size of
	 * serviceCharacteristics, except on API 18 where it is capped at 4.
	 */
	private int characterTotalCount;
	/**
	 * Descriptor writes that the device acknowledged with GATT_SUCCESS; finishSetCharacter needs
	 * at least one to report success.
	 */
	private int setCharacterSuccCount;
	/**
	 * Characteristics of the device service in discovery order; the chain indexes into this list
	 * with setCharacterCount.
	 */
	private ArrayList<BluetoothGattCharacteristic> serviceCharacteristics = new ArrayList<>();

	/**
	 * Taken from the write characteristic's property bits during discovery, where the write type
	 * itself is also set on the characteristic.
	 */
	private boolean supportWRITE_TYPE_DEFAULT = false;
	private boolean supportWRITE_NO_RESPONSE = false;
	
	/** 当前连接状态：0断开、1连接中、2已连接BLE、3已连接设备. */
	private volatile int connStatus = 0;

	/** mBluetoothGatt的锁对象. */
	public final Object gattLock = new Object();
	
	/** 写操作的结果值：0未触发、1成功、-1失败、-2成功但UUID不匹配. */
	private volatile int writeResVt = 0;

	/** 时间. */
	private long time = 0L;

	/** 蓝牙数据接收器. */
	private IBLEReceiver bleReceiver;
	/**
	 * Gets the battery value from onCharacteristicRead; when null, readings are only logged.
	 */
	private IBatReceiver batReceiver;

	/**
	 * Current GATT client; setGatt writes it under gattLock, and it is set to null on close or
	 * teardown, so disAndRelease and refreshDeviceCache copy it into a local before use.
	 */
	private BluetoothGatt mBluetoothGatt;

	/** 当前的Android系统版本. */
	private int currentApiVersion = Build.VERSION.SDK_INT;

	/** 蓝牙特征. */
	private BluetoothGattCharacteristic bluetoothGattCharacteristicWrite;
	/**
	 * Set only when a discovered battery service exposes the level characteristic; it is not
	 * cleared between connections.
	 */
	private BluetoothGattCharacteristic bluetoothGattCharacteristicBattery;
	/**
	 * Service matching the configured service UUID, kept from the latest discovery.
	 */
	private BluetoothGattService bluetoothGattService;

	/** 蓝牙回调. */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// 连接的新状态改变时(已连接，已失去连接等)调用。
		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
			LOGGER.debug("BluetoothGattCallback onConnectionStateChange status:{}; newState:{}", status, newState);
			super.onConnectionStateChange(gatt, status, newState);
			// A non-success status counts as failure whatever newState is.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				LOGGER.error("onConnectionStateChange status not GATT_SUCCESS:{}; newState:{}", status, newState);
				// While connect is still retrying, only its waiter is woken; the connect result
				// stays false, so the loop closes this gatt and tries again instead of tearing
				// down here.
				if (isRetring) {
					synchUtilsConn.signalLock();
				} else {
					// Outside retries, a pending enableRw wait ends with false, and the disconnect
					// result is set to true before signalling so a waiting disAndRelease treats
					// the link as closed.
					synchUtilsRw.setRes(false);
					synchUtilsRw.signalLock();

					synchUtilsDisConn.setRes(true);
					synchUtilsConn.signalLock();
					synchUtilsDisConn.signalLock();

					// If connect or disAndRelease already cleared mBluetoothGatt, this call
					// returns at once.
					disAndRelease();
				}
				return;
			}

			LOGGER.info("onConnectionStateChange status GATT_SUCCESS");
			// 判断是连接还是断开连接
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				LOGGER.info("onConnectionStateChange newState STATE_CONNECTED");
				// Only this path sets the connect result to true, which connect reads to move
				// connStatus to 2.
				synchUtilsConn.setRes(true);
				synchUtilsConn.signalLock();
				synchUtilsDisConn.signalLock();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				LOGGER.info("onConnectionStateChange newState STATE_DISCONNECTED");
				// A clean disconnect fails any pending setup wait and marks the disconnect as done
				// before the gatt is released.
				synchUtilsRw.setRes(false);
				synchUtilsRw.signalLock();
				
				synchUtilsDisConn.setRes(true);
				synchUtilsConn.signalLock();
				synchUtilsDisConn.signalLock();
				
				disAndRelease();
			} else {
				// Any other state releases all waiters with no disconnect result set and tears the
				// link down.
				LOGGER.error("!!!newState error: {}", newState);

				synchUtilsRw.setRes(false);
				synchUtilsRw.signalLock();
				
				synchUtilsConn.signalLock();
				synchUtilsDisConn.signalLock();
				disAndRelease();
			}
		}

		// 在客户端成功连接到GATT并且远程设备上的可用服务已知后触发回调
		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
			LOGGER.debug("BluetoothGattCallback onServicesDiscovered status:{}", status);
			super.onServicesDiscovered(gatt, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LOGGER.info("onServicesDiscovered GATT_SUCCESS!");
				// Discovery results are handled on executorService so this callback returns before
				// descriptor writes start; their own callbacks then drive the chain.
				executorService.submit(new Runnable() {
					public void run() {
						try {
							// 通用服务（电量）
							getGattServicesComm(gatt.getServices());
							// 设备服务，设置 notify
							getGattServices(gatt.getServices());
						} catch (Exception e) {
							// An exception here ends enableRw's wait with a false result.
							LOGGER.warn("set gatt notify exp!", e);
							synchUtilsRw.setRes(false);
							synchUtilsRw.signalLock();
						}
					}
				});
			} else {
				LOGGER.warn("onServicesDiscovered not GATT_SUCCESS! status:{}", status);
				// Failed discovery fails enableRw and disconnects.
				synchUtilsRw.setRes(false);
				synchUtilsRw.signalLock();
				disConnect();
			}
		}

		// 特征值读操作回调
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			// Only the battery level characteristic is handled; its first byte is read as
			// unsigned, so 0x64 gives 100 and 0xFF gives 255 rather than -1.
			if (characteristic.getUuid().equals(CommFunc.UUID_S_BATTERY_C_LEVEL)) {
				byte[] data = characteristic.getValue();
				if (status != BluetoothGatt.GATT_SUCCESS || data == null || data.length == 0) {
					LOGGER.warn("bat read failed! status:{}", status);
					return;
				}
				int batVal = data[0] & 0xff;
				LOGGER.info("bat value is {}", batVal);
				if (batReceiver != null) {
					batReceiver.onBatVal(batVal);
				}
			}
		}

		// 特征值写操作回调
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LOGGER.debug("BluetoothGattCallback onCharacteristicWrite status:{}", status);
			super.onCharacteristicWrite(gatt, characteristic, status);
			// sendCmd polls writeResVt, so this assignment ends its wait; a success on any
			// characteristic other than the write UUID is not 1 and leads to a resend.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (baseBtDev.getBtAttr().getWriteUuid() != null && characteristic.getUuid().equals(baseBtDev.getBtAttr().getWriteUuid())) {
					LOGGER.debug("onCharacteristicWrite, success!");
					writeResVt = 1;
				} else {
					LOGGER.error("onCharacteristicWrite, success but not the writeUuid!");
					writeResVt = -2;
				}
			} else {
				LOGGER.error("onCharacteristicWrite, failed! status:{}", status);
				writeResVt = -1;
			}
			super.onCharacteristicWrite(gatt, characteristic, status);
		}

		// 特征值改变 手机手表通信、业务通信
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Every notification or indication, from any characteristic, goes raw to bleReceiver;
			// the UUID is only logged.
			LOGGER.debug("BluetoothGattCallback onCharacteristicChanged: {}", characteristic.getUuid());
			super.onCharacteristicChanged(gatt, characteristic);
			byte[] data = characteristic.getValue();
			LOGGER.debug("BluetoothGattCallback onCharacteristicChanged get data: {}", HexSupport.toHexFromBytes(data));
			if (bleReceiver != null) {
				bleReceiver.receive(data);
			}
		}

		/** 描述读取回调. */
		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
		}

		/** 描述写回调. */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			LOGGER.debug("BluetoothGattCallback onDescriptorWrite[{}]", descriptor.getUuid());
			LOGGER.debug("descriptor for Characteristic[{}] status:{}", descriptor.getCharacteristic().getUuid(), status);
			super.onDescriptorWrite(gatt, descriptor, status);
			
			// 判断写入描述是否成功
			if (status != BluetoothGatt.GATT_SUCCESS) {
				LOGGER.warn("onDescriptorWrite status not GATT_SUCCESS!!! status:{}", status);
				LOGGER.warn("descriptor for Characteristic[{}] not GATT_SUCCESS!!!", descriptor.getCharacteristic().getUuid());
			} else {
				LOGGER.info("onDescriptorWrite status GATT_SUCCESS!");
				setCharacterSuccCount++;
			}
			// The next descriptor is written only once this callback came, because the Android GATT
			// client accepts one pending operation at a time.
			nextCharacter();
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
		}
	};

	@Override
	public boolean disableRw() {
		// Reports false and changes no state.
		return false;
	}

	/** 蓝牙设备. */
	private BaseBtDev baseBtDev;

	/**
	 * Wraps the address and attributes in a new BaseBtDev.
	 */
	public BLEComm(String mac, BtAttr btAttr) {
		baseBtDev = new BaseBtDev(mac, btAttr);
	}

	public BLEComm(BluetoothDevice btDev, BtAttr btAttr) {
		baseBtDev = new BaseBtDev(btDev, btAttr);
	}

	public BLEComm(BaseBtDev baseBtDev) {
		this.baseBtDev = baseBtDev;
	}

	@Override
	public BaseBtDev getBtDev() {
		return baseBtDev;
	}

	/** App. */
	private Application application = AppContextInit.getIns().getApp();
	/** 蓝牙管理. */
	private BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
	/** 主线程. */
	private final Handler mHandler = new Handler(application.getMainLooper());

	/** 线程池. */
	private ExecutorService executorService = ExecutorUtil.newSingleThreadExecutor();
	/**
	 * Makes up to three connectGatt attempts, each posted to the main thread with a 60000 ms wait
	 * limit. It returns true with connStatus 2 only after the callback reports STATE_CONNECTED
	 * with success, and otherwise releases the link and returns false. The finally block clears
	 * the retry flag and the connect result, so the next call starts from false.
	 */
	@Override
	public synchronized boolean connect() {
		LOGGER.debug("connect: 最终的连接方法");
		try {
			// This is set before the checks, so a call that fails an early check leaves connStatus
			// at 1.
			connStatus = 1;
			if (BluetoothAdapter.getDefaultAdapter() == null) {
				LOGGER.error("BluetoothAdapter null, cannot to connect");
				return false;
			}
			if (baseBtDev.getBtDev() == null || baseBtDev.getMac() == null) {
				LOGGER.error("dev empty to connect");
				return false;
			}
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				LOGGER.warn("bt disable, cannot to connect");
				return false;
			}

			// While this is true, a failed state change only wakes this loop, so the loop can
			// retry.
			isRetring = true;
			int retryCount = 0;
			while (true) {
				synchUtilsConn.lockItWithFalse(new Runnable() {
					public void run() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								LOGGER.info("connectGatt on main thread!");
								// With autoConnect false, connectGatt makes a direct attempt; the
								// returned gatt is stored so a failed attempt can be closed.
								setGatt(baseBtDev.getBtDev().connectGatt(application, false, mGattCallback));
								baseBtDev.setConnStatus(-2);
							}
						});
					}
				}, 60000L);
				if (synchUtilsConn.getRes()) {
					LOGGER.info("conn succ!!!!!");
					connStatus = 2;
					return true;
				}
				retryCount++;
				// Trace: the first failure gives retryCount 1 and a retry; the second gives 2,
				// clears isRetring and retries; the third gives 3 and falls through to
				// disAndRelease.
				if (retryCount < 3) {
					LOGGER.info("conn fail at {} time!!!!!", retryCount);
					releaseGatt(mBluetoothGatt);
					// Waits on the connect lock with a 50 ms limit before the next attempt.
					synchUtilsConn.lockIt(50L);
					if (retryCount == 2) {
						isRetring = false;// 最后一次重试不再视为重试中
					}
					continue;
				}
				// After the third failure, the gatt that is still open is disconnected and closed.
				disAndRelease();
				break;
			}
			return false;
		} finally {
			isRetring = false;
			synchUtilsConn.setRes(false);
		}
	}

	/**
	 * Every assignment to mBluetoothGatt goes through here to hold gattLock, the lock the
	 * disconnect task holds while it checks and uses the field.
	 */
	private void setGatt(BluetoothGatt bluetoothGatt) {
		synchronized (gattLock) {
			mBluetoothGatt = bluetoothGatt;
		}
	}

	@Override
	public synchronized void disConnect() {
		disAndRelease();
	}

	/**
	 * 刷新缓存
	 * 
	 * @return true成功，否则false
	 */
	@Override
	public synchronized boolean refreshDeviceCache() {
		// Invokes BluetoothGatt's refresh method by reflection; a null gatt, an absent method or a
		// failed call all give false. getMethod throws rather than returning null, so an absent
		// method lands in the catch.
		try {
			if (mBluetoothGatt != null) {
				final BluetoothGatt localBluetoothGatt = mBluetoothGatt;
				final Method refresh = localBluetoothGatt.getClass().getMethod("refresh");
				if (refresh != null) {
					final boolean success = (Boolean) refresh.invoke(localBluetoothGatt);
					LOGGER.info("refresh BtDeviceCache res:{}", success ? "succ" : "failed");
					return success;
				}
			}
		} catch (final Exception e) {
			LOGGER.warn("An exception occured while refreshing device", e);
		}
		return false;
	}

	/**
	 * 在主线程优先执行
	 * 
	 * @param runnable Runnable
	 */
	private void execAtMainThreadFirst(Runnable runnable) {
		// postAtFrontOfQueue returns false when the main looper is exiting; the runnable then runs
		// on executorService instead.
		if (!mHandler.postAtFrontOfQueue(runnable)) {
			LOGGER.warn("exec at main thread fail!");
			executorService.submit(runnable);
		}
	}

	/**
	 * Starts service discovery on executorService and waits up to 60000 ms for the descriptor
	 * chain; finishSetCharacter or a failure path sets the result and wakes the wait. On success,
	 * connStatus is already 3, and the receiver and device are told the link is ready.
	 */
	@Override
	public synchronized boolean enableRw() {
		try {
			// The result is cleared first so a true left by an earlier setup cannot be read; it is
			// cleared again in finally.
			synchUtilsRw.setRes(false);
			if (connStatus == 2) {
				executorService.submit(new Runnable() {
					@Override
					public void run() {
						LOGGER.info("up start discoverServices...");
						discoverServices(mBluetoothGatt);
					}
				});
				LOGGER.debug("enableRw in MainThread:{}", CommonUtils.isMainThread() ? "YES" : "NO");
				
				// This is checked again because a callback may have torn the link down, setting
				// connStatus to 0, after the task was submitted; the wait is then skipped and the
				// result is false.
				if (connStatus == 2) {
					synchUtilsRw.lockItWhenFalse(60000L);
				}
				if (synchUtilsRw.getRes()) {
					if (bleReceiver != null) {
						bleReceiver.onConnOk();
					}
					if (baseBtDev != null) {
						baseBtDev.setConnStatus(0);
						baseBtDev.onConn();
					}
					return true;
				} else {
					LOGGER.error("enableRw failed!");
					return false;
				}
			} else {
				LOGGER.error("Not CONNECTED_BLE cannot enableRw!");
				return false;
			}
		} finally {
			synchUtilsRw.setRes(false);
		}
	}

	@Override
	public int getConnectStatus() {
		return connStatus;
	}

	/**
	 * Only starts discovery, whose result arrives in onServicesDiscovered; with a null gatt, the
	 * enableRw waiter is woken and keeps its false result.
	 */
	private boolean discoverServices(BluetoothGatt bluetoothGatt) {
		if (bluetoothGatt != null) {
			LOGGER.info("discoverServices on main thread!");
			return bluetoothGatt.discoverServices();
		} else {
			synchUtilsRw.signalLock();
			LOGGER.warn("discoverServices, but bluetoothGatt empty!");
		}
		return false;
	}

	/**
	 * Copies the gatt and asks the platform for the GATT connection state. When connected or
	 * connecting, it submits disconnect and waits up to 3000 ms for the state callback. While
	 * disconnecting it only waits; in any other state the link counts as already down. It then
	 * resets connStatus to 0, notifies the receiver and device, and closes the copy in finally. A
	 * callback that calls this again afterwards finds the gatt null and returns.
	 */
	private synchronized void disAndRelease() {
		LOGGER.debug("disAndRelease");
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null) {
			LOGGER.info("no need to disAndRelease!");
			return;
		}
		try {
			synchUtilsDisConn.setRes(false);
			// This reads the platform's view of the link, not connStatus.
			int connState = bluetoothManager.getConnectionState(baseBtDev.getBtDev(), BluetoothProfile.GATT);
			if (connState == BluetoothProfile.STATE_CONNECTED || connState == BluetoothProfile.STATE_CONNECTING) {
				executorService.submit(new Runnable() {
					public void run() {
						synchronized (gattLock) {
							if (mBluetoothGatt == null) {
								LOGGER.warn("mBluetoothGatt null no need to disconnect!");
								synchUtilsDisConn.signalLock();
							} else {
								mBluetoothGatt.disconnect();// 断开客户端gatt连接
							}
						}
					}
				});
				// onConnectionStateChange wakes this wait, setting the result to true on
				// STATE_DISCONNECTED.
				synchUtilsDisConn.lockItWhenFalse(3000L);
			} else if (connState == BluetoothProfile.STATE_DISCONNECTING) {
				synchUtilsDisConn.lockItWhenFalse(3000L);
			} else {
				synchUtilsDisConn.setRes(true);
			}
			if (!synchUtilsDisConn.getRes()) {
				LOGGER.warn("disconn failed!");
			}
			// The field is cleared here; the finally block closes the local copy.
			setGatt(null);

			connStatus = 0;
			if (bleReceiver != null) {
				bleReceiver.onDisConn();
			}
			if (baseBtDev != null) {
				// -1 is the value set on teardown; connect sets -2 after connectGatt, and enableRw
				// sets 0 on success.
				baseBtDev.setConnStatus(-1);
				baseBtDev.onDisConn();
			}
		} finally {
			synchUtilsDisConn.setRes(false);
			releaseGatt(gatt);
		}
	}

	/**
	 * Entry point for a first attempt; isResend false resets sendCmdCount.
	 */
	@Override
	public synchronized boolean sendCmd(byte[] data, int timeout) {
		return sendCmd(data, false, timeout);
	}

	/**
	 * 发送数据方法
	 * 
	 * @param data     数据值
	 * @param isResend 是否补发
	 * @return true成功，否则false
	 */
	private boolean sendCmd(byte[] data, boolean isResend, int timeout) {
		// Needs connStatus 3, which only a successful notification chain sets. It writes once,
		// then spins on writeResVt until the write callback sets it or 1000 ms pass. If the result
		// is not 1, it calls itself once with isResend true. Example: the first write times out
		// with writeResVt 0, sendCmdCount goes from 0 to 1 and the resend runs; if that also
		// fails, sendCmdCount is 1 and false is returned.
		if (mBluetoothGatt == null) {
			return false;
		}
		if (3 != connStatus) {
			LOGGER.error("Not CONNECTED_DEV cannot sendCmd!");
			return false;
		}
		if (!isResend) {
			sendCmdCount = 0;
		}
		time = SystemClock.elapsedRealtime();
		// Reset before the write so a result from an earlier write cannot end this poll.
		writeResVt = 0;
		// The poll below runs even when the write was not started, so a refused write takes the
		// full 1000 ms before the resend.
		if (!writeCharact(data, timeout)) {
			LOGGER.error("sendCmd write operation was not initiated successfully!");
		}
		while (writeResVt == 0) {
			if (SystemClock.elapsedRealtime() - time > 1000) {
				LOGGER.error("sendCmd write operation timeout:{}!", HexSupport.toHexFromBytes(data));
				break;
			}
		}
		LOGGER.debug("sendCmd writeCharacteristic over");
		if (writeResVt != 1 && sendCmdCount < 1) {
			sendCmdCount++;
			LOGGER.warn("reSend writeCharact!");
			return sendCmd(data, true, timeout);
		} else {
			if (writeResVt != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * write命令
	 * 
	 * @param data 数据
	 * @return true成功，否则false
	 */
	private boolean writeCharact(byte[] data, int timeout) {
		// The write type chosen during discovery applies here: no-response when the property bits
		// allow it.
		LOGGER.debug("writeCharact:{}", HexSupport.toHexFromBytes(data));
		bluetoothGattCharacteristicWrite.setValue(data);
		return mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristicWrite);
	}

	/**
	 * 释放资源
	 * 
	 * @param bluetoothGatt gatt
	 */
	private void releaseGatt(BluetoothGatt bluetoothGatt) {
		// After closing, mBluetoothGatt is cleared whether or not it still refers to the gatt
		// passed in.
		if (bluetoothGatt == null) {
			LOGGER.warn("gatt null for close!");
		} else {
			LOGGER.info("gatt close invoke!");
			bluetoothGatt.close();
			setGatt(null);
		}
	}

	/**
	 * 设置数据receiver
	 * 
	 * @param bleReceiver receiver
	 */
	@Override
	public void setBLEReceiver(IBLEReceiver bleReceiver) {
		this.bleReceiver = bleReceiver;
	}

	@Override
	public synchronized boolean getBattery() {
		// Only starts the read; the value later reaches batReceiver through onCharacteristicRead.
		// An exception is logged and reported as false.
		if (mBluetoothGatt == null) {
			return false;
		}
		if (3 != connStatus) {
			LOGGER.error("Not CONNECTED_DEV cannot getBattery!");
			return false;
		}
		boolean re = false;
		try {
			re = mBluetoothGatt.readCharacteristic(bluetoothGattCharacteristicBattery);
		} catch (Exception e) {
			LOGGER.error("getBattery exp!", e);
		}
		return re;
	}

	/**
	 * 通讯
	 * 
	 * @param gattServices 所有的服务
	 */
	private void getGattServicesComm(List<BluetoothGattService> gattServices) {
		// Keeps the battery level characteristic. It runs before getGattServices, so the field is
		// set even when that loop stops at the device service before reaching the battery service.
		try {
			LOGGER.debug("getGattServicesComm...");
			// BluetoothGattCharacteristic-Descriptor为服务、特征、描述三层关系
			if (gattServices == null) {
				LOGGER.warn("getGattServicesComm gattServices null!");
				return;
			}
			// 获取服务
			for (BluetoothGattService gattService : gattServices) {
                String serviceUUID = gattService.getUuid().toString();
                LOGGER.debug("getGattServicesComm serviceUUID: {}", serviceUUID);

                if (gattService.getUuid().equals(CommFunc.UUID_S_BATTERY)) {
                    BluetoothGattCharacteristic batteryCharacteristic = gattService.getCharacteristic(CommFunc.UUID_S_BATTERY_C_LEVEL);
                    if (batteryCharacteristic != null) {
                        LOGGER.info("getGattServicesComm batteryCharacteristic is supported！");
                        bluetoothGattCharacteristicBattery = batteryCharacteristic;
                    } else {
                        LOGGER.info("getGattServicesComm batteryCharacteristic is null！");
                    }
                } else {
                    LOGGER.debug("not a invalid comm uuid");
                }
            }
		} catch (Exception e1) {
			LOGGER.warn("getGattServicesComm exp!", e1);
		}
	}

	/**
	 * 获取服务UUID
	 * 
	 * @param gattServices 所有的服务
	 */
	private void getGattServices(List<BluetoothGattService> gattServices) {
		// Picks the device service, records its write characteristic and write type, then starts
		// the notification chain over that service's characteristics.
		LOGGER.debug("getGattServices...");
		// GattServer下可以存在多个GattService(服务)，每个GattService下可以有多个GattCharacteristic，每个GattCharacteristic下可以有多个GattDescriptor
		// BluetoothGattCharacteristic-Descriptor为服务、特征、描述三层关系
		if (gattServices == null) {
			LOGGER.warn("gattServices null!");
			return;
		}
		// Resets the chain counters and list so a repeated enableRw starts again from the first
		// characteristic.
		initCharacteristics();
		// 获取服务
		for (BluetoothGattService gattService : gattServices) {

            String serviceUUID = gattService.getUuid().toString();
			LOGGER.debug("serviceUUID: {}", serviceUUID);
			
			// Only the first service matching the configured UUID is used; the loop breaks after
			// it.
			if (gattService.getUuid().equals(baseBtDev.getBtAttr().getServiceUuid())) {
				LOGGER.info("found dev uuid");
				
				// 获取到写服务
				bluetoothGattService = gattService;
				// The result is dereferenced at once, so the configured write UUID must exist in
				// this service.
				bluetoothGattCharacteristicWrite = bluetoothGattService.getCharacteristic(baseBtDev.getBtAttr().getWriteUuid());
				int writeProperties = bluetoothGattCharacteristicWrite.getProperties();
				LOGGER.info("writeProperties:{}", HexSupport.toHexFromBytes(HexSupport.intToBytes4(writeProperties)));
				if ((writeProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
					LOGGER.info("support WRITE_TYPE_DEFAULT!");
					supportWRITE_TYPE_DEFAULT = true;
				} else {
					supportWRITE_TYPE_DEFAULT = false;
					LOGGER.warn("NOT support WRITE_TYPE_DEFAULT!");
				}
				// When no-response writes are allowed they are chosen, even if acknowledged writes
				// are also supported.
				if ((writeProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
					LOGGER.info("support WRITE_NO_RESPONSE!");
					supportWRITE_NO_RESPONSE = true;
					bluetoothGattCharacteristicWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);// 设置WRITE_TYPE_NO_RESPONSE
				} else {
					supportWRITE_NO_RESPONSE = false;
					LOGGER.warn("NOT support WRITE_NO_RESPONSE!");
				}
				
				// Loops through available Characteristics. 循环遍历特征
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                LOGGER.info("gattCharacteristics size = " + gattCharacteristics.size());
                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					String characteristicsUUID = gattCharacteristic.getUuid().toString();
					LOGGER.debug("gattCharacteristics uuid:{}", characteristicsUUID);
					serviceCharacteristics.add(gattCharacteristic);
				}
				characterTotalCount = serviceCharacteristics.size();
				// With zero characteristics no chain starts and nothing sets the setup result, so
				// enableRw waits out its limit and fails.
				if (characterTotalCount != 0) {
					// API版本为18且特性数目超过4个时，只设置4个
					if (currentApiVersion == 18 && characterTotalCount > 4) {
						LOGGER.info("API 18, character size 4");
						characterTotalCount = 4;
					}
					// 批量监听事件
					setCharacter(setCharacterCount);
				}
				break;
			}
			// Services after the device service are never reached here because of the break above.
			if (gattService.getUuid().equals(CommFunc.UUID_S_BATTERY)) {
				BluetoothGattCharacteristic batteryCharacteristic = gattService.getCharacteristic(CommFunc.UUID_S_BATTERY_C_LEVEL);
				if (batteryCharacteristic != null) {
					bluetoothGattCharacteristicBattery = batteryCharacteristic;
				}
				continue;
			}
			LOGGER.debug("not an invalid uuid");
			continue;
		}
	}


	/** 初始化特征相关信息. */
	private void initCharacteristics() {
		// Called before each discovery pass, so state from a previous connection does not carry
		// over.
		setCharacterCount = 0;
		setCharacterSuccCount = 0;
		characterTotalCount = 0;
		serviceCharacteristics.clear();// 清除之前的服务信息
	}

	/**
	 * 设置特征
	 * 
	 * @param currentCount 当前数量
	 */
	private void setCharacter(int currentCount) {
		// Handles the characteristic at currentCount. If no descriptor write was started (not a
		// response UUID, or the call failed), it moves on at once; otherwise onDescriptorWrite
		// moves the chain on.
		LOGGER.debug("characterTotalCount:{}, curr set count:{}", characterTotalCount, currentCount);
		if (currentCount < characterTotalCount) {
			BluetoothGattCharacteristic currentcharaTemp = serviceCharacteristics.get(currentCount);
			if (!setNotificationCharacteristic(currentcharaTemp, true)) {
				// No descriptor callback follows, so the chain moves on here.
				nextCharacter();
			}
		}
	}

	/** Moves the notification chain on to the next characteristic, or finishes it after the last. */
	private void nextCharacter() {
		// Example with a total of 3: calls after indices 0, 1 and 2 raise the count to 1, 2 and 3,
		// and the third reaches finishSetCharacter.
		setCharacterCount++;
		if (setCharacterCount < characterTotalCount) {
			setCharacter(setCharacterCount);
		} else {
			finishSetCharacter();
		}
	}

	private void finishSetCharacter() {
		LOGGER.info("set character finish");
		// Characteristics skipped as non-response ones count as neither success nor failure.
		if (setCharacterSuccCount <= 0) {
			LOGGER.error("None descriptor Write SUCCESS!!!");
			synchUtilsRw.setRes(false);
			synchUtilsRw.signalLock();
			disConnect();
		} else {
			// connStatus is set to 3 before signalling so sendCmd and getBattery accept calls once
			// enableRw's wait ends.
			connStatus = 3;
			synchUtilsRw.setRes(true);
			synchUtilsRw.signalLock();
		}
	}

	/**
	 * 设置特征
	 * 
	 * @param gattCharacteristic 当前特征
	 * @param enabled            是否enable
	 * @return true成功，否则false
	 */
	private boolean setNotificationCharacteristic(BluetoothGattCharacteristic gattCharacteristic, boolean enabled) {
		// Turns on local delivery, then writes the client configuration descriptor named in
		// BtAttr, which must exist on the characteristic. When both notify and indicate are
		// supported, the indicate value overwrites the notify value. Returns true only when
		// writeDescriptor was started; a false result from setCharacteristicNotification is logged
		// and does not stop the descriptor write.
		LOGGER.debug("setNotificationCharacteristic...");
		boolean successTemp = false;
		UUID uuid = gattCharacteristic.getUuid();
		// 是不是我的目标服务
		if (baseBtDev.getBtAttr().getResponseUuids().contains(uuid)) {
			
			LOGGER.debug("setNotificationCharacteristic uuid:" + uuid);
			
			// setCharacteristicNotification表明只要表征值变了，应用程序就会被通知。
			if (!mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, enabled)) {
				LOGGER.warn("setCharacteristicNotification[{}] failed!!!", uuid);
			}

			LOGGER.info("writeDescriptor for characteristic[{}]", uuid);
			int properties = gattCharacteristic.getProperties();
			BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString(baseBtDev.getBtAttr().getClientCharConfig()));

			if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
				LOGGER.warn("NOT support PROPERTY_NOTIFY!");
			} else {
				LOGGER.info("support PROPERTY_NOTIFY!");
				gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			}
			if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
				LOGGER.warn("NOT support PROPERTY_INDICATE!");
			} else {
				LOGGER.info("support PROPERTY_INDICATE!");
				gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
			}
			LOGGER.info("descriptor val set:{}", HexSupport.toHexFromBytes(gattDescriptor.getValue()));
			successTemp = mBluetoothGatt.writeDescriptor(gattDescriptor);
			if (!successTemp) {
				LOGGER.warn("writeDescriptor for Character[{}] failed!!!", uuid);
			}
		} else {
			LOGGER.warn("unSupport uuid[{}], do not writeDescriptor!", uuid);
		}
		return successTemp;
	}

	/**
	 * The receiver is read by the battery read callback; a null value only turns delivery off.
	 */
	@Override
	public void setBatReceiver(IBatReceiver batReceiver) {
		this.batReceiver = batReceiver;
	}

    @Override
    public BaseBtDev getCurrDev() {
        return this.baseBtDev;
    }
}
