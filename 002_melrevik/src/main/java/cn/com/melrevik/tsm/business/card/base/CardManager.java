package cn.com.melrevik.tsm.business.card.base;

public class CardManager {
}
