package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Output;
import com.garbebex.sharkey.capinstallsdk.api.bean.item.ProvinceBean;

import java.util.List;

/**
 * The provinces, and their cities, where cards can be issued.
 */
public class CityQueryBean {
    @Output
    private List<ProvinceBean> provinces;

    public List<ProvinceBean> getProvinces() {
        return provinces;
    }
}
