/*
 * Builds the Bluetooth profile for each known device code and merges it with profiles that an
 * optional loader supplies at runtime. Each private builder returns a new BaseSharkeyProductInfo
 * holding type codes, a broadcast marker, service, write and response UUIDs, pairing flags and two
 * integer versions. getSharkeyProductInfo picks a builder by code, then lets a matching external
 * entry override the picture version or replace the whole profile. getAllSharkeyProductInfo
 * repeats this for every built-in code over one shared external list and appends the entries that
 * are left over. The loader is kept in a static field, so setSharkeyProductInfoLoader affects
 * every later lookup.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 产品信息获取
 * 
 */
public class SharkeyProductSupport
{

    /**
     * The logger.
     */
    private static final Logger                    LOGGER                   = LoggerFactory.getLogger(SharkeyProductSupport.class.getSimpleName());

    /**
     * 指明使用非内置的图片
     */
    private static final int                       USE_PIC_OUTTER           = -1;

    /**
     * Optional source of external profiles, shared by all static lookups; while it is null,
     * getOutProductInfo returns null and only the built-in profiles are used.
     */
    private static ISharkeyProductInfoLoader       sharkeyProductInfoLoader = null;

    /**
     * Each call creates a new object, which matters because the merge in getSharkeyProductInfo
     * overwrites picVer on the profile it holds; a shared instance would keep that -1 for every
     * later lookup.
     */
    private static BaseSharkeyProductInfo productInfoW1()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(2);
        // In every builder here the server type is "02" followed by the inner type as two hex
        // digits: 2 gives 0202, and in productInfoGfCustom 37 is 0x25, giving 0225.
        productInfo.setServerType("0202");
        // 设备名称
        productInfo.setKindName("Sharkey_W1");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("WTJT");

