package cn.com.melrevik.tsm.business.bean;

public class Notice {
}
