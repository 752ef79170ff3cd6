package cn.com.melrevik.nfcos.communication.external;

public class ApduExternalHandler {
}