        // 服务信息
        productInfo.setServiceUuidString("0000fee9-0000-1000-8000-00805f9b34fb");
        // The write UUID ends in 600 and the seven response UUIDs below share its prefix with
        // endings 601 to 607; productInfoB3, productInfoW2 and productInfoW2S reuse this same set
        // under other service UUIDs.
        productInfo.setWriteUuid(UUID.fromString("d44bc439-abfd-45a2-b575-925416129600"));
        // A HashSet keeps no insertion order and ignores a repeated UUID, so the order of the add
        // calls below carries no meaning.
        productInfo.setResponseUuids(new HashSet<UUID>());
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));

        // 配对方式
        productInfo.setFuncSupport(252);
        productInfo.setPairType(0);
        productInfo.setSafePairType(0);
        // Info and picture versions are plain ints compared with > during the merge, so an
        // external entry needs a strictly larger number to win, and an equal value keeps the
        // built-in one.
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20170204);// 图片版本号

        // Among the builders here, only this one sets a device-name length; the others leave the
        // default of BaseSharkeyProductInfo.
        productInfo.setDevNameLen(15);

        return productInfo;
    }

    private static BaseSharkeyProductInfo productInfoB1()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(4);
        productInfo.setServerType("0204");
        // 设备名称
        productInfo.setKindName("Sharkey_B1");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("BLJT");

        // 服务信息
        productInfo.setServiceUuidString("0000ac0f-0000-1000-8000-00805f9b34fb");
        // The service, write and response UUIDs are the 16-bit values ac0f, ac01 and ac02 to ac08
        // placed in the standard Bluetooth base UUID; productInfoB1S follows the same layout with
        // ad.
        productInfo.setWriteUuid(UUID.fromString("0000ac01-0000-1000-8000-00805f9b34fb"));
        productInfo.setResponseUuids(new HashSet<UUID>());

        productInfo.getResponseUuids().add(UUID.fromString("0000ac02-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ac03-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ac04-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ac05-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ac06-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ac07-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ac08-0000-1000-8000-00805f9b34fb"));

        // 配对方式
        productInfo.setFuncSupport(7);
        productInfo.setPairType(1);
        productInfo.setSafePairType(1);
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20170204);// 图片版本号
        return productInfo;
    }

    private static BaseSharkeyProductInfo productInfoB1S()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(5);
        productInfo.setServerType("0205");
        // 设备名称
        productInfo.setKindName("Sharkey_B1S");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("BSJJ");

        // 服务信息
        productInfo.setServiceUuidString("0000AD0F-0000-1000-8000-00805F9B34FB");
        // The service string is uppercase while these UUIDs are lowercase; UUID.fromString ignores
        // case, but the service is kept as a String, so a text comparison on it sees the case as
        // written.
        productInfo.setWriteUuid(UUID.fromString("0000ad01-0000-1000-8000-00805f9b34fb"));
        productInfo.setResponseUuids(new HashSet<UUID>());

        productInfo.getResponseUuids().add(UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ad03-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ad04-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ad05-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ad06-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ad07-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ad08-0000-1000-8000-00805f9b34fb"));

        // 配对方式
        productInfo.setFuncSupport(7);
        productInfo.setPairType(1);
        productInfo.setSafePairType(1);
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20170204);// 图片版本号
        return productInfo;
    }

    /**
     * Unlike productInfoB1 and productInfoB1S, this profile pairs pairType 0 with safePairType 1,
     * so the two pairing fields are set independently.
     */
    private static BaseSharkeyProductInfo productInfoB2()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(6);
        productInfo.setServerType("0206");
        // 设备名称
        productInfo.setKindName("Sharkey_B2");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("B2JJ");

        // 服务信息
        productInfo.setServiceUuidString("0000AE0F-0000-1000-8000-00805F9B34FB");
        productInfo.setWriteUuid(UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb"));
        productInfo.setResponseUuids(new HashSet<UUID>());

        productInfo.getResponseUuids().add(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ae03-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ae04-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ae05-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ae06-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ae07-0000-1000-8000-00805f9b34fb"));
        productInfo.getResponseUuids().add(UUID.fromString("0000ae08-0000-1000-8000-00805f9b34fb"));

        // 配对方式
        productInfo.setFuncSupport(3);
        productInfo.setPairType(0);
        productInfo.setSafePairType(1);
        productInfo.setInfoVer(20160902);// 信息版本号
        productInfo.setPicVer(20160825);// 图片版本号
        return productInfo;
    }

    /**
     * Shares its kind name with productInfoUpB3, so codes 7 and 39 can only be told apart by type
     * codes, broadcast info or service UUID, not by name.
     */
    private static BaseSharkeyProductInfo productInfoB3()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(7);
        productInfo.setServerType("0207");
        // 设备名称
        productInfo.setKindName("Sharkey B3");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("B3JJ");

        // 服务信息
        productInfo.setServiceUuidString("0000FED0-0000-1000-8000-00805F9B34FB");
        productInfo.setWriteUuid(UUID.fromString("d44bc439-abfd-45a2-b575-925416129600"));
        productInfo.setResponseUuids(new HashSet<UUID>());
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));

        // 配对方式
        productInfo.setFuncSupport(2047);
        productInfo.setPairType(0);
        productInfo.setSafePairType(0);
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20161122);// 图片版本号
        return productInfo;
    }

    /**
     * productInfoW2 and productInfoW2S differ only in type codes, kind name and broadcast info;
     * services, UUIDs, flags and versions are the same.
     */
    private static BaseSharkeyProductInfo productInfoW2()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(8);
        productInfo.setServerType("0208");
        // 设备名称
        productInfo.setKindName("Watchwear W2C");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("W2JJ");

        // 服务信息
        productInfo.setServiceUuidString("0000FED1-0000-1000-8000-00805F9B34FB");
        productInfo.setWriteUuid(UUID.fromString("D44BC439-ABFD-45A2-B575-925416129600"));
        productInfo.setResponseUuids(new HashSet<UUID>());
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));

        // 配对方式
        productInfo.setFuncSupport(2047);
        productInfo.setPairType(0);
        productInfo.setSafePairType(0);
        productInfo.setInfoVer(20170526);// 信息版本号
        productInfo.setPicVer(20170221);// 图片版本号
        return productInfo;
    }

    private static BaseSharkeyProductInfo productInfoW2S()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(9);
        productInfo.setServerType("0209");
        // 设备名称
        productInfo.setKindName("Watchwear W2S");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("W2SS");

        // 服务信息
        productInfo.setServiceUuidString("0000FED1-0000-1000-8000-00805F9B34FB");
        productInfo.setWriteUuid(UUID.fromString("D44BC439-ABFD-45A2-B575-925416129600"));
        productInfo.setResponseUuids(new HashSet<UUID>());
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        productInfo.getResponseUuids().add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));

        // 配对方式
        productInfo.setFuncSupport(2047);
        productInfo.setPairType(0);
        productInfo.setSafePairType(0);
        productInfo.setInfoVer(20170526);// 信息版本号
        productInfo.setPicVer(20170221);// 图片版本号
        return productInfo;
    }

    /**
     * Follows the base-plus-index layout used by productInfoW1: the write UUID ends in EB0 and the
     * responses end in EB1 to EB7.
     */
    private static BaseSharkeyProductInfo productInfoGfCustom()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(37);
        productInfo.setServerType("0225");
        // 设备名称
        productInfo.setKindName("Sharkey_GF");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("FINA");

        // 服务信息
        productInfo.setServiceUuidString("000011AB-0000-1000-8000-00805F9B34FB");
        productInfo.setWriteUuid(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB0"));
        productInfo.setResponseUuids(new HashSet<UUID>());
        productInfo.getResponseUuids().add(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB1"));
        productInfo.getResponseUuids().add(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB2"));
        productInfo.getResponseUuids().add(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB3"));
        productInfo.getResponseUuids().add(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB4"));
        productInfo.getResponseUuids().add(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB5"));
        productInfo.getResponseUuids().add(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB6"));
        productInfo.getResponseUuids().add(UUID.fromString("5FB4C130-A170-11E6-80F5-76304DEC7EB7"));

        // 配对方式
        productInfo.setFuncSupport(3);
        productInfo.setPairType(1);
        productInfo.setSafePairType(1);
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20160301);// 图片版本号
        return productInfo;
    }

    /**
     * This builder, productInfoUpB3 and productInfoUpB4 share one service UUID with a single write
     * and a single response UUID, so devices with codes 38 to 40 are told apart by type codes and
     * broadcast info rather than by service.
     */
    private static BaseSharkeyProductInfo productInfoUpB1C()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(38);
        productInfo.setServerType("0226");
        // 设备名称
        productInfo.setKindName("B1C");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("B1C000");

        // 服务信息
        productInfo.setServiceUuidString("48EB9001-F352-5FA0-9B06-8FCAA22602CF");
        productInfo.setWriteUuid(UUID.fromString("48EB9002-F352-5FA0-9B06-8FCAA22602CF"));
        productInfo.setResponseUuids(new HashSet<UUID>());

        productInfo.getResponseUuids().add(UUID.fromString("48EB9003-F352-5FA0-9B06-8FCAA22602CF"));

        // 配对方式
        productInfo.setFuncSupport(3);
        productInfo.setPairType(1);
        productInfo.setSafePairType(1);
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20170204);// 图片版本号
        // Set to true only in the builders for codes 38, 39 and 40; the others keep the default.
        productInfo.setSharkeyVr(true);

        return productInfo;
    }

    private static BaseSharkeyProductInfo productInfoUpB3()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(39);
        productInfo.setServerType("0227");
        // 设备名称
        productInfo.setKindName("Sharkey B3");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("B3A8S0##00");

        // 服务信息
        productInfo.setServiceUuidString("48EB9001-F352-5FA0-9B06-8FCAA22602CF");
        productInfo.setWriteUuid(UUID.fromString("48EB9002-F352-5FA0-9B06-8FCAA22602CF"));
        productInfo.setResponseUuids(new HashSet<UUID>());

        productInfo.getResponseUuids().add(UUID.fromString("48EB9003-F352-5FA0-9B06-8FCAA22602CF"));

        // 配对方式
        productInfo.setFuncSupport(1787);
        productInfo.setPairType(1);
        productInfo.setSafePairType(1);
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20170204);// 图片版本号
        productInfo.setSharkeyVr(true);
        return productInfo;
    }

    private static BaseSharkeyProductInfo productInfoUpB4()
    {
        BaseSharkeyProductInfo productInfo = new BaseSharkeyProductInfo();
        // 设备类型
        productInfo.setInnerType(40);
        productInfo.setServerType("0228");
        // 设备名称
        productInfo.setKindName("Watchwear B4");
        // 设备广播特征信息
        productInfo.setBroadcastInfo("B40000");

        // 服务信息
        productInfo.setServiceUuidString("48EB9001-F352-5FA0-9B06-8FCAA22602CF");
        productInfo.setWriteUuid(UUID.fromString("48EB9002-F352-5FA0-9B06-8FCAA22602CF"));
        productInfo.setResponseUuids(new HashSet<UUID>());

        productInfo.getResponseUuids().add(UUID.fromString("48EB9003-F352-5FA0-9B06-8FCAA22602CF"));

        // 配对方式
        productInfo.setFuncSupport(1787);
        productInfo.setPairType(1);
        productInfo.setSafePairType(1);
        productInfo.setInfoVer(20160412);// 信息版本号
        productInfo.setPicVer(20170204);// 图片版本号
        productInfo.setSharkeyVr(true);
        return productInfo;
    }

    /**
     * Fetches the external list through getOutProductInfo on every call and passes it to the
     * merge; for a code without a builder or a matching external entry, the result is null.
     */
    public static BaseSharkeyProductInfo getSharkeyProductInfo(final int produceCode)
    {
        return getSharkeyProductInfo(produceCode, getOutProductInfo());
    }

    /**
     * 外部图片版本更新时使用外部图片，信息版本高的优先<br/>
     * 匹配到的外部信息会从列表中移除
     */
    private static BaseSharkeyProductInfo getSharkeyProductInfo(final int produceCode,
                                                                final List<BaseSharkeyProductInfo> outProductInfo)
    {
        // Stays null when the code has no builder, and then only a matching external entry can
        // supply a profile.
        BaseSharkeyProductInfo productInfo = null;

        // 获取自带产品信息
        switch (produceCode)
        {
            // Each case label equals the inner type its builder sets, and external entries are
            // matched on that same number through getInnerType.
            case 2:
                productInfo = productInfoW1();
                break;
            case 4:
                productInfo = productInfoB1();
                break;
            case 5:
                productInfo = productInfoB1S();
                break;
            case 6:
                productInfo = productInfoB2();
                break;
            case 7:
                productInfo = productInfoB3();
                break;
            case 8:
                productInfo = productInfoW2();
                break;
            case 9:
                productInfo = productInfoW2S();
                break;
            case 37:
                productInfo = productInfoGfCustom();
                break;
            case 38:
                productInfo = productInfoUpB1C();
                break;
            case 39:
                productInfo = productInfoUpB3();
                break;
            case 40:
                productInfo = productInfoUpB4();
                break;
            // An unknown code falls through with productInfo still null.
            default:
                break;
        }

        // 获取外部对其的图片是否有更新
        if (null != outProductInfo && !outProductInfo.isEmpty())
        {
            // Holds the matched external entry so it can be removed after the loop; removing it
            // inside the for-each could make the loop throw ConcurrentModificationException.
            BaseSharkeyProductInfo productInfoTemp = null;
            boolean isContain = false;
            // Every entry is scanned; when several share the code, each is compared in turn
            // against the current productInfo, and productInfoTemp ends up as the last match.
            for (BaseSharkeyProductInfo outProduct : outProductInfo)
            {
                if (produceCode == outProduct.getInnerType())// 确定是对放的外部信息
                {
                    if (productInfo != null)// 内部定义过
                    {
                        // 判断图片版本是否更新
                        if (outProduct.getPicVer() > productInfo.getPicVer())
                        {
                            // Example: with a built-in picVer of 3 and an external picVer of 5,
                            // both are set to -1, so the external picture is used whichever
                            // profile wins the info-version test below; the numeric picture
                            // version is lost here.
                            outProduct.setPicVer(USE_PIC_OUTTER);// 外部提供图片可用
                            productInfo.setPicVer(USE_PIC_OUTTER);
                        }

                        // Example: with a built-in infoVer of 10 and an external one of 12, the
                        // external entry becomes the result; with 10 against 10 the built-in
                        // stays, because the test is strictly greater.
                        if (outProduct.getInfoVer() > productInfo.getInfoVer())// 产品信息版本高的优先
                        {
                            productInfo = outProduct;
                            productInfoTemp = outProduct;
                        }
                        else
                        {
                            // The built-in profile is kept, but the external entry is still
                            // recorded so it is removed from the list and getAllSharkeyProductInfo
                            // does not append it a second time.
                            productInfoTemp = outProduct;
                        }
                    }
                    else
                    {
                        // 不在内部依赖
                        outProduct.setPicVer(USE_PIC_OUTTER);
                        // A code with no builder is served entirely by the external entry, which
                        // is marked to use the external picture.
                        productInfo = outProduct;
                        productInfoTemp = outProduct;
                    }
                    isContain = true;
                }
            }

            if (isContain)
            {
                // One element is removed: List.remove(Object) uses equals and drops the first
                // match. This changes the caller's list, and getAllSharkeyProductInfo relies on
                // that to find the leftovers.
                outProductInfo.remove(productInfoTemp);
            }
        }

        // May be the new built-in object, an entry from the loader's list, or null.
        return productInfo;
    }

    /**
     * 获取所有的设备信息
     */
    public static List<BaseSharkeyProductInfo> getAllSharkeyProductInfo()
    {
        // Loaded once and shared by all eleven lookups below, so each match is removed before the
        // next code is tried, and afterwards only entries that no lookup removed remain.
        List<BaseSharkeyProductInfo> outProductInfo = getOutProductInfo();
        List<BaseSharkeyProductInfo> allDefaultProductInfo = new ArrayList<BaseSharkeyProductInfo>();
        // Every code here has a builder, so none of these calls returns null, and the list order
        // follows the order of these calls.
        allDefaultProductInfo.add(getSharkeyProductInfo(2, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(4, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(5, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(6, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(7, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(8, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(9, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(37, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(38, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(39, outProductInfo));
        allDefaultProductInfo.add(getSharkeyProductInfo(40, outProductInfo));

        // Leftovers, such as entries whose inner type is none of the eleven codes, are appended
        // with their picture marked as external.
        if (null != outProductInfo && !outProductInfo.isEmpty())
        {
            for (BaseSharkeyProductInfo productInfo : outProductInfo)
            {
                productInfo.setPicVer(USE_PIC_OUTTER);
                allDefaultProductInfo.add(productInfo);
            }
        }

        return allDefaultProductInfo;
    }

    /**
     * 外部产品适配
     */
    private static List<BaseSharkeyProductInfo> getOutProductInfo()
    {
        // Any exception from the loader is logged and turned into null, the same result as having
        // no loader, so callers then get only the built-in profiles.
        if (null != sharkeyProductInfoLoader)
        {
            try
            {
                return sharkeyProductInfoLoader.supportSharkeyProductInfo();
            }
            catch (Exception e)
            {
                LOGGER.error("sharkeyProductInfoLoader exp!", e);
            }
        }
        return null;
    }

    /**
     * 外部产品信息提供
     */
    public static void setSharkeyProductInfoLoader(final ISharkeyProductInfoLoader sharkeyProductInfoLoader)
    {
        // Takes effect on the next lookup; passing null goes back to built-in profiles only.
        SharkeyProductSupport.sharkeyProductInfoLoader = sharkeyProductInfoLoader;
    }
}
