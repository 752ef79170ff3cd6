/*
 * Drives a card channel on a Bluetooth device through a remote ServerAIDL service, with replies
 * arriving through a ClientAIDLBinder. Each request clears the binder's stored reply and then
 * sends the call. It then waits on the lock object taken from the binder for up to a timeout and
 * reads the reply's id and state. open and close send nothing when the service already reports the
 * wanted channel state. autoOpenClose wraps a unit of work in a Bluetooth check, an open and a
 * close.
 */
package com.garbebex.sharkey.channel;

import android.os.RemoteException;

import com.evvonix.rechargelibrary.util.LNTReData;
import com.garbebex.sharkey.aidl.ClientAIDL;
import com.garbebex.sharkey.aidl.ClientAIDLBinder;
import com.garbebex.sharkey.aidl.ServerAIDL;
import com.garbebex.sharkey.channel.exception.ChannelBusyException;
import com.garbebex.sharkey.channel.exception.IllegalBLEStateException;
import com.garbebex.sharkey.channel.exception.OpenChannelTimeOutException;
import com.garbebex.sharkey.channel.interf.IIccChannel;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.Map;

public class BLEChannelImpl implements IIccChannel {

	private boolean isFastChannel = false;

	private ServerAIDL serverAIDL;

	private ClientAIDLBinder clientAIDL;

	/**
	 * Taken once from the binder in the constructor; every request synchronizes and waits on this
	 * object.
	 */
	private Object clientMute;

	/**
	 * Reply wait in milliseconds (10 s) for transmit, turnToFastChannel and queryElectric.
	 */
	private static final int DELAY_TIME = 10000;

	/**
	 * Reply wait in milliseconds (30 s) for open and close.
	 */
	private static final int OPEN_CHANNEL_TIMEOUT = 30000;

	public BLEChannelImpl(final ServerAIDL serverAIDL, final ClientAIDLBinder clientAIDL) {
		this.serverAIDL = serverAIDL;
		this.clientAIDL = clientAIDL;
		this.clientMute = clientAIDL.getMute();
	}

	/**
	 * Checks Bluetooth first, then opens, runs the work and always tries to close in finally. A
	 * false close is only logged. An exception thrown by close is only logged when the work has
	 * already thrown, so the work's exception still reaches the caller.
	 */
	public <T> T autoOpenClose(final AutoOpenClose<T> autoOpenClose) throws ChannelBusyException,
			IllegalBLEStateException, OpenChannelTimeOutException, Exception {

		try {
			if (!this.serverAIDL.queryBluetoothState()) {
				throw new IllegalBLEStateException("autoOpenClose bleState: false!");
			}
		} catch (Exception e) {
			LNTReData.LntLog("autoOpenClose queryBluetoothState error!", e + "");
			LNTReData.LntLog("autoOpenClose queryBluetoothState error!", e + "");
			// The catch also wraps the IllegalBLEStateException thrown just above, so a false
			// state and a RemoteException both reach the caller as IllegalBLEStateException.
			throw new IllegalBLEStateException("autoOpenClose IllegalBLEStateException:" + e.getMessage());
		}

		T obj = null;
		// Records the exception from open or the work, so the finally block can tell whether a
		// close failure would hide it.
		Exception workError = null;

		try {
			// open returns true at once when the service already reports the channel open.
			if (open()) {
				obj = autoOpenClose.execute();
			} else {
				LNTReData.LntLog("", "open channel error!");
				throw new OpenChannelTimeOutException(
						"autoOpenClose OpenChannelTimeOutException: openChannel return state false");
			}

		} catch (Exception e) {
			workError = e;
			throw e;
		} finally {
			try {
				// A false close (no reply in time or a failed state) is only logged, and obj is
				// still returned.
				if (!close()) {
					LNTReData.LntLog("", "close channel error!");
				}
			} catch (Exception e) {
				if (workError == null) {
					throw e;
				}
				LNTReData.LntLog("close channel error!", e + "");
			}
		}
		return obj;
	}

	/**
	 * A RemoteException leaves state false, so a broken service reads the same as Bluetooth off.
	 */
	public boolean queryBleState() {
		boolean state = false;
		try {
			state = serverAIDL.queryBluetoothState();
		} catch (RemoteException e) {
		}
		return state;
	}

	@Override
	public boolean open() throws RemoteException, InterruptedException, ChannelBusyException {
		LNTReData.LntLog("", "open begin...");

		// Already open: no request is sent and no reply is awaited.
		if (serverAIDL.queryChannelState()) {
			return true;
		}

		synchronized (clientMute) {
			// Clears the previous reply so a stale one is not read after the wait.
			clientAIDL.clearRes();
			int id = serverAIDL.openChannel();
			LNTReData.LntLog("open..., return id: {}", id + "");
			// -1 means the service refused the request; this throws ChannelBusyException instead
			// of returning false.
			if (id == -1){
				LNTReData.LntLog("", "channel is not available");
				throw new ChannelBusyException("open channel fail!");
			}

			// wait releases the lock while waiting and may return early on notify or spuriously;
			// the stored reply then decides the result.
			clientMute.wait(OPEN_CHANNEL_TIMEOUT);

			ClientAIDLBinder.ClientRes res = clientAIDL.getRes();
			// NO_RES marks a response that did not arrive in time
			if (ClientAIDLBinder.NO_RES == res.getId()) {
				return false;
			}
			return res.getState();
		}
	}

