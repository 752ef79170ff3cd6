/*
 * Collects the card's answers in the order they are added and wraps them into one message tag
 * whose id tells which outcome is reported, with each answer as its own item tag under it.
 */
package cn.com.melrevik.script.bean;

import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.MessageHandleFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The card's answers to a script, sent back as tag A2 (the whole script ran) or A3 (it stopped).
 */
public class ApduReponseList {
    /**
     * Kept in arrival order, which is also the order of the item tags that toTag builds.
     */
    private final List<byte[]> answers = new ArrayList<byte[]>();

    public void add(byte[] answer) {
        answers.add(answer);
    }

    public int size() {
        return answers.size();
    }

    public ITag toTag4A2() {
        return toTag((byte) 0xA2);
    }

    public ITag toTag4A3() {
        return toTag((byte) 0xA3);
    }

    /**
     * Builds a new tag on each call. Each answer goes into an item with id 0x01, so with no
     * answers the outer tag has no items at all.
     */
    private ITag toTag(byte id) {
        IMessageHandler handler = MessageHandleFactory.getMessageHandler();
        ITag tag = handler.createTag(id);
        for (byte[] answer : answers) {
            ITag item = handler.createTag((byte) 0x01);
            item.addValue(answer);
            tag.addValue(item);
        }
        return tag;
    }
}
