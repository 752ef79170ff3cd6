/*
 * Sends one command to a device at a known address and delivers its answer. Each call builds a
 * packet from the command byte and its data and opens a fresh connection through the shared
 * BleConnector. When the device is found the packet is written. On the first answer the link is
 * closed, then the answer's status byte is checked. Connector errors reach the caller as
 * QuinticException with the same code.
 */
package cn.symenia.quinticble;

/**
 * A found Quintic device: each call writes one command packet (command byte, then its data) and
 * completes with the device's answer (status byte 0 for success, then its data).
 */
public class QuinticDevice {
    static final int CMD_LED = 0x01;
    static final int CMD_POWER_ON = 0x02;
    static final int CMD_POWER_OFF = 0x03;
    static final int CMD_TRANSMIT = 0x04;

    private final BleConnector connector;
    private final String address;

    QuinticDevice(BleConnector connector, String address) {
        this.connector = connector;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void flashLed(QuinticCallback<Void> callback) {
        call(CMD_LED, new byte[0], callback, false);
    }

    public void smartCardPowerOn(QuinticCallback<Void> callback) {
        call(CMD_POWER_ON, new byte[0], callback, false);
    }

    public void smartCardPowerOff(QuinticCallback<Void> callback) {
        call(CMD_POWER_OFF, new byte[0], callback, false);
    }

    public void smartCardTransmission(byte[] apdu, QuinticCallback<byte[]> callback) {
        call(CMD_TRANSMIT, apdu, callback, true);
    }

    @SuppressWarnings("unchecked")
    private <T> void call(final int cmd, byte[] data, final QuinticCallback<T> callback, final boolean withData) {
        final byte[] packet = new byte[data.length + 1];
        packet[0] = (byte) cmd;
        System.arraycopy(data, 0, packet, 1, data.length);
        connector.connect(address, new BleCallback() {
            @Override
            public void onDeviceFound(android.bluetooth.BluetoothDevice device) {
                try {
                    connector.write(new BlePacket(cmd, packet));
                } catch (BleException e) {
                    onError(e);
                }
            }

            @Override
            public void onData(byte[] answer) {
                // The link is closed before the answer is checked, so it closes on a refusal too.
                connector.disconnect();
                // An answer that is null, empty, or starts with a non-zero byte fails with code
                // 10; an answer 00 90 00 yields the body 90 00.
                if (answer == null || answer.length == 0 || answer[0] != 0) {
                    callback.onError(new QuinticException(10, "device refused the command"));
                    return;
                }
                byte[] body = new byte[answer.length - 1];
                System.arraycopy(answer, 1, body, 0, body.length);
                // Commands without data complete with null, and the body is dropped.
                callback.onComplete(withData ? (T) body : null);
            }

            @Override
            public void onError(BleException exception) {
                callback.onError(new QuinticException(exception.getErrorCode(), exception.getMessage()));
            }
        });
    }
}
