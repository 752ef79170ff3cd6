/*
 * Drives a sport-track screen for the wristband. initData reads the device serial and shows stored
 * history tracks. It then starts a cycle: a threadExecutor task asks the device for real-time
 * track data, and a Runnable posted to postExeUiThread handles the result. getSportingDataFromDb
 * picks the mode: an in-progress track (no end point) fills the list header and map page, draws
 * its line and schedules the next device request after refreshDuration; otherwise history is
 * synced from the device, the live header removed and the stored real-time track deleted. The
 * shared isSporting flag decides which track drawLineOnMap draws and whether the map is grayed,
 * and a share image is composed off the UI thread.
 */
package com.garbebex.sharkey.mvp.presenter.motiontrail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbebex.sharkey.ble.sharkey.bean.CoordPoint;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.HistoryTrack;
import com.garbebex.sharkey.db.bean.RealTimeTrack;
import com.garbebex.sharkey.main.activity.motiontrail.DrawShareBitmapUtil;
import com.garbebex.sharkey.main.activity.motiontrail.MotiontrailBean;
import com.garbebex.sharkey.mvp.biz.IMyBiz;
import com.garbebex.sharkey.mvp.biz.SportTrack.ISportTrackBiz;
import com.garbebex.sharkey.mvp.biz.SportTrack.SportTrackBiz;
import com.garbebex.sharkey.mvp.biz.impl.MyBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.motiontrail.ISportTrackView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 运动轨迹Activity的Presenter
 */

public class SportTrackPresenter extends AbsPresenter {
    private final String TAG = "SportTrackPresenter";
    /**
     * Serial of the current SharkeyDevice, set only by initData; every track read and delete
     * against the database here is keyed on it.
     */
    private String mDeviceId;
    /**从数据库中获取的历史轨迹数据List*/
    private List<MotiontrailBean> mMotiontrailBeanList = new LinkedList<>();
    /**
     * Background Runnables in this class never call the view directly; they reach it only through
     * Runnables posted to postExeUiThread.
     */
    private ISportTrackView mSportTrackView;
    private IMyBiz mMyBiz = new MyBiz();
    /**
     * Performs the device requests and the database reads, saves and deletes for real-time and
     * history tracks.
     */
    private ISportTrackBiz mSportTrackBiz = new SportTrackBiz();
    /**
     * 开始定时请求手环实时运动数据的时间间隔
     */
    private final int refreshDuration = 5000;
    /**是否是第一次请求数据*/
    private boolean isFirstRequestData = true;
    /**是否正在运动*/
    private boolean isSporting = false;




    public SportTrackPresenter(ISportTrackView mSportTrackView) {
        this.mSportTrackView = mSportTrackView;
    }


    public void loadMoreData(){

    }


    /**
     * Removes the entry only from the in-memory list and refreshes the view; an invalid position
     * makes List.remove throw IndexOutOfBoundsException. The next getHistoryDataFromDb rebuild
     * clears this list and refills it from the database.
     */
    public void deleteItem(int position){
        mMotiontrailBeanList.remove(position);
        mSportTrackView.notifyListviewDataChanged(mMotiontrailBeanList);
    }


    /**
     * 初始化数据，
     */
    public void initData(){
        // Without a device this returns before mDeviceId is set, so no history is shown and no
        // device polling starts.
        SharkeyDevice  device = SharkeyDeviceModel.getSharkeyDevice();
        if(device == null){
            Log.e(TAG, "SharkeyDevice is null");
            return;
        };

        mDeviceId = device.getSn();

        getHistoryDataFromDb();

        // Cached history from the DB is shown first. The real-time request then starts live
        // polling or, with no activity in progress, a full history sync; it dismisses the dialog.
        mSportTrackView.showLoadingDialog(
                CommonUtils.getAppContext().getString(R.string.syncing));
        getSportingDataFromDev();
    }

