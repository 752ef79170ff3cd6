/*
 * Manages card records per device, found by device id together with aid or card type. Single-row
 * lookups return the first match; list lookups turn an empty result into null. The card-number
 * helpers build on getDeviceCardInfoByDeviceIdAndCardType, so they read or change only the first
 * matching row.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.dao.DeviceCardInfoDao;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceCardInfoDbImpl extends AbsDbImpl<DeviceCardInfo, Long, DeviceCardInfoDao> implements IDeviceCardInfoDb {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceCardInfoDbImpl.class.getSimpleName());
	
	public DeviceCardInfoDbImpl() {
        dao = getDaoSession().getDeviceCardInfoDao();
    }

	@Override
	public void insertDeviceCardInfo(DeviceCardInfo msg) {
		super.insert(msg);
	}

	@Override
	public void updateDeviceCardInfo(DeviceCardInfo msg) {
		super.update(msg);
	}

	@Override
	public void deleteDeviceCardInfo(DeviceCardInfo msg) {
		super.delete(msg);
	}

	@Override
	public void insertOrUpdateDeviceCardInfo(DeviceCardInfo msg) {
		// A row with the same key is replaced instead of causing an insert failure.
		super.insertOrReplace(msg);
	}

	@Override
	public void deleteDeviceCardInfoByDeviceId(String deviceId) {
		// Deletes matching rows with one SQL DELETE without loading them. Entity objects already
		// cached in the session are not detached by this call.
		queryBuilder().where(DeviceCardInfoDao.Properties.DeviceId.eq(deviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	@Override
	public DeviceCardInfo getDeviceCardInfoByAid(String deviceId, String aid) {
		QueryBuilder<DeviceCardInfo> qb = queryBuilder();
		qb.where(DeviceCardInfoDao.Properties.DeviceId.eq(deviceId), DeviceCardInfoDao.Properties.Aid.eq(aid));
		List<DeviceCardInfo> ret = qb.build().list();
		// Null when nothing matches; when several rows share both device id and aid, the first in
		// query order wins.
		if(ret == null || ret.size() == 0){
			return null;
		}
		
		return ret.get(0);
	}

	@Override
	public String getCardNameByAid(String deviceId, String aid) {
		// Null both when no row exists and when the row's name is null, so callers cannot tell the
		// two apart.
		DeviceCardInfo val = getDeviceCardInfoByAid(deviceId, aid);
		if(val == null){
			return null;
		}
		
		return val.getCardName();
	}

	@Override
	public List<DeviceCardInfo> getDeviceCardInfoListByDeviceIdAndCardType(String deviceId, int cardType) {
		QueryBuilder<DeviceCardInfo> qb = queryBuilder();
		qb.where(DeviceCardInfoDao.Properties.DeviceId.eq(deviceId), DeviceCardInfoDao.Properties.CardType.eq(cardType));
		List<DeviceCardInfo> ret = qb.build().list();
		// An empty result is returned as null, so callers must null-check rather than iterate
		// directly.
		if(ret == null || ret.size() <= 0){
			return null;
		}
		
		return ret;
	}

	@Override
	public List<DeviceCardInfo> getDeviceCardInfoListByDeviceId(String deviceId) {
		QueryBuilder<DeviceCardInfo> qb = queryBuilder();
		qb.where(DeviceCardInfoDao.Properties.DeviceId.eq(deviceId));
		List<DeviceCardInfo> ret = qb.build().list();
		if(ret == null || ret.size() <= 0){
			return null;
		}
		
		return ret;
	}

	@Override
	public DeviceCardInfo getDeviceCardInfoByDeviceIdAndCardType(String deviceId, int cardType) {
		QueryBuilder<DeviceCardInfo> qb = queryBuilder();
		// Same query as the list method above, but only the first row is kept.
		qb.where(DeviceCardInfoDao.Properties.DeviceId.eq(deviceId), DeviceCardInfoDao.Properties.CardType.eq(cardType));
		List<DeviceCardInfo> ret = qb.build().list();
		if(ret == null || ret.size() <= 0){
			return null;
		}
		
		return ret.get(0);
	}

	@Override
	public List<DeviceCardInfo> getBySynNoAndhasAid(String deviceId) {
		QueryBuilder<DeviceCardInfo> qb = queryBuilder();
		// All three conditions must hold: the device matches, SynState equals 1, and aid is not
		// null.
		qb.where(DeviceCardInfoDao.Properties.DeviceId.eq(deviceId), DeviceCardInfoDao.Properties.SynState.eq(1), DeviceCardInfoDao.Properties.Aid.isNotNull());
		List<DeviceCardInfo> ret = qb.build().list();
		if(ret == null || ret.size() <= 0){
			return null;
		}
		
		return ret;
	}
	
	@Override
	public String getCardNumByDeviceIdAndCardType(String deviceId, int cardType){
		DeviceCardInfo deviceCardInfo = getDeviceCardInfoByDeviceIdAndCardType(deviceId, cardType);
		if(deviceCardInfo != null){
			return deviceCardInfo.getCardNum();
		}
		
		return null;
	}
	
	@Override
	public void updateCardNumByDeviceIdAndCardType(String cardNum, String deviceId, int cardType){
		// Only the first matching row is changed. When no row matches, nothing is written; no new
		// row is inserted.
		DeviceCardInfo deviceCardInfo = getDeviceCardInfoByDeviceIdAndCardType(deviceId, cardType);
		if(deviceCardInfo != null){
			deviceCardInfo.setCardNum(cardNum);
			updateDeviceCardInfo(deviceCardInfo);
		}
	}

	@Override
	public void deleteDeviceCardInfoAll() {
		// Removes rows for every device, unlike deleteDeviceCardInfoByDeviceId, which limits the
		// delete to one device id.
		super.deleteAll();
	}
}
