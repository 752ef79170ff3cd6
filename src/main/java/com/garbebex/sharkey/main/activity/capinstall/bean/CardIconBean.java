package com.garbebex.sharkey.main.activity.capinstall.bean;

/**
 * One card of a city in the city screen's list: its name and picture.
 */
public class CardIconBean {
    private String cardName;
    private String imageUrl;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
