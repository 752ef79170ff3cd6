package cn.com.melrevik.communication.message.exception;

public class FMCommunicationMessageException {
}
