package com.garbebex.sharkey.core.device.model;

/**
 * A bound band as the device screens show it: kind, name, serial number, firmware version,
 * connection state (1 connected, 2 connecting, other disconnected) and whether an update waits.
 */
public class DeviceInfo {
    private final Type type;
    private final String name;
    private final String mac;
    private final String serialNumber;
    private final String version;
    private final int connectState;
    private final OtaInfo otaInfo;

    public DeviceInfo(String typeName, String name, String mac, String serialNumber, String version,
                      int connectState, boolean hasUpdate) {
        this.type = new Type(typeName);
        this.name = name;
        this.mac = mac;
        this.serialNumber = serialNumber;
        this.version = version;
        this.connectState = connectState;
        this.otaInfo = new OtaInfo(hasUpdate);
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getVersion() {
        return version;
    }

    public int getConnectState() {
        return connectState;
    }

    public OtaInfo getOtaInfo() {
        return otaInfo;
    }

    /** The band's kind, by its display name. */
    public static class Type {
        private final String name;

        Type(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Firmware update state. */
    public static class OtaInfo {
        private final boolean update;

        OtaInfo(boolean update) {
            this.update = update;
        }

        public boolean hasUpdate() {
            return update;
        }
    }
}
