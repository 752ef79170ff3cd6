/*
 * Static helpers for hex-string card and APDU data: fen-to-decimal money strings, hex timestamps
 * counted from the start of 1995, TLV field lookup, length-prefixed data packets, and masking or
 * reformatting card numbers for display. Most methods parse with radix 16 and pad results with
 * leading zeros.
 */
package com.garbebex.sharkey.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.text.StrBuilder;
import org.simalliance.openmobileapi.internal.TlvEntryWrapper;

public class ByteBuffer {
	/**
	 * Indices into the array returned by toTimestamp; its seventh slot is never filled and stays
	 * -1.
	 */
	private static final int YEAR = 0;
	private static final int MONTH = 1;
	private static final int DAY = 2;
	private static final int HOURS = 3;
	private static final int MINUTES = 4;
	private static final int SECONDS = 5;

	/**
	 * Multiplies by 100 before converting, so 1 becomes 100, which is hex "64", padded to
	 * "00000064".
	 */
	public static String int2HexStr(int i) {
		String HexStr = String.valueOf(Integer.toHexString(i * 100));
		String returnStr = "";
		if (HexStr.length() < 8) {
			for (int j = 0; j < 8 - HexStr.length(); j++) {
				returnStr = returnStr + "0";
			}
			returnStr = returnStr + HexStr;
		}
		return returnStr;
	}

	public static String hexStr2Str(String hexStr) {
		return String.valueOf(Long.valueOf(hexStr, 16));
	}

	public static long hexStr2Int(String hexStr) {
		return Long.valueOf(hexStr, 16);
	}

	/**
	 * Inserts a decimal point two digits from the right: "5" gives "0.05", "123" gives "1.23", and
	 * an empty string gives "0.00".
	 */
	public static String fenToYuan(String fen) {
		String yuanStr = "";
		if (fen.length() == 0) {
			yuanStr = "0.00";
		} else if (fen.length() == 1) {
			yuanStr = "0.0" + fen;
		} else if (fen.length() == 2) {
			yuanStr = "0." + fen;
		} else {
			yuanStr = fen.substring(0, fen.length() - 2);
			yuanStr = yuanStr + "." + fen.substring(fen.length() - 2);
		}
		return yuanStr;
	}

	public static String fenIntToYuanStr(long fen) {
		String yuanStr = "";
		String fenStr;
		fenStr = String.valueOf(fen);
		if (fen >= 0) {
			if (fenStr.length() == 0) {
				yuanStr = "0.00";
			} else if (fenStr.length() == 1) {
				yuanStr = "0" + "." + "0" + fen;
			} else if (fenStr.length() == 2) {
				yuanStr = "0" + "." + fen;
			} else {
				yuanStr = fenStr.substring(0, fenStr.length() - 2);
				yuanStr = yuanStr + "." + fenStr.substring(fenStr.length() - 2);
			}
		} else {
			// For negatives the string includes the minus sign, so length 2 means a single digit:
			// -5 gives "-0.05", -50 gives "-0.50", and -123 falls through to give "-1.23".
			if (fenStr.length() == 2) {
				yuanStr = "-" + "0" + "." + "0" + (-fen);
			} else if (fenStr.length() == 3) {
				yuanStr = "-" + "0" + "." + (-fen);
			} else {
				yuanStr = fenStr.substring(0, fenStr.length() - 2);
				yuanStr = yuanStr + "." + fenStr.substring(fenStr.length() - 2);
			}

		}
		return yuanStr;
	}

	/**
	 * Only whole chunks are kept, so ("abcde", 2) gives ["ab", "cd"] and the trailing "e" is
	 * dropped.
	 */
	public static List<String> getStrList(String inputString, int length) {
		List<String> list = new ArrayList<String>();
		int index = 0;
		for (int i = 0; i < inputString.length() / length; i++) {
			String childStr = inputString.substring(index, index + length);
			list.add(childStr);
			index = index + length;
		}
		return list;
	}

