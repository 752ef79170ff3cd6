package cn.com.melrevik.util;

public class CRCUtil {
}
