/*
 * Decodes the command-44 track reply into a SportTrack and keeps the packet's hex text in respStr.
 * Byte 0 picks a history or realtime layout. Both start with a 4-byte start time, a presence flag
 * and a 4-byte record index whose top bit marks the last packet, followed by a run of 10-byte
 * coordinate points. History packets carry a 23-byte summary only on record 1, while every
 * realtime packet carries its own 25-byte block of index, status and summary. hasBytes guards each
 * fixed-size read and ends parsing early when the packet is too short.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.bean.CoordPoint;
import com.garbebex.sharkey.ble.sharkey.bean.SportTrack;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.DataTypeUtils;
import com.garbebex.sharkey.utils.HexSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportTrackCmdResp extends BaseSharkeyCmdResp {
	private static final Logger LOGGER = LoggerFactory.getLogger(SportTrackCmdResp.class.getSimpleName());
	//响应数据
	private String respStr;
	/**
	 * Starts as an empty track that parseDataPacket fills in. It becomes null when the device
	 * reports the record as absent, so callers must check for null.
	 */
	private SportTrack sportTrack = new SportTrack();


	public SportTrack getSportTrack() {
		return sportTrack;
	}
	
	public String getRespStr() {
		return respStr;
	}

	@Override
	public void parseDataPacket(byte[] dataPacket) {
		// A null or empty packet leaves respStr null and sportTrack empty.
		if (dataPacket == null || dataPacket.length == 0) {
			LOGGER.error("sport track resp is empty");
			return;
		}
		respStr = HexSupport.toHexFromBytes(dataPacket);
		LOGGER.debug("resp长度为： " + dataPacket.length);
		// Byte 0 selects the layout: 0x01 for history and 0x02 for realtime. Any other value
		// leaves sportTrack empty once respStr is set.
		if(dataPacket[0] == (byte)0x01){
			LOGGER.debug("同步历史数据");
			//同步历史数据 或者同步实时数据
			//1）开始时间
			int index = 1;
			// Needs the 4-byte start time plus the flag byte, so a packet under 6 bytes stops
			// here.
			if (!hasBytes(dataPacket, index, 5)) {
				return;
			}
			int dataStartTime = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
			LOGGER.debug("开始时间为： " +  dataStartTime);
			index = index + 4;
			//2）计划类型
			int sportOnlineFlg = dataPacket[index] & 0xff;
			// A zero flag means no record exists: sportTrack becomes null and parsing ends.
			if (sportOnlineFlg == 0) {
				LOGGER.debug("记录不存在");
				sportTrack = null;
				return;
			}
			index +=1 ;
			if (!hasBytes(dataPacket, index, 4)) {
				return;
			}
			//3）记录点序号
			byte[] recodeIndexTemp = ArrayUtils.subarray(dataPacket, index, index+4);
			// The top bit of the fourth index byte marks the last packet of the track and is
			// cleared before decoding. For example, a fourth byte of 0x81 sets over and becomes
			// 0x01.
			if((recodeIndexTemp[3] & 0x80) != 0){
				LOGGER.debug("本条结束");
				sportTrack.setOver(true);
			}
			else{
				sportTrack.setOver(false);
			}
			sportTrack.setTrackType(1);
			recodeIndexTemp[3] = (byte) (recodeIndexTemp[3] & 0x7f);
			int recodeIndex = DataTypeUtils.getInt(recodeIndexTemp);
			LOGGER.debug("起始记录点序号： " + recodeIndex);
			index +=4;
			//若为首条记录
			if (recodeIndex == 1) {
				LOGGER.debug("有信息头");
				// 23 is the summary size: four 4-byte ints, a 2-byte pace, a heart-rate byte and a
				// 4-byte point count.
				if (!hasBytes(dataPacket, index, 23)) {
					return;
				}
				//4）开始时间
				int startTime = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
				index +=4;
				//5）总时长
				int totalTime = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
				index +=4;
				//6）总公里
				int totalKm = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
				index +=4;
				//7）总卡路里
				int totalCal = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
				index +=4;
				//8）平均配速
				short speed = DataTypeUtils.getShort(ArrayUtils.subarray(dataPacket, index, index+2));
				index +=2;
				//9）平均心率
				int heartrate = dataPacket[index] & 0xff;
				index +=1;
				//10）记录数据总点数
				int coordCount = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
				index +=4;
				LOGGER.debug("开始时间： " + startTime
						+ " 总时长： " + totalTime
						+ " 总公里： " + totalKm
						+ " 总卡路里： " + totalCal
						+ " 平均配速： " + speed
						+ " 平均心率： " + heartrate
						+ " 记录数据总点数： " + coordCount);
				
				List<CoordPoint> coordPointList = new ArrayList<CoordPoint>();
				//灵活数据
				while(index + 10 <= dataPacket.length){
					//11）经度
					float longitude = DataTypeUtils.getFloat(ArrayUtils.subarray(dataPacket, index, index+4));
					index +=4;
					//12）纬度
					float latitude = DataTypeUtils.getFloat(ArrayUtils.subarray(dataPacket, index, index+4));
					index +=4;
					//13）心率值
					int heartrateValue = dataPacket[index] & 0xff;
					index +=1;
					//14）运动状态
					int motionState = dataPacket[index] & 0xff;
					index +=1;
					
					LOGGER.debug("经度 ：" + longitude
							+ " 纬度： " + latitude
							+ " 心率值： " + heartrateValue
							+ " 运动状态： " +  motionState);
					
					CoordPoint coordPoint = new CoordPoint(longitude, latitude, heartrateValue, motionState);
					coordPointList.add(coordPoint);
				}
				// The summary numbers are stored as decimal strings.
				sportTrack.setStartTime(startTime + "");
				sportTrack.setTotalTime(totalTime + "");
				sportTrack.setTotalKm(totalKm + "");
				sportTrack.setTotalCal(totalCal + "");
				sportTrack.setSpeed(speed + "");
				sportTrack.setHeartrate(heartrate + "");
				sportTrack.setCoordCount(coordCount + "");
				sportTrack.setCoordPointList(coordPointList);
			}
			else{
				LOGGER.debug("没有信息头");
				// Later records hold only points, which start right after the index at position
				// 10. No summary fields are set on this path.
				List<CoordPoint> coordPointList = new ArrayList<CoordPoint>();
				//灵活数据
				while(index + 10 <= dataPacket.length){
					//11）经度
					float longitude = DataTypeUtils.getFloat(ArrayUtils.subarray(dataPacket, index, index+4));
					index +=4;
					//12）纬度
					float latitude = DataTypeUtils.getFloat(ArrayUtils.subarray(dataPacket, index, index+4));
					index +=4;
					//13）心率值
					int heartrateValue = dataPacket[index] & 0xff;
					index +=1;
					//14）运动状态
					int motionState = dataPacket[index] & 0xff;
					index +=1;
					
					LOGGER.debug("经度 ：" + longitude
							+ " 纬度： " + latitude
							+ " 心率值： " + heartrateValue
							+ " 运动状态： " +  motionState);
					
					CoordPoint coordPoint = new CoordPoint(longitude, latitude, heartrateValue, motionState);
					coordPointList.add(coordPoint);
				}
				sportTrack.setCoordPointList(coordPointList);
			}
		}
		else if(dataPacket[0] == (byte)0x02){
			respStr = HexSupport.toHexFromBytes(dataPacket);
			LOGGER.debug("同步实时数据");
			//同步历史数据 或者同步实时数据
			//1）开始时间
			int index = 1;
			if (!hasBytes(dataPacket, index, 5)) {
				return;
			}
			int dataStartTime = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
			LOGGER.debug("开始时间为： " +  dataStartTime);
			index = index + 4;
			//2）计划类型
			int sportOnlineFlg = dataPacket[index] & 0xff;
			if (sportOnlineFlg == 0) {
				LOGGER.debug("记录不存在");
				sportTrack = null;
				return;
			}
			index +=1 ;
			// Requires 25 bytes after the flag: index (4), sport status (1), four 4-byte totals,
			// pace (2), the heart-rate byte and the point-count byte.
			if (!hasBytes(dataPacket, index, 25)) {
				return;
			}
			//3）记录点序号
			byte[] recodeIndexTemp = ArrayUtils.subarray(dataPacket, index, index+4);
			if((recodeIndexTemp[3] & 0x80) != 0){
				LOGGER.debug("本条结束");
				sportTrack.setOver(true);
			}
			else{
				sportTrack.setOver(false);
			}
			sportTrack.setTrackType(2);
			index +=4;
			//4)运动状态
			int sportStatus = dataPacket[index] & 0xff;
			sportTrack.setSportStatus(sportStatus);
			index = index +1;
			//5）开始时间
			int startTime = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
			index +=4;
			//6）总时长
			int totalTime = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
			index +=4;
			//7）总公里
			int totalKm = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
			index +=4;
			//8）总卡路里
			int totalCal = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, index, index+4));
			index +=4;
			//9）平均配速
			short speed = DataTypeUtils.getShort(ArrayUtils.subarray(dataPacket, index, index+2));
			index +=2;
			//10）平均心率
			int heartrate = dataPacket[index] & 0xff;
			index +=1;
			//11）记录数据总点数
			int coordCount = dataPacket[index] & 0xff;
			index +=1;
	
			List<CoordPoint> coordPointList = new ArrayList<CoordPoint>();
			//灵活数据
			while(index + 10 <= dataPacket.length){
				//11）经度
				float longitude = DataTypeUtils.getFloat(ArrayUtils.subarray(dataPacket, index, index+4));
				index +=4;
				//12）纬度
				float latitude = DataTypeUtils.getFloat(ArrayUtils.subarray(dataPacket, index, index+4));
				index +=4;
				//13）心率值
				int heartrateValue = dataPacket[index] & 0xff;
				index +=1;
				//14）运动状态
				int motionState = dataPacket[index] & 0xff;
				index +=1;
				
				LOGGER.debug("经度 ：" + longitude
						+ " 纬度： " + latitude
						+ " 心率值： " + heartrateValue
						+ " 运动状态： " +  motionState);
				
				CoordPoint coordPoint = new CoordPoint(longitude, latitude, heartrateValue, motionState);
				coordPointList.add(coordPoint);

			}
			sportTrack.setStartTime(startTime + "");
			sportTrack.setTotalTime(totalTime + "");
			sportTrack.setTotalKm(totalKm + "");
			sportTrack.setTotalCal(totalCal + "");
			sportTrack.setSpeed(speed + "");
			sportTrack.setHeartrate(heartrate + "");
			sportTrack.setCoordCount(coordCount + "");
			sportTrack.setCoordPointList(coordPointList);
		}
		
	}
	
	/**
	 * Returns whether count bytes exist from index onward and logs the length when they don't.
	 * Callers then return, keeping any track fields already set, such as over and trackType.
	 */
	private boolean hasBytes(byte[] data, int index, int count) {
		if (data.length < index + count) {
			LOGGER.error("sport track resp too short, length " + data.length);
			return false;
		}
		return true;
	}

	@Override
	public byte getCmdCode() {
		return 44;
	}

}
