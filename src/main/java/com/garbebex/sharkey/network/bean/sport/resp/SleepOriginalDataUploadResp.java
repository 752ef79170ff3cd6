/*
 * Binds the sleep raw-data upload response to its body by returning
 * SleepOriginalDataUploadRespBody's class to the generic AbsResp base.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SleepOriginalDataUploadResp extends AbsResp<SleepOriginalDataUploadRespBody> {

    @Override
    protected Class<SleepOriginalDataUploadRespBody> getBodyClass() {
        return SleepOriginalDataUploadRespBody.class;
    }

}
