package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.BloodOxygen;
import java.util.List;

public interface IBloodOxygenDb {
    BloodOxygen getLastBloodOxygen(String deviceId);
    void saveBloodOxygen(BloodOxygen heartrate);
    List<BloodOxygen> getNotUploadedData(String deviceId);
    void updateHeartrate(BloodOxygen heartrate);
    List<BloodOxygen> reqBloodOxygenInfo(String startTime, String endTime);
}
