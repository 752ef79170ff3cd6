/*
 * Pulls sport tracks from the connected device with synchronous SportTrackCmd requests and stores
 * their coordinate points as JSON strings in the database. For history tracks,
 * reqHistoryTrackFromDeviceAndSaveDb works out a start time and an already-stored point count from
 * the last record, then lets getOneHistoryTrack page through one track until the device flags it
 * as over. After each track it probes the device for another one that begins where the last stored
 * track ends. For real-time tracks, each page is merged with the points already stored and saved
 * again, until the device flags the end. Mode byte 0x01 is used for history requests and 0x02 for
 * real-time requests.
 */
package com.garbebex.sharkey.mvp.biz.SportTrack;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garbebex.sharkey.ble.sharkey.bean.CoordPoint;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.bean.SportTrack;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SportTrackCmd;
import com.garbebex.sharkey.db.bean.HistoryTrack;
import com.garbebex.sharkey.db.bean.RealTimeTrack;
import com.garbebex.sharkey.db.impl.SportHistoryTrackDbImpl;
import com.garbebex.sharkey.db.impl.SportRealTimeTrackDbImpl;
import com.garbebex.sharkey.db.interf.ISportHistoryTrackDb;
import com.garbebex.sharkey.db.interf.ISportRealTimeTrackDb;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state besides the logger; each call builds its own database accessor.
 */
public class SportTrackBiz implements ISportTrackBiz {

    private static final Logger LOGGER = LoggerFactory.getLogger(SportTrackBiz.class.getSimpleName());

    /**
     * Does nothing but log an error when no device is connected; otherwise fetches one track per
     * pass of the do-while loop.
     */
    @Override
    public void reqHistoryTrackFromDeviceAndSaveDb() {
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if(null == sharkeyDevice){
            LOGGER.error("设备未连接");
        }else {
            String deviceId = sharkeyDevice.getSn();
            ISportHistoryTrackDb iSportHistoryTrackDb=new SportHistoryTrackDbImpl();
            boolean isFinal=true;

            do {
                // Both values are reset on every pass, so each track is resumed from the database
                // state alone.
                int startTime=0;//数据库无记录时从0开始
                int pointTotalCount=0;
                // 先取数据库中最后一条记录的开始时间，注意可能为null和已经结束
                HistoryTrack lastRecordHead =iSportHistoryTrackDb.getLastStartTime(deviceId);
                if(lastRecordHead!=null){//不为空，才操作
                    LOGGER.debug("历史轨迹数据库不为null");
                    boolean isOver=lastRecordHead.getContainEndPoint();
                    LOGGER.debug("判断是否包含结束点"+ isOver);
                    // An unfinished last record is resumed at its own start time, and the request
                    // index is the number of points already stored. For example, a record holding
                    // 25 points leads to a request with index 25.
                    if (!isOver) {//不为空，且数据库历史未结束，复写以下
                        startTime = Integer.parseInt(lastRecordHead.getStartTime().toString());
                        //找到最新的一个开始时间，还尝试获取到其坐标总数，否则无法知道下个轨迹点的index
                        String json=lastRecordHead.getPointData();
                        GsonBuilder gsonb1=new GsonBuilder();
                        gsonb1.serializeSpecialFloatingPointValues();
                        Gson gson1 =gsonb1.create();
                        List<CoordPoint> coordPointList =gson1.fromJson(json,new TypeToken<List<CoordPoint>>() {}.getType());
                        pointTotalCount=coordPointList.size();
                    }else {
                        //最后一条记录已结束，下一条轨迹从其结束时间开始
                        long nextHistoryTrackStartTime=
                                lastRecordHead.getStartTime()+Integer.parseInt(lastRecordHead.getTotalTime());
                        startTime = (int) nextHistoryTrackStartTime;
                    }
                }else {
                    LOGGER.debug("数据库历史为空");
                }


                //获取一条轨迹
                getOneHistoryTrack(deviceId, iSportHistoryTrackDb, startTime,pointTotalCount);

                //再次查询设备是否还有记录
                HistoryTrack nextTestTrackHd=iSportHistoryTrackDb.getLastStartTime(deviceId);
                if (nextTestTrackHd == null) {
                    LOGGER.debug("设备已经无记录");
                    break;
                }
                // The probe asks for whatever starts at the end of the last stored track, with
                // point index 0.
                long nextTestStartTime= (int) (nextTestTrackHd.getStartTime()+ Integer.parseInt(nextTestTrackHd.getTotalTime()));

                // The probe's response only decides whether to loop again; its points are not
                // saved, and the next pass asks again using the start time read from the database.
                SportTrackCmd sportTrackCmd = new SportTrackCmd((byte)0x01, (int) nextTestStartTime , 0);
                SportTrack retByOne = sportTrackCmd.sendSync().getSportTrack();
                if (null==retByOne){
                    LOGGER.debug("设备已经无记录");
                    // false ends the do-while loop.
                    isFinal=false;
                }else {
                    LOGGER.debug("设备还有记录");
                    isFinal=true;
                }
            }while (isFinal);

        }

    }

