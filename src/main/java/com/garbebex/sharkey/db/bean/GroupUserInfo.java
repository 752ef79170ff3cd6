package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "groupUserInfo".
 */
public class GroupUserInfo {

    private Long id;
    private String userId;
    private String groupId;
    private String iconUrl;
    private String groupNickName;

    public GroupUserInfo() {
    }

    public GroupUserInfo(Long id) {
        this.id = id;
    }

    public GroupUserInfo(Long id, String userId, String groupId, String iconUrl, String groupNickName) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.iconUrl = iconUrl;
        this.groupNickName = groupNickName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

}
