package cn.com.melrevik.communication.message;

public class ITag {
}
