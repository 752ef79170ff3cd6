package cn.com.melrevik.util;

public class Util4Java {
}
