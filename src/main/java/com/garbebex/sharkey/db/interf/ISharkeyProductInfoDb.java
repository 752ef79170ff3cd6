/*
 * Declares one lookup of product info by its broadcast UUID.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.SharkeyProductInfo;

public interface ISharkeyProductInfoDb {
    SharkeyProductInfo getByBroadcastUUID(String btUUID);
}
