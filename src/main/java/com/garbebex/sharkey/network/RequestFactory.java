/*
 * Returns OkHttpRequestManager.getInstance() typed as IRequestManager, so callers depend only on
 * the interface.
 */
package com.garbebex.sharkey.network;

public class RequestFactory {
    static public IRequestManager getRequestManager() {
        return OkHttpRequestManager.getInstance();
    }
}
