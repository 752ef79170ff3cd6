/*
 * Keeps pairing details (pin code, uuid, supporthex) inside a device row's extraData JSON and
 * keeps the device MAC address up to date. readInfo finds the device by MAC and rebuilds a
 * UpPairInfo from that JSON. saveOrUpInfo finds the device by MAC, then by SN, merges the
 * non-blank fields and writes only when something differs. saveMac sets the address on a device
 * matched by SN.
 */
package com.garbebex.sharkey.mvp.biz.adpter;

import com.google.gson.Gson;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.mvp.biz.gson.UpExtraData;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.unionpay.IUpPairInfoSave;
import com.garbebex.unionpay.UpPairInfo;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpPairInfoSaveImpl implements IUpPairInfoSave {

    private static final Logger LOGGER = LoggerFactory.getLogger(UpPairInfoSaveImpl.class.getSimpleName());

    @Override
    public UpPairInfo readInfo(String mac) {

        IDeviceDb devicedb=new DeviceDbImpl();
        // 参数是mac地址
        Device device=devicedb.findByMac(mac);
        if(device==null){
            LOGGER.error("UpPairInfo findByMac error:{}",mac);
            return null;
        }
        String extradata=device.getExtraData();//Json格式

        Gson gson=new Gson();
        //将extradata的字符串格式重新转换成upbaseinfo的格式
        UpExtraData upbaseinfo = gson.fromJson(extradata, UpExtraData.class);
        if(upbaseinfo==null){
            upbaseinfo=new UpExtraData();
        }

        UpPairInfo pairInfo=new UpPairInfo();

        pairInfo.setPinCode(upbaseinfo.getPincode());
        pairInfo.setUuid(upbaseinfo.getUuid());
        pairInfo.setSupporthex(upbaseinfo.getSupporthex());
        pairInfo.setMac(mac);//mac地址

        return pairInfo;
    }

    @Override
    public boolean saveOrUpInfo(UpPairInfo pairInfo) {
        if(pairInfo == null){
            LOGGER.error("saveOrUpInfo arg null!");
            return false;
        }
        IDeviceDb deviceDb=new DeviceDbImpl();
        Device deviceFit = null;
        String mac = pairInfo.getMac();
        // MAC is tried first; SN is used only when the MAC is blank or unmatched.
        if(StringUtils.isNotBlank(mac)){
            deviceFit =deviceDb.findByMac(mac);
        }
        if(deviceFit==null){
            String sn = pairInfo.getSn();
            if(StringUtils.isNotBlank(sn)){
                deviceFit =deviceDb.findBySn(sn);
            }
        }
        if(deviceFit ==null){
            return false;
        }

        String oldJson=deviceFit.getExtraData();
        // A device whose extraData is null is left unchanged rather than given fresh JSON.
        if(oldJson==null){
            return false;
        }
        Gson gson=new Gson();
        UpExtraData upbaseinfo = gson.fromJson(oldJson, UpExtraData.class);
        if(upbaseinfo==null){
            upbaseinfo=new UpExtraData();
        }

        boolean hasChange=false;
        // Blank incoming values never clear stored ones; only a different non-blank value
        // overwrites.
        if(StringUtils.isNotBlank(pairInfo.getPinCode())){
            String pin=pairInfo.getPinCode();
            if(!StringUtils.equals(upbaseinfo.getPincode(),pin)){
                upbaseinfo.setPincode(pin);
                hasChange=true;
            }
        }

        if(StringUtils.isNotBlank(pairInfo.getUuid())){
            String uuid=pairInfo.getUuid();
            if(!StringUtils.equals(upbaseinfo.getUuid(),uuid)){
                upbaseinfo.setUuid(uuid);
                hasChange=true;
            }
        }
        if(StringUtils.isNotBlank(pairInfo.getSupporthex())){
            String supporthex=pairInfo.getSupporthex();
            if(!StringUtils.equals(upbaseinfo.getSupporthex(),supporthex)){
                upbaseinfo.setSupporthex(supporthex);
                hasChange=true;
            }
        }
        // The row is saved and flagged for sync only when at least one field changed.
        if(hasChange){
            deviceFit.setExtraData(gson.toJson(upbaseinfo));
            deviceFit.setJsonInfoSyn(1);
            deviceDb.saveOrUp(deviceFit);
        }
        return true;
    }

    @Override
    public boolean saveMac(UpPairInfo pairInfo) {
        LOGGER.debug("saveMac- sn:{} mac:{}!",pairInfo.getSn(),pairInfo.getMac());
        IDeviceDb deviceDb=new DeviceDbImpl();
        Device deviceFit =deviceDb.findByMac(pairInfo.getMac());
        if(deviceFit==null){
            deviceFit = deviceDb.findBySn(pairInfo.getSn());
            if(deviceFit==null){
                LOGGER.warn("saveMac- sn mac find fail!");
                return false;
            }else if(BlUtils.isBlankOrFF(deviceFit.getAddress())){
                LOGGER.info("saveMac- mac blank need up!");
            }
            LOGGER.info("saveMac- mac up!");
            deviceFit.setAddress(pairInfo.getMac());
            deviceFit.setJsonInfoSyn(1); //设置需要同步
        }
        deviceDb.saveOrUp(deviceFit);
        return true;
    }
}
