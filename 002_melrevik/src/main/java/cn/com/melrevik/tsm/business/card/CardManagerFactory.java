package cn.com.melrevik.tsm.business.card;

public class CardManagerFactory {
}
