package cn.evmelio.connectfactory;

/**
 * Events of UartService for its user: data from the reader, services found, link lost.
 */
public abstract class UartServiceCallback {

    public void onDataAvailable(byte[] data) {
    }

    public void onServicesDiscovered() {
    }

    public void onDisconnected() {
    }
}
