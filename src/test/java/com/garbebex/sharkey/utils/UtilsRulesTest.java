/*
 * Pins down the shared helpers with fixed examples: version comparison, hex and byte conversion,
 * TLV lookup, minute-based dates and the SynchUtils wait. Each test feeds exact input and checks
 * exact output, except the last, which also times a wait on a SynchUtils object.
 */
package com.garbebex.sharkey.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

/**
 * The rules the band protocol, card and sleep jobs rest on: version order, hex and number
 * conversions, TLV lookup, minute and day arithmetic, and the wait for a band's answer.
 */
public class UtilsRulesTest {

    @Test
    public void versionsCompareByNumberPerPart() {
        // True only when the first version is strictly higher, with parts compared as numbers. 10
        // beats 9, equal versions give false, and 83 below 84 decides before the extra part is
        // looked at.
        assertTrue(CommonUtils.compareAPPVersion("1.90", "1.84"));
        assertTrue(CommonUtils.compareAPPVersion("1.10", "1.9"));
        assertFalse(CommonUtils.compareAPPVersion("1.84", "1.84"));
        assertFalse(CommonUtils.compareAPPVersion("1.83.99999999", "1.84"));
    }

    @Test
    public void hexAndNumberConversions() {
        // Two bytes become four hex digits, zero-padded: 17 is 0x0011.
        assertEquals("0011", HexSupport.toHex2FromInt(17));
        assertEquals(17, HexSupport.toIntFromHex2("0011"));
        assertEquals("04", HexSupport.toHexFromInt(4, true));
        // Both letter cases are read, and the output is upper case.
        assertArrayEquals(new byte[] {0x00, (byte) 0x9F, 0x01, 0x7F}, HexSupport.toBytesFromHex("009F017f"));
        assertEquals("009F017F", HexSupport.toHexFromBytes(HexSupport.toBytesFromHex("009f017F")));
        // FFFFFFFE does not fit a positive int, so the test masks the result to compare the 32-bit
        // pattern.
        assertEquals(0xFFFFFFFEL, HexSupport.toIntFromHex4("FFFFFFFE") & 0xFFFFFFFFL);
        assertEquals(70000, HexSupport.toIntFromBytes(HexSupport.intToBytes4(70000)));
        // Only the low four bytes are kept: the 1 above bit 32 of 0x1DEADBEEF drops out.
        assertArrayEquals(new byte[] {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF}, HexSupport.longToBytes4(0x1DEADBEEFL));
        // A byte is read unsigned, so 0xFF gives 255.
        assertEquals(255, HexSupport.toIntFromByte((byte) 0xFF));
    }

    @Test
    public void tlvLookupFindsNestedTagsAndRefusesBrokenData() {
        // 6F (constructed) holding 84 and A5, A5 holding 9F12; 5A stands beside 6F.
        String tlv = "6F0F8402A0A1A5099F120642414E4B31325A021234";
        // The tag is found inside A5 inside 6F, so the lookup descends into constructed tags; 6F's
        // length 0F counts its 15 bytes of children.
        assertEquals("42414E4B3132", ByteBuffer.getStrByTag(tlv, "9F12"));
        assertEquals("1234", ByteBuffer.getStrByTag(tlv, "5A"));
        assertEquals("A0A1", ByteBuffer.getStrByTag(tlv, "84"));
        assertNull(ByteBuffer.getStrByTag(tlv, "50"));
        // The length 05 claims five bytes where only two follow, so nothing is returned.
        assertNull(TlvUtils.filterTag("5A051234", "5A"));
    }

    @Test
    public void minutesAndDays() {
        Date date = TimeTransferUtils.getDateFromDateString("2024-03-05");
        int dayStart = TimeTransferUtils.getMinutesFrom1970ToDate(date);
        assertEquals(dayStart, TimeTransferUtils.getMinutesFrom1970ToDate("2024-03-05"));
        // getTimeMin rounds a minute count down to its day's start, so 23:59 into the day still
        // gives dayStart.
        assertEquals(dayStart, TimeTransferUtils.getTimeMin(dayStart + 23 * 60 + 59));
        assertEquals("2024-03-05", TimeTransferUtils.transferString(dayStart + 600, "yyyy-MM-dd"));
        // 452 minutes are 7 h 32 min, and the hour is not zero-padded.
        assertEquals("7:32", TimeTransferUtils.transferMinutes(452));
        long now = date.getTime() + 22 * 3600 * 1000L;
        assertEquals(0, CommonUtils.computeIntervalDays(now, date.getTime()));
        // Days are counted by calendar date, not by 24-hour spans: 22:00 plus three hours crosses
        // midnight and gives 1.
        assertEquals(1, CommonUtils.computeIntervalDays(now, now + 3 * 3600 * 1000L));
    }

    @Test
    public void aSignalGivenBeforeTheWaitIsKept() throws Exception {
        SynchUtils<Void> sync = new SynchUtils<>("test");
        // The signal comes before any wait, so the wait below returns true at once instead of
        // after 5 s.
        sync.signalLockWithTrue();
        long start = System.currentTimeMillis();
        assertTrue(sync.lockIt(5000));
        assertTrue(sync.getRes());
        assertTrue(System.currentTimeMillis() - start < 1000);
        sync.setRes(false);
        assertFalse(sync.lockItWhenFalse(50));

        // A TSM call waits for its own answer: the true left by the last round ends nothing,
        // and a wait that times out leaves the result false.
        SynchUtils<Void> tsm = new SynchUtils<>("tsm");
        tsm.signalLockWithTrue();
        assertTrue(tsm.lockItWithFalse(5000));
        assertFalse(tsm.lockItWithFalse(50));
        assertFalse(tsm.getRes());
    }
}
