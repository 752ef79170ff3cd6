/*
 * Produces random sample records for a time range.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Heartrate;

import java.util.LinkedList;
import java.util.List;

/**
 * MakeData
 *
 * @ClassName : MakeData
 * @PackageName : com.garbebex.sharkey.main.activity.heartrate
 */
public class MakeData {
    public static List<Heartrate> getHeartDataWeek(long StartTime,long endTime){
        List<Heartrate> data = new LinkedList<>();
        Heartrate Heartrate = new Heartrate();
        long l = StartTime + 100;
        Heartrate.setTime(l);
        // (int)(random*150) is 0..149, plus 30 gives 30..179, then turned into a string.
        Heartrate.setValue((int)(Math.random() * 150) + 30 + "");
        data.add(Heartrate);
        return data;
    }
    public static List<BloodOxygen> getBloodOxygenData(long StartTime,long endTime){
        List<BloodOxygen> data = new LinkedList<>();

        long l = StartTime;
        // One reading every 60 time units from StartTime while below endTime; with 0 and 180 that
        // gives times 0, 60 and 120, each valued 70..99.
        while(l < endTime){
            BloodOxygen BloodOxygen = new BloodOxygen();
            BloodOxygen.setTime(l);

            BloodOxygen.setValue((int)(Math.random() * 30) + 70 + "");
            data.add(BloodOxygen);
            l += 60;
        }
        // One more reading at StartTime + 100 is appended after the loop, so the list is not in
        // time order.
        BloodOxygen BloodOxygen = new BloodOxygen();

        l = StartTime + 100;
        BloodOxygen.setTime(l);

        BloodOxygen.setValue((int)(Math.random() * 30) + 70 + "");
        data.add(BloodOxygen);
        return data;
    }
}
