package cn.com.melrevik.communication.message.enumerate;

public class ETagType {
}
