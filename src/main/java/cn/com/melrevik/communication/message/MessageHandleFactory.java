/*
 * Builds messages and tags and converts them to and from wire bytes, with one Handler as the
 * shared context. The Handler holds the id-to-coding table that loadDefine fills, and every
 * Message and Tag it creates keeps a reference to it. Text coding is therefore looked up at each
 * addValue(String) or getStringVal call, not when a tag is made. Reading runs from
 * createMessage(byte[]) to createMessage(code, body) to parse, which splits the body into flat
 * tags; nested tags stay raw bytes until getItemTags parses them.
 */
package cn.com.melrevik.communication.message;

import cn.com.melrevik.communication.message.enumerate.ETagType;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.communication.message.tagvalue.HandlerFactory;
import cn.com.melrevik.util.FM_Bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Gives the message handler. Wire form: message = code (2 bytes) + tags; tag = id (1 byte) +
 * length (2 bytes) + value, a nested tag being written the same way inside its parent's value.
 * Texts are coded by their tag's type (loadDefine), S when none is given.
 */
public class MessageHandleFactory {

    /**
     * Each call gives a new Handler with an empty table, so loadDefine must run on the same
     * instance that builds and reads the messages; until then every id codes text as S.
     */
    public static IMessageHandler getMessageHandler() {
        return new Handler();
    }

    static final class Handler implements IMessageHandler {
        private final Map<Byte, ETagType> types = new HashMap<Byte, ETagType>();

        @Override
        public IMessage createMessage(int code) {
            return new Message(code, this);
        }

        @Override
        public IMessage createMessage(int code, byte[] body) {
            Message message = new Message(code, this);
            for (ITag tag : parse(body)) {
                message.addTag(tag);
            }
            return message;
        }

        @Override
        public IMessage createMessage(byte[] data) {
            if (data == null || data.length < 2) {
                throw new FMCommunicationMessageException("message too short");
            }
            byte[] body = new byte[data.length - 2];
            System.arraycopy(data, 2, body, 0, body.length);
            // The code is read big-endian and unsigned, so bytes 0x80 0x01 give 32769; data of
            // exactly two bytes gives a message with no tags.
            return createMessage(((data[0] & 0xff) << 8) | (data[1] & 0xff), body);
        }

        @Override
        public ITag createTag(byte id) {
            return new Tag(id, this);
        }

        @Override
        public void loadDefine(InputStream in) {
            Properties props = new Properties();
            try {
                props.load(in);
            } catch (IOException e) {
                throw new FMCommunicationMessageException(e.toString());
            }
            for (String key : props.stringPropertyNames()) {
                // Keys are hex narrowed to a byte, so 'ff' maps to id -1, and a later entry for an
                // id replaces the earlier one. A non-hex key throws NumberFormatException and a
                // value other than S, N, U, H or G throws IllegalArgumentException, keeping the
                // entries already put.
                types.put((byte) Integer.parseInt(key.trim(), 16), ETagType.valueOf(props.getProperty(key).trim()));
            }
        }

        ETagType typeOf(byte id) {
            ETagType type = types.get(id);
            return type == null ? ETagType.S : type;
        }

        List<ITag> parse(byte[] data) {
            List<ITag> tags = new ArrayList<ITag>();
            int i = 0;
            // A null body gives an empty list.
            while (data != null && i < data.length) {
                // Three bytes hold the id and the length; fewer left at i means the data ends
                // inside a header.
                if (i + 3 > data.length) {
                    throw new FMCommunicationMessageException("tag header cut at " + i);
                }
                int len = ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
                if (i + 3 + len > data.length) {
                    throw new FMCommunicationMessageException("tag value cut at " + i);
                }
                Tag tag = new Tag(data[i], this);
                byte[] value = new byte[len];
                System.arraycopy(data, i + 3, value, 0, len);
                tag.addValue(value);
                tags.add(tag);
                // Example: 01 00 02 AA BB is one tag with id 1 and value AA BB, and i goes from 0
                // to 5.
                i += 3 + len;
            }
            return tags;
        }
    }

    static final class Message implements IMessage {
        private final int code;
        private final Handler handler;
        private final List<ITag> tags = new ArrayList<ITag>();

        Message(int code, Handler handler) {
            this.code = code;
            this.handler = handler;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public int getTagCount() {
            return tags.size();
        }

        @Override
        public void addTag(ITag tag) {
            tags.add(tag);
        }

        @Override
        public ITag getTag4Id(int id) {
            for (ITag tag : tags) {
                // The byte cast lets 255 and -1 both match id 0xff; when ids repeat, the first tag
                // added wins.
                if (tag.getId() == (byte) id) {
                    return tag;
                }
            }
            return null;
        }

        @Override
        public ITag getTag4Index(int index) {
            return index >= 0 && index < tags.size() ? tags.get(index) : null;
        }

        @Override
        public boolean isValid() {
            for (ITag tag : tags) {
                if (!tag.isValid()) {
                    return false;
                }
            }
            return code >= 0 && code <= 0xffff;
        }

        @Override
        public byte[] toBytes() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // write(int) keeps only the low eight bits, so code 0x1234 is written 0x12 then 0x34;
            // any higher bits are lost, which isValid reports.
            out.write(code >> 8);
            out.write(code);
            for (ITag tag : tags) {
                byte[] b = tag.toBytes();
                out.write(b, 0, b.length);
            }
            return out.toByteArray();
        }
    }

    static final class Tag implements ITag {
        private final byte id;
        private final Handler handler;
        private final ByteArrayOutputStream value = new ByteArrayOutputStream();

        Tag(byte id, Handler handler) {
            this.id = id;
            this.handler = handler;
        }

        @Override
        public byte getId() {
            return id;
        }

        @Override
        public void addValue(int v) {
            addValue(FM_Bytes.intToBytes(v, 4));
        }

        @Override
        public void addValue(byte v) {
            value.write(v);
        }

        @Override
        public void addValue(byte[] v) {
            // The int, String and ITag overloads all end here, so this null check covers them too.
            if (v == null) {
                throw new FMCommunicationMessageException("null value for tag " + id);
            }
            value.write(v, 0, v.length);
        }

        @Override
        public void addValue(String v) {
            // The coding is taken when the text is added, so a later loadDefine does not recode
            // stored bytes, though getStringVal will then decode them with the new coding.
            addValue(HandlerFactory.instance().getStringValueHandle(handler.typeOf(id)).setTagValue(v));
        }

        @Override
        public void addValue(ITag v) {
            // The nested tag's id, length and value are written into this value as they are now,
            // so its later changes do not reach the parent.
            addValue(v.toBytes());
        }

        @Override
        public int getIntVal() {
            return FM_Bytes.bytesToInt(getBytesVal());
        }

        @Override
        public byte[] getBytesVal() {
            return value.toByteArray();
        }

        @Override
        public String getStringVal() {
            return HandlerFactory.instance().getStringValueHandle(handler.typeOf(id)).getTagvalue(getBytesVal());
        }

        @Override
        public ITag[] getItemTags() {
            // Reparses the value at each call; a value not in tag form throws
            // FMCommunicationMessageException.
            return handler.parse(getBytesVal()).toArray(new ITag[0]);
        }

        @Override
        public boolean isValid() {
            return value.size() <= 0xffff;
        }

        @Override
        public byte[] toBytes() {
            byte[] v = getBytesVal();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(id);
            // The length goes high byte then low, so 300 gives 0x01 0x2C; isValid's 0xffff limit
            // is what this two-byte field can hold.
            out.write(v.length >> 8);
            out.write(v.length);
            out.write(v, 0, v.length);
            return out.toByteArray();
        }
    }
}
