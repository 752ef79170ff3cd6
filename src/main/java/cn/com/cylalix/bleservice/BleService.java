/*
 * Runs a bound Android service that manages a single Bluetooth LE GATT connection and forwards its
 * events to remote clients. Clients call through BleServiceImpl: connect sets state 19 and posts a
 * 15-second timeout, and the GATT callback either cancels it on connection or closes the device on
 * disconnect. On connection a BleDataController (mode 2) or BleController (any other mode) is
 * built around the GATT object, and sendData, getResp and cleanResp delegate to it. Every event is
 * fanned out to registered IBleCallback listeners through callback(), keyed by integer event codes
 * from 8192 to 8197. A broadcast receiver tracks adapter on/off, bonding and pairing requests.
 */
package cn.com.cylalix.bleservice;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import cn.com.cylalix.bleservice.utils.ConvertUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

@TargetApi(18)
public class BleService extends Service 
{
	//debug
	private final static String TAG = "BleService";
	
	//const param
	private final static int CONNECT_TIMEOUT = 15000;
	
	//ble data
	private int m_nBleSwitch = BluetoothAdapter.STATE_OFF;				//init state is off
	/**
	 * Takes the values 18, 19 and 22: 19 from connBle until the GATT callback or timeout, 22 once
	 * connected, and back to 18 in closeDevice or getBleAdapter; clients read it through
	 * getBleState.
	 */
	private int m_nBleState = 18;				//init state is disconnected
	private int m_nBleConnect = 18;				//init state is disconnected

	/**
	 * Null when the device lacks BLE or the adapter was disabled at the last lookup; connBle
	 * retries the lookup before giving up.
	 */
	private BluetoothAdapter m_adtBle = null;
	/**
	 * Replaced by each connectGatt call and nulled by closeDevice or onDestroy; enableNotify,
	 * readCharacteristic and discoverServices all fail fast while it is null.
	 */
	private BluetoothGatt m_gattBle = null;
	
	//callback
	private RemoteCallbackList<IBleCallback> m_callbackBle = new RemoteCallbackList<IBleCallback>();
	
	//receiver
    private BleReceiver m_brBle = new BleReceiver();
			
	//2 selects BleDataController, any other value BleController
	private int m_nModule = 2;
	/**
	 * Volatile because these are written on the GATT callback thread and read from binder threads
	 * in sendData, getResp and cleanResp.
	 */
	private volatile BleController m_ctrlBle = null;
	private volatile BleDataController m_ctrlBleData = null;
	
	private int m_nRespLen = 0;
	//all-zero notification ignored while no response is pending
	private byte[] m_arrErr = new byte[]{
			0, 0, 0, 0, 0,
			0, 0, 0, 0, 0,
			0, 0, 0, 0, 0,
			0, 0, 0, 0, 0
	};
	
	//callback for gatt action
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			super.onConnectionStateChange(gatt, status, newState);

			// Takes the callback's GATT object so the controller built below is bound to the
			// connection that actually reported.
			m_gattBle = gatt;
			
			Log.v(TAG, "Enter onConnectionStateChange:" + newState);

			// Only connected and disconnected are acted on, and status is not checked, so a failed
			// attempt that reports disconnected still runs closeDevice.
			if(BluetoothProfile.STATE_CONNECTED == newState)
			{
				if(gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED)
					Log.e("coolbear", "bond state");
					
				// Cancels the 15-second connect timeout posted by connBle; a connection reported
				// at, say, 4 s means the 196609 message never fires.
				hdBle.removeMessages(196609);
				
				// The controller kind is fixed here from the mode at connection time; calling
				// setMode afterwards leaves the other controller null, so sendData returns false
				// until the next connection.
				if(2 == m_nModule)
				{
					m_ctrlBleData = new BleDataController(m_gattBle);
				}
				else
				{
					m_ctrlBle = new BleController(m_gattBle);
				}
				
				m_nBleState = 22;
				callback(8193, m_nBleState);
			}
			else if(BluetoothProfile.STATE_DISCONNECTED == newState)
			{
				// Cancels the fallback posted by disconnBle, since the real disconnect has arrived
				// and closeDevice runs right away.
				hdBle.removeMessages(196610);
				closeDevice();
			}					
				
