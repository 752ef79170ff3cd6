package cn.com.melrevik.util.log;

public class FMLog {
}
