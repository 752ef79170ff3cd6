/*
 * Ties the plugin update response to PluginUpdateRespBody, the class that getBodyClass hands to
 * AbsResp for its body.
 */
package com.garbebex.sharkey.network.bean.publicTransport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class PluginUpdateResp extends AbsResp<PluginUpdateRespBody> {
    @Override
    protected Class<PluginUpdateRespBody> getBodyClass() {
        return PluginUpdateRespBody.class;
    }
}
