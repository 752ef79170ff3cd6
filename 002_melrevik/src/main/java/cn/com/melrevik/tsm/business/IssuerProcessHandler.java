package cn.com.melrevik.tsm.business;

public class IssuerProcessHandler {
}
