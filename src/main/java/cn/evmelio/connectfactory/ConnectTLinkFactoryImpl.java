/*
 * Drives a Bluetooth LE link to a card through a bound UartService and trades request and reply
 * messages with it, blocking the calling thread until each step answers or times out. On first
 * use, connection binds the service and reruns itself on the UI thread once the service is up.
 * After that it either connects to the given address or scans for the strongest card, then waits
 * for service discovery. Service callbacks and the binding store their results in shared fields
 * and call unlock, which wakes the thread parked in lock on the one shared monitor. transmit
 * splits a request into 20-byte writes and gathers the reply into a 128-byte buffer through an
 * @NEXT/@END exchange, and the command methods compare those replies with expected bytes; since
 * the monitor and buffers are shared, calls must not overlap.
 */
package cn.evmelio.connectfactory;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.connectfactorylibrary.ConnectReturnImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends UartServiceCallback so that, once onServiceConnected registers this object with
 * setCallback, the service reports data, discovery and disconnects through the overrides below.
 */
public class ConnectTLinkFactoryImpl extends UartServiceCallback implements ConnectFactoryImpl {
	private static final String TAG = "ConnectTLinkFactoryImpl";

	private Object mLock = new Object();

	/**
	 * lock adds BLE_WAIT_DELAY to any non-negative timeout, so the real waits are 3000 ms for a
	 * scan, 1100 ms for a disconnect, 11000 ms for discovery and 6000 ms per write.
	 */
	private static final int BLE_NO_TIME_OUT = -1;
	private static final int BLE_WAIT_TIME_OUT = 0;
	private static final int BLE_WAIT_DELAY = 1000;
	private static final int BLE_SCAN_TIME_OUT = 2000;
	private static final int BLE_DISCONNECT_TIME_OUT = 100;
	private static final int BLE_SERVICES_DISCOVERED_TIME_OUT = 10000;
	private static final int BLE_TRANSMIT_TIME_OUT = 5000;
	
	/**
	 * Largest single write; a 45-byte request goes out as writes of 20, 20 and 5 bytes.
	 */
	private static final int MAX_BLE_BUFFER_SIZE = 20;

	/**
	 * Cap on the reply gathered by one transmit call; bytes past it are dropped.
	 */
	private static final int MAX_I2C_BUFFER_SIZE = 128;

	private static ConnectTLinkFactoryImpl mInstance;
	private UartService mService;

	/**
	 * Latest packet from onDataAvailable; it is emptied before each write, so an empty value after
	 * the wait means no reply came.
	 */
	private byte[] mRxBuffer;
	/**
	 * Reply assembled across packets for the current transmit; recreated at that call's start.
	 */
	private byte[] mBuffer;

