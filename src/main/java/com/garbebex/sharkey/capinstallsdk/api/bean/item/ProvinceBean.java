/*
 * Holds a province name and its cities; getCitys returns the stored list itself, which may be
 * null.
 */
package com.garbebex.sharkey.capinstallsdk.api.bean.item;

import java.util.List;

public class ProvinceBean {
    private String name;
    private List<CitysBean> citys;

    public String getName() {
        return name;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }
}
