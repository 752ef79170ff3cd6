package standin.band;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN transit cards in the band's secure element (beside SecureElement, which installs
 * them): Beijing, Shenzhen, Shanghai and Guangzhou cards, each with its own number, balance in fen and trade
 * records, answered as the app's card readers and the card-trade library ask for them. Besides
 * SecureElement's standard commands it answers the Guangzhou card's physical number (C4FE) and
 * payment directory (PAY.APPY), SELECT by file id (3F01 chooses the Shanghai card, DDF1 and ADF3 the Guangzhou card,
 * 3F00 the Beijing card, 1001 and 0005 keep the chosen application), the empty SELECT, READ BINARY of the current file
 * and INITIALIZE FOR LOAD (8050).
 */
public final class TransitCards {
    public static final String BEIJING_AID = "9156000014010001";
    public static final String SHENZHEN_AID = "535A542E57414C4C45542E454E56";
    public static final String SHANGHAI_FID = "3F01";
    /** a Guangzhou card read over the phone's NFC: its ticket application PAY.TICL, under PAY.APPY */
    public static final String GUANGZHOU_AID = "5041592E5449434C";
    static final String PAY_APPY = "5041592E41505059";
    public static final String BEIJING_NO = "1000754300012345";
    public static final String SHENZHEN_NO = "328605123";
    /**
     * the card each stand-in band holds from the start (BandStandIn keeps just that one in its
     * element), as the issue service has issued it to the band: the band's serial, appAid, number
     */
    public static final String[][] HELD = { { "B3C00003", BEIJING_AID, BEIJING_NO }, { "W2C00004", SHENZHEN_AID, SHENZHEN_NO },
            { "B4000005", SHENZHEN_AID, SHENZHEN_NO } };
    /** the secure element's own id, as the issue service reads it from the CPLC */
    public static final String SE_ID = "1122334455667788";

    /** the amount of an INITIALIZE FOR LOAD, until its CREDIT FOR LOAD */
    static final Map<SecureElement.Card, Integer> PENDING = new HashMap<SecureElement.Card, Integer>();

    private TransitCards() {
    }

    public static void install(SecureElement se) {
        SecureElement.Card bj = new SecureElement.Card(BEIJING_AID, BEIJING_NO, 3150);
        // 04: number, card type 01, enabled 02, validity; 0C: the same type and flag; 05: not
        // blacklisted, no overdraft
        bj.files.put(0x04, SecureElement.hex(bj.number + "0102" + "0000000000000000000000000000" + "2016010120361231"));
        bj.files.put(0x0C, SecureElement.hex("0000000000000000" + "0102" + "0000000000000000000000000000000000000000000000000000"));
        bj.files.put(0x05, SecureElement.hex("00000000000000000000"));
        bj.records.add(SecureElement.trade(3, 300, 0x06, "20261216074511"));
        bj.records.add(SecureElement.trade(2, 1000, 0x02, "20261214120000"));
        se.addCard(bj);

        SecureElement.Card sz = new SecureElement.Card(SHENZHEN_AID, SHENZHEN_NO, 8800);
        sz.files.put(0x15, szFile(sz.number));
        sz.records.add(SecureElement.trade(7, 200, 0x06, "20261216083000"));
        sz.records.add(SecureElement.trade(6, 10000, 0x02, "20261210100000"));
        se.addCard(sz);

        SecureElement.Card sh = new SecureElement.Card(SHANGHAI_FID, "3104000099990001", 2560);
        sh.files.put(0x15, SecureElement.hex("1000" + "00" + "00" + sh.number + "2016010120301231" + "0000000000000000"));
        sh.records.add(SecureElement.trade(1, 400, 0x06, "20261216090000"));
        se.addCard(sh);

        // 15: issuer, application number, start and end date; 16: not on the user list; 17:
        // enabled, balance limit 1000.00
        SecureElement.Card gz = new SecureElement.Card(GUANGZHOU_AID, "5100000088880001", 4320);
        gz.files.put(0x15, SecureElement.hex("0000000000000001" + "0101" + "00005100000088880001" + "20240101" + "20340101" + "0000"));
        gz.files.put(0x16, SecureElement.hex("00"));
        gz.files.put(0x17, SecureElement.hex("00" + "000186A0"));
        gz.records.add(SecureElement.trade(2, 500, 0x06, "20261216183000"));
        gz.records.add(SecureElement.trade(1, 5000, 0x02, "20261201090000"));
        se.addCard(gz);

        se.addHandler(TransitCards::handle);
    }

    /** a Shenzhen card's file 15: its number in bytes 16 to 19, low byte first */
    static byte[] szFile(String number) {
        long n = Long.parseLong(number) & 0xFFFFFFFFL;
        return SecureElement.hex("00000000000000000000000000000000" + String.format("%02X%02X%02X%02X",
                n & 0xFF, n >> 8 & 0xFF, n >> 16 & 0xFF, n >> 24 & 0xFF) + "000000000000000000000000");
    }

