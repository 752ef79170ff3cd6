/*
 * Ties the plugin-info download response to PluginInfoDownloadRespBody, the class that
 * getBodyClass hands to AbsResp to match the generic argument.
 */
package com.garbebex.sharkey.network.bean.publicTransport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class PluginInfoDownloadResp extends AbsResp<PluginInfoDownloadRespBody> {

    @Override
    protected Class<PluginInfoDownloadRespBody> getBodyClass() {
        return PluginInfoDownloadRespBody.class;
    }
}
