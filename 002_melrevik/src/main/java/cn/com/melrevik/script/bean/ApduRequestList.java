package cn.com.melrevik.script.bean;

public class ApduRequestList {
}
