package cn.com.melrevik.communication.message;

public class MessageHandleFactory {
}
