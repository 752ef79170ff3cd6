/*
 * Read-only holder for six string fields. There are no setters, no constructor arguments and the
 * fields are private, so values can only arrive through reflection, for example from a JSON mapper
 * such as Gson. toString prints all six.
 */
package com.garbebex.sharkey.mvp.biz.gson.groupMain;

public class JsonNotice {
    /**
     * All six are declared in one statement, and each stays null when the source omits it.
     */
    private String content, userId, groupId, title, time, url;

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "JsonNotice{" +
                "content='" + content + '\'' +
                ", userId='" + userId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
