/*
 * Plain holder filled through its setters; the advertisement bytes are stored and returned as the
 * same array reference, and nothing is validated.
 */
package cn.symenia.quinticble;

/**
 * One advertisement heard by a scan.
 */
public class QuinticScanResult {
    private String deviceAddress;
    private int rssi;
    private byte[] advertiseData;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getAdvertiseData() {
        return advertiseData;
    }

    public void setAdvertiseData(byte[] advertiseData) {
        this.advertiseData = advertiseData;
    }
}
