package cn.com.melrevik.communication.message.tagvalue;

/**
 * Turns a tag's bytes into text and back, one coding each.
 */
public interface StringValueHandler {
    String getTagvalue(byte[] tagValue);

    byte[] setTagValue(String tagValue);
}
