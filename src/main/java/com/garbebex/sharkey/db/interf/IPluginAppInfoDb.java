/*
 * Declares clearing, bulk saving and city-code lookup of plugin app entries.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.PluginAppInfo;
import java.util.List;

public interface IPluginAppInfoDb {
    void delAll();
    void saveOrUp(List<PluginAppInfo> list);
    PluginAppInfo findByCityCode(String cityCode);
}
