package cn.com.melrevik.communication.message;

import java.io.InputStream;

/**
 * Builds messages and tags, and reads the platform's answers.
 */
public interface IMessageHandler {
    IMessage createMessage(int code);

    /** The message with this code whose tags are in body. */
    IMessage createMessage(int code, byte[] body);

    /** The message whose first two bytes are its code. */
    IMessage createMessage(byte[] data);

    ITag createTag(byte id);

    /** Reads which coding each tag's text has: lines "hex id=S|N|U|H|G". */
    void loadDefine(InputStream in);
}