    /**
     * 从设备获取一条历史轨迹，然后放到数据库当中
     */
    private void getOneHistoryTrack(String deviceId, ISportHistoryTrackDb db, int startTime, int pointTotalCount) {
        // startTime stays fixed for the whole track; only the point index advances. The loop ends
        // when the device returns nothing or sends a page flagged as over.
        while (true) {
            LOGGER.debug("startTime : "+startTime+" 已经有的点数： " + pointTotalCount);
            SportTrackCmd sportTrackCmd = new SportTrackCmd((byte) 0x01, startTime, pointTotalCount);
            SportTrack retByOne = sportTrackCmd.sendSync().getSportTrack();
            if (null == retByOne) {
                return;
            }
            LOGGER.debug("get Track From device \n" + retByOne.toString());
            //设备有返回包，取得数据库最后一条记录
            HistoryTrack oneRecord = db.getLastRecord(deviceId);
            // True when the last stored record exists and has no end point yet; the page is then
            // treated as a continuation of that record rather than as a new track.
            boolean notContainsHead=(oneRecord!=null)&&(!oneRecord.getContainEndPoint());
            if (notContainsHead) { //数据库最后一条轨迹还未结束
                //串接上数据库中的已经取得的轨迹点
                String json=oneRecord.getPointData();
                GsonBuilder gsonb1=new GsonBuilder();
                gsonb1.serializeSpecialFloatingPointValues();
                Gson gson1 =gsonb1.create();
                List<CoordPoint> coordPointListByTrack =gson1.fromJson(json,new TypeToken<List<CoordPoint>>() {}.getType());

                // The received points go after the stored ones, so the stored list keeps the
                // device's order.
                coordPointListByTrack.addAll(retByOne.getCoordPointList());
                GsonBuilder gsonb2=new GsonBuilder();
                gsonb2.serializeSpecialFloatingPointValues();
                Gson gson2 =gsonb2.create();
                json=gson2.toJson(coordPointListByTrack);
                LOGGER.debug("没有信息头轨迹点的json");
                oneRecord.setPointData(json);

                // The next request index is the stored total; for example, 25 stored points plus a
                // page of 10 gives 35.
                pointTotalCount=coordPointListByTrack.size();//重新设置总共有的点数
                // Only the points and the end flag change on a continuation; the totals and point
                // number keep the values from the first page.
                oneRecord.setContainEndPoint(retByOne.isOver());//是否包含结束点
                db.saveTrack(oneRecord);
            }else {
                //数据库无未结束的记录，设备产生新的头
                HistoryTrack oneTrack=new HistoryTrack();

                // The device start time arrives as a string; a non-numeric value makes
                // Long.parseLong throw.
                oneTrack.setStartTime(Long.parseLong(retByOne.getStartTime()));
                oneTrack.setContainEndPoint(retByOne.isOver());//是否包含结束点

                oneTrack.setTotalTime(retByOne.getTotalTime());
                oneTrack.setTotalKm(retByOne.getTotalKm());
                oneTrack.setTotalCal(retByOne.getTotalCal());

                oneTrack.setAverageSpeed(retByOne.getSpeed());
                oneTrack.setAverageHeartrate(retByOne.getHeartrate());

                oneTrack.setPointNumber(retByOne.getCoordCount());
                oneTrack.setIsSync(false);
                oneTrack.setDeviceId(deviceId);
                //转换为json存储
                List<CoordPoint> pointList=retByOne.getCoordPointList();
                // A new record holds only this page, so the index becomes the page size.
                pointTotalCount=pointList.size();//重新设置总共有的点数

                GsonBuilder gsonb=new GsonBuilder();
                gsonb.serializeSpecialFloatingPointValues();
                Gson gson =gsonb.create();
                String json=gson.toJson(pointList);
                LOGGER.debug("有信息头轨迹点的json");
                oneTrack.setPointData(json);
                db.saveTrack(oneTrack);
            }
            if (retByOne.isOver()){
                break;
            }
        }
    }

