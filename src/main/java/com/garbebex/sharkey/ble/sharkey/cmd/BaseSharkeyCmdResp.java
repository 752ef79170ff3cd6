/*
 * Parses a raw reply frame from a Sharkey device into header fields and a data packet, and can
 * rebuild the frame. parse checks the direction byte and the command code, reads the five-byte
 * header, unpacks an extended length when the length byte is 0xFF, and hands the remaining data to
 * the subclass's parseDataPacket. When the code does not match, parse passes the frame to the
 * chained sharkeyCmdResp, so a chain of instances can try one frame in turn. getRawHex puts the
 * stored fields back together in frame order.
 */
package com.garbebex.sharkey.ble.sharkey.cmd;

import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.utils.HexSupport;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseSharkeyCmdResp {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseSharkeyCmdResp.class.getSimpleName());
    /**
     * 接收方向
     */
    protected static final byte recDIR = 0x01;

    protected byte tradeId;

    protected byte packetCount;

    protected byte length;

    protected byte[] dataPacket;

    protected BaseSharkeyCmdResp sharkeyCmdResp;

    private byte cmdCode;
    /**
     * 扩展长度
     */
    protected byte[] extendsLen;
    
    protected SharkeyDevice sharkeyDevice;
    
    /**
     * The device is read from SharkeyConnHelper when the object is created, not when a frame is
     * parsed.
     */
    public BaseSharkeyCmdResp() {
        sharkeyDevice = SharkeyConnHelper.getIns().getSharkeyDevice();
        this.cmdCode = getCmdCode();
    }

    public abstract byte getCmdCode();

    /**
     * @return the tradeId
     */
    public byte getTradeId() {
        return tradeId;
    }

    /**
     * @param tradeId
     *            the tradeId to set
     */
    public void setTradeId(byte tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * @return the packetCount
     */
    public byte getPacketCount() {
        return packetCount;
    }

    /**
     * @param packetCount
     *            the packetCount to set
     */
    public void setPacketCount(byte packetCount) {
        this.packetCount = packetCount;
    }

    /**
     * @return the length
     */
    public byte getLength() {
        return length;
    }

    /**
     * @param length
     *            the length to set
     */
    public void setLength(byte length) {
        this.length = length;
    }

    /**
     * @return the dataPacket
     */
    public byte[] getDataPacket() {
        return dataPacket;
    }

    /**
     * @param dataPacket
     *            the dataPacket to set
     */
    public void setDataPacket(byte[] dataPacket) {
        this.dataPacket = dataPacket;
    }

    /**
     * 具体的字段解析 由子类实现
     * 
     * @param packet
     */
    public abstract void parseDataPacket(byte[] packet);

    /**
     * The frame must hold at least five bytes, since indexes 3 and 4 are read before any length
     * check.
     */
    public BaseSharkeyCmdResp parse(byte[] hex) {
        // The direction is checked before the command code, so a frame with the wrong direction is
        // rejected without trying the chained parser.
        if (recDIR != hex[3]) {
            LOGGER.error("cmd resp dir error! cmd:{}", HexSupport.toHexFromBytes(hex));
            return null;
        }
        if (hex[0] == cmdCode) {
            tradeId = hex[1];
            packetCount = hex[2];
            length = hex[4];
            // A five-byte frame has no data: parseDataPacket is not called and dataPacket keeps
            // its old value.
            if (hex.length > 5) {
                dataPacket = ArrayUtils.subarray(hex, 5, hex.length);
                if (length == (byte) 0xFF) {
                    // The two length bytes after 0xFF are stored swapped for conversion; the
                    // remaining data must match that count or parse returns null.
                    extendsLen = new byte[] { dataPacket[1], dataPacket[0] };
                    dataPacket = ArrayUtils.subarray(dataPacket, 2, dataPacket.length);
                    if(dataPacket.length != HexSupport.toIntFromHex2(HexSupport.toHexFromBytes(extendsLen))) {
                        LOGGER.error("extendsLen error!");
                        return null;
                    }
                    // Reversing restores wire order, so getRawHex writes the length bytes back as
                    // they arrived.
                    ArrayUtils.reverse(extendsLen);
                }
                LOGGER.debug("dataPacket val:{}", HexSupport.toHexFromBytes(dataPacket));
                parseDataPacket(dataPacket);
            }
            return this;
        }
        
        // Delegation returns whatever the chained instance produces, so the result may be a
        // different object from this.
        if (sharkeyCmdResp != null) {
            return sharkeyCmdResp.parse(hex);
        }
        LOGGER.error("UNKNOW COMMAND TYPE: {};raw: {}", HexSupport.toHexFromByte(hex[0]), HexSupport.toHexFromBytes(hex));
        return null;
    }

    /**
     * @return the sharkeyCmdResp
     */
    public BaseSharkeyCmdResp getSharkeyCmdResp() {
        return sharkeyCmdResp;
    }

    /**
     * @param sharkeyCmdResp
     *            the sharkeyCmdResp to set
     */
    public void setSharkeyCmdResp(BaseSharkeyCmdResp sharkeyCmdResp) {
        this.sharkeyCmdResp = sharkeyCmdResp;
    }
 

    /**
     * Rebuilds header, optional extended length and data in wire order; the direction byte is
     * always 0x01, whatever the parsed frame held.
     */
    public byte[] getRawHex() {
        byte[] rawHex = new byte[] { cmdCode };
        rawHex = ArrayUtils.addAll(rawHex, tradeId);
        rawHex = ArrayUtils.addAll(rawHex, packetCount);
        rawHex = ArrayUtils.addAll(rawHex, getRecDIR());
        rawHex = ArrayUtils.addAll(rawHex, length);
        if(ArrayUtils.isNotEmpty(extendsLen)) {
            rawHex = ArrayUtils.addAll(rawHex, extendsLen);
        }
        rawHex = ArrayUtils.addAll(rawHex, dataPacket);
        return rawHex;
    }

    /**
     * @return the extendsLen
     */
    public byte[] getExtendsLen() {
        return extendsLen;
    }

    /**
     * @param extendsLen
     *            the extendsLen to set
     */
    public void setExtendsLen(byte[] extendsLen) {
        this.extendsLen = extendsLen;
    }

    /**
     * @return the sharkeyDevice
     */
    public SharkeyDevice getSharkeyDevice() {
        return sharkeyDevice;
    }
    

    /**
     * 当前命令的收发方向
     * 
     * @return
     */
    public static byte getRecDIR() {
        return recDIR;
    }
}