    /***
     * 从手环请求实时运动数据。
     */
    private void getSportingDataFromDev(){
        // The device request runs as a threadExecutor task, and the follow-up is posted to
        // postExeUiThread because it touches the view.
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try{
                    // Exceptions from the device request are swallowed, so the dialog is still
                    // dismissed and the database is still read, showing whatever was stored
                    // before.
                    mSportTrackBiz.reqRealTimeTrackFromDeviceAndSaveDb();
                }catch(Exception e){
                }
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mSportTrackView.dismisLoadingDialog();

                        // In live mode this call schedules the next device request, which makes
                        // the repeating poll.
                        getSportingDataFromDb();
                    }
                });
            }
        });
    }


    /**
     * 从数据库获取实时运动数据，包括运动头和地图页上的数据
     */
    private void getSportingDataFromDb(){
        // A null or finished real-time track leads to the history branch.
        RealTimeTrack realTimeTrack = mSportTrackBiz.reqRealTimeTrackFromDB(mDeviceId);

        if(realTimeTrack != null && !realTimeTrack.getContainEndPoint()){
            // Set before drawLineOnMap and getHistoryDataFromDb run below, so the end marker is
            // animated and history tracks are not drawn over the live line.
            isSporting = true;

            //是正在运动的数据
            MotiontrailBean motiontrailBean = new MotiontrailBean();
            // Start time is stored in seconds and scaled to milliseconds, then formatted in
            // GMT+00:00 rather than the device's local zone.
            motiontrailBean.setTime(
                    DateUtil.getDateFromatStr(realTimeTrack.getStartTime() *1000L, "yyyy/MM/dd HH:mm"));
            // Total time is a string of seconds: "3725" becomes 3725000 ms and formats as
            // "01:02:05". HH wraps past a day, so "90000" gives "01:00:00". Null, empty or
            // non-numeric input yields "00:00:00".
            motiontrailBean.setDuration(DateUtil.getDurarion(realTimeTrack.getTotalTime()));
            // Average speed is read as seconds and shown as pace: "330" gives 330000 ms, formatted
            // "05:30", then "05'30''". The mm:ss pattern drops whole hours, so "3930" also gives
            // "05'30''". Bad input gives "00'00''".
            motiontrailBean.setSpeed(DateUtil.getSpeed(realTimeTrack.getAverageSpeed()));
            motiontrailBean.setKcalvalue(realTimeTrack.getTotalCal());
            motiontrailBean.setHeartratevalue(realTimeTrack.getAverageHeartrate());
            float distance = 0;
            try {
                if (realTimeTrack.getTotalTime() != null) {
                    // The total value is divided by 1000 for display, so "4200" gives 4.2. A null
                    // or unparsable value leaves distance at 0, shown as "0.0".
                    float totalKmFloat = Float.parseFloat(realTimeTrack.getTotalKm());
                    distance = totalKmFloat/1000;
                }
            }catch (Exception e){
            }

            motiontrailBean.setDistance("" + distance);

            if(realTimeTrack.getPointData() != null  && realTimeTrack.getPointData().length() > 0){
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, which a plain List.class would
                // lose to erasure, so Gson builds CoordPoint objects.
                List<CoordPoint>  pointList = gson.fromJson(realTimeTrack.getPointData(),
                        new TypeToken<List<CoordPoint>>() {
                        }.getType());
                motiontrailBean.setCoordPointList(pointList);
                drawLineOnMap(pointList);
            }

            mSportTrackView.setMapGray(false);
            mSportTrackView.setListSportingHeader(
                    CommonUtils.getAppContext().getString(R.string.sporting), motiontrailBean);

            mSportTrackView.setMapPageSportingData(
                    CommonUtils.getAppContext().getString(R.string.sporting), motiontrailBean);

            // Only the first live pass reloads history and syncs it from the device, with no
            // dialog; later polls refresh just the live data.
            if(isFirstRequestData){
                getHistoryDataFromDb();
                getHistoryDataFormDev(false);
            }


            // Rescheduling happens only in this branch, so polling continues while the activity
            // lasts and stops once a pass finds no live track.
            postExeUiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSportingDataFromDev();
                }
            }, refreshDuration);

        }else{
            //否则是历史运动数据
            getHistoryDataFromDb();
            // Passing true shows the syncing dialog, which the completion Runnable of
            // getHistoryDataFormDev dismisses.
            getHistoryDataFormDev(true);
            // 没有正在运动的数据，删除实时运动数据列表项
            mSportTrackView.removeListSportingHeader();
            //删除数据库中的运动数据
            mSportTrackBiz.deleteRealTimeTrackFromDB(mDeviceId);

            // Cleared after the calls above, so the getHistoryDataFromDb call in this branch still
            // sees the previous pass's value. The rebuild that runs after the device history sync
            // sees false and draws the newest track.
            isSporting = false;
        }

        // From here on, live passes no longer trigger the one-time history sync.
        isFirstRequestData = false;
    }

    /**
     * 从数据库获取历史运动轨迹,包括运动头部和地图页上的数据
     */
    private void getHistoryDataFromDb(){
        // With no stored tracks this returns early and leaves the current list, map and view as
        // they were.
        List<HistoryTrack> historyTracks = mSportTrackBiz.reqHistoryTrackFromDB(mDeviceId);
        Log.i("yan", " historyTracks.toString()=" + historyTracks.toString());
        if(historyTracks.size() == 0){
            return;
        }

        // Cleared before refilling, so repeated calls, such as after each device sync, do not
        // duplicate entries.
        mMotiontrailBeanList.clear();
        for(int i = 0; i < historyTracks.size(); i++){
            HistoryTrack track = historyTracks.get(i);
            if (track == null) {
                return;
            }

            Log.i("yan", track.toString());

            MotiontrailBean motiontrailBean = new MotiontrailBean();
            // Uses the same conversions as the live track: seconds scaled to milliseconds, GMT
            // formatting, and the distance divided by 1000.
            motiontrailBean.setTime(
                    DateUtil.getDateFromatStr(track.getStartTime() *1000L, "yyyy/MM/dd HH:mm"));
            motiontrailBean.setDuration(DateUtil.getDurarion(track.getTotalTime()));
            motiontrailBean.setSpeed(DateUtil.getSpeed(track.getAverageSpeed()));
            motiontrailBean.setKcalvalue(track.getTotalCal());
            motiontrailBean.setHeartratevalue(track.getAverageHeartrate());
            float distance = 0;
            try {
                if (track.getTotalTime() != null) {
                    float totalKmFloat = Float.parseFloat(track.getTotalKm());
                    distance = totalKmFloat / 1000;
                }
            }catch (Exception e){
            }

            motiontrailBean.setDistance("" + distance);

            // While an activity is in progress, history tracks are not drawn, so the live track
            // stays on the map. Only the first list entry is drawn, matching the map page data.
            if(track.getPointData() != null  && track.getPointData().length() > 0 && !isSporting){
                Gson gson = new Gson();
                List<CoordPoint>  pointList = gson.fromJson(track.getPointData(),
                        new TypeToken<List<CoordPoint>>() {
                        }.getType());
                motiontrailBean.setCoordPointList(pointList);
                if(mMotiontrailBeanList.isEmpty()){
                    drawLineOnMap(pointList);
                }
            }

            // Each track is added, including ones without point data, which then carry no
            // coordinate list.
            mMotiontrailBeanList.add(motiontrailBean);
            Log.i("yan", i + "motiontrailBean=" + motiontrailBean.toString());
        }


        mSportTrackView.notifyListviewDataChanged(mMotiontrailBeanList);

        // With no activity in progress, the first list entry feeds the map page, shown grayed as a
        // finished activity.
        if(mMotiontrailBeanList.size() > 0 && !isSporting){
            MotiontrailBean motiontrailBean = mMotiontrailBeanList.get(0);
            Log.i("yan", "motiontrailBean.toString=" + motiontrailBean.toString());
            mSportTrackView.setMapGray(true);
            mSportTrackView.setMapPageSportingData(
                    CommonUtils.getAppContext().getString(R.string.finish_sport), motiontrailBean);
        }

        Log.i("yan", "historyTracks.size()=" + historyTracks.size());
    }

    /**
     * 从手环获取历史轨迹数据
     * @param isShowLoadingDlg 是否显示正在加载对话框
     */
    private void getHistoryDataFormDev(boolean isShowLoadingDlg){
        // The live branch passes false, so that background sync runs without a dialog over the
        // live display.
        if(isShowLoadingDlg){
            mSportTrackView.showLoadingDialog(
                    CommonUtils.getAppContext().getString(R.string.syncing));
        }

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try{
                    // Exceptions are swallowed so the dialog is always dismissed and the stored
                    // history is reread.
                    mSportTrackBiz.reqHistoryTrackFromDeviceAndSaveDb();
                }catch(Exception e){
                }
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mSportTrackView.dismisLoadingDialog();

                        // Rereads the database so tracks saved by the sync appear; while
                        // isSporting is true this refreshes the list but not the map.
                        getHistoryDataFromDb();
                    }
                });
            }
        });
    }

    /**
     * 在地图上画轨迹
     * @param coordPointList
     */
    public void drawLineOnMap(List<CoordPoint> coordPointList){
        // Converts the raw GPS points into the map's coordinates, adds start and end markers, and
        // draws one gradient polyline of width 15 through all points. With no map from the view
        // yet, nothing is drawn.
        AMap aMap = mSportTrackView.getAMap();
        if(aMap == null){
            return;
        }
        //清除上次地图上的轨迹图标和线
        aMap.clear();
        // A null or empty list leaves the map blank, since clear already ran.
        if(coordPointList == null || coordPointList.size() == 0){
            return;
        }

        List<LatLng> latLngList = new LinkedList<LatLng>();
        CoordinateConverter converter = new CoordinateConverter(CommonUtils.getAppContext());
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);

        for(int i = 0; i < coordPointList.size(); i++){
            CoordPoint coordPoint = coordPointList.get(i);
            if(coordPoint == null){
                // A null point ends drawing after the clear, leaving no markers or line.
                return;
            }

            // sourceLatLng待转换坐标
            converter.coord(new LatLng(coordPoint.getLatitude(), coordPoint.getLongitude()));
            // One converter is reused, calling coord then convert per point in list order, so
            // latLngList keeps the track order.
            latLngList.add(converter.convert());
        }

        if(latLngList.size() > 0){
            //地图起始点和终点Marker
            ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
            //是否添加了动图Marker标志
            boolean isAddFlexibleMarker = false;
            //设置运动起始Marker
            if(coordPointList.get(0).getStatus() == 0){
                // The start marker is added only when the first point has status 0; otherwise the
                // track has no start marker.
                LatLng latLng = latLngList.get(0);
                if(latLng == null){
                    return;
                }

                MarkerOptions startMarkerOptions = new MarkerOptions();
                startMarkerOptions.position(new LatLng(latLng.latitude, latLng.longitude, true));
                startMarkerOptions.icon(
                        BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(
                                        CommonUtils.getAppContext().getResources(),
                                        R.drawable.sport_start)));
                startMarkerOptions.visible(true);

               markerOptionsList.add(startMarkerOptions);
            }

            //设置运动结束Marker
            if(latLngList.size() > 1 && coordPointList.size() > 1){
                // An end marker needs at least two points, so a single-point track shows at most
                // the start marker.
                LatLng latLng = latLngList.get(latLngList.size() -1);
                MarkerOptions endMarkerOptions = new MarkerOptions();
                endMarkerOptions.position(new LatLng(latLng.latitude, latLng.longitude, true));
                //设置动图Marker
                if(coordPointList.get(coordPointList.size() - 1).getStatus() != 3 && isSporting) {
                    // During a live activity whose last point is not status 3, the end marker
                    // cycles through four frames instead of the static end icon.
                    ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
                    giflist.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            CommonUtils.getAppContext().getResources(),
                            R.drawable.sport_here_one)));
                    giflist.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            CommonUtils.getAppContext().getResources(),
                            R.drawable.sport_here_two)));
                    giflist.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            CommonUtils.getAppContext().getResources(),
                            R.drawable.sport_here_three)));
                    giflist.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            CommonUtils.getAppContext().getResources(),
                            R.drawable.sport_here_four)));
                    endMarkerOptions.icons(giflist);
                    endMarkerOptions.period(20);

                    isAddFlexibleMarker = true;
                }else{
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            CommonUtils.getAppContext().getResources(),
                            R.drawable.sport_end)));
                }

                endMarkerOptions.visible(true);

                markerOptionsList.add(endMarkerOptions);
            }


            //在地图上通过ArrayList批量添加Marker
            ArrayList<Marker> markerList = aMap.addMarkers(markerOptionsList, true);
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                // Centers each icon on its point rather than placing it above it.
                marker.setAnchor(0.5f,0.5f);
            }
            //设置动图到背景图上
            if ((markerList != null) && (markerList.size() > 1) && isAddFlexibleMarker) {
                // The animated marker is the last one added. It reaches the view only when a start
                // marker exists too: a first point with a status other than 0 gives a single
                // marker, and the view gets null.
                Marker EndMarker = markerList.get(markerList.size()-1);
                mSportTrackView.setMarker(EndMarker);
            }else{
                // Any previous marker was removed by clear, so the view's reference is reset
                // whenever no animated marker is placed.
                mSportTrackView.setMarker(null);
            }
        }


        //绘制轨迹线
        aMap.addPolyline(new PolylineOptions()
                .addAll(latLngList)
                .width(15)
                .color(Color.parseColor("#2876EC"))
                .useGradient(true));
    }


    /**
     * 制作运动结束分享图片，成功后让View调用SDK分享
     * @param mapBitmap 地图截屏
     * @param dataBitmap 运动数据截屏
     */
    public void makeAndSaveShareBitmap(final Bitmap mapBitmap, final Bitmap dataBitmap){
        // The loading dialog is dismissed on this early return as well as after sharing.
        if(mapBitmap == null || dataBitmap == null){
            Log.e(TAG, "mapBitmap or dataBitmap is null");
            mSportTrackView.dismisLoadingDialog();
            return;
        }

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // Without a stored head portrait, headPicture stays null and the launcher icon is
                // used.
                String headPicture = null;
                if(mMyBiz.getHeadPortraitFromDb() != null){
                    headPicture = mMyBiz.getHeadPortraitFromDb().getHeadPicture();
                }

                final Bitmap bgBitmap = BitmapFactory.decodeResource(
                        CommonUtils.getAppContext().getResources(),
                        R.drawable.sport_map_data_bg_share);

                final Bitmap headBitmap;

                // A path that fails to decode also falls back to the launcher icon.
                if(headPicture != null && BitmapFactory.decodeFile(headPicture) != null){
                    headBitmap = BitmapFactory.decodeFile(headPicture);
                }else{
                    headBitmap = BitmapFactory.decodeResource(
                            CommonUtils.getAppContext().getResources(),
                            R.drawable.ic_launcher);
                }

                // Composes the map, background, data and head images with the nickname into one
                // bitmap, then saves it. The saved path is what the view shares.
                Bitmap shareBitmap = DrawShareBitmapUtil.drawShareBitmap(mapBitmap, bgBitmap, dataBitmap,
                        headBitmap, mMyBiz.getNickName(), "2017/10/01 16.33");
                final String imgPath = DrawShareBitmapUtil.saveBitmap(shareBitmap);

                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mSportTrackView.dismisLoadingDialog();
                        mSportTrackView.shareWidthSdk(imgPath);

                        // The presenter recycles all four bitmaps after handing the path to the
                        // view, so callers must not reuse mapBitmap or dataBitmap after this call.
                        mapBitmap.recycle();
                        bgBitmap.recycle();
                        dataBitmap.recycle();
                        headBitmap.recycle();
                    }
                });
            }
        });
    }
}
