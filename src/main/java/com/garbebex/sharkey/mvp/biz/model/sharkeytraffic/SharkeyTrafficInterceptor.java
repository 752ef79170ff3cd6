/*
 * Wraps a synchronous HTTP post so that the request and the response are each recorded through
 * SharkeyTrafficManager. They go in as separate details under the same funCode, one counting a
 * request and the other a response.
 */
package com.garbebex.sharkey.mvp.biz.model.sharkeytraffic;

import com.garbebex.sharkey.network.http.IHttpConn;
import com.garbebex.sharkey.network.http.ITrafficInterceptor;
import com.garbebex.sharkey.utils.CommonUtils;

import java.util.Date;

/**
 * @说明  流量拦截监控
 * 
 */
public class SharkeyTrafficInterceptor implements ITrafficInterceptor {

    /**
     * The request is counted before sending. If sendPostSync throws, the exception propagates, the
     * request bytes stay counted and no response is recorded.
     */
    @Override
    public String sendPostSyncToTraffic(String funCode, String jsonReq, IHttpConn httpConn) throws Throwable {
        SharkeyTrafficDedail sharkeyTrafficDedailReq = new SharkeyTrafficDedail();
        sharkeyTrafficDedailReq.setCurrDate(new Date());
        sharkeyTrafficDedailReq.setNumReq(1);
        // The size is the length of the byte array from CommonUtils.getUtf8Byte, not the character
        // count.
        sharkeyTrafficDedailReq.setTrafficByte(CommonUtils.getUtf8Byte(jsonReq).length);
        SharkeyTrafficManager.addOrUpTrafficDedailsInfo(funCode, sharkeyTrafficDedailReq);

        String rspJsonStr = httpConn.sendPostSync(jsonReq);

        SharkeyTrafficDedail sharkeyTrafficDedailResp = new SharkeyTrafficDedail();
        sharkeyTrafficDedailResp.setCurrDate(new Date());
        sharkeyTrafficDedailResp.setNumResp(1);
        sharkeyTrafficDedailResp.setTrafficByte(CommonUtils.getUtf8Byte(rspJsonStr).length);
        // This second call can itself cross midnight and trigger the daily rollover in
        // SharkeyTrafficManager.
        SharkeyTrafficManager.addOrUpTrafficDedailsInfo(funCode, sharkeyTrafficDedailResp);

        return rspJsonStr;
    }

}
