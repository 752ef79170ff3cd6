/*
 * Maps a card application type to a reader for it, and finds which application a card answers to.
 * getCardAppType walks every EnumCardAppType value and builds its manager. It hands that manager
 * the handler stored on the shared singleton and returns the first type whose balance read gives a
 * value. PbocCardManager sends hex APDUs through its handler and strips the 90 00 status word.
 * Each of its public reads selects the application again, so no separate selection step is needed.
 */
package cn.com.melrevik.tsm.business.card;

import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.FM_Bytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gives the card manager of a card application type, or null for a type it does not know.
 */
public class CardManagerFactory {
    /**
     * One instance for the process. The handler stored here is shared by every caller of
     * instance() and is used only by getCardAppType. Managers from getCardManager need their own
     * setApduHandler call.
     */
    private static final CardManagerFactory INSTANCE = new CardManagerFactory();
    private ApduHandler apduHandler;

    public static CardManagerFactory instance() {
        return INSTANCE;
    }

    public void setApduHandler(ApduHandler apduHandler) {
        this.apduHandler = apduHandler;
    }

    /** The first known application that the card answers to, or null. */
    public EnumCardAppType getCardAppType() throws BusinessException {
        // Types without a manager are skipped. A BusinessException from a card that does not
        // answer at all is not caught here, so it ends the search.
        for (EnumCardAppType type : EnumCardAppType.values()) {
            CardManager manager = getCardManager(type);
            if (manager != null) {
                manager.setApduHandler(apduHandler);
                if (manager.queryBalance() != null) {
                    return type;
                }
            }
        }
        return null;
    }

    public CardManager getCardManager(EnumCardAppType type) {
        if (type == EnumCardAppType.CARD_APP_TYPE_SH_TOUR) {
            // Only CARD_APP_TYPE_SH_TOUR has a reader. Its SELECT (INS A4) names file id 3F01 with
            // two data bytes. A new manager is built on every call, so no handler carries over.
            return new PbocCardManager("00A40000023F01");
        }
        return null;
    }

    /**
     * A transit application in the PBOC form: selected by file id; file 0x15 holds the issuer data
     * (application number in bytes 4-11, start and end dates in bytes 12-19, the lock flag in byte
     * 2); GET BALANCE gives four bytes of fen; READ RECORD of file 0x18 gives 23-byte trades.
     */
    static final class PbocCardManager implements CardManager {
        private static final int RECORDS = 10;
        private final String select;
        private ApduHandler apduHandler;

        PbocCardManager(String select) {
            this.select = select;
        }

        @Override
        public void setApduHandler(ApduHandler apduHandler) {
            this.apduHandler = apduHandler;
        }

        /** the answer's data, without its status word 9000; null for any other status */
        private byte[] send(String apdu) throws BusinessException {
            // A null or one-byte answer cannot hold a status word and throws. Any other status
            // than 90 00 gives null, which callers read as "not there". Example: the answer 01 02
            // 03 04 90 00 gives the four bytes 01 02 03 04.
            byte[] resp = apduHandler.transceive(FM_Bytes.hexStringToBytes(apdu));
            if (resp == null || resp.length < 2) {
                throw new BusinessException("no answer to " + apdu,
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception);
            }
            if (resp[resp.length - 2] != (byte) 0x90 || resp[resp.length - 1] != 0) {
                return null;
            }
            return Arrays.copyOf(resp, resp.length - 2);
        }

        private byte[] issuerFile() throws BusinessException {
            if (send(select) == null) {
                throw new BusinessException("card application not found",
                        BusinessException.ErrorMessage.local_business_no_card_app_type);
            }
            // READ BINARY with P1 0x95, the short-file flag 0x80 plus file 0x15, offset 0 and Le
            // 00. Fewer than 20 bytes is refused, so every fixed offset below, up to byte 19, lies
            // inside the file.
            byte[] file = send("00B0950000");
            if (file == null || file.length < 20) {
                throw new BusinessException("issuer file unreadable",
                        BusinessException.ErrorMessage.local_message_command_data_invaild);
            }
            return file;
        }

        @Override
        public byte[] getAppNo() throws BusinessException {
            return Arrays.copyOfRange(issuerFile(), 4, 12);
        }

        @Override
        public String getFaceID() throws BusinessException {
            return FM_Bytes.bytesToHexString(getAppNo());
        }

        @Override
        public String getMOC() throws BusinessException {
            return FM_Bytes.bytesToHexString(Arrays.copyOfRange(issuerFile(), 0, 2));
        }

        @Override
        public String getTime4Validity() throws BusinessException {
            // Bytes 16 to 19 become eight hex characters, the second half of the date bytes 12 to
            // 19.
            return FM_Bytes.bytesToHexString(Arrays.copyOfRange(issuerFile(), 16, 20));
        }

        @Override
        public boolean isLock4Consume() throws BusinessException {
            // isLock4Consume and isLock4Load test the same byte 2, so for this reader they always
            // agree.
            return issuerFile()[2] != 0;
        }

        @Override
        public boolean isLock4Load() throws BusinessException {
            return issuerFile()[2] != 0;
        }

        @Override
        public Integer queryBalance() throws BusinessException {
            if (send(select) == null) {
                return null;
            }
            // GET BALANCE with Le 4. A failed select, or an answer that is not exactly four data
            // bytes, gives null rather than an exception. This is what lets getCardAppType use the
            // call as a presence test.
            byte[] balance = send("805C000204");
            return balance == null || balance.length != 4 ? null : FM_Bytes.bytesToInt(balance);
        }

        @Override
        public List<CardAppRecord> readAppRecords() throws BusinessException {
            List<CardAppRecord> list = new ArrayList<CardAppRecord>();
            if (send(select) == null) {
                return list;
            }
            // Records are read from 1 upward, and reading stops at the first failed or short one.
            // The result is the leading run of readable records, at most ten. A failed select
            // gives an empty list.
            for (int i = 1; i <= RECORDS; i++) {
                // P2 0xC4 is file 0x18 shifted left three bits (0xC0) plus 4, meaning "record
                // number in P1". Le 0x17 asks for 23 bytes. For i = 3 the command is 00B203C417.
                byte[] r = send(String.format("00B2%02XC417", i));
                if (r == null || r.length < 23) {
                    break;
                }
                // Bytes 0-1 and 5-8 go through bytesToInt. Byte 9 is read unsigned (0-255). Bytes
                // 10-15 and 16-22 become hex strings of 12 and 14 characters. Bytes 2 to 4 are not
                // used.
                list.add(new CardAppRecord(FM_Bytes.bytesToInt(Arrays.copyOfRange(r, 0, 2)),
                        FM_Bytes.bytesToInt(Arrays.copyOfRange(r, 5, 9)), r[9] & 0xff,
                        FM_Bytes.bytesToHexString(Arrays.copyOfRange(r, 10, 16)),
                        FM_Bytes.bytesToHexString(Arrays.copyOfRange(r, 16, 23))));
            }
            return list;
        }
    }
}
