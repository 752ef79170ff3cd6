/*
 * Holds a push message about a group: the user and group it concerns, a title and content each
 * with a separate En field, and a group nickname and role. Fields have getters but no setters, so
 * values arrive only by direct field assignment, such as reflection-based JSON reading.
 */
package com.garbebex.sharkey.mvp.biz.gson;

public class JsonPush {
    /**
     * Null until filled; nothing here gives it a default.
     */
    private String userId;
    private String groupId;
    private String groupName;
    private String title;
    private String titleEn;
    private String content;
    private String contentEn;
    private String msgTopInfo;
    private String easegroupId;
    private String gnickName;
    private String groupRole;

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getContent() {
        return content;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getMsgTopInfo() {
        return msgTopInfo;
    }

    public String getEasegroupId() {
        return easegroupId;
    }

    public String getGnickName() {
        return gnickName;
    }

    public String getGroupRole() {
        return groupRole;
    }

    /**
     * Prints every field in quotes, so a null field shows as 'null' inside the quotes; the label
     * reads JsonPushRank, not the class name.
     */
    @Override
    public String toString() {
        return "JsonPushRank{" +
                "userId='" + userId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", title='" + title + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", content='" + content + '\'' +
                ", contentEn='" + contentEn + '\'' +
                ", msgTopInfo='" + msgTopInfo + '\'' +
                ", easegroupId='" + easegroupId + '\'' +
                ", gnickName='" + gnickName + '\'' +
                ", groupRole='" + groupRole + '\'' +
                '}';
    }
}
