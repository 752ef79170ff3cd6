/*
 * Stand-in for the JsBridge library (a WebView that passes messages to and from the page's
 * JavaScript), which no registry serves: a plain platform WebView that keeps the default
 * handler; nothing from the page reaches it.
 */
package com.github.lzyzsd.jsbridge;

/** Answers every message from the page with an empty reply. */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
