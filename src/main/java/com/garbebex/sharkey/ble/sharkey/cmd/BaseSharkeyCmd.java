/*
 * Builds, sends and tracks one request frame to a Sharkey BLE device, then delivers its response
 * or an empty result. A subclass supplies the command code, data and response class; toHexCmd
 * turns them into a frame. sendAnsync queues the command on the shared CmdTransceiver, which then
 * calls startToSend and send. Two timers guard the request: a repeating one that resends and
 * finally times out, and a one-shot final timer. Every outcome (response, cancel, timeout, queue
 * failure) ends in setSharkeyCmdResp, and the empty outcomes also hand the result to the stored
 * IReceiveSharkeyResp callback; sendSync blocks on a lock until that callback runs.
 */
package com.garbebex.sharkey.ble.sharkey.cmd;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.SystemClock;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.NoSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.ISharkeyCmdSend;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseSharkeyCmd<T extends BaseSharkeyCmdResp> {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseSharkeyCmd.class.getSimpleName());

    /**
     * Written as the fourth header byte of each request; BaseSharkeyCmdResp.parse only accepts
     * frames with 0x01 in that position.
     */
    private static final byte sendDIR = 0x00;
    
    /**
     * 最大等待时间
     */
    protected static final int REQ_FINAL_TIMEOUT_SYNCH = 180000;

    /**
     * 最大等待时间
     */
    protected static final int REQ_FINAL_TIMEOUT_ANSYN = 150000;
    
    /**
     * 请求成功
     */
    public static final int REQ_SUCCESS = 0;
    
    /**
     * 请求主动取消, 主要指手动取消
     */
    public static final int REQ_CANCEL = -2000;
    
    /**
     * 请求错误
     */
    public static final int REQ_ERROR = -1000;
    
    /**
     * 设备连接错误
     */
    public static final int REQ_DEV_CONN_ERROR = -1004;

    /**
     * 请求添加至队列时错误
     */
    public static final int REQ_SEND_ERROR = -1002;

    /**
     * 响应错误
     */
    public static final int RESP_CMD_ERROR = -1001;

    /**
     * 响应超时
     */
    public static final int RESP_TIMEOUT = -1003;

    /**
     * 请求异常
     */
    public static final int REQ_EXP_ERROR = -1005;

    /**
     * Tested against cmdSupportEnv() by isOtaCmd; only the lowest bit counts.
     */
    private static final int OTA_CMD_MASK = 0x01;
    
    public abstract byte getCmdCode();

    private CmdTransceiver cmdTransceiver = CmdTransceiver.getIns();
    
    /**
     * Runs while the base class is being built, before subclass field initializers, so getCmdCode
     * must return a value that does not depend on subclass fields.
     */
    private byte cmdCode = getCmdCode();

    /**
     * tradeId 下个请求之前要重新生成
     */
    private byte tradeId = genTradeId();

    /**
     * setSharkeyCmdResp(BaseSharkeyCmdResp) 会对该字段赋值
     */
    private T sharkeyCmdResp;

    protected byte length;

    /**
     * Used only by sendSync: the caller waits on condition and the response callback signals it,
     * with the signalled flag guarding a signal that comes before the wait.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    /** Set when the response or empty callback has come, so that a wait begun after it returns at once. */
    private boolean signalled;
    
    /**
     * 默认SharkeyCmdSendImpl
     */
    private ISharkeyCmdSend sharkeyCmdSendDef = new SharkeyCmdSendImpl();
    
    /**
     * 响应状态 
     */
    private int respStatus = REQ_ERROR;
    
    /**
     * 响应错误码 
     */
    private String cmdErrorCode;

    /**
     * Cmd超时重发次数
     */
    protected int reSendTimes = 2;

    /**
     * Cmd请求超时时间
     */
    protected int timeout = 5000;

    /**
     * 为true时指令无响应, 发送成功后直接回调空响应
     */
    protected boolean noResp;

    /**
     * 执行超时重发定时器
     */
    private Timer timerTimeout;

    /**
     * 定时器, 防异常时无法正常处理 
     */
    private Timer timerTimeoutFinal;

    /** 写入方式**/
    protected int cmdWriteType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    
    /**
     * 是否已开始发送
     */
    private volatile boolean startToSend = false;

    /**
     * get data bytes[]
     * 
     * @return
     */
    public abstract byte[] getData();

    /**
     * 取响应结构的Class
     * 
     * @return
     */
    public abstract Class<T> getRespClass();

    /**
     * 待发送的数据域
     */
    protected byte[] data;

    /**
     * 开始发送的时间
     */
    private long startToSendTime = -1000;

    /**
     * 加入发送队列的时间
     */
    private long waittingTime = -1000;

    /**
     * 如果得到响应, 设置为true
     */
    private boolean getRes = false;

    /**
     * 当前命令的收发方向
     * 
     * @return
     */
    public byte getSendDIR() {
        return sendDIR;
    }

    /**
     * 数据包个数, 默认为0
     *
     * @return
     */
    public byte getPacketCount() {
        return 0x00;
    }

    /**
     * 指定响应数据域的解析器, 默认无
     *
     */
    protected IRespParse cmdRespParse() {
        return null;
    }

    /**
     * Chosen once in the constructor and used by setSharkeyCmdResp to parse the response data
     * packet.
     */
    private IRespParse respParse;

    /**
     * <p>
     * 初始化数据包个数及响应解析器
     */
    protected BaseSharkeyCmd() {
        // A parser from cmdRespParse() wins; otherwise a subclass that itself implements
        // IRespParse is used; otherwise respParse stays null and response bodies are not parsed
        // here.
        packetCount = getPacketCount();
        respParse = cmdRespParse();
        if (respParse == null) {
            if (this instanceof IRespParse) {
                respParse = (IRespParse) this;
            }
        }
    }

    /**
     * 生成交易号
     *
     * @return
     */
    private byte genTradeId() {
        return TradeIdGen.genId();
    }

    /**
     * 数据包个数
     */
    private byte packetCount;

    /**
     * @return the tradeId
     */
    public byte getTradeId() {
        return tradeId;
    }

    /**
     * @param tradeId
     *            the tradeId to set
     */
    public void setTradeId(byte tradeId) {
        this.tradeId = tradeId;
    }

    public byte getLength() {
        return length;
    }

    public void setLength(byte length) {
        this.length = length;
    }

    public int getReSendTimes() {
        return reSendTimes;
    }

    public void setReSendTimes(int reSendTimes) {
        this.reSendTimes = reSendTimes;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        checkArgTimeout(timeout);
        this.timeout = timeout;
    }

    public T getSharkeyCmdResp() {
        return sharkeyCmdResp;
    }

    private ICmdSender cmdSender;

    void setCmdSender(ICmdSender cmdSender) {
        this.cmdSender = cmdSender;
    }

    /**
     * 设置返回值
     *
     * @param sharkeyCmdResp
     */
    public void setSharkeyCmdResp(BaseSharkeyCmdResp sharkeyCmdResp) {
        // getRes is set and the final timer cancelled even when the response is null, so an empty
        // result also stops the 150 s final timeout.
        LOGGER.debug("setSharkeyCmdResp: \u8bbe\u7f6e\u54cd\u5e94\u6570\u636e\u57df");
        this.getRes = true;
        cancelFinalTimer();
        this.sharkeyCmdResp = castResp(sharkeyCmdResp);
        if(respParse != null && this.sharkeyCmdResp != null) {
            LOGGER.debug("setSharkeyCmdResp: \u6709\u8bf7\u6c42\u6307\u5b9a\u7684\u89e3\u6790\u5668");
            // Runs only when castResp accepted the response, so a response of the wrong class is
            // never parsed.
            respParse.parseRespBody(this.sharkeyCmdResp.getDataPacket());
        }
    }

    /**
     * 开始发送, 启动超时重发定时器
     */
    void startToSend() {
        // Rejects a timeout of 3000 ms or less here too, because timeout is a protected field that
        // a subclass may change without calling setTimeout.
        checkArgTimeout(timeout);

        startToSend = true;
        startToSendTime = SystemClock.elapsedRealtime();
        // The null check means a second call does not start a second timer; cancelTimeout clears
        // the field so a later send can start a new one.
        if (timerTimeout == null) {
            timerTimeout = new Timer();
            // First fires after timeout ms, then every timeout ms. With the defaults (5000 ms,
            // reSendTimes 2) resends happen at 5 s and 10 s and the timeout path runs at 15 s.
            timerTimeout.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (reSendTimes > 0) {
                        try {
                            reSendTimes--;
                            LOGGER.info("Resend: {}", getCurrIns().getClass().getSimpleName());
                            // Each resend gets a fresh trade id, so a late reply to an earlier
                            // attempt carries a different id from the current one.
                            tradeId  = genTradeId();
                            send();
                        } catch (Exception e) {
                            LOGGER.error("startToSend timer exp!", e);
                        }
                    } else {
                        try {
                            LOGGER.info("Time out: {}", getCurrIns().getClass().getSimpleName());
                            // The status is set before receiveEmpty so the callback sees
                            // RESP_TIMEOUT.
                            setRespStatus(RESP_TIMEOUT);

                            receiveEmpty();
                            cancelTimeout();
                        } finally {
                            // In a finally block so the command leaves the transceiver even if the
                            // callback throws.
                            removeFromSend(getCurrIns());
                        }
                    }
                }
            }, timeout, timeout);
        }
    }

    private static void checkArgTimeout(int timeout) {
        // Any timeout of 3000 ms or less is rejected, when set and before the timer is scheduled.
        if (timeout <= 3000) {
            throw new IllegalArgumentException("timeout must more than 3000ms!");
        }
    }

    /**
     * 开始发送
     */
    void send() {
        // The device is recorded on every send and resend, so getSharkeyDevice reflects the latest
        // attempt.
        setSharkeyDevice(cmdSender.currDev());
        
        // Any nonzero device status ends the request as REQ_CANCEL through cancelSend instead of
        // writing.
        if(cmdSender.getDeviceStatus() != 0) {
            cancelSend();
            return;
        }
        
        // A command with no reply gets a NoSharkeyCmdResp carrying the same trade id, passed into
        // cmdTransceiver.receive like a device reply; if the write fails nothing is fed in and the
        // resend timer keeps running.
        if (noResp) {
            if(cmdSender.send(this)) {
                respStatus = REQ_SUCCESS;
                
                NoSharkeyCmdResp respBase = new NoSharkeyCmdResp();
                respBase.setTradeId(this.tradeId);
                cmdTransceiver.receive(respBase);
            }
        } else {
            // The result is ignored here; a failed write is covered by the resend timer.
            cmdSender.send(this);
        }
    }

    /**
     * 取消定时器,超时定时器
     */
    void cancelTimeout() {
        if (timerTimeout != null) {
            timerTimeout.cancel();
            timerTimeout = null;
        }
    }
    
    /**
     * 取消发送指令, 回调空响应
     *
     */
    void cancelSend() {
        cancelSend(REQ_CANCEL);
    }
    
    void cancelSendForConnError() {
        cancelSend(REQ_DEV_CONN_ERROR);
    }

    /**
     * Stops the resend timer first so it cannot fire during the cancel, then sets the status
     * before the empty callback so the caller sees it; removal from the transceiver is in finally
     * so it happens even if the callback throws.
     */
    private void cancelSend(int status) {
        try {
            cancelTimeout();
           
            setRespStatus(status);
            receiveEmpty();
        } finally {
            removeFromSend(this);
        }
    }

    /**
     * 组装指令原始数据
     */
    public byte[] toHexCmd() {
        // getData is called on every build, so a resend after a new trade id rebuilds the frame
        // with current data.
        data = getData();

        // The header is five bytes: command code, trade id, packet count, direction 0x00, then a
        // length byte.
        byte[] hexCmd = new byte[] { this.cmdCode };
        hexCmd = ArrayUtils.addAll(hexCmd, tradeId, packetCount, sendDIR);

        if (data == null) {
            data = new byte[0];
        }

        // Empty or null data gives just the five-byte header with length 0.
        if (data.length == 0) {
            hexCmd = ArrayUtils.add(hexCmd, (byte) data.length);
        } else {
            // Lengths up to 254 fit in one byte; 0xFF is kept as the marker for the extended form.
            // Example: 10 data bytes give a 15-byte frame with length byte 0x0A.
            if (data.length < 255) {
                hexCmd = ArrayUtils.add(hexCmd, (byte) data.length);
                hexCmd = ArrayUtils.addAll(hexCmd, data);
            } else {
                // Data longer than 268 bytes throws, so the extended form only covers 255 to 268
                // bytes.
                if (data.length > 268) {
                    LOGGER.error("data length must less than {}!", 0x010c);
                    throw new IllegalArgumentException("data length must less than 268!");
                }

                // Extended form: 0xFF, then the two bytes from intToBytes2 in reversed order, then
                // the data; BaseSharkeyCmdResp.parse swaps the same two bytes when reading a
                // reply.
                hexCmd = ArrayUtils.add(hexCmd, (byte) 0xFF);
                byte[] hexLength = HexSupport.intToBytes2(data.length);
                ArrayUtils.reverse(hexLength);
                hexCmd = ArrayUtils.addAll(hexCmd, hexLength);
                hexCmd = ArrayUtils.addAll(hexCmd, data);
            }
        }

        return hexCmd;
    }

    /**
     * 同步发送
     *
     * @return
     */
    public T sendSync() {
        // Reset so a signal left over from an earlier sendSync does not end this wait at once.
        signalled = false;
        receiveResp = new IReceiveSharkeyResp() {
            @Override
            public void receive(BaseSharkeyCmdResp cmdResp) {
                signalSendLock();
            }
        };

        /*
         * 在执行线程中异步发送, 当前线程等待响应
         */
        cmdTransceiver.submitExec(new Runnable() {
            @Override
            public void run() {
                sendAnsync(receiveResp);
            }
        });

        // Waits at most 180 s; on timeout or interrupt it returns anyway, with sharkeyCmdResp null
        // if no response was set.
        lockForSync(REQ_FINAL_TIMEOUT_SYNCH);
        getRes = true;
        return this.sharkeyCmdResp;
    }

    /**
     * Only an exact class match with getRespClass is accepted; a subclass instance, like null,
     * gives null.
     */
    private T castResp(BaseSharkeyCmdResp resp) {
        if (resp == null) {
            return null;
        }
        if (resp.getClass() != getRespClass()) {
            LOGGER.error("Resp class[{}] no expect[{}]!", resp.getClass().getName(), getRespClass().getName());
            return null;
        }
        return (T) resp;
    }

    private void lockForSync(long timeout) {
        lock.lock();
        try {
            // If the callback already ran, await is skipped and the call returns at once.
            if (!signalled) {
                condition.await(timeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            LOGGER.error("sendSync InterruptedException", e);
        } finally {
            lock.unlock();
        }
    }

    private void signalSendLock() {
        lock.lock();
        try {
            signalled = true;
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 添加至发送队列
     */
    private int addToSendQueue() {
        // Returns -1 when addCmd throws; the waiting time is only stamped on success.
        int result = -1;
        try {
            result = cmdTransceiver.addCmd(this);
            if (result == REQ_SUCCESS) {
                setWaittingTime(SystemClock.elapsedRealtime());
            }
        } catch (Exception e) {
            LOGGER.warn("cmd add to send queue exp!", e);
        }
        return result;
    }

    private IReceiveSharkeyResp receiveResp;
    
    /**
     * Clears the response, then calls the callback at most once: the field is nulled after use, so
     * a later timeout or cancel does not deliver a second result.
     */
    private void receiveEmpty() {
        setSharkeyCmdResp((T)null);
        if(receiveResp != null) {
            receiveResp.receive(sharkeyCmdResp);
            receiveResp = null;
        }
    }
    
    private void sendErrorForAddCmd() {
        setRespStatus(REQ_SEND_ERROR);
        receiveEmpty();
    }
    /**
     * 异步发送 响应结果在receiveResp.receive中接收
     *
     * @param receiveResp
     *            接收响应结果的接口
     */
    public void sendAnsync(IReceiveSharkeyResp receiveResp) {
        // A static interceptor, when set, gets a fresh instance per call bound to this command;
        // otherwise the default implementation queues the command itself.
        if(sharkeyCmdSendImpl == null) {
            sharkeyCmdSendDef.sendAnsync(receiveResp);
        } else {
            ISharkeyCmdSend iSharkeyCmdSend = sharkeyCmdSendImpl.getNewIns();
            iSharkeyCmdSend.setCmdReq(this);
            iSharkeyCmdSend.sendAnsync(receiveResp);
        }
    }

    public IReceiveSharkeyResp getReceiveResp() {
        return receiveResp;
    }

    private BaseSharkeyCmd<T> getCurrIns() {
        return this;
    }

    private void removeFromSend(BaseSharkeyCmd<?> cmd) {
        if (cmdTransceiver == null) {
            return;
        }
        cmdTransceiver.removeSend(cmd);
    }

    /**
     * 响应状态: 请求成功、响应超时、发送失败、通信异常等
     *
     * @return the respStatus
     */
    public int getRespStatus() {
        return respStatus;
    }

    /**
     * @param respStatus the respStatus to set
     */
    public void setRespStatus(int respStatus) {
        this.respStatus = respStatus;
    }

    void setCmdTransceiver(CmdTransceiver cmdTransceiver) {
        this.cmdTransceiver = cmdTransceiver;
    }

    long getStartToSendTime() {
        return startToSendTime;
    }

    void setStartToSendTime(long startToSendTime) {
        this.startToSendTime = startToSendTime;
    }

    long getWaittingTime() {
        return waittingTime;
    }

    void setWaittingTime(long waittingTime) {
        this.waittingTime = waittingTime;
    }

    public String getCmdErrorCode() {
        return cmdErrorCode;
    }

    public void setCmdErrorCode(String cmdErrorCode) {
        this.cmdErrorCode = cmdErrorCode;
    }

    /**
     * 最低位为1表示支持OTA下发
     * 
     * @return int
     */
    public  int cmdSupportEnv() {
        return 0x00000000;
    }
    
    /**
     * 是否支持OTA下发
     * 
     * @return boolean
     */
    public boolean isOtaCmd(){
        // With the default cmdSupportEnv of 0 this is false; a subclass returning an odd value
        // makes it true.
        return (cmdSupportEnv() & OTA_CMD_MASK)!= 0;
    }

    public IRespParse getRespParse() {
        return respParse;
    }

    /**
     * start Final timeout timer
     */
    private void startFinalTimer() {
        // One-shot timer at 150 s; setSharkeyCmdResp cancels it when any result arrives.
        timerTimeoutFinal = new Timer();
        timerTimeoutFinal.schedule(new TimerTask() {
            @Override
            public void run() {
                // The status tells whether the command stalled after sending started
                // (RESP_TIMEOUT) or never left the queue (REQ_SEND_ERROR).
                if(startToSend) {
                    LOGGER.warn("final timeout, cmd was sended!");
                    setRespStatus(RESP_TIMEOUT);
                } else {
                    LOGGER.warn("final timeout, cmd not be sended!");
                    setRespStatus(REQ_SEND_ERROR);
                }
                receiveEmpty();
            }
        }, REQ_FINAL_TIMEOUT_ANSYN);
    }

    /**
     * cancel Final timeout timer
     */
    private void cancelFinalTimer() {
        if(timerTimeoutFinal != null) {
            timerTimeoutFinal.cancel();
            timerTimeoutFinal = null;
        }
    }

    /**
     * 如果得到响应, 返回true
     */
    public boolean isGetRes() {
        return getRes;
    }

    public int getCmdWriteType() {
        return cmdWriteType;
    }

    public SharkeyDevice getSharkeyDevice() {
        return sharkeyDevice;
    }

    void setSharkeyDevice(SharkeyDevice sharkeyDevice) {
        this.sharkeyDevice = sharkeyDevice;
    }

    private SharkeyDevice sharkeyDevice;
    
    /**
     * Static, so setting it redirects sendAnsync for every command instance.
     */
    private static ISharkeyCmdSend sharkeyCmdSendImpl;

    /**
     * 拦截器, 如果代理对象不为空, 则使用代理对象发送指令
     * 
     * @return
     */
    public static ISharkeyCmdSend getSharkeyCmdSendImpl() {
        return sharkeyCmdSendImpl;
    }

    public static void setSharkeyCmdSendImpl(ISharkeyCmdSend sharkeyCmdSendImpl) {
        BaseSharkeyCmd.sharkeyCmdSendImpl = sharkeyCmdSendImpl;
    }
    
    private class SharkeyCmdSendImpl implements ISharkeyCmdSend {
        @Override
        public void sendAnsync(IReceiveSharkeyResp receiveResp) {
            // The callback is stored before queuing so a failed add can still report
            // REQ_SEND_ERROR through it; the final timer only starts after a successful add.
            BaseSharkeyCmd.this.receiveResp = receiveResp;
            int result = addToSendQueue();
            if (result == REQ_SUCCESS) {
                startFinalTimer();
                LOGGER.debug("sendAnsync ADD COMMAND SUCC!");
            } else {
                LOGGER.warn("sendAnsync ADD COMMAND fail! code:{}", result);
                sendErrorForAddCmd();
            }
        }

        @Override
        public BaseSharkeyCmdResp getResp() {
            return null;
        }

        @Override
        public ISharkeyCmdSend getNewIns() {
            return null;
        }

        @Override
        public void setCmdReq(BaseSharkeyCmd baseSharkeyCmd) {
            
        }
    }
}
