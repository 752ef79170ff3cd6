package com.garbebex.sharkey.network.bean.publicTransport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * Body of the transit plugin download: the city whose plugin is asked for.
 */
public class PluginInfoDownloadReqBody extends AbsBody {
    @XStreamAlias("UserId")
    private String userId;
    @XStreamAlias("CityCode")
    private String cityCode;

    public PluginInfoDownloadReqBody(String userId, String cityCode) {
        this.userId = userId;
        this.cityCode = cityCode;
    }
}
