package cn.com.melrevik.tsm.business.constants;

public class Constants {
}
