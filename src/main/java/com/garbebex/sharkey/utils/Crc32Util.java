/*
 * Computes CRC32 checksums of a file or a byte array, and returns each one as a four-byte array
 * built by HexSupport.longToBytes4.
 */
package com.garbebex.sharkey.utils;

import java.io.File;
import java.io.IOException;
import java.util.zip.CRC32;

import org.apache.commons.io.FileUtils;

/**
 * Crc32计算工具类
 *
 */
public class Crc32Util {
    

    /***
     * 文件计算CRC32
     */
    public static byte[] fileCRC32(File  file){
        try {
            long fileCRC32=FileUtils.checksumCRC32(file);
            return HexSupport.longToBytes4(fileCRC32);
        } catch (IOException e) {  //计算失败则返回null
            // If the file can't be read, the result is null rather than an exception, so callers
            // must check it.
            return  null;
        }
    }

    /***
     *字节数组计算CRC32
     */

    public static byte[]  byteCRC32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.reset();
        crc32.update(data);
        return HexSupport.longToBytes4( crc32.getValue());
    }

}
