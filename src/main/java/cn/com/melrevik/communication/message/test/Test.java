/*
 * Manual driver for the message handler. main calls load, which reads a message definition file
 * into the handler, and then create, which builds one message and prints it as hex. main does not
 * call the other methods: they build a message from two tags, parse a fixed 58-byte buffer, or
 * parse a hex string and look up a tag by id. Each method that uses the messageHandler field needs
 * load to have run first, or the field is still null.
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

import unnamed.ProgramException;

public class Test {
	/**
	 * Assigned only in load. create, createMessageTest, createMessageTest4Byte and test all
	 * dereference it.
	 */
	private IMessageHandler messageHandler = null;
	public static void main(String[] args) {
		// A ProgramException from either step is caught and dropped, so main ends without output
		// for that case.
		try {
			Test test = new Test();
			test.load();
			test.create();
		} catch (ProgramException e) {
		}
	}
	
	public void load() {
		this.messageHandler = MessageHandleFactory.getMessageHandler();
		// The definition file path comes from FM_Int.endsWith. If the file is missing, the
		// exception is printed and the handler is left without a loaded definition.
		File file = new File(FM_Int.endsWith(280, ""));
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			this.messageHandler.loadDefine(fis);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
	}
	
	public void create() {
		// The decoded byte array is not kept; only the hex conversion runs.
		FM_Bytes.hexStringToBytes(FM_Exception.substring(262, 14, ""));
		try {
			IMessage msg = messageHandler.createMessage(9000);
			// The cast (byte) 181 wraps to -75, so the tag id is the signed byte 0xB5. The tag
			// then gets a single zero byte as its value.
			ITag tag = messageHandler.createTag((byte) 181);
			tag.addValue(new byte[1]);
			msg.addTag(tag);
			byte[] b = msg.toBytes();
			System.out.println(FM_Bytes.bytesToHexString(b));
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
		
	}
	
	public void createMessageTest() {
		System.out.println(BCCUtil.toString("", 276, 105));
		byte[] value = new byte[58];
		value[0] = 0x10;
		value[1] = 0x21;
		value[2] =  0x02;
		value[3] =  0x14;
		value[8] =  0x01;
		value[13] =  0x01;
		value[18] =  0x01;
		value[23] =  0x01;
		value[24] =  0x03;
		value[25] =  0x20;
		value[26] =  0x01;
		value[27] =  0x02;
		value[28] =  0x03;
		value[29] =  0x04;
		value[30] =  0x02;
		value[31] =  0x02;
		value[32] =  0x03;
		value[33] =  0x04;
		value[34] =  0x01;
		value[35] =  0x02;
		value[36] =  0x03;
		value[37] =  0x04;
		value[38] =  0x02;
		value[39] =  0x02;
		value[40] =  0x03;
		value[41] =  0x04;
		value[42] =  0x01;
		value[43] =  0x02;
		value[44] =  0x03;
		value[45] =  0x04;
		value[46] =  0x02;
		value[47] =  0x02;
		value[48] =  0x03;
		value[49] =  0x04;
		value[50] =  0x01;
		value[51] =  0x02;
		value[52] =  0x03;
		value[53] =  0x04;
		value[54] =  0x02;
		value[55] =  0x02;
		value[56] =  0x03;
		value[57] =  0x04;
		IMessage msg = null;
		msg = this.messageHandler.createMessage(1021);
		// Both tags are taken from the same handler whose definition load read in.
		ITag tag1 = this.messageHandler.createTag((byte) 2);
		ITag tag2 = this.messageHandler.createTag((byte) 3);
		try {
			tag1.addValue(FM_CN.insert("", 198));
			tag2.addValue(FM_Int.endsWith(290, ""));
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
		// Validity is checked on each tag alone, before either tag is added to the message.
		boolean flag = tag1.isValid();
		System.out.println(FM_Int.endsWith(254, "") + flag);
		boolean flag2 = tag2.isValid();
		System.out.println(FM_Int.endsWith(174, "") + flag2);
		try {
			msg.addTag(tag1);
			msg.addTag(tag2);
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
		
		int id = msg.getCode();
		System.out.println(id);
		
		int count = msg.getTagCount();
		System.out.println(FM_CN.insert("", 214) + count);
		
		try {
			ITag tag = msg.getTag4Index(0);
			System.out.println(FM_Long.subSequence("", 238) + tag.getId());
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
		boolean flag3 = msg.isValid();
		System.out.println(FM_CN.insert("", 200) + flag3);
		try {
			byte[]	valueSend = msg.toBytes();
			System.out.println(FM_CN.insert("", 192) + FM_Bytes.bytesToHexString(valueSend));
		} catch (FMCommunicationMessageException e) {
			// A serialisation failure is printed through Util4Java.getExceptionInfo rather than as
			// a stack trace.
			System.out.println(Util4Java.getExceptionInfo(e));
		}
	}
	
	public void createMessageTest4Byte() {
		System.out.println(CRCUtil.indexOf(262, ""));
		// Indexes that are not set below stay 0, so the buffer passed to createMessage(byte[])
		// holds 58 bytes in all.
		byte[] value = new byte[58];
		value[0] = 0x10;
		value[1] = 0x21;
		value[2] =  0x02;
		value[3] =  0x14;
		value[8] =  0x01;
		value[13] =  0x01;
		value[18] =  0x01;
		value[23] =  0x01;
		value[24] =  0x03;
		value[25] =  0x20;
		value[26] =  0x01;
		value[27] =  0x02;
		value[28] =  0x03;
		value[29] =  0x04;
		value[30] =  0x02;
		value[31] =  0x02;
		value[32] =  0x03;
		value[33] =  0x04;
		value[34] =  0x01;
		value[35] =  0x02;
		value[36] =  0x03;
		value[37] =  0x04;
		value[38] =  0x02;
		value[39] =  0x02;
		value[40] =  0x03;
		value[41] =  0x04;
		value[42] =  0x01;
		value[43] =  0x02;
		value[44] =  0x03;
		value[45] =  0x04;
		value[46] =  0x02;
		value[47] =  0x02;
		value[48] =  0x03;
		value[49] =  0x04;
		value[50] =  0x01;
		value[51] =  0x02;
		value[52] =  0x03;
		value[53] =  0x04;
		value[54] =  0x02;
		value[55] =  0x02;
		value[56] =  0x03;
		value[57] =  0x04;
		IMessage msg = null;
		try {
			// If parsing throws FM_Exception, msg stays null. The check below then prints a
			// message and returns before any getter is called.
			msg = this.messageHandler.createMessage(value);
		} catch (FM_Exception e1) {
			System.out.println(Util4Java.getExceptionInfo(e1));
		}
		if (msg == null)
		{
			System.out.println(FM_Int.endsWith(178, ""));
			return;
		}
		
		int id = msg.getCode();
		System.out.println(id);
		
		int count = msg.getTagCount();
		System.out.println(FM_CN.insert("", 278) + count);
		try {
			ITag tag = msg.getTag4Index(0);
			System.out.println(FM_CN.insert("", 166) + tag.getId());
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
		boolean flag = msg.isValid();
		System.out.println(FM_Int.endsWith(104, "") + flag);
		
	}
	
	public void createTagTest() {
		// Gets its handler straight from the factory instead of the field, so it does not depend
		// on load having run.
		ITag tag = MessageHandleFactory.getMessageHandler().createTag((byte) 1);
		try {
			tag.addValue(new byte[] {2});
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
	}
	
	public void test() {
		// The message bytes come from decoding a hex string returned by FM_Long.subSequence.
		byte[] value = FM_Bytes.hexStringToBytes(FM_Long.subSequence("", 136));
		
		IMessage msg;
		try {
			msg = this.messageHandler.createMessage(value);
			int id = msg.getCode();
			System.out.println(id);
			int count = msg.getTagCount();
			System.out.println(FM_CN.insert("", 162)+ count);
			// The cast (byte) 0xb1 is the signed byte -79, and the tag is found by that id.
			ITag tag = msg.getTag4Id((byte) 0xb1);
			System.out.println(FM_Bytes.bytesToHexString(tag.getBytesVal()));
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
	}

}
