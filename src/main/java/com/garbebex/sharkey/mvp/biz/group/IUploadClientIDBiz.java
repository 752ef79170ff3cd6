/*
 * Contract for sending a user's device type and device code to the server and getting back a
 * string.
 */
package com.garbebex.sharkey.mvp.biz.group;

public interface IUploadClientIDBiz {
    public String uploadClientID(String  userId, String  deviceType, String  deviceCode) throws Throwable;
}
