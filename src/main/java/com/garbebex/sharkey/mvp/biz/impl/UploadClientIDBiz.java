/*
 * Uploads the push client ID by delegating to GeTuiUploadReq, returning its string result and
 * passing any Throwable on to the caller.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.group.IUploadClientIDBiz;
import com.garbebex.sharkey.network.bean.group.req.GeTuiUploadReq;

/**
 * 上传个推客户端ID的业务实现类
 */
public class UploadClientIDBiz implements IUploadClientIDBiz {



    @Override
    public String uploadClientID(String userId, String token, String clientID) throws Throwable {
        return GeTuiUploadReq.GeTuiUpload(clientID);
    }



}
