/*
 * Holds the body of the plugin-info download response as XStream-mapped XML: a DataList element
 * whose entries become PluginInfoDownloadRespPluginInfo objects. Each entry carries a city code,
 * Zh and En name variants, package and activity names, a download URL, Zh and En no-plugin
 * prompts, a description and a type. Every value is a plain String behind a getter and setter, so
 * any parsing or validating is up to callers.
 */
package com.garbebex.sharkey.network.bean.publicTransport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class PluginInfoDownloadRespBody extends AbsBody {

    /**
     * Maps to the DataList element. The field has no initializer, so it stays null when no such
     * element is read, and callers should check it before iterating.
     */
    @XStreamAlias("DataList")
    private List<PluginInfoDownloadRespPluginInfo> dataList;

    public List<PluginInfoDownloadRespPluginInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<PluginInfoDownloadRespPluginInfo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Once XStream has processed this annotation, the class alias names each list item PluginInfo,
     * so entries inside DataList are matched by that element name. As a static nested class it can
     * be built without a PluginInfoDownloadRespBody instance.
     */
    @XStreamAlias("PluginInfo")
    public static class PluginInfoDownloadRespPluginInfo {
        /**
         * Each alias is the exact XML element name. Renaming a Java field is harmless, but
         * changing an alias stops it matching the incoming XML.
         */
        @XStreamAlias("CityCode")
        private String cityCode;
        /**
         * The value = form is the same single alias written explicitly, as on the other fields.
         */
        @XStreamAlias(value = "PluginZhName")
        private String pluginZhName;
        @XStreamAlias("PluginEnName")
        private String pluginEnName;
        @XStreamAlias("PluginPkgName")
        private String pluginPkgName;
        @XStreamAlias("PluginActivityName")
        private String pluginActivityName;
        @XStreamAlias("PluginDownUrl")
        private String pluginDownUrl;
        @XStreamAlias("NoPluginZhPrompt")
        private String noPluginZhPrompt;
        @XStreamAlias("NoPluginEnPrompt")
        private String noPluginEnPrompt;
        @XStreamAlias("PluginDesc")
        private String pluginDesc;
        /**
         * pluginType is kept as text, so callers compare it as a String.
         */
        @XStreamAlias("PluginType")
        private String pluginType;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getPluginZhName() {
            return pluginZhName;
        }

        public void setPluginZhName(String pluginZhName) {
            this.pluginZhName = pluginZhName;
        }

        public String getPluginEnName() {
            return pluginEnName;
        }

        public void setPluginEnName(String pluginEnName) {
            this.pluginEnName = pluginEnName;
        }

        public String getPluginPkgName() {
            return pluginPkgName;
        }

        public void setPluginPkgName(String pluginPkgName) {
            this.pluginPkgName = pluginPkgName;
        }

        public String getPluginActivityName() {
            return pluginActivityName;
        }

        public void setPluginActivityName(String pluginActivityName) {
            this.pluginActivityName = pluginActivityName;
        }

        public String getPluginDownUrl() {
            return pluginDownUrl;
        }

        public void setPluginDownUrl(String pluginDownUrl) {
            this.pluginDownUrl = pluginDownUrl;
        }

        public String getNoPluginZhPrompt() {
            return noPluginZhPrompt;
        }

        public void setNoPluginZhPrompt(String noPluginZhPrompt) {
            this.noPluginZhPrompt = noPluginZhPrompt;
        }

        public String getNoPluginEnPrompt() {
            return noPluginEnPrompt;
        }

        public void setNoPluginEnPrompt(String noPluginEnPrompt) {
            this.noPluginEnPrompt = noPluginEnPrompt;
        }

        public String getPluginDesc() {
            return pluginDesc;
        }

        public void setPluginDesc(String pluginDesc) {
            this.pluginDesc = pluginDesc;
        }

        public String getPluginType() {
            return pluginType;
        }

        public void setPluginType(String pluginType) {
            this.pluginType = pluginType;
        }
    }
}
