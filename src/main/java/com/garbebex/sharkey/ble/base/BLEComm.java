/*
 * Manages one BLE GATT link to a single device. connect opens the gatt on the main thread. A
 * successful connection posts service discovery, and a worker thread then finds the service
 * matching devServiceUuid, takes its writeUuid characteristic and enables notifications one
 * characteristic at a time. Each step of that chain waits for onDescriptorWrite, and once the
 * chain ends with at least one success, connStatus becomes 3 and onDevConnOk fires. sendCmd needs
 * that state: it writes, then polls until onCharacteristicWrite sets writeResVt, and retries once
 * on failure. disConnect posts gatt.disconnect to the main thread and waits up to one second for
 * the disconnect callback before closing; incoming notifications are passed to the IBLEReceiver.
 */
package com.garbebex.sharkey.ble.base;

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
import android.os.Handler;
import android.os.SystemClock;

import com.garbebex.sharkey.ble.interf.IBLEComm;
import com.garbebex.sharkey.ble.interf.IBLECommRes;
import com.garbebex.sharkey.ble.interf.IBLEReceiver;
import com.garbebex.sharkey.ble.sharkey.ExceptionManager;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class implement the BLE communication
 * 
 */
public class BLEComm implements IBLEComm {
	private static final Logger LOGGER = LoggerFactory.getLogger(BLEComm.class.getSimpleName());
	/**
	 * Static, so connect, its posted connectGatt runnable and setDevMac are serialized across
	 * every BLEComm instance, not only this one.
	 */
	private static final Object devLock = new Object();
	/**
	 * Static lock that serializes both close overloads so the gatt is read, closed and cleared as
	 * one step.
	 */
	private static final Object GATT_CLOSE_LOCK = new Object();

	private IBLEReceiver bleReceiver;

	/**
	 * Characteristics of the matched service in discovery order; the notification chain reads
	 * entry setCharacterCount - 1.
	 */
	private ArrayList<BluetoothGattCharacteristic> serviceCharacteristics = new ArrayList<>();

	// 0 disconnected, 1 connecting, 2 connected, 3 notifications set and ready
	private volatile int connStatus = 0;
	/**
	 * One-based position in the notification chain; it runs from 1 up to characterTotalCount + 1,
	 * and the last value ends the chain.
	 */
	private int setCharacterCount;
	/**
	 * Counts descriptor writes that reported GATT_SUCCESS; if it is still zero when the chain
	 * ends, the link is dropped.
	 */
	private int setCharacterSuccCount ;
	/**
	 * Number of characteristics the chain visits, which can be lower than
	 * serviceCharacteristics.size() on API 18.
	 */
	private int characterTotalCount;
	/**
	 * Retries made for the current command; a first call resets it to 0, and one retry is allowed.
	 */
	private int sendCmdCount = 0;

	/**
	 * closeAndReleaseBle waits on this lock and condition, and the gatt callback signals them on
	 * disconnect or connection failure.
	 */
	private final Lock lockCloseBle = new ReentrantLock();
	private final Condition conditionCloseBle = lockCloseBle.newCondition();

	/**
	 * Both flags are set in getGattServices from the write characteristic's property bits.
	 */
	private boolean supportWRITE_TYPE_DEFAULT = false;
	private boolean supportWRITE_NO_RESPONSE = false;
	/**
	 * Write outcome: 0 pending, 1 success on writeUuid, -1 failed status, -2 success on another
	 * characteristic. It is volatile because the callback thread sets it while sendCmd polls it.
	 */
	private volatile int writeResVt = 0;
	/**
	 * elapsedRealtime in ms when the current write attempt started; sendCmd measures its
	 * one-second limit from here.
	 */
	private long time = 0L;

	/**
	 * Manages Bluetooth connections.
	 */
	private BluetoothManager bluetoothManager;
	/**
	 * Current gatt; each connection or discovery callback replaces it with the callback's gatt,
	 * and close sets it to null.
	 */
	private BluetoothGatt mBluetoothGatt;
	private BluetoothDevice bluetoothDevice;
	private BluetoothGattService bluetoothGattService;
	private BluetoothGattCharacteristic bluetoothGattCharacteristicWrite;

	/**
	 * Selects autoConnect in connectGatt and the four-characteristic cap in getGattServices.
	 */
	private int currentApiVersion;

