/*
 * The two request methods; HttpUtils passes POST.name() as the method string.
 */
package com.garbebex.sharkey.network.http;

public enum HttpMethods {
    GET, POST
}
