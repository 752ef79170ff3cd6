/*
 * Declares per-device card app lookups, a default-card lookup, and an upsert keyed by device and
 * mpanId; UpAppDbImpl implements it.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.UpAppData;

import java.util.List;

public interface IUpAppDb {
    List<UpAppData> findAllByDevId(String devId);
    UpAppData findDefByDevId(String devId);
    UpAppData find(String devId, String mpanId);
    void saveOrUp(UpAppData data);
}
