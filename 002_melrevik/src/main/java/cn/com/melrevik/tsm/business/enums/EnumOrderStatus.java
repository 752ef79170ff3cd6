package cn.com.melrevik.tsm.business.enums;

public class EnumOrderStatus {
}
