/*
 * Groups the UUIDs needed to talk to the device over GATT: the service, the write characteristic,
 * the response characteristics and the client characteristic configuration descriptor.
 */
package com.garbebex.unionpay.bt.common;

import java.util.Set;
import java.util.UUID;

/**
 * GATT layout of a bank device: service, write characteristic, notifying characteristics and the
 * client characteristic configuration descriptor.
 */
public class BtAttr {
    /**
     * The standard Client Characteristic Configuration descriptor UUID, kept as a string rather
     * than a UUID.
     */
    private static final String CLIENT_CHAR_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private final UUID serviceUuid;
    private final UUID writeUuid;
    /**
     * Stored and returned as given, not copied.
     */
    private final Set<UUID> responseUuids;

    public BtAttr(UUID serviceUuid, UUID writeUuid, Set<UUID> responseUuids) {
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.responseUuids = responseUuids;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    public Set<UUID> getResponseUuids() {
        return responseUuids;
    }

    public String getClientCharConfig() {
        return CLIENT_CHAR_CONFIG;
    }
}
