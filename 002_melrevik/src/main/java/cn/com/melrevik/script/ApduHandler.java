package cn.com.melrevik.script;

public class ApduHandler {
}
