package cn.com.melrevik.tsm.business.exception;

public class BusinessException {
}
