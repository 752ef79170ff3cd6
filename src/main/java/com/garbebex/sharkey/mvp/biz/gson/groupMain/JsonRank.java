/*
 * Read-only holder for a group rank entry with five string fields. With private fields and no
 * setters, only reflection-based filling such as Gson's can populate it, and toString lists every
 * field.
 */
package com.garbebex.sharkey.mvp.biz.gson.groupMain;

public class  JsonRank {
    /**
     * position and pedoNum are kept as text, so a caller that sorts or adds them must parse them
     * first.
     */
    private String groupId, userId, time, position, pedoNum;


    public String getGroupId() {
        return groupId;
    }

    public String getPedoNum() {
        return pedoNum;
    }

    public String getPosition() {
        return position;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "JsonRank{" +
                "groupId='" + groupId + '\'' +
                ", userId='" + userId + '\'' +
                ", time='" + time + '\'' +
                ", position='" + position + '\'' +
                ", pedoNum='" + pedoNum + '\'' +
                '}';
    }
}
