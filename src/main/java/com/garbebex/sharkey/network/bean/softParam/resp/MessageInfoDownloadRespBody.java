/*
 * Collects the text of each MessageInfo element in the message download reply into a list of
 * strings, in reply order.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

/**
 * 消息下载返回数据体：每条消息一个MessageInfo
 */
public class MessageInfoDownloadRespBody extends AbsBody {
    @XStreamImplicit(itemFieldName = "MessageInfo")
    private List<String> messageInfos;

    public List<String> getMessageInfos() {
        return messageInfos;
    }
}
