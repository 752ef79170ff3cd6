/*
 * Holds four free-text fields about an app's data use and help details, with no parsing or checks.
 */
package com.garbebex.sharkey.mvp.biz.gson;

public class AppTrafficJsonBean {
    /**
     * Kept as a String, so no date format is enforced or parsed here.
     */
    private String errorDate;

    /**
     * Also a String; any numeric meaning is left to the reader.
     */
    private String useDataStream;

    private String helpInfo;

    private String otherInfo;

    public String getErrorDate() {
        return errorDate;
    }

    public String getUseDataStream() {
        return useDataStream;
    }

    public String getHelpInfo() {
        return helpInfo;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setErrorDate(String errorDate) {
        this.errorDate = errorDate;
    }

    public void setUseDataStream(String useDataStream) {
        this.useDataStream = useDataStream;
    }

    public void setHelpInfo(String helpInfo) {
        this.helpInfo = helpInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

}
