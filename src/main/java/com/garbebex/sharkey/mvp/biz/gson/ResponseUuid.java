/*
 * Holds a list of notify UUID strings; the getter returns the same list reference that was set, or
 * null if none was set.
 */
package com.garbebex.sharkey.mvp.biz.gson;

import java.util.List;

public class ResponseUuid {

    private List<String> notifyUUIDS;

    public List<String> getNotifyUUIDS() {
        return notifyUUIDS;
    }

    public void setNotifyUUIDS(List<String> notifyUUIDS) {
        this.notifyUUIDS = notifyUUIDS;
    }


}
