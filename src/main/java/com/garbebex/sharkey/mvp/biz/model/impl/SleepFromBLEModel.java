/*
 * Pulls sleep minute samples from a band over BLE, saves them per day in the local sleep tables,
 * and uploads pending raw and summary sleep records to the server. refreshSleepData sends one
 * asking command, lets competeRefreshHowMuchSleepMinuteData compare the band's range with the last
 * stored row (or the bind time), and uses the resulting location, sleepLength and isSendSecond
 * fields to decide whether to send a second command. That fetch is then split by day, and each day
 * is merged into the stored row or inserted as a new zero-padded one. uploadAllSleepData walks
 * every stored device and sends raw data, then summaries, in repeated batches until nothing with
 * sync state 1 is left. The static lock keeps these database writes and the whole upload from
 * overlapping across instances.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SleepCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SleepCmdResp;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.bean.SleepDetail;
import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.db.impl.SleepDetailDbImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.interf.ISleepDataDb;
import com.garbebex.sharkey.eventbus.other.TokenFailureEvent;
import com.garbebex.sharkey.eventbus.syncData.UploadSleepDataEvent;
import com.garbebex.sharkey.mvp.biz.model.ISleepFromBLEModel;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.AnalyseSleepData;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepControl;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepDataBean;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepUtils;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.req.SleepOriginalDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.SleepOriginalDataUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.resp.SleepOriginalDataUploadResp;
import com.garbebex.sharkey.network.bean.sport.resp.SleepOriginalDataUploadRespBody;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc 从设备蓝牙获取数据Model
 */
