/*
 * Declares the motion-trail screen: a MotiontrailBean list with an optional header for the current
 * session, a map page, and sharing. getAMap hands the AMap instance to the presenter, and
 * setMarker takes a Marker back to the view.
 */
package com.garbebex.sharkey.mvp.view.motiontrail;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.garbebex.sharkey.main.activity.motiontrail.MotiontrailBean;

import java.util.List;

public interface ISportTrackView {

    void showLoadingDialog(String content);

    void dismisLoadingDialog();

    void showToast(String content);

    void removeListSportingHeader();

    void setListSportingHeader(String date, MotiontrailBean bean);

    void notifyListviewDataChanged(List<MotiontrailBean> list);

    void setMapPageSportingData(String date, MotiontrailBean bean);

    void shareWidthSdk(String content);

    void setMapVisible(boolean flag);

    void setMapGray(boolean flag);

    void setMarker(Marker marker);

    AMap getAMap();
}