    @Override
    public void reqRealTimeTrackFromDeviceAndSaveDb() {
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if(null == sharkeyDevice){
            LOGGER.error("设备未连接");
        }else {
            String deviceId = sharkeyDevice.getSn();
            ISportRealTimeTrackDb iSportRealTimeTrackDb=new SportRealTimeTrackDbImpl();
            // pointIndex starts at 0 on each call and is not read from the database, unlike
            // startTime.
            int pointIndex=0;
            int startTime=0;

            while (true){

                //从表上拿到开始时间
                startTime=iSportRealTimeTrackDb.findStartTime(deviceId);
                SportTrackCmd sportTrackCmd = new SportTrackCmd((byte) 0x02, startTime, pointIndex);
                SportTrack retByOne = sportTrackCmd.sendSync().getSportTrack();
                if (null == retByOne) {
                    return;
                }
                LOGGER.debug("get Track From device \n" + retByOne.toString());

                RealTimeTrack oneTrack=new RealTimeTrack();

                oneTrack.setStartTime(Long.parseLong(retByOne.getStartTime()));
                oneTrack.setContainEndPoint(retByOne.isOver());//是否包含结束点

                oneTrack.setTotalTime(retByOne.getTotalTime());
                oneTrack.setTotalKm(retByOne.getTotalKm());
                oneTrack.setTotalCal(retByOne.getTotalCal());

                oneTrack.setAverageSpeed(retByOne.getSpeed());
                oneTrack.setAverageHeartrate(retByOne.getHeartrate());

                // 在本次的基础上加上,取出历史的再相加就好了
                String last=iSportRealTimeTrackDb.getLastPointNumber(deviceId);
                oneTrack.setPointNumber(""+ (Integer.parseInt(last)+Integer.parseInt(retByOne.getCoordCount())));
                oneTrack.setDeviceId(deviceId);

                oneTrack.setSportStatus(""+retByOne.getSportStatus());

                //转换为json存储
                List<CoordPoint> pointList=retByOne.getCoordPointList();
                // The next request index is the running count of points received in this call.
                pointIndex+=pointList.size();//重新设置总共有的点数

                GsonBuilder gsonb=new GsonBuilder();
                gsonb.serializeSpecialFloatingPointValues();
                Gson gson =gsonb.create();
                //本地数据库已有记录时，拼接上已有的轨迹点再保存

                RealTimeTrack oldTracks=iSportRealTimeTrackDb.getSportTrack(deviceId);
                if (null==oldTracks){
                    String json=gson.toJson(pointList);
                    LOGGER.debug("轨迹点的json");
                    // Pretty-prints the JSON through a second logging library, separate from the
                    // slf4j logger.
                    com.orhanobut.logger.Logger.json(json);
                    oneTrack.setPointData(json);
                }else {
                    String oldJson=oldTracks.getPointData();
                    List<CoordPoint> pointsOld=gson.fromJson(oldJson, new TypeToken<List<CoordPoint>>() {
                    }.getType());
                    pointsOld.addAll(pointList);
                    String json =gson.toJson(pointsOld);
                    LOGGER.debug("轨迹点的json");
                    com.orhanobut.logger.Logger.json(json);
                    oneTrack.setPointData(json);
                }
                iSportRealTimeTrackDb.saveRealTime(oneTrack);
                if(retByOne.isOver()){
                    break;
                }
            }
        }

    }

    /**
     * Returns the list from getAllTrack after logging its size.
     */
    @Override
    public List<HistoryTrack>  reqHistoryTrackFromDB(String s) {

        ISportHistoryTrackDb iSportHistoryTrackDb=new SportHistoryTrackDbImpl();
        List<HistoryTrack>   historyTrackList;
        historyTrackList  = iSportHistoryTrackDb.getAllTrack();
        LOGGER.debug("trackAll"+historyTrackList.size());
        return historyTrackList;
    }

    /**
     * Looks up the stored real-time track by the given key; the result may be null.
     */
    @Override
    public RealTimeTrack reqRealTimeTrackFromDB(String s) {

        ISportRealTimeTrackDb iSportRealTimeTrackDb=new SportRealTimeTrackDbImpl();
        RealTimeTrack sportTrack=iSportRealTimeTrackDb.getSportTrack(s);
        return  sportTrack;
    }

    /**
     * Finds the record first; when there is none it only logs at debug level and deletes nothing.
     */
    @Override
    public void deleteRealTimeTrackFromDB(String s) {

        ISportRealTimeTrackDb iSportRealTimeTrackDb=new SportRealTimeTrackDbImpl();
        RealTimeTrack beDeleteTrack=reqRealTimeTrackFromDB(s);
        if (null==beDeleteTrack){
            LOGGER.debug("没有实时轨迹数据，不能删除");
            return;
        }
        iSportRealTimeTrackDb.deleteRealTimeTrack(beDeleteTrack);
    }
}
