/*
 * Describes one joined group as a mutable bean, keyed by a boxed groupId that the one-argument
 * constructor sets alone. Every other field, including the admin flag and the message switch, is a
 * String, so each getter returns exactly what was stored, or null if nothing was.
 */
package com.garbebex.sharkey.db.bean;

public class JoinedGroupInfo {

    private Long groupId;
    private String groupType; // 分组类型
    private String groupName; // 分组名称
    private String groupIconUrl;
    private String groupIntroduction; // 分组简介
    private String groupNickName;
    /**
     * A String, not a boolean: whatever text the caller stores is returned as-is, and an unset
     * value is null rather than false.
     */
    private String isGroupAdmin;
    /**
     * Kept apart from groupId; the two identifiers are independent fields, and nothing here keeps
     * them in step.
     */
    private String easemobGroupId;
    /**
     * Also a String, so the on and off values are whatever text callers agree on; nothing here
     * checks them.
     */
    private String groupMsgSwitch; // 分组消息开关
    
    public JoinedGroupInfo()
    {
    }

    public JoinedGroupInfo(Long groupId)
    {
        this.groupId = groupId;
    }

    /**
     * All nine fields are set by position; eight of the parameters are Strings, so the argument
     * order must be checked by hand.
     */
    public JoinedGroupInfo(Long groupId, String groupType, String groupName, String groupIconUrl,
                           String groupIntroduction, String groupNickName, String isGroupAdmin, String easemobGroupId,
                           String groupMsgSwitch)
    {
        super();
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupIconUrl = groupIconUrl;
        this.groupIntroduction = groupIntroduction;
        this.groupNickName = groupNickName;
        this.isGroupAdmin = isGroupAdmin;
        this.easemobGroupId = easemobGroupId;
        this.groupMsgSwitch = groupMsgSwitch;
    }

    public Long getGroupId()
    {
        return groupId;
    }

    public void setGroupId(Long groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupType()
    {
        return groupType;
    }

    public void setGroupType(String groupType)
    {
        this.groupType = groupType;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupIconUrl()
    {
        return groupIconUrl;
    }

    public void setGroupIconUrl(String groupIconUrl)
    {
        this.groupIconUrl = groupIconUrl;
    }

    public String getGroupIntroduction()
    {
        return groupIntroduction;
    }

    public void setGroupIntroduction(String groupIntroduction)
    {
        this.groupIntroduction = groupIntroduction;
    }

    public String getGroupNickName()
    {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName)
    {
        this.groupNickName = groupNickName;
    }

    public String getIsGroupAdmin()
    {
        return isGroupAdmin;
    }

    public void setIsGroupAdmin(String isGroupAdmin)
    {
        this.isGroupAdmin = isGroupAdmin;
    }

    public String getEasemobGroupId()
    {
        return easemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId)
    {
        this.easemobGroupId = easemobGroupId;
    }

    public String getGroupMsgSwitch()
    {
        return groupMsgSwitch;
    }

    public void setGroupMsgSwitch(String groupMsgSwitch)
    {
        this.groupMsgSwitch = groupMsgSwitch;
    }

}
