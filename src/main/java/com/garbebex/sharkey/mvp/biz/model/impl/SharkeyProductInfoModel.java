/*
 * Supplies product pictures for devices and keeps the local product-info table in step with a
 * server. findSmallBitmap and findBigBitmap first try a Base64 picture from the picture table when
 * the picture version is negative, then fall back to a bundled drawable picked by a switch on the
 * numeric type. findPairBitmap picks a bundled drawable by type and reads safe mode and pair type
 * only if that decode gave null. loadFromServer sends the stored rows' versions, applies the add
 * and modify entries in the reply, and starts a background SharkeyProductPicLoader that downloads
 * pictures the table lacks. The three bitmap lookups catch exceptions and return null instead of
 * throwing.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garbebex.sharkey.ble.sharkey.bean.BaseSharkeyProductInfo;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.bean.SharkeyProductPic;
import com.garbebex.sharkey.db.impl.DeviceSyncImpl;
import com.garbebex.sharkey.db.impl.SharkeyProductPicDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceSyncDb;
import com.garbebex.sharkey.db.interf.ISharkeyProductPicDb;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyProductInfoModel;
import com.garbebex.sharkey.network.bean.device.req.DeviceSyncReq;
import com.garbebex.sharkey.network.bean.device.req.DeviceSyncReqBody;
import com.garbebex.sharkey.network.bean.device.resp.DeviceSyncResp;
import com.garbebex.sharkey.network.bean.device.resp.DeviceSyncRespBody;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyProductInfoModel implements ISharkeyProductInfoModel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyProductInfoModel.class
            .getSimpleName());

    /** 产品数据库操作. */
    private ISharkeyProductPicDb sharkeyProductPicDb;

    /**
     * 默认构造方法.
     */
    public SharkeyProductInfoModel() {
        // The same table object serves the cached-picture lookups and the picture deletes done in
        // loadFromServer when the server sends new picture URLs.
        sharkeyProductPicDb = new SharkeyProductPicDbImpl();

    }

    /**
     * Finds the drawable id by reflecting on the static R.drawable field with this name; because
     * the field is static, the argument to getInt is not used. An unknown name throws
     * NoSuchFieldException, which is logged, and null is returned.
     */
    private Bitmap bitmapFromDrawable(String drawable) {
        Bitmap bitmap = null;
        Resources resources = CommonUtils.getAppContext().getResources();
        try {
            Field field = R.drawable.class.getField(drawable);
            bitmap = BitmapFactory.decodeResource(resources, field.getInt(field.getName()));
        } catch (Exception e) {
            LOGGER.error("bitmapFromDrawable EXP", e);
        }
        return bitmap;
    }
    /**
     * Any exception from decoding is logged and turned into a null result, so callers only need to
     * check for null.
     */
    private Bitmap bitmapFromDrawable(int resId) {
        Bitmap bitmap = null;
        Resources resources = CommonUtils.getAppContext().getResources();
        try {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        } catch (Exception e) {
            LOGGER.error("bitmapFromDrawable EXP", e);
        }
        return bitmap;
    }

    @Override
    public Bitmap findSmallBitmap(BaseSharkeyProductInfo sharkeyPrdtInfo) {
        Bitmap result = null;
        try {
            // A negative picture version selects the downloaded picture, keyed by the inner type
            // written as hex. If there is no row, or the Base64 text does not decode, control
            // falls through to the bundled drawables below rather than returning null.
            if (sharkeyPrdtInfo.getPicVer() < 0) {
                SharkeyProductPic picfromDb = sharkeyProductPicDb.findByType(HexSupport.toHexFromInt(
                        sharkeyPrdtInfo.getInnerType(), true));
                if (picfromDb != null) {
                    result = bitmapFromBS64(picfromDb.getSmallPicBs64());
                }
                if (result != null) {
                    return result;
                } else {
                    LOGGER.warn("bitmap decode is null!");
                }
            }
            // Several types share one picture: for example, inner type 39 gets the same small_b3
            // drawable as 7. Type 38 shares small_bl with 4 and 5, and any type not listed also
            // gets small_bl.
            switch (sharkeyPrdtInfo.getInnerType()) {

                case 6: {
                    result = bitmapFromDrawable(R.drawable.small_b2);
                    break;
                }
                case 8: {
                    result = bitmapFromDrawable(R.drawable.small_w2);
                    break;
                }
                case 9: {
                    result = bitmapFromDrawable(R.drawable.small_w2s);
                    break;
                }
                case 7:
                case 39: {
                    result = bitmapFromDrawable(R.drawable.small_b3);
                    break;
                }
                case 4:
                case 5:
                case 38: {
                    result = bitmapFromDrawable(R.drawable.small_bl);
                    break;
                }
                case 2: {
                    result = bitmapFromDrawable(R.drawable.sharkey_p_icon);
                    break;
                }
                case 40: {
                    result = bitmapFromDrawable(R.drawable.small_b4);
                    break;
                }
                default:
                    result = bitmapFromDrawable(R.drawable.small_bl);
                    break;
            }
        } catch (Exception e) {
            LOGGER.error("findSmallBitmap EXP!", e);
        }
        return result;
    }


    /**
     * A null string gives null without calling Base64Utils; a string that does not decode may also
     * give null, and callers treat both as a miss.
     */
    private Bitmap bitmapFromBS64(String thisS64) {
        Bitmap bt = null;
        if(thisS64 != null) {
            bt = Base64Utils.getBitmap(thisS64);
        }
        return bt;
    }

    /**
     * Unlike the other two lookups, this one never reads the picture table, so a negative picture
     * version has no effect here.
     */
    @Override
    public Bitmap findPairBitmap(SharkeyDevice device) {
        Bitmap result = null;
        try {
            switch(device.getType()) {

                case 4:
                case 5: {
                    result = bitmapFromDrawable(R.drawable.scan_bl_device_click_pair_icon);
                    break;
                }
                case 6:{
                    result = bitmapFromDrawable(R.drawable.scan_b2_device_click_pair_icon);
                    break;
                }
                case 8:
                case 9:{
                    result = bitmapFromDrawable(R.drawable.device_yn_pair_w2);
                    break;
                }
                case 2:{
                    result = bitmapFromDrawable(R.drawable.scan_bl_device_code_pair_icon);
                    break;
                }
                case 7:
                case 39: {
                    result = bitmapFromDrawable(R.drawable.device_yn_pair);
                    break;
                }
                case 38: {
                    result = bitmapFromDrawable(R.drawable.scan_upbl_device_pincode_pair_icon);
                    break;
                }
                case 40: {
                    result = bitmapFromDrawable(R.drawable.device_yn_pair_b4);
                    break;
                }
                default:
                    result = bitmapFromDrawable(R.drawable.scan_bl_device_click_pair_icon);
                    break;
            }

            // Every branch above, default included, assigns a drawable, so the safe-mode switch
            // below runs only when that decode returned null.
            if (result != null) {
                //已经取到图片返回了
                return result;
            }

            //没有获取到图片需要判断配对方式
            switch(device.getSafeMode()) {
                // Safe mode 1 reads the pair type from the BLE comm info: 1 gives the click icon
                // and 0 the code icon, and any other value leaves null. A null comm info throws,
                // and the outer catch returns null.
                case 1: {
                    int pairType = device.getSharkeyBleCommInfo().getPairType();
                    if(pairType == 1) {
                        result = bitmapFromDrawable(R.drawable.scan_bl_device_click_pair_icon);
                    } else if(pairType == 0) {
                        result = bitmapFromDrawable(R.drawable.scan_bl_device_code_pair_icon);
                    }
                    break;
                }
                // Safe mode 2 reads the safe pair type: 0 gives device_yn_pair and 1 the click
                // icon; any other value is only logged and the result stays null.
                case 2 : {
                    switch(device.getSafePairType()) {
                        case 0: {
                            result = bitmapFromDrawable(R.drawable.device_yn_pair);
                            break;
                        }
                        case 1: {
                            result = bitmapFromDrawable(R.drawable.scan_bl_device_click_pair_icon);
                            break;
                        }
                        default: {
                            //不应该出现的情况
                            LOGGER.error("error safe pair type!");
                            break;
                        }
                    }
                    break;
                }
                // Any other safe mode is logged and the method returns null.
                default: {
                    //不应该出现的情况
                    LOGGER.error("bind... unknow pair mode!");
                    break;
                }
            }
        } catch (Exception e) {
            LOGGER.error("findBigBitmap EXP!", e);
        }
        return result;
    }

    @Override
    public Bitmap findBigBitmap(SharkeyDevice device) {
        Bitmap result = null;
        try {

            // Same cache-then-bundled order as findSmallBitmap, but keyed by device.getType() and
            // reading the big-picture column of the row.
            if (device.getPicVer() < 0) {
                SharkeyProductPic picfromDb = sharkeyProductPicDb.findByType(HexSupport.toHexFromInt(
                        device.getType(), true));
                if (picfromDb != null) {
                    result = bitmapFromBS64(picfromDb.getBigPicBs64());
                }
                if (result != null) {
                    return result;
                } else {
                    LOGGER.warn("findBigBitmap decode is null!");
                }
            }
            // As in the small lookup, 38 shares the bl picture with 4 and 5, 39 shares b3 with 7,
            // and unlisted types get the bl picture.
            switch (device.getType()) {
                case 6:{
                    result = bitmapFromDrawable(R.drawable.information_b2_icon);
                    break;
                }
                case 8: {
                    result = bitmapFromDrawable(R.drawable.information_w2_icon);
                    break;
                }
                case 9: {
                    result = bitmapFromDrawable(R.drawable.information_w2s_icon);
                    break;
                }
                case 4:
                case 5:
                case 38: {
                    result = bitmapFromDrawable(R.drawable.information_bl_icon);
                    break;
                }
                case 2:{
                    result = bitmapFromDrawable(R.drawable.information_p_icon);
                    break;
                }
                case 7:
                case 39: {
                    result = bitmapFromDrawable(R.drawable.information_b3_icon);
                    break;
                }
                case 40: {
                    result = bitmapFromDrawable(R.drawable.information_b4_icon);
                    break;
                }
                default:
                    result = bitmapFromDrawable(R.drawable.information_bl_icon);
                    break;
            }
        } catch (Exception e) {
            LOGGER.error("findBigBitmap EXP!", e);
        }
        return result;
    }

    /**
     * 从服务器加载设备信息.
     */
    @Override
    public boolean loadFromServer() {
        LOGGER.debug("设备信息同步服务器");
        String clientVersion;
        String loginuser;
        String token;
        List<DeviceSyncReqBody.AppProInfo> appProInfoList = new ArrayList<DeviceSyncReqBody.AppProInfo>();

        // The version, user id and token are passed to the request as read, with no null check
        // here.
        clientVersion = CommonUtils.getAppVersionName();
        loginuser = UserModelImpl.getUserId();
        token = UserModelImpl.getToken();
        IDeviceSyncDb deviceSyncDb = new DeviceSyncImpl();
        // Each stored row becomes one AppProInfo of server type, info version and picture version.
        // A null or empty table still sends the request, with an empty list.
        List<SharkeyProductInfoRevise> SharkeyProductInfoReviseList = deviceSyncDb.getAllList();
        if (SharkeyProductInfoReviseList != null && SharkeyProductInfoReviseList.size()>0) {
            LOGGER.debug("读取数据库查看当前的产品list" + SharkeyProductInfoReviseList.size());
            //如果devicetypes不为空， 选取相应的字段创建 appPro
            for (int i = 0; i < SharkeyProductInfoReviseList.size(); i++) {
                String policeId = SharkeyProductInfoReviseList.get(i).getTypeServer();
                String infoVersion = SharkeyProductInfoReviseList.get(i).getInfoVer();
                String picVersion = SharkeyProductInfoReviseList.get(i).getPicVer();

                DeviceSyncReqBody.AppProInfo appProInfo = new DeviceSyncReqBody.AppProInfo(policeId, infoVersion, picVersion);

                LOGGER.debug(appProInfo.toString());

                appProInfoList.add(appProInfo);
            }

        } else {
            LOGGER.debug("读取数据库查看当前的产品list  " + "结果发现没有值");
        }

        try {
            // Any Throwable from the request or from reading the reply, a null head or body
            // included, makes the method return false, and the picture loader is not started.
            DeviceSyncResp deviceSyncRpy = DeviceSyncReq.devicezSynReq(clientVersion, loginuser,
                    token, appProInfoList);
            String retCode = deviceSyncRpy.getHead().getResultCode();
            // Only result code "0000" applies the returned list. Any other code skips it but still
            // falls through to start the picture loader and return true.
            if("0000".equals(retCode)) {
                DeviceSyncRespBody deviceSyncRespBody = deviceSyncRpy.getBodyRes();
                List<DeviceSyncRespBody.DeviceSyncRespBodyProductInfo> list = deviceSyncRespBody.getDataList();
                if(list != null && list.size()>0) {
                    LOGGER.debug("请求成功+++++++" + "list的长度是" + list.size());

                    // Entries are applied in list order, chosen by operType: "0" adds, "1"
                    // modifies, and "2" or any other value is ignored, so deleted products stay in
                    // the table.
                    for (int i = 0; i < list.size(); i++) {
                        String opertype = list.get(i).getOperType();
                        DeviceSyncRespBody.DeviceSyncRespBodyProductInfo SharkeyProductInfoRevise = list.get(i);
                        // An add copies every field from the reply, nulls included, into a new
                        // row, and insertOrUpdate writes it.
                        if ("0".equals(opertype)) {
                            //若为0则为新增
                            LOGGER.debug("新增+++++++");
                            SharkeyProductInfoRevise sharkeyProductInfoRevise = new SharkeyProductInfoRevise();
                            sharkeyProductInfoRevise.setType(SharkeyProductInfoRevise.getInternalType());
                            sharkeyProductInfoRevise.setTypeServer(SharkeyProductInfoRevise.getProductType());
                            sharkeyProductInfoRevise.setScanChar(SharkeyProductInfoRevise.getScanCharacter());
                            sharkeyProductInfoRevise.setKindName(SharkeyProductInfoRevise.getProductName());
                            sharkeyProductInfoRevise.setServiceUuid(SharkeyProductInfoRevise.getServiceUUID());
                            sharkeyProductInfoRevise.setWriteUuid(SharkeyProductInfoRevise.getWriteUUID());
                            sharkeyProductInfoRevise.setNotifyUuids(SharkeyProductInfoRevise.getNotifyUUIDS());
                            sharkeyProductInfoRevise.setFuncSupport(SharkeyProductInfoRevise.getFuncSupport());
                            sharkeyProductInfoRevise.setPairType(SharkeyProductInfoRevise.getConnVerify());
                            sharkeyProductInfoRevise.setSafePairType(SharkeyProductInfoRevise.getSafeVerifyType());
                            sharkeyProductInfoRevise.setInfoVer(SharkeyProductInfoRevise.getProductVersion());
                            sharkeyProductInfoRevise.setBigPicUrl(SharkeyProductInfoRevise.getBigPicURL());
                            sharkeyProductInfoRevise.setSmallPicUrl(SharkeyProductInfoRevise.getSmallPicURL());
                            sharkeyProductInfoRevise.setPicVer(SharkeyProductInfoRevise.getPicVersion());

                            new DeviceSyncImpl().insertOrUpdateSharkeyProductInfoRevise(sharkeyProductInfoRevise);

                        } else if ("1".equals(opertype)) {
                            //修改
                            LOGGER.debug("修改+++++++");
                            // A modify loads the stored row by server product type and overwrites
                            // only fields the reply fills in; for the safe verify type, a blank
                            // value also counts as missing. If the lookup returns null, the first
                            // setter throws, loadFromServer returns false, and later entries are
                            // not applied.
                            IDeviceSyncDb iDeviceSyncDb = new DeviceSyncImpl();
                            SharkeyProductInfoRevise sharkeyProductInfoRevise = iDeviceSyncDb
                                    .findSharkeyProductInfoReviseByProductType(SharkeyProductInfoRevise.getProductType());
                            if (SharkeyProductInfoRevise.getInternalType() != null) {
                                sharkeyProductInfoRevise.setType(SharkeyProductInfoRevise.getInternalType());
                            }
                            if (SharkeyProductInfoRevise.getProductType() != null) {
                                sharkeyProductInfoRevise.setTypeServer(SharkeyProductInfoRevise.getProductType());
                            }
                            if (SharkeyProductInfoRevise.getScanCharacter() != null) {
                                sharkeyProductInfoRevise.setScanChar(SharkeyProductInfoRevise.getScanCharacter());
                            }
                            if (SharkeyProductInfoRevise.getProductName() != null) {
                                sharkeyProductInfoRevise.setKindName(SharkeyProductInfoRevise.getProductName());
                            }
                            if (SharkeyProductInfoRevise.getServiceUUID() != null) {
                                sharkeyProductInfoRevise.setServiceUuid(SharkeyProductInfoRevise.getServiceUUID());
                            }
                            if (SharkeyProductInfoRevise.getWriteUUID() != null) {
                                sharkeyProductInfoRevise.setWriteUuid(SharkeyProductInfoRevise.getWriteUUID());
                            }
                            if (SharkeyProductInfoRevise.getNotifyUUIDS() != null) {
                                sharkeyProductInfoRevise.setNotifyUuids(SharkeyProductInfoRevise.getNotifyUUIDS());
                            }
                            if (SharkeyProductInfoRevise.getFuncSupport() != null) {
                                sharkeyProductInfoRevise.setFuncSupport(SharkeyProductInfoRevise.getFuncSupport());
                            }
                            if (SharkeyProductInfoRevise.getConnVerify() != null) {
                                sharkeyProductInfoRevise.setPairType(SharkeyProductInfoRevise.getConnVerify());
                            }

                            if(StringUtils.isNotBlank(SharkeyProductInfoRevise.getSafeVerifyType())) {
                                sharkeyProductInfoRevise.setSafePairType(SharkeyProductInfoRevise.getSafeVerifyType());
                            }

                            if (SharkeyProductInfoRevise.getProductVersion() != null) {
                                sharkeyProductInfoRevise.setInfoVer(SharkeyProductInfoRevise.getProductVersion());
                            }
                            if (SharkeyProductInfoRevise.getBigPicURL() != null) {
                                sharkeyProductInfoRevise.setBigPicUrl(SharkeyProductInfoRevise.getBigPicURL());
                            }
                            if (SharkeyProductInfoRevise.getSmallPicURL() != null) {
                                sharkeyProductInfoRevise.setSmallPicUrl(SharkeyProductInfoRevise.getSmallPicURL());
                            }
                            // When either picture URL is non-blank, the cached picture for the
                            // internal type is deleted. The loader then finds no picture for that
                            // type and downloads it again.
                            if (StringUtils.isNotBlank(SharkeyProductInfoRevise.getBigPicURL())
                                    || StringUtils.isNotBlank(SharkeyProductInfoRevise.getSmallPicURL())) {
                                sharkeyProductPicDb.del(SharkeyProductInfoRevise.getInternalType());
                            }

                            if (SharkeyProductInfoRevise.getPicVersion() != null) {
                                sharkeyProductInfoRevise.setPicVer(SharkeyProductInfoRevise.getPicVersion());
                            }
                            //修改
                            iDeviceSyncDb.insertOrUpdateSharkeyProductInfoRevise(sharkeyProductInfoRevise);

                        } else if ("2".equals(opertype)) {
                            //删除操作不进行
                            LOGGER.debug("删除操作不进行");
                        }
                    }
                }
                else{
                    LOGGER.debug("请求服务器没有数据返回");
                }
            }
        } catch (Throwable e) {
            // Catching Throwable rather than Exception means errors thrown by the request also
            // give false instead of escaping to the caller.
            LOGGER.debug("请求失败" + e.toString());
            e.printStackTrace();

            return false;
        }
        // Downloads run on their own thread, so the return value reflects only the info sync and
        // not whether the pictures loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadProductPic();
            }
        }).start();
        return true;
    }

    /**
     * A new loader is made on each call, but every loader shares one static RunOnceUtil.
     */
    private void loadProductPic() {
        SharkeyProductPicLoader picLoader = new SharkeyProductPicLoader();
        picLoader.loadPic();
    }

}
