/*
 * Holds one card page's data for CardViewPagerAdapter: the image URL, whether it is the default
 * card, and whether issuing it succeeded.
 */
package com.garbebex.sharkey.main.activity.capinstall.bean;

public class CardPackageBean {

    private String imageUrl;

    private boolean isDefaultCard;
    private boolean isIssueSuccess;

    public boolean isIssueSuccess() {
        return isIssueSuccess;
    }

    public void setIssueSuccess(boolean issueSuccess) {
        isIssueSuccess = issueSuccess;
    }

    /**
     * Leaves the URL null and both flags false.
     */
    public CardPackageBean() {
    }

    /**
     * Leaves the issue flag false, which the pager shows as a shaded page.
     */
    public CardPackageBean(String imageUrl, boolean isDefaultCard) {
        this.imageUrl = imageUrl;
        this.isDefaultCard = isDefaultCard;
    }

    public CardPackageBean(String imageUrl, boolean isDefaultCard,boolean isIssueSuccess) {
        this.imageUrl = imageUrl;
        this.isDefaultCard = isDefaultCard;
        this.isIssueSuccess = isIssueSuccess;
    }

    public boolean isDefaultCard() {
        return isDefaultCard;
    }

    public void setDefaultCard(boolean defaultCard) {
        isDefaultCard = defaultCard;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
