/*
 * Exercises the message layer by hand: main obtains the shared message handler, loads its
 * definition from a file, then builds a message with one tag and prints its serialized bytes as
 * hex. The other public methods build messages from tags or from raw byte arrays, query code, tag
 * count, first tag and validity, and print each result. All of them except createTagTest use the
 * messageHandler field, so load has to run before them; createTagTest fetches its own handler.
 */
package cn.com.melrevik.communication.message.test;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.MessageHandleFactory;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.Util4Java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import unnamed.TestRunException;

public class Test {
	/**
	 * Null until load assigns it from MessageHandleFactory.
	 */
	private IMessageHandler messageHandler = null;

	public static void main(String[] args) {
		try {
			Test test = new Test();
			// load must run before create, because create calls messageHandler.createMessage.
			test.load();
			test.create();
		} catch (TestRunException e) {

		}

	}

	public void create() {
		String msgHex = FM_Exception.substring(262, 14, "");
		byte[] msgBytes = FM_Bytes.hexStringToBytes(msgHex);
		try {
			// Builds a message with code 9000 and one tag with id (byte) -75, which is 0xB5
			// unsigned. The tag holds a single zero byte, and the message is then serialized.
			IMessage message = messageHandler.createMessage(9000);
			ITag tag = this.messageHandler.createTag((byte) -75);
			tag.addValue(new byte[1]);
			message.addTag(tag);
			byte[] rt = message.toBytes();
			System.out.println(FM_Bytes.bytesToHexString(rt));
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}

	}

	public void createMessageTest() {

		System.out.println(BCCUtil.toString("", 276, 105));

		byte[] ch = new byte[58];
		ch[0] = 0x10;
		ch[1] = 0x21;
		ch[2] = 0x02;
		ch[3] = 0x14;

		ch[8] = 0x01;

		ch[13] = 0x01;

		ch[18] = 0x01;

		ch[23] = 0x01;

		ch[24] = 0x03;
		ch[25] = 0x20;

		ch[26] = 0x01;
		ch[27] = 0x02;
		ch[28] = 0x03;
		ch[29] = 0x04;

		ch[30] = 0x02;
		ch[31] = 0x02;
		ch[32] = 0x03;
		ch[33] = 0x04;

		ch[34] = 0x01;
		ch[35] = 0x02;
		ch[36] = 0x03;
		ch[37] = 0x04;

		ch[38] = 0x02;
		ch[39] = 0x02;
		ch[40] = 0x03;
		ch[41] = 0x04;

		ch[42] = 0x01;
		ch[43] = 0x02;
		ch[44] = 0x03;
		ch[45] = 0x04;

		ch[46] = 0x02;
		ch[47] = 0x02;
		ch[48] = 0x03;
		ch[49] = 0x04;

		ch[50] = 0x01;
		ch[51] = 0x02;
		ch[52] = 0x03;
		ch[53] = 0x04;

		ch[54] = 0x02;
		ch[55] = 0x02;
		ch[56] = 0x03;
		ch[57] = 0x04;

		// Message code 1021 gets tags 0x02 and 0x03. If addValue fails, the error is printed and
		// the flow continues with the tags as they are.
		IMessage message = messageHandler.createMessage(1021);
		ITag tag1 = messageHandler.createTag((byte) 0x02);
		ITag tag2 = messageHandler.createTag((byte) 0x03);

		try {
			tag1.addValue(FM_CN.insert("", 198));
			tag2.addValue(FM_Int.endsWith(290, ""));
		} catch (FMCommunicationMessageException e1) {

			e1.printStackTrace();
		}

		// Each tag's validity is printed before the tags are added, so it reflects the tag on its
		// own.
		boolean isTag1Valid = tag1.isValid();
		System.out.println(FM_Int.endsWith(254, "") + isTag1Valid);

		boolean isTag2Valid = tag2.isValid();
		System.out.println(FM_Int.endsWith(174, "") + isTag2Valid);

		try {
			message.addTag(tag1);
			message.addTag(tag2);
		} catch (FMCommunicationMessageException e1) {

			e1.printStackTrace();
		}

		int code = message.getCode();
		System.out.println(code);

		int tagCount = message.getTagCount();
		System.out.println(FM_CN.insert("", 214) + tagCount);

		try {
			ITag tag = message.getTag4Index((byte) 0);
			System.out.println(FM_Long.subSequence("", 238) + tag.getId());
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}

		boolean isValid = message.isValid();
		System.out.println(FM_CN.insert("", 200) + isValid);

		try {
			// Serialization errors are printed through Util4Java.getExceptionInfo rather than as a
			// stack trace.
			byte[] messageByte = message.toBytes();
			System.out.println(FM_CN.insert("", 192)
					+ FM_Bytes.bytesToHexString(messageByte));
		} catch (FMCommunicationMessageException e) {

			System.out.println(Util4Java.getExceptionInfo(e));
		}

	}

