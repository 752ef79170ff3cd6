/*
 * Converts primitives and strings to byte arrays and back, laying numbers out little-endian with
 * the lowest byte at index 0. Float and double go through the int and long paths by way of their
 * IEEE 754 bit patterns, so each getX reverses the matching getBytes.
 */
package com.garbebex.sharkey.utils;

import java.io.UnsupportedEncodingException;

public class DataTypeUtils {
    //short 到字节数组的转换.

    public static byte[] getBytes(short value) {
        byte[] b = new byte[2];

        b[0] = (byte) (value & 0xff);

        // Mask first, then shift down to get the high byte; for example, 0x1234 gives b = {0x34,
        // 0x12}.
        b[1] = (byte) ((value & 0xff00) >> 8);

        return b;

    }

    //char到字节数组的转换

    public static byte[] getBytes(char value) {

        byte[] b = new byte[2];

        b[0] = (byte) (value);

        b[1] = (byte) (value >> 8);

        return b;

    }

    //int到字节数组的转换

    public static byte[] getBytes(int value) {

        byte[] b = new byte[4];

        b[0] = (byte) (value & 0xff);

        b[1] = (byte) ((value & 0xff00) >> 8);

        b[2] = (byte) ((value & 0xff0000) >> 16);

        // The shift can fill the high bits with ones, but the byte cast keeps only the low eight,
        // so this is still the top byte.
        b[3] = (byte) ((value & 0xff000000) >> 24);

        return b;

    }

    //long到字节数组的转换

    public static byte[] getBytes(long value) {

        byte[] b = new byte[8];

        b[0] = (byte) (value & 0xff);

        b[1] = (byte) (value >> 8 & 0xff);

        b[2] = (byte) (value >> 16 & 0xff);

        b[3] = (byte) (value >> 24 & 0xff);

        b[4] = (byte) (value >> 32 & 0xff);

        b[5] = (byte) (value >> 40 & 0xff);

        b[6] = (byte) (value >> 48 & 0xff);

        b[7] = (byte) (value >> 56 & 0xff);

        return b;

    }

    //float到字节数组的转换

    public static byte[] getBytes(float value) {

        // Encodes the float's bit pattern as four bytes through getBytes(int), and getFloat reads
        // them back.
        return getBytes(Float.floatToIntBits(value));

    }

    //double到字节数组的转换

    public static byte[] getBytes(double value) {

        return getBytes(Double.doubleToLongBits(value));

    }

    //string到字节数组的转换

    public static byte[] getBytes(String str, String charSet) {

        byte[] b = null;

        try {

            b = str.getBytes(charSet);

        } catch (UnsupportedEncodingException e) {

            // If the charset name is unknown, the exception is only printed and the method returns
            // null.
            e.printStackTrace();

        }

        return b;

    }

    //string到字节数组的转换

    public static byte[] getBytes(String str) {

        // Uses the platform default charset, so getString(byte[]) reads the bytes back correctly
        // only under the same default.
        return str.getBytes();

    }

    //字节数组到short的转换.

    public static short getShort(byte[] b) {

        // Each byte is masked after widening so that a negative b[0] can't sign-extend over the
        // high byte. Only the first two elements are read.
        return (short) ((b[1] << 8 & 0xff00) | (b[0] & 0xff));

    }

    //字节数组到char的转换.

    public static char getChar(byte[] b) {

        return (char) ((b[1] << 8 & 0xff00) | (b[0] & 0xff));

    }

    //字节数组到int的转换.

    public static int getInt(byte[] b) {

        return ((b[3] << 24) & 0xff000000) | ((b[2] << 16) & 0x00ff0000) | ((b[1] << 8) & 0x0000ff00) | (b[0] & 0x000000ff);

    }

    //字节数组到long的转换.

    public static long getLong(byte[] b) {

        // Each byte is widened to long before the shift, because an int shift by 32 or more would
        // wrap its distance.
        return ((((long) b[0] & 0xff))

                | (((long) b[1] & 0xff) << 8) | (((long) b[2] & 0xff) << 16)

                | (((long) b[3] & 0xff) << 24) | (((long) b[4] & 0xff) << 32)

                | (((long) b[5] & 0xff) << 40) | (((long) b[6] & 0xff) << 48) | (((long) b[7] & 0xff) << 56));

    }

    //字节数组到float的转换.

    public static float getFloat(byte[] b) {

        return Float.intBitsToFloat(getInt(b));

    }

    //字节数组到double的转换

    public static double getDouble(byte[] b) {

        long l= getLong(b);
        System.out.println(l);
        return Double.longBitsToDouble(l);

    }

    //字节数组到string的转换

    public static String getString(byte[] b, String charSet) {

        String str = null;

        try {

            str = new String(b, charSet);

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        return str;

    }

    //字节数组到string的转换

    public static String getString(byte[] b) {

        return new String(b);

    }

}
