/*
 * Holds the plugin update response body for XStream: a single Other element mapped to
 * PluginUpdateRespOther, which carries the new version, its description, an update flag and a
 * download URL, all as Strings.
 */
package com.garbebex.sharkey.network.bean.publicTransport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class PluginUpdateRespBody {
    /**
     * The field has no initializer, so it is null when the response has no Other element.
     */
    @XStreamAlias("Other")
    private PluginUpdateRespOther other;

    public PluginUpdateRespOther getOther() {
        return other;
    }

    public void setOther(PluginUpdateRespOther other) {
        this.other = other;
    }

    @XStreamAlias("Other")
    public static class PluginUpdateRespOther {
        @XStreamAlias("NewVersion")
        private String newVersion;
        @XStreamAlias("NewVersionDesc")
        private String newVersionDesc;
        /**
         * needUpdate stays a String with no conversion to boolean here, so callers decide which
         * text values mean an update is needed.
         */
        @XStreamAlias("NeedUpdate")
        private String needUpdate;
        @XStreamAlias("DownloadUrl")
        private String downloadUrl;

        public String getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public String getNewVersionDesc() {
            return newVersionDesc;
        }

        public void setNewVersionDesc(String newVersionDesc) {
            this.newVersionDesc = newVersionDesc;
        }

        public String getNeedUpdate() {
            return needUpdate;
        }

        public void setNeedUpdate(String needUpdate) {
            this.needUpdate = needUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
