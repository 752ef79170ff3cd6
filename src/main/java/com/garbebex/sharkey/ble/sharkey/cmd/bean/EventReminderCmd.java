/*
 * Builds reminder command 0x0c. The payload is the reminder time as HH:mm, a newline and the text,
 * all encoded as UTF-8 and ended by a zero byte; it is empty when content is hidden. For W1
 * devices the text is cut to at most 150 encoded bytes without splitting a character, and the
 * command waits 10 seconds for EventReminderCmdResp.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc: 提醒事件
 */
public class EventReminderCmd extends BaseSharkeyCmd<EventReminderCmdResp> {

	private static final Logger LOGGER = LoggerFactory.getLogger(EventReminderCmd.class.getSimpleName());

	/**
	 * Byte cap on the W1 payload before the terminating zero. Other devices have no limit.
	 */
	private static final int sharkeyP_one_packet_moset_byte = 150;

	/**
	 * 提醒时间
	 */
	private long remindeTime;
	/**
	 * 提醒事件
	 */
	private String reminderContent;
	/**
	 * 是否显示事件内容（true--显示，false--隐藏）
	 */
	private boolean showContentFlag;

	private boolean isW1;

	/**
	 *
	 * @param remindeTime 提醒时间
	 * @param reminderContent 提醒内容
	 * @param showContentFlag 是否显示提醒内容
	 * @param isW1 设备是否是 W1
	 */
	public EventReminderCmd(long remindeTime, String reminderContent, boolean showContentFlag, boolean isW1) {
		super();
		// Set after super() so the 10000 ms value replaces the inherited default.
		timeout = 10 * 1000;
		this.remindeTime = remindeTime;
		this.reminderContent = reminderContent;
		this.showContentFlag = showContentFlag;
		this.isW1 = isW1;
	}

	@Override
	public byte[] getData() {
		return genEventByte();
	}

	private byte[]  genEventByte() {
		// With the flag off, an empty array is sent: no time, no text and no terminating zero.
		if (showContentFlag) {
			String result = eventTypeSet();
			LOGGER.debug("eventxxx 提醒内容 --> " + result);
			// 这里写法防止中文截取有问题，截取完成有文字丢失
			int len = result.length();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int wordSize = 0;
			// Steps by code point, so a surrogate pair is encoded and counted as one character and
			// never split across the cut.
			for (int i = 0; i < len; i = result.offsetByCodePoints(i, 1)) {
				String character = result.substring(i, result.offsetByCodePoints(i, 1));
				byte[] characterBytes = null;
				try {
					characterBytes = character.getBytes("UTF-8");
					wordSize += characterBytes.length;
					if(isW1){
						// wordSize already includes this character, so a character that would
						// cross 150 bytes ends the loop. For example, with 149 bytes written, a
						// 3-byte Chinese character and everything after it are dropped.
						if(wordSize <= sharkeyP_one_packet_moset_byte){
							bos.write(characterBytes);
						}else{
							break;
						}
					}
					else{
						//其他设备不限制长度
						bos.write(characterBytes);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The zero terminator is added after the text, so a W1 payload can reach 151 bytes.
			bos.write(0);
			return bos.toByteArray();
		} else {
			return new byte[0];
		}
	}

	private String eventTypeSet() {
		String result = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(remindeTime);
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Hour and minute come from the default time zone and are zero-padded. For example, 7:05
		// becomes "07:05".
		if (hourOfDay < 10) {
			result += "0";
		}
		result += hourOfDay;
		if (minute < 10) {
			result += ":0";
		} else {
			result += ":";
		}
		result += minute;
		result += "\n";
		if (showContentFlag) {
			result += reminderContent;
		}
		return result;
	}

	@Override
	public Class<EventReminderCmdResp> getRespClass() {
		return EventReminderCmdResp.class;
	}

	@Override
	public byte getCmdCode() {
		return 0x0c;
	}
}