    static byte[] handle(SecureElement se, byte[] apdu) {
        String h = SecureElement.hex(apdu);
        if (h.equals("805C000204") && se.selected != null && SHENZHEN_AID.equals(se.selected.aid)) {
            // a Shenzhen card gives its balance above 0x80000000
            return SecureElement.hex(String.format("%08X", 0x80000000L + se.selected.balance) + SecureElement.SW_OK);
        }
        if (h.startsWith("C4FE") && se.cards.containsKey(GUANGZHOU_AID)) {
            // the Guangzhou card's physical number
            return SecureElement.hex("51000000" + SecureElement.SW_OK);
        }
        if (h.startsWith("00A4040008" + PAY_APPY) && se.cards.containsKey(GUANGZHOU_AID)) {
            // its payment directory holds its public and status files
            se.selected = se.cards.get(GUANGZHOU_AID);
            return SecureElement.hex(SecureElement.SW_OK);
        }
        if (h.equals("00A4040000") || h.equals("00A404000000")) {
            return SecureElement.hex(SecureElement.SW_OK);
        }
        if (h.equals("80CA9F7F00")) {
            // CPLC: the element's id in bytes 13-20 of the answer
            return SecureElement.hex("9F7F2A" + "47905040" + "1234" + "5678" + "0001" + SE_ID
                    + "000000000000000000000000000000000000000000000000" + SecureElement.SW_OK);
        }
        if (h.startsWith("80E60C00") && apdu.length > 5) {
            // INSTALL of a transit application by the issue service: the card starts empty
            String aid = SecureElement.hex(Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)));
            if (!se.cards.containsKey(aid)) {
                SecureElement.Card card = new SecureElement.Card(aid, String.valueOf(328600000 + se.cards.size()), 0);
                card.files.put(0x15, szFile(card.number));
                se.addCard(card);
            }
            return SecureElement.hex(SecureElement.SW_OK);
        }
        if (h.startsWith("00A4000002") && h.length() >= 14) {
            String fid = h.substring(10, 14);
            // DDF1 and ADF3 are the Guangzhou card's directory and ticket application
            SecureElement.Card card = se.cards.get("3F00".equals(fid) ? BEIJING_AID
                    : "DDF1".equals(fid) || "ADF3".equals(fid) ? GUANGZHOU_AID : fid);
            if (card != null) {
                se.selected = card;
                return SecureElement.hex(SecureElement.SW_OK);
            }
            return SecureElement.hex(se.selected == null ? "6A82" : SecureElement.SW_OK);
        }
        if (se.selected == null || apdu.length < 4) {
            return null;
        }
        int ins = apdu[1] & 0xFF;
        int p1 = apdu[2] & 0xFF;
        int p2 = apdu[3] & 0xFF;
        if (ins == 0x52 && PENDING.containsKey(se.selected)) {
            // CREDIT FOR LOAD: the amount of the last INITIALIZE FOR LOAD is added; answer TAC
            int amount = PENDING.remove(se.selected);
            se.selected.balance += amount;
            se.selected.records.add(0, SecureElement.trade(se.selected.records.size() + 1, amount, 0x02,
                    SecureElement.hex(Arrays.copyOfRange(apdu, 5, 12))));
            return SecureElement.hex("0A0B0C0D" + SecureElement.SW_OK);
        }
        if (ins == 0x50) {
            if (apdu.length >= 10 && p1 == 0x00) {
                PENDING.put(se.selected, ((apdu[6] & 0xFF) << 24) | ((apdu[7] & 0xFF) << 16) | ((apdu[8] & 0xFF) << 8) | (apdu[9] & 0xFF));
            }
            // balance, online serial, overdraft limit (3 bytes), key version, algorithm, random, MAC1
            return SecureElement.hex(String.format("%08X", se.selected.balance) + "0001" + "000000" + "0100"
                    + "11223344" + "55667788" + SecureElement.SW_OK);
        }
        if (ins == 0xB0 && (p1 & 0x80) == 0) {
            byte[] file = se.selected.files.get(0x05);
            if (file == null) {
                return SecureElement.hex("6A82");
            }
            int offset = (p1 << 8) | p2;
            int len = apdu.length > 4 && apdu[4] != 0 ? apdu[4] & 0xFF : file.length - offset;
            if (offset + len > file.length) {
                return SecureElement.hex("6B00");
            }
            return StandInBand.concat(Arrays.copyOfRange(file, offset, offset + len), SecureElement.hex(SecureElement.SW_OK));
        }
        return null;
    }
}
