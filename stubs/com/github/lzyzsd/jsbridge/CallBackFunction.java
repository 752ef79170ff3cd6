/*
 * Stand-in for the JsBridge library (a WebView that passes messages to and from the page's
 * JavaScript), which no registry serves: a plain platform WebView that keeps the default
 * handler; nothing from the page reaches it.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
