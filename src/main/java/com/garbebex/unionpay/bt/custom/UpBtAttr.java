/*
 * Holds the one set of GATT UUIDs (one service, one TX characteristic and one RX characteristic)
 * that every UpBtDev passes to BaseBtDev.
 */
package com.garbebex.unionpay.bt.custom;

import com.garbebex.unionpay.bt.common.BtAttr;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class UpBtAttr extends BtAttr{
    /**
     * Built once during class initialization by getIns. The constructor is private, so getUpBtAttr
     * always returns this instance.
     */
    private static UpBtAttr upBtAttr = getIns();

    private UpBtAttr(UUID serviceUUID, UUID txCharUUID, Set<UUID> rxCharUUIDs) {
        super(serviceUUID, txCharUUID, rxCharUUIDs);
    }

    public static UpBtAttr getUpBtAttr(){
        return upBtAttr;
    }

    private static UpBtAttr getIns() {
        final UUID serviceUUID = UUID.fromString("48EB9001-F352-5FA0-9B06-8FCAA22602CF"); // service
        final UUID txCharUUID = UUID.fromString("48EB9002-F352-5FA0-9B06-8FCAA22602CF"); // tx characteristic
        Set<UUID> rxCharUUIDs = new HashSet<UUID>(); // rx characteristics
        rxCharUUIDs.add(UUID.fromString("48EB9003-F352-5FA0-9B06-8FCAA22602CF"));

        return new UpBtAttr(serviceUUID, txCharUUID, rxCharUUIDs);
    }
}
