package cn.com.melrevik.util.log;

public class LogFactory {
}
