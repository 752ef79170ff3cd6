package com.garbebex.sharkey.ble.sharkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.CodePairCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceVerCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.PairCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SafePairCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.KeyGen;
import com.garbebex.sharkey.ble.sharkey.state.impl.HandShakeOkState;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairOkState;
import com.garbebex.sharkey.utils.HexSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.band.BandStandIn;
import standin.band.StandInBand;

/**
 * Responses split across notifications, and the link's error paths: a refused pairing, a command
 * the band rejects, a drop and the reconnect, Bluetooth off, no key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkErrorPathsTest {
    private SharkeyBLEComm comm;

    @Before
    public void setUp() throws Exception {
        BandLinkTest.startBands();
        // getIns gives the same instance to every test, so the tests end by taking the link down
        // or putting the receiver back.
        comm = SharkeyBLEComm.getIns();
    }

    @Test
    public void joinsPiecesOfAnAnswerAndDropsOneThatRunsOver() {
        final List<byte[]> got = new ArrayList<>();
        // With no interceptor and a list as receiver, the bytes handed on can be compared with the
        // bytes fed in.
        comm.setCmdRespInterceptor(null);
        comm.setCmdReceiver(got::add);
        SharkeyBLEComm.SharkeyBLEReceiver receiver = comm.new SharkeyBLEReceiver();
        // The length byte 0x18 declares 24 data bytes after the 5-byte header, so the whole answer
        // is 5 + 24 = 29 bytes.
        byte[] answer = HexSupport.toBytesFromHex("1A05000118" + "56322E31302E3030302E3030302E3030302E30302E303000");
        // 20 bytes are short of the declared 29, so nothing is handed on until the last 9 arrive.
        receiver.receive(java.util.Arrays.copyOfRange(answer, 0, 20));
        assertTrue(got.isEmpty());
        receiver.receive(java.util.Arrays.copyOfRange(answer, 20, answer.length));
        assertEquals(1, got.size());
        assertArrayEquals(answer, got.get(0));

        // 20 buffered bytes plus a full 29-byte frame make 49, more than the 29 declared, so the
        // joined bytes are not delivered; the 6-byte answer after them, of length 1, is taken on
        // its own.
        receiver.receive(java.util.Arrays.copyOfRange(answer, 0, 20));
        receiver.receive(answer);
        receiver.receive(HexSupport.toBytesFromHex("190500010100"));
        assertEquals("the overlong answer is dropped, the next one stands", 2, got.size());
        assertEquals(0x19, got.get(1)[0]);
        // Puts back the receiver the rest of the link uses, so later tests get their answers.
        comm.setCmdReceiver(com.garbebex.sharkey.ble.sharkey.cmd.CmdTransceiver.getIns());
    }

    @Test
    public void refusedPairingRejectedUnansweredAndOfflineCommandsAreReported() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:02");
        band.pairAnswer = StandInBand.PairAnswer.REFUSE;
        SharkeyDevice dev = BandLinkTest.scanFor(band.mac);
        // Any link left by an earlier test is dropped so connect starts from nothing.
        BandLinkTest.linkDown();
        BandLinkTest.connect(dev);
        BandLinkTest.await("hand-shake", () -> comm.getBLEConnState() instanceof HandShakeOkState, 20000);

        SafePairCmd pair = new SafePairCmd(new byte[] { 0x03 }, SharkeyBLEComm.getKey(), null);
        PairCmdResp resp = pair.sendSync();
        assertTrue(resp != null && !pair.getSafePairCmdRes().isResSafePair());
        assertFalse(band.paired);

        band.settings.clear();
        // Overriding only the code turns a known command into one the band does not know: sendSync
        // gives null, the status is RESP_CMD_ERROR and an error code is kept.
        DeviceVerCmd unknown = new DeviceVerCmd() {
            @Override
            public byte getCmdCode() {
                return 0x7E;
            }
        };
        assertNull(unknown.sendSync());
        assertEquals(BaseSharkeyCmd.RESP_CMD_ERROR, unknown.getRespStatus());
        assertTrue(unknown.getCmdErrorCode() != null);

        band.pairAnswer = StandInBand.PairAnswer.IGNORE;
        CodePairCmd unanswered = new CodePairCmd();
        // No resends and a 3.1 s limit, so the single unanswered attempt ends as RESP_TIMEOUT.
        unanswered.setReSendTimes(0);
        unanswered.setTimeout(3100);
        assertNull(unanswered.sendSync());
        assertEquals(BaseSharkeyCmd.RESP_TIMEOUT, unanswered.getRespStatus());

        // With the link down the command is cancelled, marked REQ_CANCEL, and returns null.
        BandLinkTest.linkDown();
        QueryElecQuantityCmd offline = new QueryElecQuantityCmd();
        assertNull(offline.sendSync());
        assertEquals(BaseSharkeyCmd.REQ_CANCEL, offline.getRespStatus());
    }

    @Test
    public void reconnectsAfterTheLinkDropsAndStopsWhenBluetoothGoesOff() throws Exception {
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        SharkeyDevice dev = BandLinkTest.bind(band);
        band.dropLink();
        // Waiting first for the state to leave PairOkState makes the next wait see a new
        // connection, not the old one.
        BandLinkTest.await("drop seen", () -> !(comm.getBLEConnState() instanceof PairOkState), 10000);
        BandLinkTest.await("reconnected", () -> comm.getBLEConnState() instanceof PairOkState, 30000);
        assertTrue(band.isConnected());
        assertEquals(1, dev.getConnState());

        BandStandIn.setBluetoothEnabled(RuntimeEnvironment.getApplication(), false);
        BandLinkTest.await("link down", () -> !(comm.getBLEConnState() instanceof PairOkState), 10000);
        assertNull("no key without Bluetooth and IMEI", KeyGen.getKeyBytes());
        // Gives any reconnect attempt a second to show on the band before checking it stays
        // unlinked.
        Thread.sleep(1000);
        assertFalse(band.isConnected());
        // Bluetooth goes back on and the link is taken down so later tests start unlinked.
        BandStandIn.setBluetoothEnabled(RuntimeEnvironment.getApplication(), true);
        BandLinkTest.linkDown();
    }
}
