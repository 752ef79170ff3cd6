/*
 * Checks Sharkey command frames without a band: building requests, parsing answers through a chain
 * of response parsers, the interceptors that encrypt the data part, and the payloads of a few
 * commands. In the tests' own bytes a frame reads as command code, trade id, a zero byte, a byte
 * that is 0 in requests and 1 in answers, a length, then data.
 */
package com.garbebex.sharkey.ble.sharkey.cmd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.DeviceSerNumCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.EventReminderCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.HandShakeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SleepCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SportTrackCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.WeatherCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.EncryptUtils;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.WdCmdReqInterceptor;
import com.garbebex.sharkey.ble.sharkey.cmd.interceptor.WdCmdRespInterceptor;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.HexSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Command frames: building, parsing, the response chain and the link encryption.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmdCodecTest {

    @Before
    public void setUp() {
        // Set before each test so the code under test finds an application context.
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
    }

    /**
     * An APDU-channel send carrying dataLen zero bytes, used only to size the frame.
     */
    private static ApduChannelCmd apdu(int dataLen) {
        return new ApduChannelCmd(ApduChannelCmd.ApduChannelType.SEND_APDU, new byte[dataLen], false);
    }

    @Test
    public void framesShortAndLongDataAndRejectsTooLong() {
        ApduChannelCmd shortCmd = apdu(3);
        byte[] frame = shortCmd.toHexCmd();
        // Short form: the length 3 fits in byte 4 and the three zero data bytes follow, 8 bytes in
        // all.
        assertArrayEquals(new byte[] { 0x08, shortCmd.getTradeId(), 0, 0, 3, 0, 0, 0 }, frame);

        // Long form: byte 4 is 0xFF and bytes 5 and 6 hold 260 low byte first (0x04, 0x01 =
        // 0x0104), so the frame is 4 + 3 + 260 = 267 bytes.
        byte[] longFrame = apdu(260).toHexCmd();
        assertEquals(4 + 3 + 260, longFrame.length);
        assertEquals((byte) 0xFF, longFrame[4]);
        assertEquals(0x04, longFrame[5]);
        assertEquals(0x01, longFrame[6]);

        try {
            // 269 data bytes are more than the framing accepts, and toHexCmd throws.
            apdu(269).toHexCmd();
            fail("269 data bytes must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void parsesThroughTheChainAndChecksDirectionAndLength() {
        // The frame passes from HandShakeCmdResp to the parser set with setSharkeyCmdResp, so the
        // chain returns the DeviceSerNumCmdResp that matches code 0x19.
        BaseSharkeyCmdResp chain = new HandShakeCmdResp();
        chain.setSharkeyCmdResp(new DeviceSerNumCmdResp());
        BaseSharkeyCmdResp sn = chain.parse(HexSupport.toBytesFromHex("19070001055731323300"));
        assertTrue(sn instanceof DeviceSerNumCmdResp);
        assertEquals("W123", ((DeviceSerNumCmdResp) sn).getSn());
        assertEquals(7, sn.getTradeId());

        // With 0 instead of 1 in byte 3 the same bytes read as a request and no parser takes them;
        // unknown code 0x77 also gives null.
        assertNull("a request frame is no answer", chain.parse(HexSupport.toBytesFromHex("19070000055731323300")));
        assertNull("unknown code", chain.parse(HexSupport.toBytesFromHex("7707000101AA")));

        // Header 17 07 00 01 FF 32 01: the extended length 0x0132 = 306 covers 6 data bytes,
        // including the minute count at 11 and 12, plus 300 minute bytes, 313 bytes in all.
        byte[] sleep = new byte[7 + 6 + 300];
        System.arraycopy(HexSupport.toBytesFromHex("17070001FF3201"), 0, sleep, 0, 7);
        sleep[11] = 0x2C; // 300 minutes, little-endian
        sleep[12] = 0x01;
        SleepCmdResp sleepResp = (SleepCmdResp) new SleepCmdResp().parse(sleep);
        assertNotNull(sleepResp);
        assertEquals(300, sleepResp.getContinueMinute());
        assertEquals(300, sleepResp.getSleepMinuteData().length);

        // 0x0133 = 307 declares one byte more than the 306 present, so parse returns null.
        sleep[5] = 0x33; // extended length one more than the data
        assertNull(new SleepCmdResp().parse(sleep));
    }

    @Test
    public void functionSwitchAnswerCarriesTheCityCode() {
        // Length 3 covers 06 10 00; the last two bytes, high byte first, give city code 0x1000,
        // and getCityCodeHex gives the same four digits.
        QueryCityCodeCmdResp resp = (QueryCityCodeCmdResp) new QueryCityCodeCmdResp()
                .parse(HexSupport.toBytesFromHex("150900010306" + "1000"));
        assertEquals(0x1000, resp.getCityCode());
        assertEquals("1000", resp.getCityCodeHex());
    }

    @Test
    public void encryptsDataButNotHeaderNorClearCommands() {
        byte[] key = HexSupport.toBytesFromHex("0123456789ABCDEF");
        // Each pass selects the algorithm for its protocol version before wrapping, so both are
        // checked with the same frames.
        for (String protocol : new String[] { "1.75", "1.90" }) {
            EncryptUtils.initAlgorithm(protocol);
            byte[] plain = HexSupport.toBytesFromHex("1A0500000456312E30");
            byte[] sent = new WdCmdReqInterceptor(key).wrapperCmdReq(plain);
            // The 5-byte header stays readable while the data changes, and the response
            // interceptor with the same key restores the plain frame.
            assertArrayEquals(HexSupport.toBytesFromHex("1A05000004"), java.util.Arrays.copyOf(sent, 5));
            assertTrue(!java.util.Arrays.equals(plain, sent));
            assertArrayEquals(plain, new WdCmdRespInterceptor(key).wrapperCmdResp(sent));

            // Command 0x0A goes out unchanged although a key is set.
            byte[] handShake = HexSupport.toBytesFromHex("0A050000024142");
            assertArrayEquals(handShake, new WdCmdReqInterceptor(key).wrapperCmdReq(handShake));
        }
    }

    @Test
    public void eventReminderSendsACharacterOutsideTheBasicPlaneWhole() throws Exception {
        // The last character is a surrogate pair in Java and four bytes in UTF-8; decoding all but
        // the data's last byte must show it whole after the newline.
        String content = "Run \uD83C\uDFC3";
        byte[] data = new EventReminderCmd(0L, content, true, false).getData();
        String sent = new String(data, 0, data.length - 1, "UTF-8");
        assertTrue(sent, sent.endsWith("\n" + content));
    }

    @Test
    public void weatherWithADescriptionOutsideTheTableIsRefusedNotSentEmpty() {
        // A description found in the table builds data; the next constructor uses one that is not,
        // and must throw rather than yield a command with no data.
        assertNotNull(new WeatherCmd("北京", "晴", "25", "15", "多云", "18", "12", (short) 20, (short) 40, (short) 50,
                (short) 0, (short) 40, (short) 0).getData());
        try {
            new WeatherCmd("北京", "晴转多云", "25", "15", "多云", "18", "12", (short) 20, (short) 40, (short) 50,
                    (short) 0, (short) 40, (short) 0);
            fail("an unknown description must not build a weather command without data");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void realTimeSportTrackReadsHeartRateCountAndPoints() {
        // Little-endian: 6 bytes before the record, a 25-byte record up to the point count, 31 in
        // all, then 10 bytes for the single point (two floats, two bytes).
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(31 + 10).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x02).putInt(1000).put((byte) 1);
        b.put(new byte[] { 1, 0, 0, (byte) 0x80 }).put((byte) 1); // record 1, the last one; running
        b.putInt(1000).putInt(1800).putInt(3200).putInt(260).putShort((short) 560).put((byte) 118).put((byte) 1);
        b.putFloat(116.30f).putFloat(39.98f).put((byte) 120).put((byte) 1);
        SportTrackCmdResp resp = new SportTrackCmdResp();
        resp.parseDataPacket(b.array());
        // Heart rate and point count come back as strings; the point's floats are read back
        // exactly.
        assertEquals("118", resp.getSportTrack().getHeartrate());
        assertEquals("1", resp.getSportTrack().getCoordCount());
        assertEquals(1, resp.getSportTrack().getCoordPointList().size());
        assertEquals(116.30f, resp.getSportTrack().getCoordPointList().get(0).getLongitude(), 0f);
        assertEquals(39.98f, resp.getSportTrack().getCoordPointList().get(0).getLatitude(), 0f);
    }
}