public class SleepFromBLEModel implements ISleepFromBLEModel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SleepFromBLEModel.class.getSimpleName());

    /**
     * Static, so every instance shares it: refreshSleepData holds it while writing fetched days,
     * and uploadAllSleepData holds it for the whole upload, network calls included.
     */
    private static final Lock SLEEP_LOCK = new ReentrantLock();// 锁

    /**
     * location, sleepLength and isSendSecond are set by competeRefreshHowMuchSleepMinuteData and
     * read right after by refreshSleepData to build the second command; both values are cast to
     * short, so they only hold up to 32767.
     */
    private short location = 0;       //传输数据的起始位置
    private short sleepLength = 0;    //该位置后续传输的数据长度
    /**
     * When competeRefreshHowMuchSleepMinuteData returns early on a bad type, none of the three
     * fields is touched, so the previous values stay (false on a fresh instance).
     */
    private boolean isSendSecond = false;   // 是否发送第二条睡眠指令

    /**
     * Used only by refreshSleepData and its helper; the upload path builds its own devices from
     * the database.
     */
    private SharkeyDevice sharkeyDevice;

    public SleepFromBLEModel(SharkeyDevice sharkeyDevice){
        this.sharkeyDevice = sharkeyDevice;
    }
    /**
     * Leaves sharkeyDevice null, so this instance is only fit for the upload methods;
     * refreshSleepData dereferences the device at once.
     */
    public SleepFromBLEModel() {

    }

    /**
     * 从设备获取数据并存数据库
     *
     * @return false 失败；true 成功
     */
    @Override
    public boolean refreshSleepData() {
        LOGGER.debug("VG sleep -- 请求睡眠数据");

        //获取指令中的Type
        int cmdType;
        // Motion type 1 or 3 selects command type 1 and type 2 selects command type 0; any other
        // value ends the refresh as a failure before anything is sent.
        if(1 == sharkeyDevice.getMotionType() 
        		|| 3 == sharkeyDevice.getMotionType()){
        	cmdType = 1;
        	LOGGER.debug("VG sleep -- AUTO");
        }else if(2 == sharkeyDevice.getMotionType()){
        	cmdType = 0;
        	LOGGER.debug("VG sleep -- MANUAL");
        }else{
        	LOGGER.error("VG sleep -- 运动监测类型" + sharkeyDevice.getMotionType());
        	return false;
        }
    	
    	
        // Index 0 and length 0 make the first command a probe: the reply only tells where the
        // band's data starts and how many samples it holds.
        short dataIndex = 0;
        short dataLength = 0;
        
        SleepCmd sleepCmdAsk = new SleepCmd((byte) cmdType, dataIndex, dataLength);
        SleepCmdResp sleepCmdRespAsk = sleepCmdAsk.sendSync();

        if (sleepCmdRespAsk == null) {
            LOGGER.error("VG sleep sleepCmdRespAsk is null,state is {}",sleepCmdAsk.getRespStatus());
            return false;
        } else {
        	// A usable probe reply has a data length of exactly 6 and a nonzero continueMinute;
        	// anything else counts as "no data", and the method returns true because nothing
        	// failed.
        	dataLength = sleepCmdRespAsk.getDataLength();
        	short continueMinute = sleepCmdRespAsk.getContinueMinute();
            if (continueMinute == 0 || dataLength != 6) {
                LOGGER.info("VG sleep NEWSLEEP ask watch sleep data fail, watch response no data!");
                return true;
            } else {
                // The helper fills location, sleepLength and isSendSecond from the probe's start
                // minute and sample count.
                LOGGER.debug("VG sleep 返回有睡眠数据，分析是否要同步睡眠数据");
                // 判断是否需要再次发送指令
                competeRefreshHowMuchSleepMinuteData(sharkeyDevice.getSn(), sleepCmdRespAsk.getStartMinute(), continueMinute);
            }
        }
        
        // False means the database already covers everything the band reported, so the refresh
        // succeeds without a second command.
        if(!isSendSecond){
        	LOGGER.debug("VG sleep 不发送第二条指令");
        	return true;
        }
        LOGGER.debug("VG sleep 发送第二条指令");
        
        // 根据判断结果重新构建指令，再次发送给手环
        dataIndex = location;
        // The second command asks for sleepLength samples starting at sample index location,
        // skipping the ones already stored.
        dataLength = sleepLength;
        SleepCmd sleepCmd = new SleepCmd((byte) cmdType, dataIndex, dataLength);
        SleepCmdResp sleepCmdRespGet = sleepCmd.sendSync();

        if (sleepCmdRespGet == null) {
            LOGGER.error("VG sleepCmdRespGet is null,state is {}",sleepCmd.getRespStatus());
            return false;
        } else {
        	// 只获取指令中的实际数据时长
        	dataLength = sleepCmdRespGet.getDataLength();
        	int startMinute = sleepCmdRespGet.getStartMinute();
        	short continueMinute = sleepCmdRespGet.getContinueMinute();
            byte[] rawData = sleepCmdRespGet.getSleepMinuteData();
            
            // The reply must carry exactly 6 more bytes than samples, e.g. continueMinute 120
            // needs dataLength 126; a mismatch or an empty reply fails the refresh.
            if (continueMinute == 0 || dataLength <= 6 || dataLength != (continueMinute+6)) {
                return false;
            } else {
            	if (rawData != null) {
                	try {
                		// Taken before the day split so that uploadAllSleepData cannot read the
                		// sleep table while days are being merged.
                		SLEEP_LOCK.lock();// 同步效果到数据库期间上锁
	            		SleepDataBean sleepDataBean = new SleepDataBean();
	                    // 数据类型刷新自动睡眠数据还是手动睡眠数据
	                    if (SleepUtils.isAutoSleep(sharkeyDevice)) {
	                    	LOGGER.debug("VG sleep type == 自动记录");
	                    	// This type picks the 1- or 5-minute step used by the day split and by
	                    	// computeInsertUpdateSleepData; it comes from SleepUtils, not from the
	                    	// command type above.
	                    	sleepDataBean.type = 1;
	                    } else {
	                    	LOGGER.debug("VG sleep type == 手动记录");
	                    	sleepDataBean.type = 0;
	                    }
	                    
	                    //睡眠数据按天分割,每一组存到相应的存储实体中
	                    List<SleepDataBean> dataList = AnalyseSleepData.getSleepDataByDay(startMinute, rawData, sleepDataBean.type);
	                    LOGGER.debug("VG sleep 分割成天之后的数据dataList:" + dataList);
	                    // Days are merged one by one in list order; if one throws, rows already
	                    // written for earlier days are not undone here.
	                    if (dataList != null) {
	                        for (int i=0; i<dataList.size(); i++) {
	                            SleepDataBean data = dataList.get(i);
	                            //将数据存到数据库中
	                            LOGGER.debug("VG sleep NEWSLEEP computeInsertUpdateSleepData data:" + data);
	                            computeInsertUpdateSleepData(sharkeyDevice.getSn(), data);
	                        }
	                    }
	                    LOGGER.debug("VG sleep 上传睡眠数据到服务器");
	                    // Posted only after every day was stored without an exception, while the
	                    // lock is still held.
	                    EventBus.getDefault().post(new UploadSleepDataEvent());
                    } catch (Exception e) {
                       LOGGER.error("VG sleep NEWSLEEP computeInsertUpdateSleepData get exception! ", e);
                       // Any exception from the split or the merges turns the whole refresh into
                       // false; finally still releases the lock.
                       return false;
                    } finally {
                        SLEEP_LOCK.unlock();
                    }
            	}else{
            		LOGGER.info("VG sleep NEWSLEEP dealSleepDetectionData sleepMinuteData error! not reach");
            		return false;
            	}
            }
        }
        return true;
    }

    /**
     * 设置传输数据的起始位置location，并获取需要传输数据的长度sleepLength
     * @param sn 设备sn
     * @param startMinutes 设备数据的起始分钟数（从1970年起）
     * @param continueMinute 设备数据的持续长度
     */
    private void competeRefreshHowMuchSleepMinuteData(String sn, int startMinutes, short continueMinute) {
        // Works out how much of the band's data is new by comparing the band's start minute with
        // the last sample stored in the database, or with the bind time when nothing is stored
        // yet.
        ISleepDataDb sleepDataDb = new SleepDataDbImpl();
        LOGGER.debug("VG sleep 睡眠监测判断请求多少数据，获取数据库中存储的在最后一天的原始数据");
        SleepData rawDataDb = sleepDataDb.findLastSleepData(sn);
        if (rawDataDb != null) {
            LOGGER.debug("VG sleep 从数据库中获取的数据不为空");
            // 有数据，继续同步数据
            int finishMinutesDb = rawDataDb.getTimeMinutes();

            // Stored type 0 rows hold 1-minute samples and type 1 rows hold 5-minute samples; any
            // other type leaves the fields unchanged.
            int typeDb = rawDataDb.getType();
            int typeMin = 0;
            if (typeDb == 0) {
                typeMin = 1;
            } else if (1 == typeDb) {
                typeMin = 5;
            } else {
                LOGGER.error("VG sleep NEWSLEEP type error! typeDb = " + typeDb);
                return ;
            }

            String rawDataDbBuf = rawDataDb.getRawData();
            LOGGER.debug("VG sleep NEWSLEEP before get data from watch rawDataDb:" + rawDataDbBuf);

            // 重新获取睡眠数据时候，判断更新的睡眠数据是否与数据库的睡眠数据的时间连续，如果不连续要补零
            int finishMinutesTemp = finishMinutesDb + ((rawDataDbBuf.length() / 2 - 1) * typeMin);// 待续的分钟
            // The raw string has two characters per sample, so the last stored sample lies at
            // timeMinutes + (samples − 1) × step; e.g. step 5, timeMinutes 1000 and a 20-character
            // string give 10 samples ending at minute 1045. The band's start is floored to the
            // step, so 1032 becomes 1030.
            int startMinutesTemp = startMinutes - (startMinutes % typeMin);
            if (finishMinutesTemp >= startMinutesTemp) {// 判断需要获取多少数据
                // Counts band samples from its start up to and including the last stored one; with
                // 1045 and 1030 at step 5 this gives 15 / 5 + 1 = 4, so fetching starts at index
                // 4.
                int offset = ((finishMinutesTemp - startMinutesTemp) / typeMin) +1;
                LOGGER.info("VG sleep NEWSLEEP offset refresh! offset = " + offset + " ,continueMinute=" + continueMinute);
                // With continueMinute 10 and offset 4, the second command asks for 6 samples from
                // index 4; if offset reaches continueMinute, everything on the band is already
                // stored.
                if (continueMinute>offset) {
                    location = (short) offset;// 开始位置
                    sleepLength = (short) (continueMinute-offset);// 长度
                    isSendSecond = true;
                } else {
                    isSendSecond = false;
                    LOGGER.warn("VG sleep NEWSLEEP offset >= continueMinute ,don't need to get data from device!");
                }
            } else {
                // 数据不匹配，设置点位（0），重新获取手环全部数据。
                LOGGER.info("VG sleep NEWSLEEP all data refresh!");
                // The band's data starts after the last stored sample, so none of it overlaps and
                // all of it is fetched from index 0.
                location = 0;
                sleepLength = continueMinute;// 长度
                isSendSecond = true;
            }
        } else {
            LOGGER.debug("VG sleep NEWSLEEP There is no raw data for sleep in the database!");
            // 第一次刷新睡眠数据，依据绑定手环的时间计算需要获取的数据
            DeviceDbImpl deviceDbImpl = new DeviceDbImpl();
            // With no stored sleep row, the bind time plays the role of the last stored minute so
            // that samples from before binding are skipped.
            int deviceBleBinTime = deviceDbImpl.getBindTime(sharkeyDevice.getSn());
            LOGGER.debug("VG sleep 绑定时间 = " + deviceBleBinTime);
            // 只有绑定时间不为0时才依据绑定时间计算偏移
            if (deviceBleBinTime != 0) {
            	int typeMin = 0;
            	// This mapping uses the device's motion type, 2 giving a 1-minute step and 1 or 3
            	// a 5-minute step; other values leave the fields unchanged.
            	if(2 == sharkeyDevice.getMotionType()){
            		typeMin = 1;
            		LOGGER.debug("VG sleep == type - 手动切换");
            	}else if((1 == sharkeyDevice.getMotionType()) 
            			|| (3 == sharkeyDevice.getMotionType())){
            		typeMin = 5;
            		LOGGER.debug("VG sleep == type - 自动切换");
            	}else{
            		LOGGER.error("VG sleep NEWSLEEP type error! typeDb = " + sharkeyDevice.getMotionType());
            		return ;
            	}
                //判断更新的睡眠数据是否与绑定时间连续，如果不连续要补零
                int finishMinutesTemp = deviceBleBinTime - (deviceBleBinTime % typeMin);
                // Both minutes are floored to the step; e.g. bind time 2003 at step 5 becomes
                // 2000, and a band start of 1990 gives offset (2000 − 1990) / 5 + 1 = 3.
                int startMinutesTemp = startMinutes - (startMinutes % typeMin);
                if (finishMinutesTemp >= startMinutesTemp) {// 判断需要获取多少数据
                    int offset = ((finishMinutesTemp - startMinutesTemp) / typeMin)+1;

                    LOGGER.info("VG sleep NEWSLEEP offset refresh! offset = " + offset + " ,continueMinute=" + continueMinute);
                    if (continueMinute>offset) {
                        location = (short) offset;// 开始位置
                        sleepLength = (short) (continueMinute-offset);// 长度
                        isSendSecond = true;
                    } else {
                        isSendSecond = false;
                        LOGGER.error("VG sleep NEWSLEEP offset >= continueMinute ,don't need to get data from device!");
                    }
                } else {
                    // 数据不匹配，设置点位（0），重新获取手环全部数据。
                    LOGGER.info("VG sleep NEWSLEEP all data refresh!");
                    location = 0;
                    sleepLength = continueMinute;// 长度
                    isSendSecond = true;
                }
            } else {
                // 没有绑定时间，设置点位（0），重新获取手环全部数据。
                location = 0;
                // A bind time of 0 means there is nothing to compare against, so the whole range
                // is requested.
                sleepLength = continueMinute;// 长度
                isSendSecond = true;
            }
        }
    }

    /**
     * 将睡眠数据存入数据库
     *
     * @param imei     设备唯一标识
     * @param sleepDataBean 睡眠数据信息
     * @throws Exception 异常
     */
    private void computeInsertUpdateSleepData(String imei, SleepDataBean sleepDataBean) throws Exception {
        // Merges one day's samples into the last stored row of the same type: it appends to that
        // row when it is the same day, or pads that row to a full day and inserts a new one. Every
        // write sets synstate 1, which is the state uploadSleepOriginalData2Server looks for.
        ISleepDataDb sleepDataDb = new SleepDataDbImpl();
        // 查出该类型的最后一条记录
        SleepData rawDataDb = sleepDataDb.findLastSleepDataByIdAndType(imei, sleepDataBean.type);
        
        int typeMin = 0;
        if (sleepDataBean.type == 0) {
            typeMin = 1;
        } else if (1 == sleepDataBean.type) {
            typeMin = 5;
        } else {
            LOGGER.error("VG sleep NEWSLEEP type error! sleepDataBean.type = " + sleepDataBean.type);
            return ;
        }
        // Floors the day's first sample minute to the step, e.g. 1457 at step 5 becomes 1455.
        int tempStartMin = sleepDataBean.startMinutes - (sleepDataBean.startMinutes%typeMin);//调整时间的开始分钟
        if (rawDataDb != null) {
            LOGGER.debug("VG sleep 如果数据库有数据");
            int finishMinutesDb = rawDataDb.getTimeMinutes();

            String rawDataDbBuf = rawDataDb.getRawData();
            // Minute of the last stored sample, worked out as in
            // competeRefreshHowMuchSleepMinuteData.
            int finishMinutesTemp = (rawDataDbBuf.length() / 2 - 1) * typeMin + finishMinutesDb;

            // Same day: the new samples must go onto the end of the existing row.
            if (finishMinutesDb == sleepDataBean.timeMinutes) {
                LOGGER.info("VG sleep NEWSLEEP 存在当天数据 Sleep table have the same timeMinutes sleepDataBean!!");

                // APP开机刷新的时候的数据和存储的数据时间连续，直接拼接
                if (finishMinutesTemp + typeMin == tempStartMin) {
                    // Contiguous means the next expected sample minute equals the new start, e.g.
                    // last 1045 + 5 = 1050.
                    LOGGER.info("VG sleep NEWSLEEP sleep sleepDataBean can combine directly, updata!");
                    rawDataDb.setRawData(rawDataDbBuf + sleepDataBean.rawData);
                    rawDataDb.setSynstate(1);
                    SleepControl.sleepDataTableUpdate(rawDataDb);
                } else if (finishMinutesTemp + typeMin < tempStartMin) {
                	//判断数据断开，那么需要补零
                    LOGGER.info("VG sleep NEWSLEEP sleep sleepDataBean can't combine directly, complete and updata!");
                    // Pads the gap with filler characters, two per missing sample: last 1045 and
                    // new start 1060 at step 5 give (15 / 5 − 1) = 2 samples, so 4 characters. An
                    // overlapping start falls through to the log below and the new data is not
                    // stored.
                    String rawDataInsert = rawDataDbBuf + SleepUtils.getCompleteData((((tempStartMin - finishMinutesTemp)/typeMin)-1)*2) + sleepDataBean.rawData;
                    rawDataDb.setRawData(rawDataInsert);
                    rawDataDb.setSynstate(1);
                    SleepControl.sleepDataTableUpdate(rawDataDb);
                } else {
                    // 数据的时间戳出错
                    LOGGER.error("VG sleep NEWSLEEP sleep sleepDataBean finishMinutesDb + typeMin > startMinuteDeal error!!");
                }
            } else {
                LOGGER.info("VG sleep NEWSLEEP Sleep table don't have the same timeMinutes sleepDataBean!!");
                // 两条数据起始时间没有重叠
                // 判断已经存储的上一条数据是否完整
                if (sleepDataBean.type == 0) {
                	// A full 1-minute day is 1440 samples, so 2880 characters; a shorter previous
                	// day is padded at the end before the new day's row is inserted.
                	if (rawDataDbBuf.length() != 1440 * 2) {
                		LOGGER.info("VG sleep NEWSLEEP sleep sleepDataBean in db need commplete, updata!");
                		String rawDataNew = rawDataDbBuf + SleepUtils.getCompleteData(1440 * 2 - rawDataDbBuf.length());
                		rawDataDb.setRawData(rawDataNew);
                		rawDataDb.setSynstate(1);
                		sleepDataDb.updateRawDateAndSynstate(rawDataDb);
                	}
                } else if (sleepDataBean.type == 1) {
                	// A full 5-minute day is 288 samples, so 576 characters.
                	if (rawDataDbBuf.length() != 1440 / 5 * 2) {
                		LOGGER.info("VG sleep NEWSLEEP sleep sleepDataBean in db need commplete, updata!");
                		String rawDataNew = rawDataDbBuf + SleepUtils.getCompleteData(1440 / 5 * 2 - rawDataDbBuf.length());
                		rawDataDb.setRawData(rawDataNew);
                		rawDataDb.setSynstate(1);
                		sleepDataDb.updateRawDateAndSynstate(rawDataDb);
                	}
                } 

                // 判断新的数据起始时间是否可以直接插入
                if (sleepDataBean.timeMinutes == tempStartMin) {
                    // 可以直接插入
                    LOGGER.info("VG sleep NEWSLEEP Sleep sleepDataBean sleepDataBean.timeMinutes == sleepDataBean.startMinutes, insert!!");
                    // The first sample falls exactly on the day start, so the row is stored as
                    // received.
                    SleepData insertSleep = new SleepData();
                    insertSleep.setDeviceId(imei);
                    insertSleep.setTimeMinutes(sleepDataBean.timeMinutes);
                    insertSleep.setStartMinutes(sleepDataBean.startMinutes);
                    insertSleep.setRawData(sleepDataBean.rawData);
                    insertSleep.setType(sleepDataBean.type);
                    insertSleep.setSynstate(1);
                    SleepControl.sleepDataTableInsert(insertSleep);
                } else {
                    // Pads from the day start up to the first sample: day start 1440 and floored
                    // start 1455 at step 5 give 3 samples, so 6 characters, and the stored
                    // startMinutes becomes 1457 − 3 × 5 = 1442.
                    LOGGER.info("VG sleep NEWSLEEP Sleep sleepDataBean sleepDataBean.timeMinutes != sleepDataBean.startMinutes, complete and insert!!");
                    // 不可以直接插入，在当天起始时间和数据起始时间之间补零后插入
                    int completLength = ((tempStartMin - sleepDataBean.timeMinutes)/typeMin)*2;
                    SleepData insertSleep = new SleepData();
                    insertSleep.setDeviceId(imei);
                    insertSleep.setTimeMinutes(sleepDataBean.timeMinutes);
                    insertSleep.setStartMinutes(sleepDataBean.startMinutes - (completLength/2) * typeMin);
                    insertSleep.setRawData(SleepUtils.getCompleteData(completLength) + sleepDataBean.rawData);
                    insertSleep.setType(sleepDataBean.type);
                    insertSleep.setSynstate(1);
                    SleepControl.sleepDataTableInsert(insertSleep);
                }
            }
        } else {
            // 数据库中没有数据，需要判断新的数据起始时间是否可以直接插入
            LOGGER.info("VG sleep NEWSLEEP 数据库中没有数据  App don't have sleep sleepDataBean, insert!!");
            // No stored row of this type: only the day-start padding applies, in the same way as
            // for a new day above.
            if (sleepDataBean.timeMinutes == tempStartMin) {
                // 可以直接插入
                LOGGER.debug("VG sleep NEWSLEEP Sleep sleepDataBean sleepDataBean.timeMinutes == sleepDataBean.startMinutes, insert!!");
                SleepData insertSleep = new SleepData();
                insertSleep.setDeviceId(imei);
                insertSleep.setTimeMinutes(sleepDataBean.timeMinutes);
                insertSleep.setStartMinutes(sleepDataBean.startMinutes);
                insertSleep.setRawData(sleepDataBean.rawData);
                insertSleep.setType(sleepDataBean.type);
                insertSleep.setSynstate(1);
                SleepControl.sleepDataTableInsert(insertSleep);
            } else {
            	LOGGER.info("VG sleep NEWSLEEP Sleep sleepDataBean sleepDataBean.timeMinutes != sleepDataBean.startMinutes, complete and insert!!");
                // 不可以直接插入，在当天起始时间和数据起始时间之间补零后插入
                int completLength = ((tempStartMin - sleepDataBean.timeMinutes)/typeMin)*2;
                SleepData insertSleep = new SleepData();
                insertSleep.setDeviceId(imei);
                insertSleep.setTimeMinutes(sleepDataBean.timeMinutes);
                insertSleep.setStartMinutes(sleepDataBean.startMinutes - (completLength/2) * typeMin);
                insertSleep.setRawData(SleepUtils.getCompleteData(completLength) + sleepDataBean.rawData);
                insertSleep.setType(sleepDataBean.type);
                insertSleep.setSynstate(1);
                SleepControl.sleepDataTableInsert(insertSleep);
            }
        }
    }

    /**
     * 上传睡眠数据
     * @return 上传结果
     */
    @Override
    public boolean uploadAllSleepData() {
        // Held until the finally below, so a BLE refresh cannot write sleep rows while any device
        // is uploading.
        SLEEP_LOCK.lock();
        boolean uploadResult = true;
        try {
            String userId = UserModelImpl.getUserId();
            String token = UserModelImpl.getToken();

            DeviceDbImpl deviceDbImpl = new DeviceDbImpl();
            List<Device> upDateDbList = deviceDbImpl.findAll();
            // No stored devices means nothing to upload, which counts as success.
            if (upDateDbList == null || upDateDbList.size() == 0) {
                return true;
            }
            SharkeyDeviceModel sharkeyDeviceModel = new SharkeyDeviceModel();
            for (Device device : upDateDbList) {
                SharkeyDevice sharkeyDevice = sharkeyDeviceModel.initFromDeviceDb(device);

                // For each device the summary upload runs only if the raw upload succeeded; one
                // failing device makes the overall result false, but the other devices are still
                // tried.
                if (!uploadSleepOriginalData2Server(userId, token, sharkeyDevice.getTypeSer(),
                        device.getSerial_number()) || !uploadSleepResultData2Server(userId,
                        token, sharkeyDevice.getTypeSer(), device.getSerial_number())) {
                    uploadResult = false;
                }
            }

            LOGGER.debug("upload all  sleep  data  finish ,upload result:" + uploadResult);

        }catch(Exception e){
            // An exception from one device stops the loop, so later devices are not uploaded in
            // this call.
            LOGGER.error("upload all sleep data error!!", e);
            uploadResult = false;

        }finally {
            SLEEP_LOCK.unlock();
        }
        return uploadResult;
    }

    /**
     * 上传睡眠统计数据到服务器
     *
     * @param userId 用户id
     * @param token  token
     * @param typeSer typeSer
     * @param sn   sn
     * @return 上传结果
     */
    private boolean uploadSleepResultData2Server(String userId, String token, String typeSer,
                                                 String sn) {
        // Sends summary and detail rows with sync state 1 in repeated requests until both queries
        // come back empty, which returns true; a rejected or failed request returns false at once.
        SleepResultDbImpl sleepDb = new SleepResultDbImpl();
        SleepDetailDbImpl detailDb = new SleepDetailDbImpl();
        boolean first = true;
        boolean last = true;

        // first only forces the first pass; after that the loop goes on while either query found
        // rows, and an empty pass returns from inside.
        while (first || last) {
            first = false;

            boolean hasSleep = true;
            boolean hasDetail = true;

            List<SleepResult> listSleep = sleepDb.getByDevAndSyncState(sn, 1, 5);
            if (listSleep == null || listSleep.size() == 0) hasSleep = false;

            List<SleepDetail> listDetail = detailDb.getByDevAndSyncState(sn, 1, 5);
            if (listDetail == null || listDetail.size() == 0) hasDetail = false;

            // Non-short-circuit OR, so both flags are always computed before the decision.
            last = hasSleep | hasDetail;
            if (!last) {
                return true;
            }

            List<SleepDataUploadReqBody.SleepDataUploadReqSleepData> listSleep2 = null;
            if (hasSleep) {
                listSleep2 = new ArrayList<>();
                for (SleepResult sleepTemp : listSleep) {
                    listSleep2.add(changeSleepDb2Server(sleepTemp));
                    // Synstate 2 is set only in memory here; it reaches the database only if the
                    // server accepts the batch, otherwise the rows stay in state 1 for a later
                    // call.
                    sleepTemp.setSynstate(2);
                }
            }

            List<SleepDataUploadReqBody.SleepDataUploadReqSleepDetail> listDetail2 = null;
            if (hasDetail) {
                listDetail2 = new ArrayList<>();
                for (SleepDetail detailTemp : listDetail) {
                    listDetail2.add(changeSleepDb2Server(detailTemp));
                    detailTemp.setSynstate(2);
                }
            }

            try {
                NoBodyResp resp = SleepDataUploadReq.SleepDataUpload(typeSer, sn, userId, token,
                        listSleep2, listDetail2);
                // 0000 and 0040 both count as success, and only then are the batches saved with
                // state 2, so the next query no longer returns them.
                if ("0000".equals(resp.getHead().getResultCode()) ||
                        "0040".equals(resp.getHead().getResultCode())) {
                    if (hasSleep) {
                        sleepDb.insertOrReplaceInTx(listSleep);
                    }
                    if (hasDetail) {
                        detailDb.insertOrReplaceInTx(listDetail);
                    }
                } else {
                    // Result code 0029 marks the user's token as failed and posts a
                    // TokenFailureEvent before the upload gives up.
                    if ("0029".equals(resp.getHead().getResultCode())) {
                        UserModelImpl.getUser().setTokenFail(true);
                        EventBus.getDefault().post(new TokenFailureEvent());
                    }
                    LOGGER.error("upload sleep result data fail!!");
                    return false;
                }
            } catch (Throwable e) {
                // Throwable is caught, so network or parsing errors of any kind end the upload
                // with false and leave the rows unsaved.
                LOGGER.error("upload sleep result data error!!",e);
                return false;
            }
        }

        return true;
    }

    /**
     * 封装睡眠统计数据到上传服务器实体
     * @param sleepLocal
     *            睡眠统计数据
     * @return 服务器实体
     */
    private SleepDataUploadReqBody.SleepDataUploadReqSleepDetail changeSleepDb2Server(
            SleepDetail sleepLocal) {
        // Numbers are sent as decimal strings, and the day's minute count is turned into a
        // yyyy-MM-dd date.
        SleepDataUploadReqBody.SleepDataUploadReqSleepDetail sleepServer = new SleepDataUploadReqBody.SleepDataUploadReqSleepDetail();
        sleepServer.setDeepMinutes(Integer.toString(sleepLocal.getDeep()));
        sleepServer.setEndMinutes(Integer.toString(sleepLocal.getSleepEndMinutes()));
        sleepServer.setSleepDate(TimeTransferUtils
                .transferString(sleepLocal.getTimeMinutes(), "yyyy-MM-dd"));
        sleepServer.setStartMinutes(Integer.toString(sleepLocal.getSleepStartMinutes()));
        return sleepServer;
    }

    /**
     * 封装睡眠统计数据到上传服务器实体
     * @param sleepLocal
     *            睡眠统计数据
     * @return 服务器实体
     */
    private SleepDataUploadReqBody.SleepDataUploadReqSleepData changeSleepDb2Server(
            SleepResult sleepLocal) {
        // Same conversion for the daily totals: deep, light and total minutes as strings, plus the
        // day as yyyy-MM-dd.
        SleepDataUploadReqBody.SleepDataUploadReqSleepData sleepServer = new SleepDataUploadReqBody.SleepDataUploadReqSleepData();
        sleepServer.setDeepSleep(Integer.toString(sleepLocal.getDeepMinutes()));
        sleepServer.setLightSleep(Integer.toString(sleepLocal.getLightMinutes()));
        sleepServer.setSleepDate(TimeTransferUtils
                .transferString(sleepLocal.getTimeMinutes(), "yyyy-MM-dd"));
        sleepServer.setTotalSleep(Integer.toString(sleepLocal.getTotalMinutes()));
        return sleepServer;
    }

    /**
     * 获取数据库中的原始睡眠数据上传到服务器
     *
     * @param userId  userid
     * @param token   token
     * @param typeSer typeSer
     * @param sn    sn
     * @return 上传结果
     */
    private boolean uploadSleepOriginalData2Server(String userId, String token, String typeSer,
                                                   String sn) {
        // Uploads raw rows with sync state 1 in repeated batches and merges the raw data the
        // server sends back into the local rows.
        SleepDataDbImpl sleepDataDbImpl = new SleepDataDbImpl();

        SleepData lastSleepDb = sleepDataDbImpl.findLastSleepData(sn);
        if (lastSleepDb == null) {
            return true;
        }
        // Minute of the latest stored day; days the server returns are merged locally except this
        // one.
        int timeMinutesDB = lastSleepDb.getTimeMinutes();

        boolean uploadResult = false;
        // Ends with true only when the query finds no more pending rows; a rejected response or an
        // exception breaks out with false.
        while (true) {
            List<SleepData> listSleep = sleepDataDbImpl.findSleepByDevAndSyncState(
                    1, 5, sn);
            if (listSleep == null || listSleep.size() == 0) {
                uploadResult = true;
                break;
            }

            List<SleepOriginalDataUploadReqBody.SleepOriginalDataUploadReqSleepData> list =
                    new ArrayList<>();

            for (SleepData sleepTemp : listSleep) {
                list.add(changeDbSleepOriginalData2Ser(sleepTemp));
                // As in the summary upload, state 2 is persisted only after the server accepts the
                // batch.
                sleepTemp.setSynstate(2);
            }

            try {
                SleepOriginalDataUploadResp sleepOriginalDataUploadResp =
                        SleepOriginalDataUploadReq.SleepOriginalDataUpload(typeSer, sn, userId,
                                token, list);
                if ("0000".equals(sleepOriginalDataUploadResp.getHead().getResultCode()) ||
                        "0040".equals(sleepOriginalDataUploadResp.getHead().getResultCode())) {
                    // Saved before the merge, so a failure while merging does not undo the upload.
                    sleepDataDbImpl.insertOrReplaceInTx(listSleep);

                    try {
                        List<SleepOriginalDataUploadRespBody.SleepOriginalDataUploadeRespSleepData>
                                list2 = sleepOriginalDataUploadResp.getBodyRes().getSportsMonitor()
                                .getSleepDataList();
                        // 判断服务器是否返回了数据
                        if (list2 != null && list2.size() > 0) {
                            for (SleepOriginalDataUploadRespBody
                                    .SleepOriginalDataUploadeRespSleepData sleepTemp : list2) {
                                // Each returned day is merged on its own, and an exception for one
                                // day, such as a missing local row, is logged and the loop moves
                                // on.
                                try {
                                // 如果服务器返回的数据不是最后一天的数据，则与本地的睡眠数据合并
                                if (timeMinutesDB != TimeTransferUtils
                                        .getMinutesFrom1970ToDate(sleepTemp.getSleepDate())) {
                                    // The local row for that day is looked up by converting the
                                    // server's date back to minutes.
                                    SleepData sleepData = sleepDataDbImpl
                                            .findSleepDataByDeviceIdAndTime(sn, TimeTransferUtils
                                                    .getMinutesFrom1970ToDate(sleepTemp
                                                            .getSleepDate()));
                                    sleepData.setRawData(mergeSleepOriginalData(sleepTemp
                                            .getRawData(), sleepData.getRawData()));
                                    sleepData.setSynstate(2);
                                    sleepDataDbImpl.insertOrReplace(sleepData);
                                    // The merged row is saved with state 2 and then handed to
                                    // SleepControl.calculateAndSave with the same database object.
                                    SleepControl.calculateAndSave(sleepData, sleepDataDbImpl);
                                }
                                } catch (Exception e) {
                                    LOGGER.error("merge sleep original data error!!", e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.error("merge sleep original data error!!", e);
                    }
                } else {
                    if ("0029".equals(sleepOriginalDataUploadResp.getHead().getResultCode())) {
                        UserModelImpl.getUser().setTokenFail(true);
                        EventBus.getDefault().post(new TokenFailureEvent());
                    }
                    LOGGER.error("upload sleep original data fail!!");
                    // Leaves uploadResult false, so the caller skips the summary upload for this
                    // device.
                    break;
                }
            } catch (Throwable e) {
                LOGGER.error("upload sleep original data error!!",e);
                break;
            }
        }

        LOGGER.debug("upload sleep original data finish,result:" + uploadResult);
        return uploadResult;
    }

    /**
     * 合并睡眠原始数据，服务器的数据优先级大于本地数据库睡眠数据
     *
     * @param rawDataSer 服务器的睡眠原始数据
     * @param rawDataDb  数据库的睡眠原始数据
     * @return 合并后的睡眠数据
     */
    private String mergeSleepOriginalData(String rawDataSer, String rawDataDb) {
        // Walks the server string one character at a time and keeps the database character
        // wherever the server has H or h; e.g. server "12H4" with database "5678" gives "1274".
        // The result is as long as the server string.
        StringBuffer buf = new StringBuffer();
        int k = 0;
        while (k < rawDataSer.length()) {
            String charTempSer = rawDataSer.substring(k, k + 1);
            if ("H".equalsIgnoreCase(charTempSer)) {
                buf.append(rawDataDb.substring(k, k + 1));
            } else {
                buf.append(rawDataSer.substring(k, k + 1));
            }
            k++;
        }
        return buf.toString();
    }

    /**
     * 组装要上传到服务器的原始睡眠实体
     *
     * @param sleepDb 睡眠原始数据
     * @return 服务器实体bean
     */
    private SleepOriginalDataUploadReqBody.SleepOriginalDataUploadReqSleepData
        changeDbSleepOriginalData2Ser(SleepData sleepDb) {
        SleepOriginalDataUploadReqBody.SleepOriginalDataUploadReqSleepData
                sleepOriginalDataUploadReqSleepData
                = new SleepOriginalDataUploadReqBody.SleepOriginalDataUploadReqSleepData();
        // The type is sent as "0" or "1" text, the same value that chose the 1- or 5-minute step
        // when the row was stored.
        sleepOriginalDataUploadReqSleepData.setDataType(Integer.toString(sleepDb.getType()));
        sleepOriginalDataUploadReqSleepData.setRawData(sleepDb.getRawData());
        sleepOriginalDataUploadReqSleepData.setSleepDate(TimeTransferUtils
                .transferString(sleepDb.getTimeMinutes(), "yyyy-MM-dd"));
        sleepOriginalDataUploadReqSleepData.setStartMinutes(Integer.toString(sleepDb
                .getStartMinutes()));
        return sleepOriginalDataUploadReqSleepData;
    }
}
