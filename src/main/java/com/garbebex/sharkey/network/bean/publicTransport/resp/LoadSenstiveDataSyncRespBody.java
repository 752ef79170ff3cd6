package com.garbebex.sharkey.network.bean.publicTransport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Answer to the sensitive data sync: the value kept for the city code that was asked for.
 */
public class LoadSenstiveDataSyncRespBody {
    @XStreamAlias("PublicTransport")
    private PublicTransport publicTransport;

    public PublicTransport getPublicTransport() {
        return publicTransport;
    }

    @XStreamAlias("PublicTransport")
    public static class PublicTransport {
        @XStreamAlias("KeyValue")
        private String keyValue;

        public String getKeyValue() {
            return keyValue;
        }
    }
}
