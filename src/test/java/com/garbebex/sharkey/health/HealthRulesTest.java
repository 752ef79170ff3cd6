package com.garbebex.sharkey.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.AnalyseSleepData;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepDataBean;
import com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepUtils;
import com.garbebex.sharkey.mvp.presenter.sport.PedoWeekAvgVO;
import com.garbebex.sharkey.mvp.presenter.sport.SportChartPresenter;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The rules the health jobs rest on: steps to distance, time and calories; a night's sleep
 * periods and its deep and light totals; a night split by day; a week's step totals.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRulesTest {

    @Before
    public void setUp() {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void stepsGiveDistanceTimeAndCalories() {
        // height 170: a stride of 47.6 cm, 52.36 cm mixed walk and run
        assertEquals(7854.0f, StepBase.calcDistance(170, 10000), 0.2f);
        // an odd count adds one stride to the pairs
        assertEquals(3.7f, StepBase.calcDistance(170, 5), 0.05f);
        assertEquals(0f, StepBase.calcDistance(170, 0), 0f);
        assertEquals(7.9f, StepBase.calcDistanceKm(7854f), 0.001f);
        assertEquals(27, StepBase.calcStepTime(3f));
        assertEquals(366.1f, StepBase.calcKcal(7.854f, 60), 0.2f);
        assertEquals(0f, StepBase.calcKcal(7.854f, 0), 0f);
    }

    @Test
    public void targetProgressFallsBackToTenThousandSteps() {
        StepBase day = new StepBase();
        day.setStepNumAll(7550);
        assertEquals(75, day.calcPercent());
        day.setStepNumAll(12000);
        assertEquals(120, day.calcPercent());
    }

    private static int dayStart(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return (int) (c.getTimeInMillis() / 60000L);
    }

    /** One 5-minute slot a byte: awake 0xC8, deep 0x00, light 0x14 (an hour of each, turn about). */
    private static String slots(int from, int to, int sleepFrom, int sleepTo) {
        StringBuilder sb = new StringBuilder();
        for (int s = from; s < to; s++) {
            int v = 0xC8;
            if (s >= sleepFrom && s < sleepTo) {
                v = ((s - sleepFrom) / 12) % 2 == 0 ? 0x00 : 0x14;
            }
            sb.append(String.format("%02X", v));
        }
        return sb.toString();
    }

    @Test
    public void aNightGivesItsPeriodAndDeepAndLightTotals() throws Exception {
        int day = dayStart(2);
        // slots counted from 21:00 of the first day: asleep 22:00 (12) to 06:00 (108)
        // 00:00 to 24:00 of the first day, padded with 'H' up to 22:00 as the sync pads a day
        String firstDay = SleepUtils.getCompleteData(2 * 264) + slots(12, 36, 12, 108);
        String nextDay = slots(36, 144, 12, 108);       // 00:00 to 09:00 of the next day
        SleepDataDbImpl db = new SleepDataDbImpl();
        db.save(new SleepData(null, "B3C00002", day + 1440, day + 1440, 1, nextDay, 1));
        SleepData night = new SleepData(null, "B3C00002", day, day, 1, firstDay, 1);
        db.save(night);

        SleepDataBean result = AnalyseSleepData.getSleepResultAndDetail(night);
        assertEquals(240, result.sleep_time_deep);
        assertEquals(240, result.sleep_time_light);
        assertEquals(480, result.sleep_time_total);
        assertEquals(1, result.detailList.size());
        assertEquals(day + 22 * 60, result.detailList.get(0).sleepStartMinutes);
        assertEquals(day + 1440 + 6 * 60, result.detailList.get(0).sleepEndMinutes);
        assertEquals(240, result.detailList.get(0).deep);
    }

    @Test
    public void aNightWithNoRecordsIsNotCounted() throws Exception {
        int day = dayStart(5);
        SleepData empty = new SleepData(null, "B3C00009", day, day, 1, "", 1);
        SleepDataBean result = AnalyseSleepData.getSleepResultAndDetail(empty);
        assertNull(result.rawData);
        assertEquals(-1, result.sleep_time_total);
    }

    @Test
    public void aNextDayRecordWithoutRawDataCountsAsNoNextDay() throws Exception {
        int day = dayStart(3);
        new SleepDataDbImpl().save(new SleepData(null, "B3C00007", day + 1440, day + 1440, 1, null, 1));
        // asleep from 22:00 to the day's end: an hour deep, an hour light
        String firstDay = SleepUtils.getCompleteData(2 * 264) + slots(12, 36, 12, 36);
        SleepDataBean result = AnalyseSleepData.getSleepResultAndDetail(new SleepData(null, "B3C00007", day, day, 1, firstDay, 1));
        assertEquals(60, result.sleep_time_deep);
        assertEquals(60, result.sleep_time_light);
        // a day without raw data of its own, of either record type, has nothing to count
        assertEquals(-1, AnalyseSleepData.getSleepResultAndDetail(new SleepData(null, "B3C00007", day, day, 1, null, 1)).sleep_time_total);
        assertEquals(-1, AnalyseSleepData.getSleepResultAndDetail(new SleepData(null, "B3C00007", day, day, 0, null, 1)).sleep_time_total);
    }

    @Test
    public void minuteRecordsAreSplitAtMidnight() {
        int start = dayStart(1) - 120;   // 22:00 the day before
        byte[] raw = new byte[240];
        Arrays.fill(raw, (byte) 0x11);
        List<SleepDataBean> days = AnalyseSleepData.getSleepDataByDay(start, raw, 0);
        assertEquals(2, days.size());
        assertEquals(start, days.get(0).startMinutes);
        assertEquals(240, days.get(0).rawData.length());
        assertEquals(start + 120, days.get(1).startMinutes);
        assertEquals(TimeTransferUtils.getTimeMin(start + 120), days.get(1).timeMinutes);
        assertEquals(HexSupport.toHexFromBytes(Arrays.copyOfRange(raw, 120, 240)), days.get(1).rawData);
        // an unknown record type is refused
        assertNull(AnalyseSleepData.getSleepDataByDay(start, raw, 7));
    }

    @Test
    public void aWeekAveragesOverAllItsDaysAndSkipsDaysWithoutData() {
        SportChartPresenter presenter = new SportChartPresenter(null);
        StepBase a = new StepBase();
        a.setStepNumAll(9000);
        a.setStepDistance(6.1f);
        a.setkCalStep(300);
        StepBase b = new StepBase();
        b.setStepNumAll(6000);
        b.setStepDistance(4.06f);
        b.setkCalStep(200);
        StepBase none = new StepBase();
        none.setStepNumAll(StepBase.NO_STEP);
        PedoWeekAvgVO week = presenter.calcAvg(Arrays.asList(a, b, none));
        assertEquals(15000, week.getTotalNum());
        assertEquals(5000, week.getAvgNum());
        assertEquals(500, week.getTotalKCal());
        assertEquals("10.2", week.getTotalKm());
    }
}
