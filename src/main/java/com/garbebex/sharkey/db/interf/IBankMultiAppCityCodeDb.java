/*
 * Declares insert, clear and full read of bank multi-app city code entries.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.BankMultiAppCityCode;
import java.util.List;

public interface IBankMultiAppCityCodeDb {
    void insertCityCode(BankMultiAppCityCode cityCodeObject);
    void deleteAllCityCode();
    List<BankMultiAppCityCode> findAllCityCode();
}
