package cn.com.melrevik.script.bean;

import cn.com.melrevik.communication.message.ITag;

import java.util.ArrayList;
import java.util.List;

/**
 * The APDUs of a card script, one item tag each.
 */
public class ApduRequestList {
    private final List<byte[]> apdus = new ArrayList<byte[]>();

    public void fromTag(ITag tag) {
        apdus.clear();
        for (ITag item : tag.getItemTags()) {
            apdus.add(item.getBytesVal());
        }
    }

    public List<byte[]> getApdus() {
        return apdus;
    }
}
