/*
 * Declares one operation that deletes one device's sleep rows.
 */
package com.garbebex.sharkey.db.interf;

public interface ISleepDb {
    void deleteByDevId(final String deviceId);
}
