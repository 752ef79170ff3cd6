/*
 * Fixes the behaviour of partner-side helpers with fixed examples: ZYT body sealing with
 * EncryptionTool, ZYT amount formatting, the LNT request signature, the recharge library's
 * EncryptionUtil, and the CSII card number field and checks. Only the card number test needs an
 * Android context, which Robolectric supplies through a throwaway activity.
 */
package com.garbebex.zytpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.evvonix.rechargelibrary.util.EncryptionUtil;
import com.garbebex.sharkeylibrary.lnt.biz.packet.PacketUtils;
import com.garbebex.zytpacket.network.http.encryptutil.EncryptionTool;
import com.garbebex.zytpacket.network.http.encryptutil.constants.EncryptionKey;
import com.garbebex.zytpacket.ui.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

import util.StrUtil;
import util.XEditText;

/**
 * Rules the partner jobs rest on: the ZYT body cipher and its key choice, amounts in fen, the LNT
 * request signature, the recharge library's cipher, and the CSII card number fields.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerRulesTest {

    @Test
    public void zytBodiesOpenOnlyWithTheKeyTheyWereSealedWith() {
        String k0 = EncryptionKey.aesKeys.get(0);
        // The third argument picks the mode: with 1 the body is ciphered with the given key, and
        // with 0 it is returned unchanged.
        String sealed = EncryptionTool.encrypt("{\"body\":{}}", k0, "1");
        assertNotEquals("{\"body\":{}}", sealed);
        assertEquals("{\"body\":{}}", EncryptionTool.decrypt(sealed, k0, "1"));
        // Opening the body with the second key in the list gives something other than the sealed
        // body.
        assertNotEquals("{\"body\":{}}", EncryptionTool.decrypt(sealed, EncryptionKey.aesKeys.get(1), "1"));
        assertEquals("plain", EncryptionTool.encrypt("plain", k0, "0"));
        // Input that cannot be read as a cipher gives null rather than an exception.
        assertNull(EncryptionTool.decrypt("not base64 cipher", k0, "1"));
    }

    @Test
    public void zytAmountsAreFen() {
        // The server's 1234 fen become 12.34, and null becomes an empty string.
        assertEquals("12.34", AppUtils.getBalance("1234"));
        assertEquals("", AppUtils.getBalance(null));
    }

    @Test
    public void lntSignatureCoversEveryFieldAndTheKey() {
        TreeMap<String, String> a = new TreeMap<String, String>();
        a.put("phone", "13800000000");
        a.put("merchId", "M1");
        a.put("mac", "");
        String sign = PacketUtils.genRequestSign(a, "K1");
        // The signature is 32 characters long. Changing the key or a single field's value changes
        // it, so both take part in it.
        assertEquals(32, sign.length());
        assertNotEquals(sign, PacketUtils.genRequestSign(a, "K2"));
        a.put("phone", "13800000001");
        assertNotEquals(sign, PacketUtils.genRequestSign(a, "K1"));
    }

    @Test
    public void rechargeLibraryCipherRoundTrips() throws Exception {
        String key = "0123456789ABCDEF0123456789ABCDEF";
        String hex = "48656C6C6F";
        // Encrypt and Decrypt work on hex text with a 32-hex-digit key, and the round trip gives
        // back the same upper-case hex.
        assertEquals(hex, EncryptionUtil.Decrypt(EncryptionUtil.Encrypt(hex, key), key));
        assertEquals("{\"a\":1}", EncryptionUtil.decodeStr(EncryptionUtil.encodeStr("{\"a\":1}")));
    }

    @Test
    public void csiiCardNumbersAreGroupedCheckedAndMasked() {
        XEditText card = new XEditText(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        card.setSeparator(" ");
        // Groups of 4, 4, 4, 4 and 3 fit a 19-digit number, and getNonSeparatorText strips the
        // spaces again.
        card.setPattern(new int[]{4, 4, 4, 4, 3});
        card.setText("6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", card.getText().toString());
        assertEquals("6222021234567890123", card.getNonSeparatorText());
        assertEquals(true, StrUtil.checkCardNoLength(card.getNonSeparatorText()));
        // A 19-digit number passes the length check, and this 15-digit one does not.
        assertEquals(false, StrUtil.checkCardNoLength("622202123456789"));
        // The mask keeps the first six and the last four digits and stars the nine between them.
        assertEquals("622202*********0123", StrUtil.getEncryptTel("6222021234567890123"));
    }
}
