/*
 * Base for request commands: it builds the request bytes, queues itself on CmdTransceiver, and
 * takes the one response routed back to it. reqHex lays out work mode, reserve, two-byte trade id,
 * two-byte command code, two-byte data length, the subclass's data, and a final LRC byte.
 * tradeIdCmd runs inside reqHex, so each build advances or resets the trade-id counter shared by
 * all packets. onRes accepts only the first result and checks its class against respClass before
 * notifying the listener; sendSync blocks the caller until that notification.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import android.bluetooth.BluetoothGattCharacteristic;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SynchUtils;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 非线程安全 请用CmdTransceiver接口操作
 */
public abstract class BaseCmd<T extends BaseCmdResp> extends BasePacket {

	/**
	 * ERROR_REQ_SUCC is 1 and the failures are negative, while addCmd's result is treated as
	 * success only when it is 0.
	 */
	public static final int ERROR_REQ_SUCC = 1;
	public static final int ERROR_REQ_TIMEOUT = -1000;
	public static final int ERROR_REQ_DEV_EXP = -1001;
	public static final int ERROR_REQ_NO_CONN = -1002;
	public static final int ERROR_REQ_PACKET_SEND_ERROR = -1003;
	public static final int ERROR_REQ_QU_FULL = -1004;
	public static final int ERROR_REQ_DEV_DISCONN_EXP = -1005;

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseCmd.class.getSimpleName());
	private byte[] cmdCode = new byte[2];
	protected int timeOut = 3000;
	public T respCmd;
	private ICmdResListener cmdResListener;
	/**
	 * Set by the first onRes call; every later call is refused, so each command delivers at most
	 * one result.
	 */
	boolean getRes = false;
	protected int retryTime = 0;
	private int errorCode;
	protected int cmdWriteType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
	private boolean isSharkeyCmd;

	/**
	 * Lock that sendSync waits on and that its listener releases.
	 */
	private SynchUtils<Void> synchUtilsSendCmd = new SynchUtils<Void>("sendCmdSync");

	/**
	 * Only the first two bytes of cmd are copied; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public BaseCmd(byte[] cmd) {
		wokeMode = UpConstant.BTC_CONTACT;
		reserve = UpConstant.RESERVE_BYTE;
		cmdCode[0] = cmd[0];
		cmdCode[1] = cmd[1];
	}

	public BaseCmd(int timeOut, byte[] cmd) {
		this(cmd);
		this.timeOut = timeOut;
	}

	protected abstract byte[] dataReq();

	/**
	 * By default the shared counter advances to the next id; CmdAuth and CmdBTCConnect override
	 * this to reset it to 0x0000.
	 */
	protected void tradeIdCmd() {
		genTradeId();
	}

	public byte[] reqHex() {
		byte[] wokeHex = ArrayUtils.add(new byte[] { wokeMode }, reserve);
		tradeIdCmd();
		byte[] headerNoLrc = ArrayUtils.addAll(ArrayUtils.addAll(wokeHex, tradeId), cmdCode);
		LOGGER.debug("send CMD[{}] SSC:[{}]", HexSupport.toHexFromBytes(cmdCode), HexSupport.toHexFromBytes(tradeId));
		// The LRC is the XOR of the six header bytes only, not the length or data: mode 01,
		// reserve 00, id 00 05, code 01 04 gives 01^00^00^05^01^04 = 0x01.
		lrc = calcLrc(headerNoLrc);
		byte[] reslt = null;

		data = dataReq();
		LOGGER.debug("send cmd body:{}", HexSupport.toHexFromBytes(data));
		// Null or empty data is sent as length 00 00 with no data bytes.
		if (data != null && data.length != 0) {
			dataLen = HexSupport.intToBytes2(data.length);
			reslt = ArrayUtils.addAll(ArrayUtils.addAll(headerNoLrc, dataLen), data);
		} else {
			dataLen = new byte[] { 0, 0 };
			reslt = ArrayUtils.addAll(headerNoLrc, dataLen);
		}
		reslt = ArrayUtils.add(reslt, lrc);
		// Keeps its own copy of the built bytes for later inspection.
		packetRaw = ArrayUtils.clone(reslt);
		return reslt;
	}

	public void sendAsync(final ICmdResListener cmdResListener) {
		this.cmdResListener = cmdResListener;
		// A nonzero result from addCmd is only logged; the listener is not called here.
		final int errorCode = CmdTransceiver.getIns().addCmd(this);
		if (errorCode != 0) {
			LOGGER.error("add UpCmd:{} fail for {}!", this.getClass().getSimpleName(), errorCode);
		} else {
			LOGGER.debug("add UpCmd:{} succ", this.getClass().getSimpleName());
		}
	}

	/*
	 * 同步发送，收到响应后返回响应命令
	 */
	public T sendSync() {

		// Replaces any earlier listener; it only releases the lock, and the caller reads the
		// result from respCmd.
		cmdResListener = new ICmdResListener() {

			@Override
			public void onCmdResp(BaseCmdResp resp) {

				synchUtilsSendCmd.signalLock();

			}
		};
		// 在CmdTransceiver的线程中发送
		CmdTransceiver.getIns().submit(new Runnable() {
			@Override
			public void run() {
				sendAsync(cmdResListener);
			}
		});

		// Waits with Integer.MAX_VALUE as the limit; the returned respCmd is null if the response
		// was null or of the wrong class.
		synchUtilsSendCmd.lockIt(Integer.MAX_VALUE);

		return respCmd;
	}

	/**
	 * Returns false if a result has already arrived. Otherwise it records errCode; a null resp
	 * leaves respCmd unchanged before the listener is called.
	 */
	synchronized boolean onRes(BaseCmdResp resp, int errCode) {
		if (getRes) {
			LOGGER.error("cmd tradeId:{} getRes already!", getTradeId());
			return false;
		}
		getRes = true;
		errorCode = errCode;
		if (resp == null) {
			LOGGER.debug("cmdResp is null!");
			if (cmdResListener != null) {
				cmdResListener.onCmdResp(respCmd);
			} else {
				LOGGER.warn("cmdResListener is null!");
			}
			return true;
		}
		LOGGER.debug("cmdResp start check!");
		// The class must match exactly; a subclass of respClass() is also rejected, and respCmd is
		// set to null.
		if (resp.getClass() != respClass()) {
			LOGGER.error("Resp class[{}] no expect[{}]!", resp.getClass().getName(), respClass().getName());
			respCmd = null;
		} else {
			respCmd = (T) resp;
		}
		if (cmdResListener != null) {
			cmdResListener.onCmdResp(respCmd);
		} else {
			LOGGER.warn("cmdResListener is null!");
		}
		return true;
	}

	public T getRespCmd() {
		return respCmd;
	}

	public int getErrorCode() {
		return errorCode;
	}

	protected abstract Class<T> respClass();

	public byte[] getCmdCode() {
		return cmdCode;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public boolean isSharkeyCmd() {
		return isSharkeyCmd;
	}

	public void setSharkeyCmd(boolean priority) {
		isSharkeyCmd = priority;
	}

}