	/**
	 * Records on GATT connect whether discovery has already succeeded, and closes the link when
	 * the device lacks the UART service.
	 */
	private BroadcastReceiver mUARTStatusChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action){
				case "cn.evmelio.t8x.ACTION_GATT_CONNECTED":
				{
					Log.d(TAG,"UART_CONNECT_MSG");
					mConnected = mServicesDiscovered;
					break;
				}
				case "cn.evmelio.t8x.DEVICE_DOES_NOT_SUPPORT_UART":
				{
					Log.e(TAG,"Device doesn't support UART. Disconnecting");
					mService.disconnect();
					mService.close();
					break;
				}
			}
		}
	};
	private List<BluetoothDevice> mDeviceList = new ArrayList<>();
	/**
	 * Latest RSSI per MAC address, read when a scan ends to pick the strongest card.
	 */
	private Map<String,Integer> mDevRssiValues = new HashMap<>();

	private Context mContext;

	/**
	 * Number of valid bytes in mBuffer and the offset where the next appended packet goes.
	 */
	private int mRxPosition = 0;

	/**
	 * Set as soon as bindService is called, before onServiceConnected has delivered mService.
	 */
	private boolean mBound = false;
	private boolean mConnected = false;
	/**
	 * Allows one rescan, 100 ms later, when the first scan after binding finds no card.
	 */
	private boolean mTryAgain = false;
	private boolean mServicesDiscovered = false;

	public static ConnectTLinkFactoryImpl getInstance(Context context){
		if (null == mInstance) {
			mInstance = new ConnectTLinkFactoryImpl();
		}

		return mInstance;
	}

	@Override
	public void onDataAvailable(final byte[] data){
		super.onDataAvailable(data);
		// Wakes the thread waiting in _transmit once a reply has been stored.
		mRxBuffer = data;
		unlock();
	}

	@Override
	public void onServicesDiscovered(){
		super.onServicesDiscovered();
		// True only if TX notifications were enabled; connection reads this flag after its wait
		// ends.
		mServicesDiscovered = mService.enableTXNotification();
		unlock();
	}

	@Override
	public void onDisconnected(){
		super.onDisconnected();
		mConnected = false;
		mService.close();
		unlock();
	}

	//Code to manage Service lifecycle.
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mService = ((UartService.LocalBinder) service).getService();
			mService.setCallback(ConnectTLinkFactoryImpl.this);
			if (!mService.initialize()) {
				Log.e(TAG, "onServiceConnected: Unable to initialize Bluetooth");
			} else {
				Log.d(TAG, "onServiceConnected: Bluetooth Initialized");
			}
			// Wakes the retry thread started in connection, whether or not initialize succeeded.
			unlock();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.d(TAG,"onServiceDisconnected");
			mService = null;
		}
	};

	@Override
	public void connection(final Context context, final String address, ConnectReturnImpl connectReturn) {
		// Stays null when a retry is scheduled or the service is still unbound, so connectResult
		// is called only by the later call.
		ConnectReturnImpl resultReturn = null;

		mContext = context;
		mServicesDiscovered = false;
		String addr = address;
		if(mBound) {
			Log.d(TAG,"connection ...");
			// An empty address starts a 2-second scan that connects by itself and returns the
			// chosen MAC, or "" if none.
			if(addr.isEmpty()) {
				addr = scanLeDevice();
			}else {
				if (mService != null) {
					mService.connect(addr);
				}
			}

			// Only the first attempt after binding retries; once mTryAgain is cleared, a failed
			// scan reports false with "".
			if(addr.isEmpty() && mTryAgain) {
				mTryAgain = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						connection(context,"",connectReturn);
					}
				}, BLE_DISCONNECT_TIME_OUT);
			}else {
				resultReturn = connectReturn;
			}
		}else {
			Log.e(TAG,"Unbound Service...");
			// Waits until onServiceConnected calls unlock, or at most 2000 ms, then reruns
			// connection on the UI thread; the cast requires context to be an Activity.
			Thread retryAfterBind = new Thread(new Runnable() {
				@Override
				public void run() {
					lock(BLE_WAIT_DELAY);
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							connection(context,address,connectReturn);
						}
					});
				}
			});

			retryAfterBind.start();

			Intent bindIntent = new Intent(mContext, UartService.class);
			mContext.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
			LocalBroadcastManager.getInstance(mContext).registerReceiver(mUARTStatusChangeReceiver, makeGattUpdateIntentFilter());
			mBound = true;
			mTryAgain = true;
		}

		if (resultReturn != null) {
			// Waits up to 11000 ms for onServicesDiscovered or onDisconnected to wake it; the
			// result reported is whether TX notifications were enabled.
			lock(BLE_SERVICES_DISCOVERED_TIME_OUT);

			mConnected = mServicesDiscovered;
			resultReturn.connectResult(mConnected, addr);

		}

	}

	@Override
	public Object closeConnection() {
		if (mBound && mService != null) {
			// Disconnects only when the state is not 0, and always unbinds. The method returns true either
			// way.
			if (mService.getState() != BluetoothProfile.STATE_DISCONNECTED) {
				mService.disconnect();
				// After 100 ms the timer records whether the link is still connected and wakes the
				// lock below, which gives up after 1100 ms.
				final Timer disconnectTimer = new Timer();
				disconnectTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mConnected = mService.getState() == BluetoothProfile.STATE_CONNECTED;
						disconnectTimer.cancel();
						unlock();
					}
				}, BLE_DISCONNECT_TIME_OUT);
				lock(BLE_DISCONNECT_TIME_OUT);
			}
			// Undoes the bind and register done by connection, so the next connection binds again.
			mContext.unbindService(mConnection);
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUARTStatusChangeReceiver);
			mBound = false;
		}
		return true;
	}

	@Override
	public Object openCommunication() {
		return null;
	}

	@Override
	public Object closeCommunication() {
		return null;
	}

	@Override
	public Object ledShow() {
		// trim also drops trailing control characters, so "@ACK" followed by padding still
		// matches.
		return new String(transmit("@LED_SHOW".getBytes())).trim().equals("@ACK");
	}

	@Override
	public Object shake() {
		return null;
	}

	@Override
	public Object powerOff() {
		byte[] power_off = {0x0,(byte)0xff,0x0,0x1,0x4};
		byte[] responsible = transmit(power_off);
		// Success needs the gathered reply to be exactly these six bytes, with nothing before or
		// after.
		byte[] off_responsible = {'@','O','F','F',(byte)0x90,0x0};

		return Arrays.equals(responsible,off_responsible);
	}

	@Override
	public Object powerOn() {
		byte[] power_on = {0x0,(byte)0xff,0x1,0x0,0x3};
		byte[] responsible = transmit(power_on);

		// @NL 1280 not responsible
		byte[] no_length={'@','N','L',(byte)0x90,0x0};
		// Checked before the success reply only so that this reply gets its own log line; both
		// paths return false.
		if(Arrays.equals(responsible,no_length)){
			Log.e(TAG, "powerOn - 1280 NOT RESPONSIBLE");
			return false;
		}

		byte[] on_responsible = {'@','O','N',(byte)0x90,0x0};

		return  Arrays.equals(responsible,on_responsible);
	}

	@Override
	public int getElectricQuantity() {
		String Electric = new String(transmit("@ELECTRIC".getBytes())).trim();
		//ex: @ELECTRIC <value>; no answer in time, or any other reply, is a failed read
		if (!Electric.startsWith("@ELECTRIC ")) {
			return -1;
		}
		// "@ELECTRIC " is 10 characters, so "@ELECTRIC 87" gives 87; a non-numeric rest makes
		// parseInt throw NumberFormatException.
		Electric = Electric.substring(10);
		return Integer.parseInt(Electric);
	}

	@Override
	public Object getConnectState() {
		return mConnected;
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.evmelio.t8x.ACTION_GATT_CONNECTED");
		intentFilter.addAction("cn.evmelio.t8x.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("cn.evmelio.t8x.DEVICE_DOES_NOT_SUPPORT_UART");
		return intentFilter;
	}

	private String scanLeDevice() {
		// A one-element array so the timer task can write the result the blocked caller returns.
		final String[] RESULT = {""};
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);

				Integer rssi = 0;
				String mac = "";

				int size = mDeviceList.size();
				Log.d(TAG,"scanLeDevice: "+" Size: "+size);
				for(int i = 0; i < size; i++){
					BluetoothDevice dev = mDeviceList.get(i);
					String devMac = dev.getAddress();
					Integer devRssi = mDevRssiValues.get(devMac);
					String devName = dev.getName();

					Log.d(TAG,"Name: " + devName + " RSSI: " + devRssi + " Mac: " + devMac );

					if(devName != null) {
						if (devName.equals("TLink Smart Card")) {
							// The first card found is taken whatever its RSSI, and a later one
							// replaces it only if stronger; with cards at -70 and -55, the -55
							// card wins.
							if (mac.isEmpty() || devRssi > rssi) {
								mac = devMac;
								rssi = devRssi;
							}
						}
					}

				}

				if (mac.isEmpty()) {
					Log.d(TAG,"scanLeDevice: Time out no TLink Smart Card found!");
				} else {
					Log.d(TAG,"Connecting Device - Mac: " + mac + " RSSI: " + rssi);
					if (mService != null) {
						// The MAC is returned only if connect accepted it; otherwise the caller
						// gets "".
						if (mService.connect(mac)) {
							RESULT[0] = mac;
						}
					}
				}

				timer.cancel();
				unlock();
			}
		};

		// Cleared before scanning so that only devices seen in this scan are considered.
		mDeviceList.clear();
		mDevRssiValues.clear();
		timer.schedule(timerTask,BLE_SCAN_TIME_OUT);

		BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
		// Returns when the timer task calls unlock, or after 3000 ms.
		lock(BLE_SCAN_TIME_OUT);

		return RESULT[0];
	}

	//Device scan callback.
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			addDevice(device, rssi);
		}
	};

	private void addDevice(BluetoothDevice device, int rssi) {
		// Each device is listed once, and its RSSI is overwritten by each later sighting.
		if(!mDeviceList.contains(device)){
			mDeviceList.add(device);
		}

		mDevRssiValues.put(device.getAddress(),rssi);
	}

	/***
	 * 一直阻塞到超时时间 timeout + BLE_WAIT_DELAY 后或调用 unlock()
	 * @param timeout 阻塞延时,小于 BLE_WAIT_TIME_OUT：永久阻塞
	 */
	private void lock(int timeout) {
		// lock(5000) waits at most 6000 ms; an interrupt ends the wait early without an error
		// reaching the caller.
		synchronized (mLock) {
			try {
				if (timeout < BLE_WAIT_TIME_OUT) {
					mLock.wait();
				} else {
					mLock.wait(timeout + BLE_WAIT_DELAY);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void unlock() {
		synchronized (mLock) {
			// notify wakes one waiter; if nobody is waiting, the call has no effect, and a later
			// lock runs to its full timeout.
			mLock.notify();
		}
	}

	/**
	 * Each byte becomes two uppercase hex digits and a space, so {0x0A, 0xFF} gives "0A FF "; null
	 * or empty input gives null.
	 */
	private String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v).toUpperCase();
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv + " ");
		}
		return stringBuilder.toString();
	}


	private byte[] _transmit(byte[] request) {
        // Only the first 20 bytes go out here; the rest is sent only if the device answers @NEXT.
        int length = MAX_BLE_BUFFER_SIZE > request.length ? request.length : MAX_BLE_BUFFER_SIZE;
        byte[] data = Arrays.copyOfRange(request,0,length);
        Log.e(TAG, "writeRXCharacteristic: " + bytesToHexString(data) + " | " + new String(data));
        mRxBuffer = new byte[0];
        mService.writeRXCharacteristic(data);
        lock(BLE_TRANSMIT_TIME_OUT);

        // Each reply is handled by recursing into _transmit, which shares mBuffer and mRxPosition
        // with its caller.
        if(mRxBuffer.length > 0){
            String RXString = new String(mRxBuffer);
            Log.d(TAG, "mRxBuffer = " + bytesToHexString(mRxBuffer) + " |  " + RXString);
            switch (RXString) {
                // The device wants the rest of the request: the remaining bytes go out in chunks
                // of at most 20, each through its own _transmit call, and then @END is sent.
                case "@NEXT": {
                    while (length < request.length) {
                        data = Arrays.copyOfRange(request, length, length + (request.length - length > MAX_BLE_BUFFER_SIZE ? MAX_BLE_BUFFER_SIZE : request.length - length));
                        length += data.length;
                        mRxBuffer = _transmit(data);
                        Log.d(TAG, "NEXT RESULT: " + new String(mRxBuffer));
                    }

                    // Anything gathered while sending the chunks is discarded, so only the reply
                    // that follows @END is kept.
                    mRxPosition = 0;
                    mRxBuffer = new byte[0];

                    _transmit("@END".getBytes());

                    break;
                }
                case "@END":
                {
                    break;
                }
                case "@NULL": {
                    // This reply replaces the buffer's contents instead of being appended, and no
                    // @NEXT is sent.
                    mRxPosition = mRxBuffer.length;
                    System.arraycopy(mRxBuffer, 0, mBuffer, 0, mRxPosition);
                    break;
                }
                case "@ACK":
                {
                    mRxPosition = mRxBuffer.length;
                    System.arraycopy(mRxBuffer, 0, mBuffer, 0, mRxPosition);	//当为return且返回为ACK时，防止不必要的发送@NEXT数据。
                    break;
                }
                default: {
                    //@ELECTRIC
                    if (RXString.indexOf("@ELECTRIC") == 0) {
                        mRxPosition = mRxBuffer.length;
                        System.arraycopy(mRxBuffer, 0, mBuffer, 0, mRxPosition);
                    } else if(RXString.indexOf("@GSENSOR") == 0 ) {
                        mRxPosition = mRxBuffer.length;
                        System.arraycopy(mRxBuffer, 0, mBuffer, 0, mRxPosition);
                    } else {
                        // A data packet is appended and the next one is requested with @NEXT; at
                        // offset 120, a 20-byte packet copies only 8 bytes, and once 128 bytes are
                        // held, nothing more is copied.
                        int cpLength = mRxBuffer.length;
                        cpLength = mRxPosition + cpLength > MAX_I2C_BUFFER_SIZE ? MAX_I2C_BUFFER_SIZE - mRxPosition : cpLength;    //如果超出长度则丢弃该部分数据
                        System.arraycopy(mRxBuffer, 0, mBuffer, mRxPosition, cpLength);
                        Log.d(TAG, "ArrayCopy: src = " + bytesToHexString(mRxBuffer) + " srcPos = " + 0  + " dst = " + bytesToHexString(mBuffer) + " dstPos = " + mRxPosition + " length = " + cpLength);
                        mRxPosition += cpLength;

                        _transmit("@NEXT".getBytes());
                    }
                    break;
                }
            }
        }

        // Returns the bytes gathered so far, which is empty if the device never answered.
        return Arrays.copyOf(mBuffer,mRxPosition);
	}

	@Override
	public byte[] transmit(byte[] request) {
		// Resets the shared reply state so nothing from an earlier exchange leaks into this one.
		mRxPosition = 0;
		mRxBuffer = new byte[0];
		mBuffer = new byte[MAX_I2C_BUFFER_SIZE];
		return _transmit(request);
	}
}
