/*
 * Serializes device commands. addCmd queues a command and wires it to the link and back to this
 * object. run takes one command at a time, marks it as sending, writes it and blocks until finish,
 * removeSend or a cancel clears sending. Frames come in through receive(byte[]), which the
 * constructor registers with SharkeyBLEComm. They are matched to the command in flight by trade id
 * in byte 1 and command code in byte 0.
 */
package com.garbebex.sharkey.ble.sharkey.cmd;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ErrorCmdResp;
import com.garbebex.sharkey.eventbus.ble.ActiveSharkeyResp;
import com.garbebex.sharkey.utils.HexSupport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queue of device commands. Its thread (started by SharkeyConnHelper) sends one command at a time
 * and waits until the command is answered, cancelled or timed out. A frame whose trade id is that
 * of the command in flight is parsed by the command's response class (or is the device's error
 * frame 0x88); any other frame is the device's own report, parsed by SharkeyCmdRespHandler and
 * posted as ActiveSharkeyResp.
 */
public class CmdTransceiver implements Runnable, ICmdReceiver {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdTransceiver.class.getSimpleName());

    private static final byte ERROR_CMD_CODE = (byte) 0x88;
    /**
     * Capacity of the send queue; offer fails once 50 commands wait, so callers never block.
     */
    private static final int MAX_QUEUE = 50;

    /** screen locked, set by the lock receiver */
    public static volatile boolean isLock = false;

    private final LinkedBlockingQueue<BaseSharkeyCmd<?>> queueSend = new LinkedBlockingQueue<>(MAX_QUEUE);
    /**
     * Guards sending and is the monitor the run loop waits on; notifyAll wakes the loop when the
     * command in flight is cleared.
     */
    private final Object sendingLock = new Object();
    private BaseSharkeyCmd<?> sending;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ICmdRespHandler respHandler = new SharkeyCmdRespHandler();
    private final ICmdSender cmdSender;

    /**
     * Registers this instance as the receiver of the singleton link, so every frame the link
     * passes on reaches receive(byte[]).
     */
    private CmdTransceiver() {
        SharkeyBLEComm comm = SharkeyBLEComm.getIns();
        cmdSender = comm;
        comm.setCmdReceiver(this);
    }

    public static CmdTransceiver getIns() {
        return Holder.INS;
    }

    /**
     * Holder idiom: the instance is built on the first getIns call, and class loading makes that
     * happen once.
     */
    private static final class Holder {
        private static final CmdTransceiver INS = new CmdTransceiver();
    }

    /**
     * Runs a task on the transceiver's pool.
     */
    public void submitExec(Runnable task) {
        executor.submit(task);
    }

    /**
     * The command is wired to sender and transceiver even when the queue is full and
     * REQ_SEND_ERROR is returned.
     */
    int addCmd(BaseSharkeyCmd<?> cmd) {
        cmd.setCmdSender(cmdSender);
        cmd.setCmdTransceiver(this);
        if (queueSend.offer(cmd)) {
            return BaseSharkeyCmd.REQ_SUCCESS;
        }
        LOGGER.warn("cmd queue full!");
        return BaseSharkeyCmd.REQ_SEND_ERROR;
    }

    /**
     * Removes the command whether it is still queued or in flight; clearing sending and notifying
     * lets run go on to the next command.
     */
    void removeSend(BaseSharkeyCmd<?> cmd) {
        queueSend.remove(cmd);
        synchronized (sendingLock) {
            if (sending == cmd) {
                sending = null;
                sendingLock.notifyAll();
            }
        }
    }

    /**
     * Cancels every queued command and the one in flight.
     */
    public void cancelSendAll() {
        // Collects the commands first, so cancelSend is called outside sendingLock.
        List<BaseSharkeyCmd<?>> cmds = new ArrayList<>();
        queueSend.drainTo(cmds);
        synchronized (sendingLock) {
            if (sending != null) {
                cmds.add(sending);
            }
        }
        for (BaseSharkeyCmd<?> cmd : cmds) {
            cmd.cancelSend();
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                BaseSharkeyCmd<?> cmd = queueSend.take();
                synchronized (sendingLock) {
                    sending = cmd;
                }
                cmd.startToSend();
                cmd.send();
                synchronized (sendingLock) {
                    while (sending == cmd) {
                        // The timed wait rechecks sending every second, so a missed notify delays
                        // the loop by at most a second.
                        sendingLock.wait(1000L);
                    }
                }
            } catch (InterruptedException e) {
                LOGGER.warn("CmdTransceiver interrupted!");
                return;
            } catch (Exception e) {
                LOGGER.error("CmdTransceiver send exp!", e);
                synchronized (sendingLock) {
                    if (sending != null) {
                        sending.cancelSend();
                    }
                }
            }
        }
    }

    /**
     * A response built by the app itself, such as the empty one of a command without answer.
     */
    void receive(BaseSharkeyCmdResp resp) {
        BaseSharkeyCmd<?> cmd = currSending();
        // Only a response whose trade id matches the command in flight finishes it, so a late
        // response cannot finish a newer command.
        if (cmd != null && resp != null && resp.getTradeId() == cmd.getTradeId()) {
            finish(cmd, resp, BaseSharkeyCmd.REQ_SUCCESS);
        }
    }

    @Override
    public void receive(byte[] raw) {
        if (raw == null || raw.length < 5) {
            LOGGER.error("resp too short!");
            return;
        }
        try {
            BaseSharkeyCmd<?> cmd = currSending();
            // Example: in flight are trade id 3 and code 0x21. Frame [0x21, 3, ...] is parsed as
            // its response. [0x88, 3, ...] fails it with RESP_CMD_ERROR. Any other frame, or a
            // matching one whose parse returns null, goes to the report handler.
            if (cmd != null && raw[1] == cmd.getTradeId()) {
                if (raw[0] == cmd.getCmdCode()) {
                    BaseSharkeyCmdResp resp = cmd.getRespClass().newInstance().parse(raw);
                    if (resp != null) {
                        finish(cmd, resp, BaseSharkeyCmd.REQ_SUCCESS);
                        return;
                    }
                } else if (raw[0] == ERROR_CMD_CODE) {
                    BaseSharkeyCmdResp err = new ErrorCmdResp().parse(raw);
                    // The error code stays null if the error frame does not parse.
                    cmd.setCmdErrorCode(err == null ? null : ((ErrorCmdResp) err).getErrorCode());
                    finish(cmd, null, BaseSharkeyCmd.RESP_CMD_ERROR);
                    return;
                }
            }
            BaseSharkeyCmdResp active = respHandler.handleCmdResp(raw);
            if (active != null) {
                EventBus.getDefault().post(new ActiveSharkeyResp(active));
            }
        } catch (Exception e) {
            LOGGER.error("receive resp exp:" + HexSupport.toHexFromBytes(raw), e);
        }
    }

    private BaseSharkeyCmd<?> currSending() {
        synchronized (sendingLock) {
            return sending;
        }
    }

    /**
     * The timeout is cancelled and the status and response are set before removeSend wakes run.
     * The receiver runs on the pool, so a slow callback stalls neither frame reception nor the
     * next command.
     */
    private void finish(final BaseSharkeyCmd<?> cmd, BaseSharkeyCmdResp resp, int status) {
        cmd.cancelTimeout();
        cmd.setRespStatus(status);
        cmd.setSharkeyCmdResp(resp);
        final IReceiveSharkeyResp receiver = cmd.getReceiveResp();
        removeSend(cmd);
        if (receiver != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    receiver.receive(cmd.getSharkeyCmdResp());
                }
            });
        }
    }
}
