/*
 * Adds nothing to BaseResp, so a login answer holds only BaseResp's fields.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.response;

public class LoginResp extends BaseResp {
}
