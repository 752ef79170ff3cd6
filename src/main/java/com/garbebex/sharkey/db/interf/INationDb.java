/*
 * Declares reading all nations and saving a list of them.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.Nation;
import java.util.List;

public interface INationDb {
    List<Nation> findByAll();
    void saveOrUp(List<Nation> nations);
}