			Log.v(TAG, "Leave onConnectionStateChange");
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			super.onServicesDiscovered(gatt, status);		
			
			// Only success reaches clients as 8194; a failure is logged and clients receive no
			// event.
			if(BluetoothGatt.GATT_SUCCESS == status)
			{
				callback(8194, null);
			}
            else
            {
            	Log.e(TAG, "service discovery fail");
            }

		}

		@Override
		public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status)
		{
			super.onCharacteristicWrite(gatt, characteristic, status);

			String szCuuid = characteristic.getUuid().toString();
			Log.v(TAG, "onCharacteristicWrite:" +szCuuid + "--" + ConvertUtil.bytesToHex(characteristic.getValue()));
			
            // Gives control back to the active controller through continueSend before clients are
            // told, with 8195, that the write finished.
            if (2 == m_nModule)
            {
            	if(null != m_ctrlBleData)
            		m_ctrlBleData.continueSend();
            }
            else
            {
            	if(null != m_ctrlBle)
            		m_ctrlBle.continueSend();
            }
            
            callback(8195, szCuuid);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			super.onDescriptorRead(gatt, descriptor, status);

			String szChuuid = descriptor.getCharacteristic().getUuid().toString();
			
			Log.v(TAG, "onDescriptorRead:" +szChuuid + "---" + ConvertUtil.bytesToHex(descriptor.getValue()));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
		{
			super.onDescriptorWrite(gatt, descriptor, status);
			
			String szDuuid = descriptor.getCharacteristic().getUuid().toString();
			
			Log.v(TAG, "onDescriptorWrite:" + szDuuid);
			
			callback(8196, szDuuid);
			
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			super.onCharacteristicRead(gatt, characteristic, status);
			
			String szCuuid = characteristic.getUuid().toString();
			Log.v(TAG, "onCharacteristicRead:" + szCuuid + "--" + ConvertUtil.bytesToHex(characteristic.getValue()));
			
		}

		@Override
		public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			super.onCharacteristicChanged(gatt, characteristic);
			
            String szCuuid = characteristic.getUuid().toString();
            byte[] byResp = characteristic.getValue();
            
            Log.v(TAG, "onCharacteristicChanged:" + szCuuid + "--" + ConvertUtil.bytesToHex(byResp));
            // A notification of exactly twenty zero bytes is dropped when no response is held; if
            // one is already held, or the array differs in length or any byte, it is stored with
            // setResp as usual.
            if (2 == m_nModule)
            {
            	if(null != m_ctrlBleData)
            	{
            		if((null == m_ctrlBleData.getResp()) && Arrays.equals(byResp, m_arrErr))
                	{
                		return;
                	}
            		m_ctrlBleData.setResp(byResp);
            	}
            }
            else
            {
            	if(null != m_ctrlBle)
            	{
	            	if((null == m_ctrlBle.getResp()) && Arrays.equals(byResp, m_arrErr))
	            	{
	            		return;
	            	}
	            	m_ctrlBle.setResp(byResp);
            	}
            }
            
            // Sent after setResp so a client reacting to 8197 can already fetch the stored bytes
            // through getResp; it is also sent when no controller exists.
            callback(8197, szCuuid);
		}
	};
	
	//message handler
	private Handler hdBle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				//connect timeout
				case 196609:
				{
					// Keeps the state carried in the message (18 from connBle) before abandoning
					// the stalled connection attempt.
					m_nBleConnect = (Integer)msg.obj;
					disconnBle();
					break;
				}
				//disconnect timeout
				case 196610:
				{
					// Fallback close when no disconnected callback arrived within CONNECT_TIMEOUT,
					// or immediately when disconnBle had no GATT object.
					closeDevice();
				
					break;
				}
				default:
				{
					break;
				}
			}
		}
	};
	
	//--------------------------------------------------------------------------
	//callback for service action
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Registered for the whole service lifetime and removed in onDestroy.
		IntentFilter intentfilter = new IntentFilter();
	    intentfilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	    intentfilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
	    intentfilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
	    registerReceiver(m_brBle, intentfilter);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Looks up the adapter again on every start so m_nBleSwitch reflects the adapter's current
		// on/off state.
		if(hasBle())
			m_adtBle = getBleAdapter();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		if(hasBle())
			m_adtBle = getBleAdapter();
		return new BleServiceImpl();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if(null != m_brBle)
	    	unregisterReceiver(m_brBle);
		
		// Drops any pending connect or disconnect timeout so neither handler runs after the
		// service is destroyed.
		hdBle.removeCallbacksAndMessages(null);
		if(null != m_gattBle)
		{
			m_gattBle.disconnect();
			m_gattBle.close();
			m_gattBle = null;
		}
	}
	
	//is support ble or not
	private boolean hasBle()
	{
		boolean bHas = true;
		
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{	
			bHas = false;
			// Integer.MIN_VALUE marks "no BLE", the same value the receiver stores when an adapter
			// broadcast lacks its state extra.
			m_nBleSwitch = Integer.MIN_VALUE;
		}
		
		return bHas;
		
	}

	//bluetooth is on or off
	private BluetoothAdapter getBleAdapter()
	{
	    final BluetoothManager bluetoothManager =(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
	    BluetoothAdapter adt = bluetoothManager.getAdapter();

	    // Returns null for a disabled adapter as well as a missing one, and both branches reset
	    // m_nBleState to 18.
	    if((adt != null) && (adt.isEnabled()))
		{
			m_nBleSwitch = BluetoothAdapter.STATE_ON;
			m_nBleState = 18;
	    	
	    }
	    else
	    {
	    	m_nBleSwitch = BluetoothAdapter.STATE_OFF;
	    	m_nBleState = 18;
	    	return null;
	    }
	    
	    return adt;
 	}

	//connect ble
	private int connBle(String addr)
	{
		Log.v(TAG, "Enter connBle");
		
		//already connecting
		if(19 == m_nBleState)
		{
			Log.v(TAG, "bluetooth is connecting");
			return 4;
		}
		
		
		//check address
		if(null == addr)
		{
			Log.v(TAG, "address is null");
			return 1;
		}

		//check adapter
		if(null == m_adtBle)
		{
			if(!hasBle())
			{
				Log.v(TAG, "bluetooth is error");
				return 0;
			}
			else
			{
				m_adtBle = getBleAdapter();
				if(null == m_adtBle)
				{
					Log.v(TAG, "adapter is null");
					return 2;
				}
			}
		}

		//get device
		BluetoothDevice bleDev = m_adtBle.getRemoteDevice(addr);
		if(null== bleDev)
		{
			Log.v(TAG, "it has not remote device");
			return 3;
		}
		
		// Set before connectGatt so further connect calls return 4 until the callback or the
		// timeout resolves this attempt.
		m_nBleState = 19;
		
		//delay message for connect timeout
		Message msg = new Message();
		msg.what = 196609;
		msg.obj = 18;
		// If no connected state arrives within 15000 ms, the handler stores 18 in m_nBleConnect
		// and calls disconnBle.
		hdBle.sendMessageDelayed(msg, CONNECT_TIMEOUT);
		
		//connect ble device
		m_gattBle = bleDev.connectGatt(this, false, gattCallback);

		Log.v(TAG, "Leave  connBle");
		
		return 200;
	}

	//refresh the gatt cache through the hidden refresh method
	private boolean refreshCache()
	{
		boolean bResult = false;
		
		if(null == m_gattBle)
		{
			return bResult;
		}
		
		try
		{
		    // Looks up a public no-argument refresh method by reflection; when it is absent the
		    // NoSuchMethodException is logged and false returned.
		    Method localMethod = m_gattBle.getClass().getMethod("refresh");
		    
		    if(localMethod != null)
		    {
		    	// The invoked method's result is unboxed as a Boolean, and becomes the value that
		    	// decides whether discoverServices retries.
		    	bResult = ((Boolean)localMethod.invoke(m_gattBle)).booleanValue();
		    }
		    
		}
		catch (NoSuchMethodException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (InvocationTargetException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			Log.e(TAG, e.getMessage());
		}
		
		return bResult;
	}
	
	//notify
	private boolean enableNotify(String szServUUID, String szCharUUID)
	{
		Log.v(TAG, "Enter enableCharac");
		
		if(null == m_gattBle)
		{
			Log.e(TAG, "gatt is null");
			return false;
		}
		
		BluetoothGattService gattServ = m_gattBle.getService(UUID.fromString(szServUUID));
		if(null == gattServ)
		{
			Log.e(TAG, "gatt service is null");
			return false;
		}
		
		BluetoothGattCharacteristic bgChar = gattServ.getCharacteristic(UUID.fromString(szCharUUID));
		// A characteristic without a descriptor list cannot carry the configuration descriptor, so
		// it is rejected here.
		if((null == bgChar) || (null == bgChar.getDescriptors()))
		{
			Log.e(TAG, "characteristic read is null");
			return false;
		}
		
		BluetoothGattDescriptor bgDes = null;
		// The standard Client Characteristic Configuration descriptor, which the peer reads to
		// decide whether to send notifications.
		bgDes = bgChar.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		if (null == bgDes)
		{
			Log.e(TAG, "descriptor is null");
			return false;
		}

        // Notifications are enabled locally, then on the peer through the descriptor write; the
        // write's return value is ignored, and clients learn of completion from onDescriptorWrite
        // as event 8196.
        m_gattBle.setCharacteristicNotification(bgChar, true);
        bgDes.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        m_gattBle.writeDescriptor(bgDes);
        
        Log.v(TAG, "Leave enableCharac");
        
        return true;
	}

	//read characteristic
	private boolean readCharacteristic(String szServUUID, String szCharUUID)
	{
		if(null == m_gattBle)
			return false;
		BluetoothGattService gattServ = m_gattBle.getService(UUID.fromString(szServUUID));
		if(null == gattServ)
			return false;
		BluetoothGattCharacteristic bgCharac = gattServ.getCharacteristic(UUID.fromString(szCharUUID));
		if(null == bgCharac)
			return false;
	    
		// Clears the cached value so the old bytes are not mistaken for a fresh read; the read's
		// result is only logged in onCharacteristicRead, never broadcast.
		bgCharac.setValue(new byte[0]);
		
	    m_gattBle.readCharacteristic(bgCharac);
	
	    return true;
	}
	
	private void disconnBle()
	{
		Message msg = new Message();
		msg.what = 196610;
		
		if(null != m_gattBle)
		{
			// Posts the fallback close before disconnecting, so a missing disconnected callback
			// still ends in closeDevice after 15 s.
			hdBle.sendMessageDelayed(msg, CONNECT_TIMEOUT);
			m_gattBle.disconnect();
		}
		else
		{
			// With no GATT object there is nothing to wait for, so closeDevice runs on the next
			// handler pass.
			hdBle.sendMessage(msg);
		}
	}
	
	private void closeDevice()
	{
		Log.v(TAG, "Enter closeDevice");
		
		// Only the controller for the current mode is released; the data controller is torn down
		// with destory before being dropped.
		if(2 == m_nModule)
		{
			if(null != m_ctrlBleData)
			{
				m_ctrlBleData.destory();
				m_ctrlBleData = null;
			}
		}
		else
		{
			if(null != m_ctrlBle)
			{
				m_ctrlBle = null;
			}
		}

		if(null != m_gattBle)
		{
			m_gattBle.close();
			m_gattBle = null;
		}

		// closeDevice can run twice (timeout and disconnect callback), and the second pass finds
		// everything null and only re-broadcasts state 18.
		m_nBleState = 18;
		callback(8193, m_nBleState);
		
		Log.v(TAG, "Leave closeDevice");
	}

	/**
	 * Synchronized because RemoteCallbackList allows one broadcast at a time, while this is
	 * reached from the GATT, main and binder threads.
	 */
	private synchronized void callback(int nType, Object obj)
	{
		if(null == m_callbackBle)
		{
			return;
		}
		
		try
		{
			// notify every registered callback
			final int N = m_callbackBle.beginBroadcast();
			
			for(int i = 0; i < N; i++)
			{
				try
				{
				// Each event code maps to one IBleCallback method; an unknown code calls nothing,
				// and one dead listener's RemoteException does not stop the others.
				switch(nType)
				{
					case 8192:
					{
						m_callbackBle.getBroadcastItem(i).setBleSwitch((Integer)obj);
					
						break;
					}
					case 8195:
					{
						m_callbackBle.getBroadcastItem(i).onCharacteristicWrite((String)obj);
					
						break;
					}				
					case 8196:
					{
						m_callbackBle.getBroadcastItem(i).onDescriptorWrite((String)obj);
				
						break;
					}
					case 8197:
					{
						m_callbackBle.getBroadcastItem(i).onCharacteristicChanged((String)obj);
	
						break;
					}
					case 8194:
					{
						m_callbackBle.getBroadcastItem(i).onServicesDiscovered();
			
						break;
					}
					case 8193:
					{
						m_callbackBle.getBroadcastItem(i).setBleState((Integer)obj);
						
						break;
					}
				}
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "call back fail");
				}
	        }
	        
		}
		finally
		{
			// In a finally block, so the broadcast is closed even if a cast of obj throws.
			m_callbackBle.finishBroadcast();
		}
	}
		
	//ble & bt action receiver
	private class BleReceiver extends BroadcastReceiver
	{
		private final static String TAG = "BleReceiver";
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String szAction = intent.getAction();
			
			Log.v(TAG, "action=" + szAction);
			
			if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(szAction))
			{
				m_nBleSwitch = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
				callback(8192, m_nBleSwitch);
				
				// Turning the adapter off tears down the connection through the usual disconnect
				// path with its fallback timeout.
				if(BluetoothAdapter.STATE_OFF == m_nBleSwitch)
					disconnBle();
			}
			else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(szAction))
			{
				// Bond changes are only logged and do not affect the connection state.
				int bondstate = ((BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getBondState();

				 switch(bondstate)
				 {
				 	//unbond
				 	case BluetoothDevice.BOND_NONE:
				 	{
				 		Log.d(TAG, "bound none");
				 		
				 		break;
				 	}
				 	//bounding
				 	case BluetoothDevice.BOND_BONDING:
				 	{
				 		Log.d(TAG, "bonding");
				 		
				 		break;
				 	}
				 	//bounded
				 	case BluetoothDevice.BOND_BONDED:
				 	{
				 		Log.d(TAG, "bonded");
				 		
				 		break;
				 	}
				 }
			}
			else if(szAction.equals(BluetoothDevice.ACTION_PAIRING_REQUEST))
			{
				BluetoothDevice dev = ((BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
				Log.v(TAG, dev.getAddress() + " is paring");

				BluetoothGatt gattCur = m_gattBle;
				// A pairing request is confirmed automatically only for the device of the current
				// GATT connection and only on API 18 or later.
				if((null != gattCur) && (null != gattCur.getDevice())
						&& dev.getAddress().equals(gattCur.getDevice().getAddress())
						&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
				{
					dev.createBond();
					dev.setPairingConfirmation(true);
				}
			}

		}
	}
	
	/**
	 * Binder object returned from onBind; each method runs on a binder thread and reads the
	 * service's fields directly.
	 */
	public class BleServiceImpl extends IBleService.Stub
	{
		@Override
		public int getBleState()
		{
			return m_nBleState;
		}

		@Override
		public int getBleSwitch()
		{
			return m_nBleSwitch;
		}
		
		@Override
		public int connect(String address)
		{
			int nResult = connBle(address);
			
			return nResult;
		}

		@Override
		public void disconnect()
		{
			Log.v(TAG, "Enter disconnect");
			
			disconnBle();
			
			Log.v(TAG, "Leave disconnect");
		}

		@Override
		public boolean discoverServices()
		{
			boolean bNodify = false;

			if(null == m_gattBle)
			{
				return bNodify;
			}
			
			// If discovery cannot start, the GATT cache is refreshed once and discovery retried
			// once; any later failure returns false.
			bNodify = m_gattBle.discoverServices();
			if(!bNodify)
			{
				if(refreshCache())
					bNodify = m_gattBle.discoverServices();
			}
			
			return bNodify;
		}

		@Override
		public boolean registerCallback(IBleCallback callback)
		{
			Log.v(TAG,"registerCallback:" + callback);
			// Null listeners are rejected; RemoteCallbackList itself handles duplicates and
			// removes listeners whose process dies.
			if(callback != null)
				return m_callbackBle.register(callback);
			else
				return false;
		}

		@Override
		public boolean unregisterCallback(IBleCallback callback)
		{
			Log.v(TAG, "Enter unregisterCallback");

			if(callback != null)
				return m_callbackBle.unregister(callback);

			Log.v(TAG, "Leave unregisterCallback");
			return false;
		}

		@Override
		public boolean enableCharac(String szServUUID, String szCharUUID)
		{
			return enableNotify(szServUUID, szCharUUID);
		}

		@Override
		public boolean readRequest(String szServUUID, String szCharUUID)
		{
			return readCharacteristic(szServUUID, szCharUUID);
		}

		@Override
		public void setMode(int nMode)
		{
			// Affects only which controller later calls use; the controller in place is not
			// rebuilt until the next connection.
			m_nModule = nMode;
		}

		@Override
		public boolean sendData(String szServUUID, String szCharUUID, byte[] byData)
		{
			Log.e("coolbear", "sendData:" + szCharUUID + "--" + ConvertUtil.bytesToHex(byData));
			if(2 == m_nModule)
			{
				// Copies the volatile field once so a concurrent closeDevice that nulls it cannot
				// take effect between the null check and pushData.
				BleDataController ctrlData = m_ctrlBleData;
				if(ctrlData == null)
					return false;
				
				ctrlData.pushData(szServUUID, szCharUUID, byData);
			}
			else
			{
				BleController ctrl = m_ctrlBle;
				if(ctrl == null)
					return false;

				ctrl.pushData(szServUUID, szCharUUID, byData);
			}
				
			return true;
		}

		@Override
		public byte[] getResp()
		{
			// Returns null when the current mode's controller does not exist, for example before
			// connecting or after setMode changed the mode.
			if(2 == m_nModule)
			{
				if(m_ctrlBleData == null)
					return null;
				
				return m_ctrlBleData.getResp();
			}
			else
			{
				if(m_ctrlBle == null)
					return null;
	
				return m_ctrlBle.getResp();
			}			
			
		}

		@Override
		public void cleanResp()
		{
			if(2 == m_nModule)
			{
				if(m_ctrlBleData == null)
					return;
				
				m_ctrlBleData.cleanResp();
			}
			else
			{
				if(m_ctrlBle == null)
					return;
				
				m_ctrlBle.cleanResp();
			}
		}
	}
}