	/**
	 * Communication Response
	 */
	private IBLECommRes bleCommRes;

	/**
	 * The mac of device to connect to BLE.
	 */
	private String devMac;

	/**
	 * Descriptor UUID string written with ENABLE_NOTIFICATION_VALUE; it must parse with
	 * UUID.fromString.
	 */
	private String clientCharacteristicConfig;
	/**
	 * Compared with each discovered service UUID, ignoring case.
	 */
	private String devServiceUuid;
	private UUID writeUuid;
	/**
	 * Only characteristics whose UUIDs are in this set get notifications enabled; the others are
	 * skipped in the chain.
	 */
	private HashSet<UUID> responseUuids;

	private final Context mContext;
	private final Handler mHandler;

	// manager bt gatt
	private BtGattManager gattManager;
	// executor
	private ExecutorService executorService;

	/**
	 * Constructor.
	 *
	 * @param bleCommRes
	 *            BLE Communication Response
	 */
	public BLEComm(IBLECommRes bleCommRes) {
		LOGGER.info("BLEComm init...");
		this.gattManager = BtGattManager.getIns();
		this.executorService = ExecutorUtil.newSingleThreadExecutor();
		this.bleCommRes = bleCommRes;

		// The Handler on the main looper is how connectGatt, disconnect and discoverServices are
		// moved onto the main thread.
		this.mContext = AppContextInit.getIns().getApp();
		this.mHandler = new Handler(mContext.getMainLooper());
		this.bluetoothManager = (BluetoothManager) mContext.getSystemService (Context.BLUETOOTH_SERVICE);

		this.currentApiVersion = android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Connect the bluetooth device, after the device has been connected, you can start the communication.
	 */
	@Override
	public void connect() {
        // Either the address of the bluetooth device must be provided or the bluetooth device must be set
		if (null == bluetoothDevice) {
			// A device must first be supplied through setDevMac or setBluetoothDevice.
			LOGGER.error("devMac or bluetoothDevice must init first!");
			return;
		}

		connect(bluetoothDevice);
    }

	/**
	 * Connects to the bluetooth device. The gatt connection is started on the main thread and results are
	 * reported through the gatt callback.
	 *
	 * @param bluetoothDevice
	 *            device
	 */
	private void connect(BluetoothDevice bluetoothDevice) {
		synchronized (devLock) {
			LOGGER.debug("WD device connect...");

			this.bluetoothDevice = bluetoothDevice;
			// Each failed precondition calls close(), so connStatus returns to 0 and any earlier
			// gatt is released.
			if (null == BluetoothAdapter.getDefaultAdapter()) {
				LOGGER.warn("BluetoothAdapter null, cannot to connect");
				close();
				return;
			}

			if (null == this.bluetoothDevice || null ==  this.bluetoothDevice.getAddress()) {
				LOGGER.warn("cannot to connect");
				close();
				return;
			}

			if (!BluetoothAdapter.getDefaultAdapter ().isEnabled()) {
				LOGGER.warn("blt disable, cannot to connect");
				close();
				return;
			}

			// Tears down an earlier gatt first; this can block up to one second waiting for its
			// disconnect callback while devLock is held.
			if (null != mBluetoothGatt) {
				LOGGER.info("mBluetoothGatt disconnect first!");
				this.closeAndReleaseBle();
			}

			// Set before the post, so getConnStatus reports connecting while connectGatt is still
			// queued.
			connStatus = 1;

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Takes devLock again, so the runnable cannot start until the caller's
					// synchronized block has exited.
					synchronized (devLock) {
						LOGGER.info("WD device connectGatt on main thread!");
						if (null == BLEComm.this.bluetoothDevice) {
							LOGGER.error("WD device connectGatt on main thread bluetoothDevice null!!!");
							return;
						}

						// autoConnect is true on API 18 and lower and false above it; the two
						// conditions are complements, so exactly one branch runs.
						if (currentApiVersion <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
							mBluetoothGatt = BLEComm.this.bluetoothDevice.connectGatt(mContext, true, mGattCallback);
						} else if (currentApiVersion > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
							mBluetoothGatt = BLEComm.this.bluetoothDevice.connectGatt(mContext, false, mGattCallback);
						}
					}

					// Registers the new gatt with the shared BtGattManager, as every gatt callback
					// below also does.
					gattManager.initBtGatt(mBluetoothGatt);
				}
			});
		}

		return;
	}

	/**
	 * Waits at most one second for signalCloseBle. A timeout or an interrupt just returns, and the
	 * caller closes the gatt either way.
	 */
	private void lockForCloseBle() {
		this.lockCloseBle.lock();

		try {
			// wait 1S for gatt close
			this.conditionCloseBle.await(1L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			LOGGER.error("connect first disconnect InterruptedException", e);
		} finally {
			this.lockCloseBle.unlock();
		}
	}

	/**
	 * Disconnects an existing connection or cancels a pending connection, then closes the gatt.
	 */
	@Override
	public void disConnect() {
		// Does nothing when no gatt is open.
		if (null != mBluetoothGatt) {
			this.closeAndReleaseBle();
		}
	}
	
	
	private void closeAndReleaseBle() {
		try {
			// Checks the system's GATT state for the device. If connected or connecting, it posts
			// disconnect and waits; if already disconnecting, it only waits; if disconnected, it
			// closes at once.
			int state = bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT);
			if (state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_CONNECTING) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						disconnect(mBluetoothGatt);
					}
				});

				this.lockForCloseBle();
			} else if (state == BluetoothProfile.STATE_DISCONNECTING) {
				this.lockForCloseBle();
			}
		} finally {
			// A disconnect callback that already ran has reported onDisConn and left connStatus at 0.
			boolean reported = 0 == connStatus;
			// close() sets connStatus to 0, so the reported flag has to be read before this call.
			close();
			if (!reported && null != bleCommRes) {
				bleCommRes.onDisConn();
			}
		}
	}

	private void disconnect(BluetoothGatt bleGatt) {
		if (bleGatt != null) {
			LOGGER.info("disconnect on main thread!");
			try {
				// Any exception from disconnect is logged only; closeAndReleaseBle still closes
				// the gatt afterwards.
				bleGatt.disconnect();
			} catch (Exception e) {
				LOGGER.warn("disconnect bluetoothGatt exp!", e);
			}
		} else {
			LOGGER.warn("disconnect, but bluetoothGatt empty!");
		}
	}

	@Override
	public boolean sendCmd(byte[] data, int sendMode) {
		return this.sendCmd(data, false, sendMode);
	}

	/**
	 * isBak marks the single retry. Only the first call resets sendCmdCount, so the retry sees 1
	 * and cannot retry again.
	 */
	private boolean sendCmd(byte[] data, boolean isBak, int sendMode) {
		if (null == mBluetoothGatt) {
			return false;
		}

		// Writes are refused until the notification chain has finished and set connStatus to 3.
		if (3 != connStatus) {
			return false;
		}

		if (!isBak) {
			sendCmdCount = 0;
		}

		// Reset on each attempt, so the retry gets its own full second.
		time = SystemClock.elapsedRealtime();

		// Cleared before the write so that a result left by an earlier write is not mistaken for
		// this one.
		this.writeResVt = 0;

		boolean initWriteResult = this.writeCharact(data, sendMode);

		if (initWriteResult) {
			ExceptionManager.resetExp();
		} else {
			LOGGER.error("sendCmd write operation was not initiated successfully!");
			ExceptionManager.addExpTime();
		}

		// wait up to 1s for the write callback
		while (0 == this.writeResVt) {
			long currentTime = SystemClock.elapsedRealtime();
			if (currentTime - time > 1000L) {
				LOGGER.error("sendCmd write operation timeout:{}!", HexSupport.toHexFromBytes(data));
				break;
			}
		}

		LOGGER.debug("sendCmd writeCharacteristic over");

		boolean writeCharResult = true;
		// Example: the first attempt ends with -1 and sendCmdCount 0, so it retries with the count
		// at 1. If the retry also ends without 1, it returns false, giving at most two writes per
		// command.
		if (1 != writeResVt && sendCmdCount < 1) {
			LOGGER.warn("reSend writeCharact!");
			sendCmdCount++;
			writeCharResult = sendCmd(data, true, sendMode);
		} else {
			if( 1 != writeResVt ){
				writeCharResult = false;
			}
		}

		return writeCharResult;
	}

	/**
	 * Writes to the characteristic chosen in getGattServices, using no-response mode when that
	 * property is present. The return value only tells whether the write was queued, not whether
	 * it completed.
	 */
	private boolean writeCharact(byte[] info, int sendMode) {
		LOGGER.debug("writeCharact:{}", HexSupport.toHexFromBytes(info));

		this.bluetoothGattCharacteristicWrite.setValue(info);

		return this.mBluetoothGatt.writeCharacteristic(this.bluetoothGattCharacteristicWrite);
	}

	/**
	 * get the Receiver
	 *
	 * @return the Receiver
	 */
	public IBLEReceiver getBleReceiver() {
		return this.bleReceiver;
	}

	/**
	 *
	 * @param bleReceiver
	 *            the Receiver
	 */
	@Override
	public void setBLEReceiver(IBLEReceiver bleReceiver) {
		this.bleReceiver = bleReceiver;
	}

	/**
	 * find the GATT services
	 */
	private void discoverServices(BluetoothGatt bleGatt) {
		// Posted to the main thread from onConnectionStateChange; results arrive in
		// onServicesDiscovered.
		if (bleGatt != null) {
			LOGGER.info("discoverServices on main thread!");
			bleGatt.discoverServices();
		} else {
			LOGGER.warn("discoverServices, but bluetoothGatt empty!");
		}
	}

	private List<BluetoothGattService> getSupportedGattServices() {
		if (null == this.mBluetoothGatt) {
			LOGGER.warn("mBluetoothGatt null!");
			// getGattServices treats this null as no services and returns.
			return null;
		}

		return this.mBluetoothGatt.getServices();
	}

	/**
	 * Only the first service whose UUID matches is used, because the loop breaks after handling
	 * it. Missing services leave the chain unstarted.
	 */
	private void getGattServices(List<BluetoothGattService> gattServices) {
		LOGGER.debug("getGattServices...");

		if (null == gattServices) {
			LOGGER.warn("gattServices null!");
			return;
		}

		// Reset before each discovery pass so that characteristics from an earlier connection are
		// not reused.
		initCharacteristics();

		String uuid;
		for (BluetoothGattService gattService : gattServices) {
			uuid = gattService.getUuid().toString();
			LOGGER.debug("serviceUUID: {}", uuid);
			if (!StringUtils.equalsIgnoreCase(uuid, devServiceUuid)) {
				// not the invalid uuid
				LOGGER.debug("not an invalid uuid");
				continue;
			}

			LOGGER.info("found dev uuid");

			bluetoothGattService = gattService;

			// Obtain the Characteristic we write
			this.bluetoothGattCharacteristicWrite = gattService.getCharacteristic(this.writeUuid);
			int nProperties = this.bluetoothGattCharacteristicWrite.getProperties();
			LOGGER.info("writeProperties:{}", HexSupport.toHexFromBytes(HexSupport.intToBytes4(nProperties)));

			if ((nProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
				LOGGER.info("support WRITE_TYPE_DEFAULT!");
				supportWRITE_TYPE_DEFAULT = true;
			} else {
				supportWRITE_TYPE_DEFAULT = false;
				LOGGER.warn("NOT support WRITE_TYPE_DEFAULT!");
			}

			if ((nProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
				LOGGER.info("support WRITE_NO_RESPONSE!");
				supportWRITE_NO_RESPONSE = true;
				// Only this branch changes the write type; without the no-response property, the
				// characteristic keeps its existing write type.
				this.bluetoothGattCharacteristicWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			} else {
				supportWRITE_NO_RESPONSE = false;
				LOGGER.warn("NOT support WRITE_NO_RESPONSE!");
			}

			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			LOGGER.info("gattCharacteristics size = " + gattCharacteristics.size());

			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				uuid = gattCharacteristic.getUuid().toString();
				LOGGER.debug("gattCharacteristics uuid:{}", uuid);

				// Every characteristic of the service is queued; the ones not in responseUuids are
				// skipped later by setNotificationCharacteristic.
				this.serviceCharacteristics.add(gattCharacteristic);
			}

			characterTotalCount = serviceCharacteristics.size();

			// With no characteristics the chain never starts, so connStatus stays 2 and
			// onDevConnOk is never reported.
			if (0 == characterTotalCount) {
				break;
			}

			// On API 18 exactly, only the first four characteristics are visited; for example, 6
			// found gives a chain over indices 0 to 3.
			if (currentApiVersion == android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
				if (characterTotalCount > 4) {
					LOGGER.info("API 18, character size 4");
					characterTotalCount = 4;
				}
			}

			// init
			setCharacter(setCharacterCount);

			break;
		}
	}

	/**
	 * Resets the notification chain before each discovery pass. The count starts at 1, which
	 * setCharacter maps to index 0.
	 */
	private void initCharacteristics() {
		// 此时设置多少个character
		setCharacterCount = 1;
		// 此时设置成功了多少个
		setCharacterSuccCount = 0;
		// character总数
		characterTotalCount = 0;

		serviceCharacteristics.clear();
	}

	/**
	 * A count beyond characterTotalCount does nothing, so the chain only moves forward through
	 * nextCharacter.
	 */
	private void setCharacter(int setCharacterCount) {
		LOGGER.debug("characterTotalCount:{}, curr set count:{}", characterTotalCount, setCharacterCount);

		if (setCharacterCount <= characterTotalCount) {
			// The running count starts at 1, so the index is the count minus 1.
			if (!setNotificationCharacteristic(serviceCharacteristics.get(setCharacterCount - 1), true)) {
				// No onDescriptorWrite follows, so the chain moves on here.
				nextCharacter();
			}
		}
	}

	/** Moves the notification chain on to the next characteristic, or finishes it after the last. */
	private void nextCharacter() {
		setCharacterCount++;
		// Example: with a total of 3, a count of 3 becomes 4, which is greater than 3, so the
		// chain finishes.
		if (setCharacterCount <= characterTotalCount) {
			setCharacter(setCharacterCount);
		} else {
			finishSetCharacter();
		}
	}

	private void finishSetCharacter() {
		LOGGER.info("set character finish");
		// If no descriptor write succeeded, the link is torn down and onDisConn is reported
		// instead of onDevConnOk.
		if (setCharacterSuccCount <= 0) {
			LOGGER.error("None descriptor Write SUCCESS!!!");
			disConnect();
			return;
		}
		// This is the only place connStatus becomes 3, which is what sendCmd requires.
		connStatus = 3;
		if (bleCommRes != null) {
			bleCommRes.onDevConnOk();
		}
	}

	/**
	 * Returns true only when a descriptor write was queued, which means an onDescriptorWrite
	 * callback will continue the chain.
	 */
	private boolean setNotificationCharacteristic(BluetoothGattCharacteristic characteristic, boolean enabled) {
		LOGGER.debug("setNotificationCharacteristic...");

		boolean writeDescriptor = false;

		UUID uuid = characteristic.getUuid();
		// Only characteristics in responseUuids get a descriptor write. For any other, no
		// onDescriptorWrite arrives, so setCharacter advances the chain itself.
		if (responseUuids.contains(uuid)) {
			// Supported uuid
			LOGGER.debug("setNotificationCharacteristic uuid:" + uuid);

			// A failure here is only logged; the descriptor write is still tried.
			if (!this.mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
				LOGGER.warn("setCharacteristicNotification[{}] failed!!!", uuid);
			}

			LOGGER.info("writeDescriptor for characteristic[{}]", uuid);
			BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(clientCharacteristicConfig));
			clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			// Only one descriptor write is issued at a time, and the next waits for
			// onDescriptorWrite, because a gatt runs one operation at a time.
			writeDescriptor = this.mBluetoothGatt.writeDescriptor(clientConfig);
			if (!writeDescriptor) {
				LOGGER.warn("writeDescriptor for Character[{}] failed!!!", uuid);
			}
		} else {
			LOGGER.warn("unSupport uuid[{}], do not writeDescriptor!", uuid);
		}

		return writeDescriptor;
	}

	public String getDevMac() {
		return devMac;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}

	public void setDevMac(String devMac) {
		// A null mac clears the device. Otherwise the device is resolved through the default
		// adapter, and getRemoteDevice rejects an address it considers invalid with
		// IllegalArgumentException.
		synchronized (devLock) {
			this.devMac = devMac;
			if (null == this.devMac) {
				this.bluetoothDevice = null;
			} else {
				this.bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.devMac);
			}
		}
	}
	
	
	/**
	 * Close the GATT client and mark the link as disconnected.
	 * It is unnecessary to call this function after the <code>disConnect()</code> function because it will call <code>close()</code> automatically.
	 */
	private void close() {
		// connStatus is set to 0 even when there is no gatt to close.
		synchronized (GATT_CLOSE_LOCK) {
			BluetoothGatt curBleGatt = this.mBluetoothGatt;
			this.connStatus = 0;

			if (null == curBleGatt) {
				return;
			}

			// Closes the gatt through BtGattManager and then clears the field, both under
			// GATT_CLOSE_LOCK.
			this.close(curBleGatt);

			this.mBluetoothGatt = null;
		}
	}
	
	/**
	 * Close the gatt object
	 * 
	 * @param btGatt gatt object
	 */
	private void close(BluetoothGatt btGatt) {
		// Exceptions from BtGattManager are logged and swallowed, so callers always go on to clear
		// state.
		synchronized (GATT_CLOSE_LOCK) {
			if (btGatt == null) {
				LOGGER.warn("gatt empty no need close!");
			} else {
				LOGGER.info("gatt[{}] close!", btGatt.hashCode());
				try {
					this.gattManager.closeBtGatt(btGatt);
				} catch (Exception e) {
					LOGGER.error("gatt close exp!", e);
				}
			}
		}
	}

	public IBLECommRes getBleCommRes() {
		return bleCommRes;
	}

	public void setBleCommRes(IBLECommRes bleCommRes) {
		this.bleCommRes = bleCommRes;
	}

	public String getClientCharacteristicConfig() {
		return clientCharacteristicConfig;
	}

	public void setClientCharacteristicConfig(String clientCharacteristicConfig) {
		this.clientCharacteristicConfig = clientCharacteristicConfig;
	}

	public String getDevServiceUuid() {
		return devServiceUuid;
	}

	public void setDevServiceUuid(String devServiceUuid) {
		this.devServiceUuid = devServiceUuid;
	}

	public UUID getWriteUuid() {
		return writeUuid;
	}

	public void setWriteUuid(UUID writeUuid) {
		this.writeUuid = writeUuid;
	}

	public HashSet<UUID> getResponseUuids() {
		return responseUuids;
	}

	public void setResponseUuids(HashSet<UUID> responseUuids) {
		this.responseUuids = responseUuids;
	}

	/**
	 * Get the communication link status.
	 * 
	 * @return the status of communication link
	 */
	@Override
	public int getConnStatus() {
		return this.connStatus;
	}

	/**
	 * Every callback first registers its gatt with BtGattManager and then handles its own event.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
			LOGGER.debug("BluetoothGattCallback onConnectionStateChange status:{}; newState:{}", status, newState);
			// The callback's gatt replaces the field, so later calls use the object the stack is
			// reporting on.
			mBluetoothGatt = gatt;
			// init gatt
			BLEComm.this.gattManager.initBtGatt(gatt);
			// On a failure status the gatt is closed and any waiting closeAndReleaseBle is woken.
			// onDisConn is then reported 500 ms later from a Timer thread.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				LOGGER.error("onConnectionStateChange status not GATT_SUCCESS1:{}; newState:{}", status, newState);
				close();
				this.signalCloseBle();
				ExceptionManager.resetExp();
				Timer closeBleTimer = new Timer();
				closeBleTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						LOGGER.info("the onConnectionStateChange msg to listener");
						connStatus = 0;
						if (bleCommRes != null) {
							bleCommRes.onDisConn();
						}
					}
				}, 500);

				return;
			}

			LOGGER.info("onConnectionStateChange status GATT_SUCCESS");

			// connStatus 2 means connected but not yet ready; onConnSucc fires now, and
			// onDevConnOk only fires after the notification chain.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				LOGGER.info("onConnectionStateChange newState STATE_CONNECTED");

				connStatus = 2;

				// Attempts to discover services after successful connection.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						discoverServices(mBluetoothGatt);
					}
				});

				if (bleCommRes != null) {
					bleCommRes.onConnSucc();
					ExceptionManager.resetExp();
				}

			} else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
				LOGGER.info("onConnectionStateChange newState STATE_DISCONNECTED");

				// close() sets connStatus to 0 before the signal, so the woken closeAndReleaseBle
				// sees 0 and does not report onDisConn a second time.
				close();
				this.signalCloseBle();
				connStatus = 0;

				if (bleCommRes != null) {
					bleCommRes.onDisConn();
					ExceptionManager.resetExp();
				}
			} else {
				LOGGER.error("newState error: {}", newState);
			}
		}

		// Wakes every thread in lockForCloseBle; a signal sent while nothing waits is not kept.
		private void signalCloseBle() {
			lockCloseBle.lock();
			try {
				// signal the close bluetooth gatt operation
				conditionCloseBle.signalAll();
			} finally {
				lockCloseBle.unlock();
			}
		}
		
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LOGGER.debug("BluetoothGattCallback onServicesDiscovered status:{}", status);
            // init gatt
			BLEComm.this.gattManager.initBtGatt(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
				LOGGER.info("onServicesDiscovered GATT_SUCCESS!");

				mBluetoothGatt = gatt;

				// Service parsing and the first descriptor write run on a new thread. Any
				// exception there is logged and the link is disconnected.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							BLEComm.this.getGattServices(BLEComm.this.getSupportedGattServices());
						} catch (Exception e) {
							LOGGER.warn("set gatt notify exp!", e);
							BLEComm.this.disConnect();
						}
					}
				}).start();
            } else {
				// A failed discovery is only logged; connStatus stays 2 and no chain starts.
				LOGGER.warn("onServicesDiscovered not GATT_SUCCESS! status:{}", status);
            }
        }
        
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
        		BluetoothGattCharacteristic characteristic, int status) {
        	LOGGER.debug("BluetoothGattCallback onCharacteristicRead status:{}", status);
            // init gatt
        	BLEComm.this.gattManager.initBtGatt(gatt);
            // Only logs and registers the gatt; reads are not used otherwise.
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
			LOGGER.debug("BluetoothGattCallback onCharacteristicWrite status:{}", status);
            // init gatt
        	BLEComm.this.gattManager.initBtGatt(gatt);
            super.onCharacteristicWrite(gatt, characteristic, status);

            // Sets the outcome that the sendCmd polling loop is waiting for.
            if( status == BluetoothGatt.GATT_SUCCESS ){
            	if(null != writeUuid && characteristic.getUuid().equals(writeUuid)){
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
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
			LOGGER.debug("BluetoothGattCallback onCharacteristicChanged: {}", characteristic.getUuid());
            // init gatt
        	BLEComm.this.gattManager.initBtGatt(gatt);

            // get recv data
			byte[] value = characteristic.getValue();
			LOGGER.debug("BluetoothGattCallback onCharacteristicChanged get data: {}", HexSupport.toHexFromBytes(value));
			// call back
            if (bleReceiver != null) {
				bleReceiver.receive(value);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor, int status) {
			LOGGER.debug("BluetoothGattCallback onDescriptorRead status:{}", status);
            // init gatt
        	BLEComm.this.gattManager.initBtGatt(gatt);
            // Only logs and registers the gatt.
            super.onDescriptorRead(gatt, descriptor, status);
        }
        
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
        		BluetoothGattDescriptor descriptor, int status) {
			LOGGER.debug("BluetoothGattCallback onDescriptorWrite[{}]", descriptor.getUuid());
			LOGGER.debug("descriptor for Characteristic[{}] status:{}", descriptor.getCharacteristic().getUuid(), status);
            // init gatt
        	BLEComm.this.gattManager.initBtGatt(gatt);
        	super.onDescriptorWrite(gatt, descriptor, status);

        	if (status != BluetoothGatt.GATT_SUCCESS) {
				LOGGER.warn("onDescriptorWrite status not GATT_SUCCESS!!! status:{}", status);
        		LOGGER.warn("descriptor for Characteristic[{}] not GATT_SUCCESS!!!", descriptor.getCharacteristic().getUuid());
        	} else {
				LOGGER.info("onDescriptorWrite status GATT_SUCCESS!");
        		// Only successes count toward the check in finishSetCharacter.
        		setCharacterSuccCount++;
        	}
        	
        	// Each descriptor callback, success or not, moves the chain on. With
        	// characterTotalCount 4 the counter goes 1 to 5: entries 0 to 3 each get a
        	// descriptor write, and the fourth callback finishes the chain.
        	nextCharacter();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			LOGGER.debug("BluetoothGattCallback onReadRemoteRssi status:{}", status);
            // init gatt
        	BLEComm.this.gattManager.initBtGatt(gatt);
            // Only logs and registers the gatt; RSSI is not used.
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			LOGGER.debug("BluetoothGattCallback onReliableWriteCompleted status:{}", status);
            // init gatt
        	BLEComm.this.gattManager.initBtGatt(gatt);
            // Only logs and registers the gatt.
            super.onReliableWriteCompleted(gatt, status);
        }
    };
}
