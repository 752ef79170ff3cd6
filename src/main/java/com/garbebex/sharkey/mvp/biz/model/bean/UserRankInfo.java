/*
 * Holds one user's ranking row as Strings and two booleans. It moves through a Parcel by writing
 * the fields in a fixed order that the Parcel constructor reads back in the same order. Both
 * booleans travel as ints, 1 for true and 0 for false. Four extra getters return the same fields
 * under other names.
 */
package com.garbebex.sharkey.mvp.biz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜中一个用户的显示数据. Parcelable, as the homepage hands it back to the ranking in an
 * intent.
 */
public class UserRankInfo implements Parcelable {

    private String userId;
    private String userRank;
    private String smallPicUrl;
    private String nickName;
    private String walkNum;
    private String votedNum;
    private boolean voted;
    private String personBgPicUrl;
    private boolean likeMe;

    public UserRankInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: six strings, voted, personBgPicUrl,
     * likeMe. Adding or moving a field on one side only shifts every later value, e.g. voted would
     * be read where personBgPicUrl was written.
     */
    protected UserRankInfo(Parcel in) {
        userId = in.readString();
        userRank = in.readString();
        smallPicUrl = in.readString();
        nickName = in.readString();
        walkNum = in.readString();
        votedNum = in.readString();
        // Any int other than 1 reads as false, so the 0 written for false gives false.
        voted = in.readInt() == 1;
        personBgPicUrl = in.readString();
        likeMe = in.readInt() == 1;
    }

    /**
     * Android looks up this field by name to rebuild the object from a Parcel, so it must stay
     * public static final and keep its name.
     */
    public static final Creator<UserRankInfo> CREATOR = new Creator<UserRankInfo>() {
        @Override
        public UserRankInfo createFromParcel(Parcel in) {
            return new UserRankInfo(in);
        }

        @Override
        public UserRankInfo[] newArray(int size) {
            // Returns an array of nulls of the given size, which is what Parcelable array creation
            // expects.
            return new UserRankInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells the Parcel the content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userRank);
        dest.writeString(smallPicUrl);
        dest.writeString(nickName);
        dest.writeString(walkNum);
        dest.writeString(votedNum);
        dest.writeInt(voted ? 1 : 0);
        dest.writeString(personBgPicUrl);
        dest.writeInt(likeMe ? 1 : 0);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWalkNum() {
        return walkNum;
    }

    public void setWalkNum(String walkNum) {
        this.walkNum = walkNum;
    }

    public String getVotedNum() {
        return votedNum;
    }

    public void setVotedNum(String votedNum) {
        this.votedNum = votedNum;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public String getPersonBgPicUrl() {
        return personBgPicUrl;
    }

    public void setPersonBgPicUrl(String personBgPicUrl) {
        this.personBgPicUrl = personBgPicUrl;
    }

    public boolean isLikeMe() {
        return likeMe;
    }

    public void setLikeMe(boolean likeMe) {
        this.likeMe = likeMe;
    }

    /** The homepage's names for the same values. */
    public String getNickname() {
        return nickName;
    }

    public String getZanNum() {
        return votedNum;
    }

    public String getStepNum() {
        return walkNum;
    }

    public String getRank() {
        return userRank;
    }
}
