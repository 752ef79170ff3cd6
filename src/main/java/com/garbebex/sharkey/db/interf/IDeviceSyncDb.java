/*
 * Declares storage of revised product info entries: clear, list, upsert, and lookup by a product
 * type string.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.SharkeyProductInfoRevise;
import java.util.List;

public interface IDeviceSyncDb {
    void delAll();
    List<SharkeyProductInfoRevise> getAllList();
    void insertOrUpdateSharkeyProductInfoRevise(SharkeyProductInfoRevise info);
    SharkeyProductInfoRevise findSharkeyProductInfoReviseByProductType(String typeServer);
}