	public static String getTimeStr(int i) {
		String result = "";
		result = String.valueOf(i);
		if (result == null || result.length() == 0) {
			return "00";
		}
		if (result.length() == 1) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * Subtracts the hex value from 0x1000000, so "FFFFFF" gives "1".
	 */
	public static String getSingaporeMoney(String fen) {
		Long a = Long.valueOf(0x1000000);
		return String.valueOf(a - hexStr2Int(fen));
	}

	/**
	 * Formats the result as "Y.MM.DD HH:mm"; any input that is not exactly 8 characters gives "".
	 */
	public static String getSingaporeTime(String timestamp) {
		if (timestamp == null || timestamp.length() != 8)
			return "";
		int time[] = {};
		time = toTimestamp(timestamp);
		String timeStr = "";
		timeStr = time[YEAR] + "." + getTimeStr(time[MONTH]) + "."
				+ getTimeStr(time[DAY]) + " " + getTimeStr(time[HOURS]) + ":"
				+ getTimeStr(time[MINUTES]);
		return timeStr;
	}

	public static String getSingaporeTimeFoSer(String timestamp) {
		if (timestamp == null || timestamp.length() != 8)
			return "";
		int time[] = {};
		time = toTimestamp(timestamp);
		String timeStr = "";

		timeStr = time[YEAR] + getTimeStr(time[MONTH]) + getTimeStr(time[DAY])
				+ getTimeStr(time[HOURS]) + getTimeStr(time[MINUTES])
				+ getTimeStr(time[SECONDS]);
		System.out.println("strTime:" + timeStr);
		return timeStr;
	}

	/**
	 * Reads the hex string as seconds since the start of 1995 and returns {year, month, day,
	 * hours, minutes, seconds, -1}, treating every year divisible by 4 as a leap year. For
	 * example, "00015180" is 86400 s, which gives daysCount 1 and day 2, meaning month 1, day 2 of
	 * 1995 at 00:00:00. Values above 7FFFFFFF make parseInt throw NumberFormatException.
	 */
	public static int[] toTimestamp(String timestamp) {
		int time[] = { -1, -1, -1, -1, -1, -1, -1 };
		int daysCount;
		daysCount = Integer.parseInt(timestamp.trim(), 16) / 3600 / 24;
		int year = 1995;
		int month = 1;
		int day = 1;
		time[HOURS] = Integer.parseInt(timestamp.trim(), 16) / 3600 % 24;
		time[MINUTES] = Integer.parseInt(timestamp.trim(), 16) / 60 % 60;
		time[SECONDS] = Integer.parseInt(timestamp.trim(), 16) % 60;
		// The hex round trip leaves day equal to daysCount + 1, a 1-based day number that the
		// loops below reduce to a year, month and day.
		day = Integer.parseInt(Integer.toHexString(daysCount), 16) + 1;

		int dayOfMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// leap year(闰年)
		while ((day > 365 && (year % 4) != 0)
				|| (day > 366 && (year % 4) == 0)) {
			if ((year % 4) != 0) {
				day = day - 365;
			} else {
				day = day - 366;
			}
			year = year + 1;
		}
		time[YEAR] = year;
		// Walks through the months, subtracting each month's length until the day fits; February
		// counts 29 days in years divisible by 4.
		for (int i = 0; i < 12; i++) {
			if (((((year % 4) == 0)) || (day <= dayOfMonth[i]))
					&& (((year % 4) != 0) || (i == 1) || (day <= dayOfMonth[i]))
					&& (((year % 4) != 0) || (i != 1) || (day <= 29))) {
				break;
			} else if ((year % 4) == 0 && i == 1) {
				day = day - 29;
			} else {
				day = day - dayOfMonth[i];
			}
			month = month + 1;
		}
		time[MONTH] = month;
		time[DAY] = day;
		return time;
	}

	/**
	 * 从AFL中解析卡号
	 * 
	 * @param data
	 */
	public static String parserBankCardNum(String data) {
		// Expects "70" plus a one-byte length, then scans those value bytes for tag "5A" and
		// strips trailing hex letters from its value. For example, "70075A05123456789F" gives
		// length 7, "5A" with length 5, then "123456789F", and finally "123456789". Without a
		// leading "70" the result is "".
		String value = "";
		if (data.length() > 4) {
			int n = 0;
			if ("70".equals(data.substring(0, 2)))
				n = Integer.valueOf(data.substring(2, 4), 16);
			int i = 4 + n * 2;
			if (data.length() >= i) {
				String reData = data.substring(4, i);
				String key = "";
				int len = 0;
				for (int j = 0; j < reData.length() - 4; j += 2) {
					key = reData.substring(j, j + 2);
					if ("5A".equalsIgnoreCase(key)) {
						len = Integer.valueOf(reData.substring(j + 2, j + 4),
								16);
						if (len > 0 && reData.length() >= (j + 4 + len * 2)) {
							value = StringUtils
									.stripEnd(
											reData.substring(j + 4,
													j + 4 + len * 2),
											"ABCDEFabcdef");
						}
						break;
					}
				}

			}
		}
		return value;
	}

	/**
	 * 数值转换一下显示(每千位用逗号隔开)
	 * 
	 * @param numStr
	 */
	public static String formatNum(String numStr) {
		// Non-numeric input is returned unchanged; otherwise commas go in every three digits from
		// the right, so "1234567" gives "1,234,567".
		if (!StringUtils.isNumeric(numStr))
			return numStr;
		String subStr = "";
		int k = numStr.length();
		while (k > 3) {
			subStr = "," + numStr.substring(k - 3) + subStr;
			numStr = numStr.substring(0, k - 3);
			k = numStr.length();
		}
		subStr = numStr + subStr;
		return subStr;
	}

	public static String plusOne(String num) {
		if (!StringUtils.isNumeric(num))
			return num;
		return String.valueOf(Integer.parseInt(num) + 1);
	}

	public static String getStrByTag(String tlvStr, String tag) {
		// Returns null for empty or odd-length hex; when several entries from TlvUtils.filterTag
		// match the tag, the last one wins.
		String result = null;
		if (tlvStr == null || tlvStr.length() == 0 || tlvStr.length() % 2 != 0) {
			return null;
		}

		// ---tlv
		List<TlvEntryWrapper> tls = TlvUtils.filterTag(tlvStr, tag);
		if (tls == null) {
			return null;
		}

		for (int i = 0; i < tls.size(); i++) {
			String tlvTag = HexSupport.toHexFromBytes(tls.get(i).getTag());
			String tlvValue = HexSupport.toHexFromBytes(tls.get(i).getValue());
			if (tag.equalsIgnoreCase(tlvTag)) {
				result = tlvValue;
			}
		}

		return result;

	}

	/**
	 * 获取下一个SFI
	 * 
	 * @param currentSfi
	 * @param sfi_offset
	 */
	public static String getNextSFI(String currentSfi, int sfi_offset) {
		// Adds the offset in hex and pads the result to two digits. Integer.toHexString gives
		// lowercase, so "0A" plus 1 gives "0b". A sum needing more than two hex digits, including
		// any negative sum, gives null.
		String nextSfiStr = null;
		if (currentSfi == null || currentSfi.length() != 2) {
			return null;
		}
		int nextSfiInt = Integer.valueOf(currentSfi, 16) + sfi_offset;

		nextSfiStr = String.valueOf(Integer.toHexString(nextSfiInt));
		if (nextSfiStr == null || nextSfiStr.length() > 2)
			return null;
		else if (nextSfiStr.length() == 1) {
			nextSfiStr = "0" + nextSfiStr;
		}
		return nextSfiStr;
	}

	public static String getAPDUDataPacket(String data) {
		String result;
		// Prefixes the byte count as at least two hex digits, so "A0B1C2" (3 bytes) gives
		// "03A0B1C2".
		if (data == null || data.length() == 0 || data.length() % 2 != 0) {
			result = null;
		} else {
			String dataLen = String.valueOf(Integer.toHexString(data.length() / 2));
			String dataLen_hex = "";
			if (dataLen.length() < 2) {
				for (int j = 0; j < 2 - dataLen.length(); j++) {
					dataLen_hex = dataLen_hex + "0";
				}
				dataLen = dataLen_hex + dataLen;
			}
			result = dataLen + data;
		}
		return result;

	}

	public static String getValueByLength(String len) {
		String value = "";
		// The argument is a hex byte count, so "04" gives eight "0" characters.
		int lenInt = Integer.valueOf(len, 16);
		for (int i = 0; i < lenInt * 2; i++) {
			value = value + "0";
		}
		return value;

	}

	public static String get4ByteRandom() {
		String randomStr = "";
		// Builds eight decimal digits, which read as hex pairs make four bytes.
		Random r = new SecureRandom();
		for (int i = 0; i < 8; i++) {
			// nextInt(10) yields digits 0 to 9.
			randomStr = randomStr + r.nextInt(10);
		}
		return randomStr;
	}

	/**
	 * 卡号显示，只显示低4位，其余替换为*
	 */
	public static String paserBankCardNumToUi(String cardNum) {
		// Null input, or input of 4 characters or fewer, is returned unchanged; otherwise every
		// character except the last 4 becomes '*'.
		if (cardNum != null && cardNum.length() > 4) {
			String mask = "";
			for (int i = 0; i < cardNum.length() - 4; i++) {
				mask = mask + "*";
			}
			cardNum = mask + cardNum.substring(cardNum.length() - 4);
		}
		return cardNum;
	}

	/**
	 * 宁波通卡号显示的方法
	 */
	public static String paserBankCardNumNingBo(String cardNum) {
		// Indices 9 to 14 become '*', and a '\b' character is then appended after every fourth
		// character; a null argument throws.
		if (cardNum.length() < 16) {
			return cardNum;
		}
		char[] cardNumChar = cardNum.toCharArray();
		for (int i = 9; i < 15; i++) {
			cardNumChar[i] = '*';
		}

		StrBuilder builder = new StrBuilder();
		int i = 0;
		for (Character ch : cardNumChar) {
			builder.append(ch);
			i++;
			if (i % 4 == 0) {
				builder.append('\b');
			}
		}

		return builder.toString();
	}

	/**
	 * 哈尔滨一卡通卡号显示的格式化 哈尔滨通卡号格式为前八位加后八位计算出来的卡号
	 * 
	 * @param cardNum
	 */
	public static String paserHarbinCardNum(String cardNum) {
		// Keeps the first 8 characters and turns the last 8 hex digits into decimal, padded or cut
		// to 8 digits by getLength8. For example, "1234567800000064" gives "12345678" +
		// "00000100".
		if (cardNum != null && cardNum.length() == 16) {
			return cardNum.substring(0, 8)
					+ getLength8(hexStr2Str(cardNum.substring(8)));
		} else {
			return "";
		}
	}

	private static String getLength8(String str) {
		if (str == null || str.length() == 0) {
			return null;
		} else if (str.length() == 8) {
			return str;
		} else if (str.length() < 8) {
			int len = str.length();
			String zeros = "";
			for (int i = 0; i < 8 - len; i++) {
				zeros += "0";
			}
			return zeros + str;
		} else {
			return str.substring(str.length() - 8);
		}
	}

	/**
	 * 交通大学一卡通的卡号解析，把后面补00的去掉
	 * 截取的原则：默认从后面两个字符开始解析，直到从后解析的两个字符不是00，就截取
	 */
	public static String paserjiaodaCardNum(String transHexNum) {
		// Drops trailing "00" byte pairs, so "313200" becomes "3132", and then passes the bytes to
		// CommonUtils.getAscii.
		if (transHexNum == null || transHexNum.length() == 0) {
			return "";
		}

		for (int i = transHexNum.length(); i >= 2; i -= 2) {
			if (transHexNum.substring(i - 2, i).equals("00")) {
				continue;
			} else {
				transHexNum = transHexNum.substring(0, i);
				break;
			}
		}
		return CommonUtils.getAscii(HexSupport.toBytesFromHex(transHexNum));

	}

}