	@Override
	public boolean close() throws RemoteException, InterruptedException, ChannelBusyException {
		LNTReData.LntLog("", "close begin...");

		// Already closed: nothing is sent.
		if (!serverAIDL.queryChannelState()) {
			return true;
		}

		synchronized (clientMute) {
			clientAIDL.clearRes();
			int id  = serverAIDL.closeChannel();
			LNTReData.LntLog("close, return id: {}", id + "");
			if (id == -1){
				LNTReData.LntLog("", "close... channel is not available");
				throw new ChannelBusyException("close channel fail!");
			}

			clientMute.wait(OPEN_CHANNEL_TIMEOUT);

			ClientAIDLBinder.ClientRes res = clientAIDL.getRes();
			if (ClientAIDLBinder.NO_RES == res.getId()) {
				return false;
			}
			return res.getState();
		}
	}

	@Override
	public byte[] transmit(final byte[] command) throws RemoteException, InterruptedException, ChannelBusyException {
		LNTReData.LntLog("", "transmit begin...");
		byte[] responseData = null;

		synchronized (clientMute) {
			LNTReData.LntLog("", "111111111 transmit send: " + HexSupport.toHexFromBytes(command));
			clientAIDL.clearRes();

			int id = serverAIDL.sendTransactionData(8, command);
			LNTReData.LntLog("sendTransactionData, return id: {}", id + "");

			// -1 means the service refused the send.
			if (id == -1) {
				LNTReData.LntLog("", "channel is not available");
				throw new ChannelBusyException("transmit fail!");
			}

			clientMute.wait(DELAY_TIME);
			ClientAIDLBinder.ClientRes res = clientAIDL.getRes();
			// Null covers no reply in time, a failed state and empty response data, so callers
			// cannot tell these cases apart.
			if (ClientAIDLBinder.NO_RES == res.getId()) {
				return null;
			}

			if (!res.getState()) {
				return null;
			}

			if (res.getResponseData() == null || res.getResponseData().length == 0) {
				LNTReData.LntLog("", "transmit receive null");
				return null;
			}

			LNTReData.LntLog("22222222 transmit receive：", HexSupport.toHexFromBytes(res.getResponseData()) + "");

			responseData = res.getResponseData();
		}
		return responseData;
	}
	
	@Override
	public boolean turnToFastChannel() throws RemoteException, InterruptedException, ChannelBusyException{
		LNTReData.LntLog("turnToFast begin...", "");
		synchronized (clientMute) {
			clientAIDL.clearRes();
			boolean success = false;

			// The return value of this call is not used; the result comes only from the reply.
			serverAIDL.OnStartRecharge();

			clientMute.wait(DELAY_TIME);

			// Returns true only when the reply state is true. The NO_RES timeout id is not checked
			// here.
			if (clientAIDL.getRes().getState()) {
				success = true;
				LNTReData.LntLog("turnToFast success", "");
			} else {
				LNTReData.LntLog("turnToFast fail", "");
			}

			return success;
		}
	}

	@Override
	public int queryElectric() throws Exception {
		LNTReData.LntLog("queryElectric begin...", "");
		synchronized (clientMute) {
			clientAIDL.clearRes();
			// The charge level comes back in the reply object, not from this call.
			serverAIDL.queryElectricQuantity();
			clientMute.wait(DELAY_TIME);
			ClientAIDLBinder.ClientRes res = clientAIDL.getRes();
			// -1 signals that no reply arrived in time.
			if (ClientAIDLBinder.NO_RES == res.getId()) {
				LNTReData.LntLog("queryElectric error", "");
				return -1;
			}

			// Parsed through its string form: Integer 85 or "85" gives 85, while a null or
			// non-numeric object makes parseInt throw NumberFormatException.
			int electric = Integer.parseInt(String.valueOf(res.getObj()));
			LNTReData.LntLog("queryElectric return :", electric + "");

			return electric;
		}
	}

	public Map getDeviceInformation() throws RemoteException {
		return serverAIDL.getDeviceInformation();
	}

	public ServerAIDL getServerAIDL() {
		return serverAIDL;
	}

	public void setServerAIDL(final ServerAIDL serverAIDL) {
		this.serverAIDL = serverAIDL;
	}

	public ClientAIDL getClientAIDL() {
		return clientAIDL;
	}

	/**
	 * Replacing the binder does not replace clientMute, which still comes from the constructor's
	 * binder.
	 */
	public void setClientAIDL(final ClientAIDLBinder clientAIDL) {
		this.clientAIDL = clientAIDL;
	}

}
