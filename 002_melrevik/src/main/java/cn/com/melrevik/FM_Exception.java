package cn.com.melrevik;

public class FM_Exception {
}
