/*
 * Declares product picture storage keyed by a type string, with exists, save, find and delete.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.SharkeyProductPic;

public interface ISharkeyProductPicDb {
    boolean isPicInfoExist(String type);
    long saveOrUp(SharkeyProductPic infoDB);
    SharkeyProductPic findByType(String picType);
    void del(String type);
}
