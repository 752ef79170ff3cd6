package cn.com.melrevik.communication.message;

/**
 * A message to or from the platform: a two-byte code and its tags.
 */
public interface IMessage {
    int getCode();

    int getTagCount();

    void addTag(ITag tag);

    /** The first tag with this id, or null. */
    ITag getTag4Id(int id);

    ITag getTag4Index(int index);

    boolean isValid();

    byte[] toBytes();
}
