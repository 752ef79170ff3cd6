package cn.symenia.quinticble;

/**
 * The type records which constructor built the packet: 2 for data only, 1 when cmd was given.
 */
final class BlePacket {

    private int type;
    private byte[] data;

    BlePacket(byte[] data) {
        type = 2;
        this.data = data;
    }
    BlePacket(int cmd, byte[] data) {
        type = 1;
        this.data = data;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getType() {
        return type;
    }
}
