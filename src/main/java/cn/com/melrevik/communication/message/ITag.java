package cn.com.melrevik.communication.message;

/**
 * One tag of a message: an id byte and its value. Values added one after another are joined; a
 * tag added as a value is nested and read back through getItemTags.
 */
public interface ITag {
    byte getId();

    void addValue(int value);

    void addValue(byte value);

    void addValue(byte[] value);

    void addValue(String value);

    void addValue(ITag value);

    int getIntVal();

    byte[] getBytesVal();

    String getStringVal();

    ITag[] getItemTags();

    boolean isValid();

    /** id, two length bytes, value. */
    byte[] toBytes();
}
