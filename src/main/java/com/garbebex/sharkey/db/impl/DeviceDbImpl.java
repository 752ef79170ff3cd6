/*
 * Stores and queries the paired band records through greenDAO: lookups by serial number or
 * address, whole-table loads and saves, and the most recently connected device, chosen by the
 * newest LastConnTime. The by-serial-number helpers (city code, card number, bind time, connection
 * time) all start with findBySn. Where they change a row, they write it back through update, so
 * they never hold the read and write locks at once. Firmware and OTA updates find the row by
 * address with findByMac and save it with saveOrUp. The latest row also feeds the
 * sedentary-reminder check, which rebuilds a SharkeyDevice from it.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手环信息
 *
 */
public class DeviceDbImpl extends AbsDbImpl<Device, Long, DeviceDao> implements IDeviceDb {

    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceDbImpl.class.getSimpleName());

    /**
     * One lock per instance. The read lock guards findBySn, findByMac and findAll, and the write
     * lock guards every write. Callers only exclude each other when they share the same
     * DeviceDbImpl object.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Lock lockRead = lock.readLock();
    private Lock lockWrite = lock.writeLock();

    public DeviceDbImpl() {
        dao = getDaoSession().getDeviceDao();
    }

    @Override
    public Device findBySn(String sn) {
        lockRead.lock();
        try {
            QueryBuilder<Device> queryBuilder = this.queryBuilder();
            queryBuilder.where(DeviceDao.Properties.Serial_number.eq(sn));
            Query<Device> query = queryBuilder.build();
            List<Device> devices = query.list();
            // If several rows share the serial number, only the first one returned is used; an
            // empty result yields null.
            if (devices == null || devices.isEmpty()) {
                return null;
            }
            return devices.get(0);
        } finally {
            lockRead.unlock();
        }
    }

    @Override
    public void saveOrUpAll(List<Device> devices) {
        lockWrite.lock();
        try {
            // Each device is inserted or, when its key already exists, replaced, all inside one
            // transaction.
            super.insertOrReplaceInTx(devices);
        } finally {
            lockWrite.unlock();
        }
    }

    @Override
    public void delAll() {
        lockWrite.lock();
        try {
            super.deleteAll();
        } finally {
            lockWrite.unlock();
        }
    }

    @Override
    public boolean isSupportSedentaryLastConnect() {
        // The answer depends only on the device with the newest LastConnTime; with no stored
        // device it is false.
        Device device = getLatestDevice();
        if(null != device) {
            final SharkeyDevice sharkeyDevice = SharkeyDeviceModel.initSharkeyDevFromDb(device);
            if(sharkeyDevice.isUpDevice()) {
                if(sharkeyDevice.getFuncSupport().isUnSupportSedentary()) {
                    return  false;
                } else {
                    return true;
                }
            } else {
                // Other devices are refused when the flag marks sedentary reminders unsupported.
                // Otherwise they still need a protocol version that CommonUtils.compareAPPVersion
                // accepts against the fixed threshold; a failed comparison falls through to false.
                if(sharkeyDevice.getFuncSupport().isUnSupportSedentary()) {
                    return  false;
                }
                // 静坐提醒：按协议版本判断
                if (CommonUtils.compareAPPVersion(sharkeyDevice.getVersionProtocol(),
                        "1.83.99999999")) {
                    return true;
                }
            }
        }

        return false;

    }

    @Override
    public boolean isHaveDevice() {
        return super.count() > 0;
    }

    @Override
    public Device findByMac(String dev_mac) {
        lockRead.lock();
        try {
            QueryBuilder<Device> queryBuilder = this.queryBuilder();
            // Matches the stored address, which upFirmVerInfo and upOtaStatus pass in as their
            // device id; the first match is returned, or null when there is none.
            queryBuilder.where(DeviceDao.Properties.Address.eq(dev_mac));
            Query<Device> query = queryBuilder.build();
            List<Device> devices = query.list();
            if (devices == null || devices.isEmpty()) {
                return null;
            }
            return devices.get(0);
        } finally {
            lockRead.unlock();
        }
    }

    @Override
    public void saveOrUp(Device device) {
        lockWrite.lock();
        try {
            super.insertOrReplace(device);
        } finally {
            lockWrite.unlock();
        }
    }

	@Override
    public void update(Device device) {
        lockWrite.lock();
        try {
            super.update(device);
        } finally {
            lockWrite.unlock();
        }
    }

	@Override
    public void updateCityCodeBySn(String cityCode, String sn) {
        // findBySn releases its read lock before update takes the write lock. A
        // ReentrantReadWriteLock cannot upgrade a held read lock, so the two steps run one after
        // the other rather than nested.
        Device findDevice = this.findBySn(sn);
        if(null!=findDevice) {
        	// Writes only when the code differs. StringUtils.equals treats two nulls as equal, so
        	// a null code over a null column only logs.
        	if(!StringUtils.equals(findDevice.getCityCode(), cityCode)){
        		findDevice.setCityCode(cityCode);
        		this.update(findDevice);
        	}else{
        		LOGGER.info("device db had saved cityCode,"+findDevice.getCityCode());
        	}
        }else{
            LOGGER.info("updateCityCodeBySn error because not find device by sn!");
        }
    }
    @Override
    public String getCardNumBySn(String sn){
        
        Device findDevice = this.findBySn(sn);
        String cardNum=null;
        if(null!=findDevice) {
        	cardNum = findDevice.getECardNumber();
        }
        return cardNum;
    }

	@Override
    public void updateCardNunBySn(String cardNum, String sn) {
        // Unlike updateCityCodeBySn, this writes even when the card number is unchanged.
        Device findDevice = this.findBySn(sn);
        if(null!=findDevice) {
        	findDevice.setECardNumber(cardNum);
        	this.update(findDevice);
        }else{
            LOGGER.info("updateCardNunBySn error because not find device by sn!");
        }
    }


	@Override
    public List<Device> findAll() {
        lockRead.lock();
        try {
            return super.loadAll();
        } finally {
            lockRead.unlock();
        }
    }

	@Override
    public String getLatestCityCode() {
        // Same newest-LastConnTime query as getLatestDevice, limited to one row; null when the
        // table is empty.
        QueryBuilder<Device> queryBuilder= this.queryBuilder();
        // 城市索引从最近一次连接记录取
        queryBuilder.orderDesc(DeviceDao.Properties.LastConnTime).limit(1);
        List<Device> devs = queryBuilder.build().list();
        if (devs!=null&&!devs.isEmpty()) {
            LOGGER.info("getLatestCityCode device name:"+devs.get(0).getName()+",cityCode:"+devs.get(0).getCityCode());
            return devs.get(0).getCityCode();
        }
        return null;
    }

    @Override
    public Device getLatestDevice() {
        QueryBuilder<Device> queryBuilder= this.queryBuilder();
        // Sorting by LastConnTime descending with limit 1 picks the most recently connected
        // device; updateLastConnTimeBySn is what moves a device to the top.
        queryBuilder.orderDesc(DeviceDao.Properties.LastConnTime).limit(1);
        List<Device> devs = queryBuilder.build().list();

        if (devs!=null&&!devs.isEmpty()) {
            return devs.get(0);
        }
        return null;
    }

	@Override
    public void updateLastConnTimeBySn(String sn){
        Device findDevice = this.findBySn(sn);
        if(null!=findDevice) {
            // Stamps the current time, which makes this device the one getLatestDevice,
            // getLatestCityCode and getLatestType return next; an unknown serial number is
            // ignored.
            findDevice.setLastConnTime(new Date());
            this.update(findDevice);
        }
    }

/**
 * 绑定时间,精确到分钟.
 * @return 自1970年起的分钟数,未找到时为0
 */
    @Override
    public int getBindTime(String sn){
        Device device=this.findBySn(sn);
        Date  bindTime=null;
        int    resultBindTime=0;
        if(null!=device) {
        	bindTime=device.getBindTime();
        }
        if(null!=bindTime) {
            LOGGER.info("devive:"+sn+", bindTime:"+bindTime);
            // TimeTransferUtils turns the bind date into whole minutes, and the cast to int keeps
            // the low 32 bits of that count.
            long longResultBindTime = TimeTransferUtils.getMinutesFrom1970ToDate(bindTime);
            resultBindTime=(int) (longResultBindTime&0x00000000FFFFFFFF);
        }
        return resultBindTime;
    }

	@Override
    public int getCityCodeBySn(String sn) {
        Device device=this.findBySn(sn);
        int  cityCode=-1;
        if(null!=device) {
            String cityCodeBySql=device.getCityCode();
            // Only a code of exactly four characters is converted with HexSupport.toIntFromHex2. A
            // missing device, a null code or any other length, such as "123", gives -1.
            if(null!=cityCodeBySql&&cityCodeBySql.length()==4) {
            	cityCode=HexSupport.toIntFromHex2(cityCodeBySql);
            }
        }
        return cityCode;
    }

    @Override
    public int getLatestType(){

        QueryBuilder<Device> queryBuilder= this.queryBuilder();
        queryBuilder.orderDesc(DeviceDao.Properties.LastConnTime).limit(1);
        List<Device> devs = queryBuilder.build().list();
        int type = 0;
        if (devs!=null&&!devs.isEmpty()) {
            Device deviceds = devs.get(0);
            // Kind is parsed as hexadecimal, so "1A" gives 26. A null or non-hex kind throws
            // NumberFormatException, and an empty table returns 0.
            type = Integer.parseInt(deviceds.getKind(), 16);
        }
        return type;
    }
	@Override
    public String getCityCodeStrBySn(String sn) {
        Device dev=this.findBySn(sn);
        if(null!=dev) {
            return dev.getCityCode();
        }else{
            return null;
        }
    }
    
    @Override
    public void upFirmVerInfo(String deviceId, String firmwareVer, int firmwareVerSyn) {
        // The device id is matched against the stored address; a missing row is logged and nothing
        // is written.
        Device dev = this.findByMac(deviceId);
        if(null == dev){
            LOGGER.error("upFirmVerInfo device not found: {}", deviceId);
            return;
        }
        // A null firmware version keeps the stored one, while the sync value is always written.
        if(null != firmwareVer){
            dev.setFirmwareVer(firmwareVer);
        }
        dev.setFirmwareVerSyn(firmwareVerSyn);
        this.saveOrUp(dev);
    }
	@Override
	public void upOtaStatus(String deviceId, int status) {
		LOGGER.debug("upOtaStatus DAO...");
		Device dev = this.findByMac(deviceId);
        if(null == dev){
            LOGGER.error("upOtaStatus device not found: {}", deviceId);
            return;
        }
        dev.setOtaStatus(status);
        this.saveOrUp(dev);
	}
	
	@Override
	public void deleteByMac(String dev_mac) {
		lockWrite.lock();
        try {
            DeleteQuery<Device> deleteQueryList = queryBuilder()
            .where(DeviceDao.Properties.Address.eq(dev_mac))
            .buildDelete();
            // Rows leave the database, but Device objects already cached by the session are not
            // detached, so a later load by key may still hand one back.
            deleteQueryList.executeDeleteWithoutDetachingEntities();
        } finally {
            lockWrite.unlock();
        }
	}

    @Override
    public void deleteBySn(String sn) {
        lockWrite.lock();
        try {
            DeleteQuery<Device> deleteQueryList = queryBuilder()
                    .where(DeviceDao.Properties.Serial_number.eq(sn))
                    .buildDelete();
            deleteQueryList.executeDeleteWithoutDetachingEntities();
        } finally {
            lockWrite.unlock();
        }
    }
    
}
