/*
 * Plain mutable holder for three string fields (content, groupId and voteDate), each read and
 * written through its own getter and setter pair. All three start null until set, and toString
 * prints every field for logging.
 */
package com.garbebex.sharkey.mvp.biz.gson.groupMain;

public class JsonLike {
    private String content;
    private String groupId;
    private String voteDate;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getVoteDate() {
        return voteDate;
    }

    public void setVoteDate(String voteDate) {
        this.voteDate = voteDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Quotes each value so that a null shows as 'null' and can be told apart from an empty
        // string ''.
        return "JsonLike{" +
                "content='" + content + '\'' +
                ", groupId='" + groupId + '\'' +
                ", voteDate='" + voteDate + '\'' +
                '}';
    }
}
