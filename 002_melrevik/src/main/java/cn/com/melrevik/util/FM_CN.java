package cn.com.melrevik.util;

public class FM_CN {
}
