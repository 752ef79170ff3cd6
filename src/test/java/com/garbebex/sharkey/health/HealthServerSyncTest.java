/*
 * Each test signs a new user in on a server started for it, then drives the app's own sport
 * request classes against it, so whatever goes up through an upload request must come back through
 * the matching download request. The order of setup matters: the server address property and the
 * exe configuration are set before the first login, and every later request carries the user id
 * and token that login returns. Step days, sleep nights with their details and heart-rate days are
 * uploaded, partly uploaded again and read back by date range. The asserts check how repeated days
 * are merged and how ranges without data are answered.
 */
package com.garbebex.sharkey.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import com.garbebex.sharkey.network.bean.account.UserLoginReq;
import com.garbebex.sharkey.network.bean.sport.req.HeartOxygenDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.HeartOxygenUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.HeartOxygenUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.req.MonitorDataDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.MonitorDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.MonitorDataUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.req.QueryEarliestDateReq;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.resp.HeartOxygenDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.MonitorDataDownloadRespBody;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadRespBody;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandinServer;

/**
 * The health data's way up to the server and back, through the app's own sport requests: days of
 * steps, nights of sleep and days of heart rate go up, come back for a new install within the
 * asked dates, and a range with no data is answered as such.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthServerSyncTest {
    /**
     * The same device id and type string go with every request, so the uploads and downloads in a
     * test address the same stored data.
     */
    private static final String DEV = "B3C00002";
    private static final String TYPE = "0201";
    /**
     * Filled by signIn before each test from the login answer; every request below needs both.
     */
    private String userId;
    private String token;

    @Before
    public void signIn() throws Throwable {
        // The server has to be running and its address set before the configuration and the login
        // below, which send to it.
        System.setProperty("sharkey.server", StandinServer.start());
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        // The last eight or fewer digits of nanoTime vary the mobile number from run to run, so
        // each run usually signs in as an account it has just added.
        String mobile = "139" + (System.nanoTime() % 100000000L);
        StandinServer.addUser("86", mobile, "pw-1");
        UserLoginResp login = UserLoginReq.login("86", mobile, "pw-1", null);
        // The user id and token read next are only usable after a good login, so a failed sign-in
        // fails here rather than in a later request.
        assertEquals("0000", login.getHead().getResultCode());
        userId = login.getBodyRes().getUser().getUserId();
        token = login.getBodyRes().getUser().getToken();
    }

    /** The app sends its records in ArrayLists. */
    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    /**
     * Builds one pedometer record for a day; the time is that day at midnight, in the same form
     * the download gives back, and the data is the day's step count as text.
     */
    private static MonitorDataUploadReqBody.UploadMonitorInfo steps(String day, String data) {
        MonitorDataUploadReqBody.UploadMonitorInfo info = new MonitorDataUploadReqBody.UploadMonitorInfo();
        info.setMonitorType(MonitorDataUploadReqBody.UploadMonitorInfo.TYPE_PEDO);
        info.setMonitorTime(day + " 00:00:00");
        info.setMonitorData(data);
        return info;
    }

    @Test
    public void daysOfStepsComeBackWithTheLatestValueOfEachDay() throws Throwable {
        // Three days go up in one request, the third with a low count of 300.
        assertEquals("0000", MonitorDataUploadReq.MonitorDataUpload(TYPE, DEV, userId, token,
                list(steps("2026-12-14", "6000"), steps("2026-12-15", "7200"), steps("2026-12-16", "300"))));
        // the day is uploaded again later with more steps
        assertEquals("0000", MonitorDataUploadReq.MonitorDataUpload(TYPE, DEV, userId, token,
                list(steps("2026-12-16", "8100"))));

        // The range starts at the second uploaded day, so the first day's 6000 is left out of the
        // answer.
        List<MonitorDataDownloadRespBody.DownloadMonitorInfo> back = MonitorDataDownloadReq.MonitorDataDownload(TYPE, DEV,
                userId, token, "01", "2026-12-15 00:00:00", "2100-01-01 00:00:00").getBodyRes().getSportsMonitor().getMonitorInfoList();
        // Only two days remain: the second upload of the third day replaced 300 with 8100 instead
        // of adding a row, and the days come back in date order.
        assertEquals(2, back.size());
        assertEquals("2026-12-15 00:00:00", back.get(0).getMonitorTime());
        assertEquals("7200", back.get(0).getMonitorData());
        assertEquals("8100", back.get(1).getMonitorData());

        // sleep records are another type: none of those
        assertTrue(MonitorDataDownloadReq.MonitorDataDownload(TYPE, DEV, userId, token, "02", "1970-01-01 00:00:00",
                "2100-01-01 00:00:00").getBodyRes().getSportsMonitor().getMonitorInfoList() == null
                || MonitorDataDownloadReq.MonitorDataDownload(TYPE, DEV, userId, token, "02", "1970-01-01 00:00:00",
                "2100-01-01 00:00:00").getBodyRes().getSportsMonitor().getMonitorInfoList().isEmpty());
    }

    @Test
    public void nightsOfSleepComeBackAndAnEmptyRangeSaysNoData() throws Throwable {
        // One night's totals: 200 deep plus 280 light make the 480 total.
        SleepDataUploadReqBody.SleepDataUploadReqSleepData night = new SleepDataUploadReqBody.SleepDataUploadReqSleepData();
        night.setSleepDate("2026-12-15");
        night.setTotalSleep("480");
        night.setDeepSleep("200");
        night.setLightSleep("280");
        SleepDataUploadReqBody.SleepDataUploadReqSleepDetail deep = new SleepDataUploadReqBody.SleepDataUploadReqSleepDetail();
        deep.setSleepDate("2026-12-15");
        // Start and end are minute counts 200 apart, which matches the detail's 200 deep minutes.
        deep.setStartMinutes("29425680");
        deep.setEndMinutes("29425880");
        deep.setDeepMinutes("200");
        assertEquals("0000", SleepDataUploadReq.SleepDataUpload(TYPE, DEV, userId, token, list(night),
                list(deep)).getHead().getResultCode());

        // The asked week begins six days before the night and ends the day after it, so the one
        // uploaded night falls inside.
        SleepDataDownloadResp resp = SleepDataDownloadReq.SleepDataDownload(TYPE, DEV, userId, token, "2026-12-09", "2026-12-16");
        assertEquals("0000", resp.getHead().getResultCode());
        SleepDataDownloadRespBody.SleepDataDownloadRespSportsMonitor m = resp.getBodyRes().getSportsMonitor();
        assertEquals(1, m.getSleepDatalList().size());
        assertEquals("200", m.getSleepDatalList().get(0).getDeepSleep());
        assertEquals("280", m.getSleepDatalList().get(0).getLightSleep());
        assertEquals("2026-12-15", m.getSleepDetailList().get(0).getSleepDetailDate());
        assertEquals("29425680", m.getSleepDetailList().get(0).getStartMinutes());

        // A week with nothing uploaded is answered with result code 0036 instead of an empty list,
        // the same code the heart-rate test expects for blood oxygen.
        assertEquals("0036", SleepDataDownloadReq.SleepDataDownload(TYPE, DEV, userId, token, "2001-01-01", "2001-01-07")
                .getHead().getResultCode());
    }

    /**
     * Builds one day of readings; the value is a JSON array of time and value pairs, passed as
     * text.
     */
    private static HeartOxygenUploadReqBody.HeartOxygen day(String date, String json) {
        HeartOxygenUploadReqBody.HeartOxygen d = new HeartOxygenUploadReqBody.HeartOxygen();
        d.setDate(date);
        d.setHeartOxygenValue(json);
        return d;
    }

    @Test
    public void readingsOfADayAreJoinedAndTheEarliestDayIsKnown() throws Throwable {
        String ht = HeartOxygenUploadReq.TYPE_HEARTRATE;
        // The first day has one reading and the second day two.
        assertEquals("0000", HeartOxygenUploadReq.uploadHeartOxygen(userId, token, ht, list(
                day("2026-12-14", "[{\"time\":29424000,\"value\":71}]"),
                day("2026-12-15", "[{\"time\":29425500,\"value\":64},{\"time\":29425550,\"value\":66}]")), DEV, TYPE));
        // a later upload of the same day brings one new reading and one already sent
        assertEquals("0000", HeartOxygenUploadReq.uploadHeartOxygen(userId, token, ht, list(
                day("2026-12-15", "[{\"time\":29425550,\"value\":66},{\"time\":29425600,\"value\":90}]")), DEV, TYPE));

        // The range covers the second day and the day after it, so only the second day's entry
        // comes back.
        HeartOxygenDownloadResp back = HeartOxygenDownloadReq.downloadHeartOxygenData(userId, token, ht, "2026-12-15",
                "2026-12-16", DEV, TYPE);
        assertEquals("0000", back.getHead().getResultCode());
        assertEquals(1, back.getBodyRes().getSportMonitor().getList().size());
        String readings = back.getBodyRes().getSportMonitor().getList().get(0).getHeartOxygens();
        // Counting the "time" keys counts the readings: 64 and 66 from the first upload plus 90
        // from the second make three, so the reading sent twice is kept once.
        assertEquals(3, readings.split("\"time\"").length - 1);
        // The joined readings are ordered by time, the first upload's earliest before the later
        // upload's new one.
        assertTrue(readings.indexOf("29425500") < readings.indexOf("29425600"));

        // blood oxygen is kept apart: none sent
        assertEquals("0036", HeartOxygenDownloadReq.downloadHeartOxygenData(userId, token,
                HeartOxygenUploadReq.TYPE_BLOODOXYGEN, "2026-12-01", "2026-12-16", DEV, TYPE).getHead().getResultCode());
        // The earliest heart-rate day is the first of the uploaded days, even though later uploads
        // came after it.
        assertEquals("2026-12-14", QueryEarliestDateReq.queryEarliestDate(userId, token, QueryEarliestDateReq.REQTYPE_HEARTRATE,
                DEV, TYPE).getBodyRes().getSportsMonitor().getHeartEarliestDate());
    }
}
