/*
 * Checks both directions of the APDU script codec. parseApdu fills the caller's list with a server
 * script's commands and returns a status, and packApdu packs card answers into one string.
 * Malformed input comes back as distinct error codes.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.transaction;

import static org.junit.Assert.assertEquals;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The APDU script form the top-up server and the card exchange: count, then index, length,
 * command and the expected answer; the card's answers go back packed the same way.
 */
public class ApduUtils2Test {

    @Test
    public void parsesServerScriptAndPacksCardAnswers() {
        List<String> apdus = new ArrayList<String>();
        // Each entry is an index byte, a two-byte hex length, the command, a two-byte answer
        // length and the answer; 0007 covers the 14 hex digits of the first command and 0005 the
        // 10 of the second.
        ServiceStatus parsed = ApduUtils2.parseApdu("02" + "010007" + "00A40000021001" + "00029000"
                + "020005" + "805C000204" + "00029000", apdus);
        assertEquals(0, parsed.getServiceCode());
        assertEquals(Arrays.asList("00A40000021001", "805C000204"), apdus);

        ServiceStatus packed = ApduUtils2.packApdu(Arrays.asList("9000", "00001F409000"));
        assertEquals("02" + "0100029000" + "02000600001F409000", packed.getMessage());
    }

    @Test
    public void refusesWrongCountCutLengthAndEmptyScripts() {
        // A count of three with only one entry present gives 9606. A declared length longer than
        // the bytes that follow, for the command or for the expected answer, gives 9604.
        assertEquals("9606", ApduUtils2.parseApdu("03" + "010005" + "805C000204" + "00029000", new ArrayList<String>()).getErrorCode());
        assertEquals("9604", ApduUtils2.parseApdu("01" + "010009" + "805C000204" + "00029000", new ArrayList<String>()).getErrorCode());
        assertEquals("9604", ApduUtils2.parseApdu("01" + "010005" + "805C000204" + "00049000", new ArrayList<String>()).getErrorCode());
        assertEquals("9602", ApduUtils2.parseApdu("0101", new ArrayList<String>()).getErrorCode());
        assertEquals("9601", ApduUtils2.packApdu(new ArrayList<String>()).getErrorCode());
    }
}
