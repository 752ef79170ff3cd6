/*
 * Answers a watch's find-phone request by sending a FindPhoneCmd asynchronously. responseToWatch
 * returns at once, and the response only produces a debug log line.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.FindPhoneCmd;
import com.garbebex.sharkey.mvp.biz.IWatchLookForPhoneBiz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchLookForPhoneBiz implements IWatchLookForPhoneBiz {

    private static final Logger LOGGER = LoggerFactory.getLogger(WatchLookForPhoneBiz.class.getSimpleName());




    @Override
    public void responseToWatch() {
        LOGGER.debug("findphone 发送指令");
        FindPhoneCmd findPhoneCmd = new FindPhoneCmd();
        // The callback runs after responseToWatch has returned. A null response is ignored without
        // any log.
        findPhoneCmd.sendAnsync(new IReceiveSharkeyResp() {
            @Override
            public void receive(BaseSharkeyCmdResp resp) {
                if(resp != null){
                    LOGGER.debug("findphone 收到响应了");
                }
            }
        });
    }
}
