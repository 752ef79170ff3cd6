package cn.com.melrevik.script.exception;

public class FMScriptHandleException {
}