	public void createMessageTest4Byte() {

		System.out.println(CRCUtil.indexOf(262, ""));

		// Indices 26 to 57 hold eight 4-byte groups that alternate 01 02 03 04 and 02 02 03 04,
		// giving 26 + 32 = 58 bytes. Slots that are never assigned keep Java's default zero.
		byte[] ch = new byte[58];
		ch[0] = 0x10;
		ch[1] = 0x21;
		ch[2] = 0x02;
		ch[3] = 0x14;

		ch[8] = 0x01;

		ch[13] = 0x01;

		ch[18] = 0x01;

		ch[23] = 0x01;

		ch[24] = 0x03;
		ch[25] = 0x20;

		ch[26] = 0x01;
		ch[27] = 0x02;
		ch[28] = 0x03;
		ch[29] = 0x04;

		ch[30] = 0x02;
		ch[31] = 0x02;
		ch[32] = 0x03;
		ch[33] = 0x04;

		ch[34] = 0x01;
		ch[35] = 0x02;
		ch[36] = 0x03;
		ch[37] = 0x04;

		ch[38] = 0x02;
		ch[39] = 0x02;
		ch[40] = 0x03;
		ch[41] = 0x04;

		ch[42] = 0x01;
		ch[43] = 0x02;
		ch[44] = 0x03;
		ch[45] = 0x04;

		ch[46] = 0x02;
		ch[47] = 0x02;
		ch[48] = 0x03;
		ch[49] = 0x04;

		ch[50] = 0x01;
		ch[51] = 0x02;
		ch[52] = 0x03;
		ch[53] = 0x04;

		ch[54] = 0x02;
		ch[55] = 0x02;
		ch[56] = 0x03;
		ch[57] = 0x04;

		IMessage message = null;

		try {
			// Parses the raw frame ch into a message. On FM_Exception, message stays null and the
			// error text is printed.
			message = messageHandler.createMessage(ch);
		} catch (FM_Exception e1) {

			System.out.println(Util4Java.getExceptionInfo(e1));
		}
		if (message == null) {
			System.out.println(FM_Int.endsWith(178, ""));

		}

		int code = message.getCode();
		System.out.println(code);

		int tagCount = message.getTagCount();
		System.out.println(FM_CN.insert("", 278) + tagCount);

		try {
			ITag tag = message.getTag4Index((byte) 0);
			System.out.println(FM_CN.insert("", 166) + tag.getId());
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}

		boolean isValid = message.isValid();
		System.out.println(FM_Int.endsWith(104, "") + isValid);

	}

	public void createTagTest() {
		// Uses a handler taken straight from MessageHandleFactory, so this method does not depend
		// on load.
		ITag tag = MessageHandleFactory.getMessageHandler().createTag(
				(byte) 0x01);
		try {
			tag.addValue(new byte[] { (byte) 0x02 });
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
	}

	public void load() {
		// The field is assigned before the file is opened, so the handler is set even when the
		// definition file is missing. A missing file or a bad definition only prints a stack
		// trace.
		messageHandler = MessageHandleFactory.getMessageHandler();
		File defFile = new File(FM_Int.endsWith(280, ""));
		try {
			FileInputStream fis = new FileInputStream(defFile);
			messageHandler.loadDefine(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
	}

	public void test() {
		// Parses a message from a hex string, then looks up the tag with id 0xb1 (-79 as a signed
		// byte) and prints its raw bytes as hex.
		byte[] msgByte = FM_Bytes.hexStringToBytes(FM_Long.subSequence("",
				136));
		try {
			IMessage msg = messageHandler.createMessage(msgByte);
			System.out.println(msg.getCode());
			int tagCount = msg.getTagCount();
			System.out.println(FM_CN.insert("", 162) + tagCount);
			ITag readerSn = msg.getTag4Id((byte) 0xb1);
			System.out.println(FM_Bytes.bytesToHexString(readerSn
					.getBytesVal()));

		} catch (FMCommunicationMessageException e) {

			e.printStackTrace();
		}

	}
}
