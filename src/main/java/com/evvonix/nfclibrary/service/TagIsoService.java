package com.evvonix.nfclibrary.service;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.evvonix.nfclibrary.iso.CardStatusInfo;
import com.evvonix.nfclibrary.iso.PbocInfo;
import com.evvonix.nfclibrary.iso.PublicInfo;
import com.evvonix.nfclibrary.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ISO 7816 commands to a CPU card over ISO-DEP: select by name, read the public, status and
 * e-purse files, the balance and the trade records. Each command that the card refuses throws
 * CardResponseException with its status word.
 */
public class TagIsoService {

    private static final int MAX_RECORDS = 10;

    private final Tag tag;
    private final IsoDep isoTag;

    public TagIsoService(Tag tag) {
        this.tag = tag;
        this.isoTag = tag == null ? null : IsoDep.get(tag);
    }

    public IsoDep getIsoTag() {
        return isoTag;
    }

    public void tagConnect() throws IOException {
        if (isoTag == null) {
            throw new IOException("not an ISO-DEP card");
        }
        if (!isoTag.isConnected()) {
            isoTag.connect();
        }
    }

    public void tagClose() {
        try {
            if (isoTag != null) {
                isoTag.close();
            }
        } catch (IOException e) {
            // already gone
        }
    }

    /** Sends one command; the answer keeps its status word. */
    public byte[] transceive(byte[] command) throws IOException, CardResponseException {
        byte[] resp = isoTag.transceive(command);
        if (resp == null || resp.length < 2) {
            throw new CardResponseException("");
        }
        return resp;
    }

    /** Sends one command and gives its data without the status word, which must be 9000. */
    private byte[] command(byte[] command) throws IOException, CardResponseException {
        byte[] resp = transceive(command);
        String sw = StringUtil.byteArrayToHexString(resp, resp.length - 2, 2);
        if (!"9000".equals(sw)) {
            throw new CardResponseException(sw);
        }
        return Arrays.copyOf(resp, resp.length - 2);
    }

    public byte[] getPhysicalNumber() {
        return tag.getId();
    }

    public byte[] selectByName(byte[] name) throws IOException, CardResponseException {
        byte[] cmd = new byte[5 + name.length];
        cmd[1] = (byte) 0xA4;
        cmd[2] = 0x04;
        cmd[4] = (byte) name.length;
        System.arraycopy(name, 0, cmd, 5, name.length);
        byte[] data = command(cmd);
        byte[] withSw = Arrays.copyOf(data, data.length + 2);
        withSw[data.length] = (byte) 0x90;
        return withSw;
    }

    private byte[] readBinary(int sfi) throws IOException, CardResponseException {
        return command(new byte[]{0x00, (byte) 0xB0, (byte) (0x80 | sfi), 0x00, 0x00});
    }

    public PublicInfo getPublicInfo() throws IOException, CardResponseException {
        return PublicInfo.parseFrom(readBinary(0x15));
    }

    public CardStatusInfo getCardStatusInfo() throws IOException, CardResponseException {
        return CardStatusInfo.parseFrom(readBinary(0x16));
    }

    public PbocInfo getPbocInfo() throws IOException, CardResponseException {
        return PbocInfo.parseFrom(readBinary(0x17));
    }

    /** GET BALANCE of the e-purse: four bytes, in fen, as hex. */
    public String getBalanceHex() throws IOException, CardResponseException {
        return StringUtil.byteArrayToHexString(command(new byte[]{(byte) 0x80, 0x5C, 0x00, 0x02, 0x04}));
    }

    /** The trade records (SFI 18), newest first, as hex; reading stops at the first missing one. */
    public List<String> getRecord() throws IOException {
        List<String> records = new ArrayList<String>();
        for (int i = 1; i <= MAX_RECORDS; i++) {
            try {
                records.add(StringUtil.byteArrayToHexString(
                        command(new byte[]{0x00, (byte) 0xB2, (byte) i, (byte) ((0x18 << 3) | 4), 0x00})));
            } catch (CardResponseException e) {
                break;
            }
        }
        return records;
    }
}
