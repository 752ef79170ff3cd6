package com.garbebex.sharkey.main.activity.capinstall.bean;

public class CardIconBean {
    private String cardName;

    public String getCardName() {
        return cardName;
    }

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
