package com.garbebex.sharkey.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.bean.HistoryTrack;
import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.impl.BloodOxygenDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.HeartrateDbImpl;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.eventbus.syncData.UploadBloodOxygenDataEvent;
import com.garbebex.sharkey.main.activity.motiontrail.SportTrackActivity;
import com.garbebex.sharkey.main.activity.sleep.SleepVpActivity;
import com.garbebex.sharkey.main.activity.sport.SportActivity;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.eventbus.syncData.UploadHeartrateDataEvent;
import com.garbebex.sharkey.mvp.biz.SportTrack.SportTrackBiz;
import com.garbebex.sharkey.mvp.biz.impl.LoginBiz;
import com.garbebex.sharkey.mvp.biz.impl.MainDeviceInfoBiz;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.PedoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SleepFromBLEModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.DeviceInfoManagePresenter;
import com.garbebex.sharkey.network.bean.sport.req.QueryEarliestDateReq;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.LoadSharkeyPedoBase;
import com.garbebex.sharkey.mvp.presenter.syncData.SyncDataPresenter;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepPresenter;
import com.garbebex.sharkey.mvp.view.ISleepView;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.SleepDataUploadReqBody;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import standin.band.BandStandIn;
import standin.band.StandInBand;
import standin.server.StandinServer;

/**
 * The health jobs as the app runs them against the stand-in band and server: a signed-in user
 * with a bound band reads several days of steps, the band's night onto the sleep screen, heart rate, blood oxygen and a sport
 * track from the band into the app's database, sends them up, and gets them back on a new
 * install; a type-8 band is sent the weather where the phone is; with no band bound nothing is read.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {
    private static final String MOBILE = "13900001111";
    private static final String PASSWORD = "health-pw";
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    private SharkeyDevice dev;

    @Before
    public void setUp() throws Throwable {
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        System.setProperty("sharkey.server", StandinServer.start());
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        if (StandinServer.user("86", MOBILE) == null) {
            StandinServer.addUser("86", MOBILE, PASSWORD);
        }
        assertEquals("0000", new LoginBiz().requestLogin("86", MOBILE, PASSWORD, null).getHead().getResultCode());
    }

    private void bindBand() throws Throwable {
        bindBand("C0:4B:13:00:00:02");
    }

    private StandInBand bindBand(String mac) throws Throwable {
        BandLinkTest.startBands();
        StandInBand band = BandStandIn.band(mac);
        dev = BandLinkTest.bind(band);
        SharkeyDeviceModel model = new SharkeyDeviceModel();
        assertEquals("0000", model.bindToSer(dev));
        model.saveOrUpBindInfo(dev);
        model.saveConnDevConf(dev.getMac());
        return band;
    }

    @Test
    public void stepsGoFromTheBandToTheServerAndComeBackOnANewInstall() throws Throwable {
        bindBand();
        assertEquals(0, PedoModel.loadPedoDataFromDev(SharkeyDeviceModel.getSharkeyDevice()));
        PedometerDbImpl db = new PedometerDbImpl();
        int days = db.getAllNotSync(100, dev.getSn()).size();
        assertTrue("more than one day read", days > 1);

        new LoadSharkeyPedoBase().upToSer();
        // the store gives null, not an empty list, when no day is left to send
        assertNull(db.getAllNotSync(100, dev.getSn()));

        // a new install: the phone has no steps, the server gives them back
        db.deleteByDevId(dev.getSn());
        assertNull(db.getLast(dev.getSn()));
        SharkeyApplication.getIns().setMonitorDataDownloadOk(false);
        assertTrue(new LoadSharkeyPedoBase().downloadFromSer());
        Pedometer today = db.getLast(dev.getSn());
        assertNotNull(today);
        assertTrue(today.getSteps() > 0);
    }

    @Test
    public void sleepGoesFromTheBandToTheSleepScreenAndTheServerAndComesBack() throws Throwable {
        StandInBand band = bindBand("C0:4B:13:00:00:04");
        // bound before the band's night, as after a day's wear (the app keeps what a band records after its bind)
        DeviceDbImpl devices = new DeviceDbImpl();
        Device stored = devices.findBySn(dev.getSn());
        stored.setBindTime(new Date((band.sleepStartMinute - 24 * 60) * 60000L));
        devices.saveOrUp(stored);
        assertTrue(new SleepFromBLEModel(dev).refreshSleepData());
        // a second pull finds nothing new and keeps what the first read
        assertTrue(new SleepFromBLEModel(dev).refreshSleepData());
        SleepVpActivity screen = Robolectric.buildActivity(SleepVpActivity.class).setup().get();
        // the screen opens on today (tonight's sleep); the night is kept under the day it began
        DiscreteScrollView days = screen.findViewById(R.id.sleep_pie_view);
        BandLinkTest.await("the days", () -> days.getAdapter().getItemCount() > 1, 10000);
        days.scrollToPosition(0);
        // 23:30 to 07:30: 8 hours, 3 deep and 5 light
        TextView deep = screen.findViewById(R.id.tv_sleep_deep_duration);
        BandLinkTest.await("the night", () -> "3:00".equals(deep.getText().toString()), 10000);
        assertEquals("5:00", ((TextView) screen.findViewById(R.id.tv_sleep_light_duration)).getText().toString());
        RecyclerView nights = screen.findViewById(R.id.rcv_sleep_deep);
        assertEquals(1, nights.getChildCount());
        assertEquals("23:30-07:30", ((TextView) nights.getChildAt(0).findViewById(R.id.tv_sleep_time_interval)).getText().toString());
        assertTrue(new SleepFromBLEModel(dev).uploadAllSleepData());

        // a new install fetches last week's nights
        new com.garbebex.sharkey.db.impl.SleepDataDbImpl().deleteAllSleepData();
        String end = DAY.format(new Date());
        String start = DAY.format(DateUtils.addDays(new Date(), -7));
        assertEquals(0, new SleepBiz(RuntimeEnvironment.getApplication()).downloadSleepResultData(start, end));
        // no data for these days: the server says so and nothing breaks
        assertEquals(2, new SleepBiz(RuntimeEnvironment.getApplication()).downloadSleepResultData("2001-01-01", "2001-01-07"));
    }

    @Test
    public void olderNightsFromTheServerJoinTheSleepListOnTheUiThread() throws Throwable {
        bindBand();
        Date day = DateUtils.addDays(new Date(), -7);
        SleepDataUploadReqBody.SleepDataUploadReqSleepData night = new SleepDataUploadReqBody.SleepDataUploadReqSleepData();
        night.setSleepDate(DAY.format(day));
        night.setTotalSleep("480");
        night.setDeepSleep("200");
        night.setLightSleep("280");
        assertEquals("0000", SleepDataUploadReq.SleepDataUpload(dev.getTypeSer(), dev.getSn(), UserModelImpl.getUserId(),
                UserModelImpl.getToken(), new ArrayList<>(Arrays.asList(night)), new ArrayList<>()).getHead().getResultCode());
        // the sleep screen's list, paged back a week: the rows join it where the screen reads it
        final List<Boolean> onUiThread = new ArrayList<>();
        final List<SleepBase> shown = new ArrayList<SleepBase>() {
            @Override
            public boolean addAll(int index, Collection<? extends SleepBase> rows) {
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
                return super.addAll(index, rows);
            }
        };
        final boolean[] loaded = {false};
        ISleepView view = (ISleepView) Proxy.newProxyInstance(ISleepView.class.getClassLoader(), new Class<?>[]{ISleepView.class},
                (proxy, method, args) -> {
                    if ("getDataList".equals(method.getName())) {
                        return shown;
                    }
                    loaded[0] |= "addPieInfo".equals(method.getName());
                    return null;
                });
        new SleepPresenter(new SleepBiz(RuntimeEnvironment.getApplication()), view).loadMoreData(day);
        BandLinkTest.await("the older nights", () -> loaded[0], 10000);
        assertFalse(shown.isEmpty());
        assertEquals(Arrays.asList(true), onUiThread);
    }

    @Test
    public void heartRateAndBloodOxygenAreReadAndSent() throws Throwable {
        bindBand("C0:4B:13:00:00:04");   // a type-8 band, which measures both
        MainDeviceInfoBiz biz = new MainDeviceInfoBiz();
        biz.reqHeartrateDataFromDevice();
        biz.reqBloodOxygenDataFromDevice();
        Heartrate lastHeart = new HeartrateDbImpl().getLastHeartrate(dev.getSn());
        BloodOxygen lastOxygen = new BloodOxygenDbImpl().getLastBloodOxygen(dev.getSn());
        assertNotNull(lastHeart);
        assertNotNull(lastOxygen);

        SyncDataPresenter sync = new SyncDataPresenter();
        sync.onEventAsync(new UploadHeartrateDataEvent());
        sync.onEventAsync(new UploadBloodOxygenDataEvent());
        assertTrue(new HeartrateDbImpl().getNotUploadedData(dev.getSn()).isEmpty());
        // the server knows the day the readings began (the screens ask it before fetching them back)
        assertNotNull(QueryEarliestDateReq.queryEarliestDate(UserModelImpl.getUserId(),
                UserModelImpl.getToken(), QueryEarliestDateReq.REQTYPE_HEARTRATE, dev.getSn(), dev.getTypeSer())
                .getBodyRes().getSportsMonitor().getHeartEarliestDate());
    }

    @Test
    public void theWeatherWhereThePhoneIsGoesToATypeEightBandOnConnect() throws Throwable {
        StandInBand band = bindBand("C0:4B:13:00:00:04");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        DeviceInfoManagePresenter.getIns().changeDeviceInfoAfterConnect();
        // today and tonight (40), the weather now (46)
        for (int i = 0; i < 100 && !(band.settings.containsKey(40) && band.settings.containsKey(46)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(band.settings.containsKey(40) && band.settings.containsKey(46));
        // the weather command carries the place, the day's and the night's weather blocks and six values
        byte[] weather = band.settings.get(40);
        assertTrue(weather.length > 0);
        int day = 1 + weather[0];
        int night = day + 1 + weather[day];
        assertEquals(night + 1 + weather[night] + 12, weather.length);
    }

    @Test
    public void aSportTrackIsReadWithItsPoints() throws Throwable {
        bindBand();
        SportTrackBiz biz = new SportTrackBiz();
        biz.reqHistoryTrackFromDeviceAndSaveDb();
        List<HistoryTrack> tracks = biz.reqHistoryTrackFromDB(dev.getSn());
        assertFalse(tracks.isEmpty());
        assertTrue(tracks.get(0).getPointData().length() > 2);
        // its start is read in seconds: the track the band recorded an hour and a half ago
        long age = System.currentTimeMillis() / 1000L - tracks.get(0).getStartTime();
        assertTrue("began " + age + " s ago", age > 0 && age < 2 * 3600);
    }

    @Test
    public void aTypeEightBandsStepScreenOpensItsSportTracks() throws Throwable {
        bindBand("C0:4B:13:00:00:04");
        SportActivity screen = Robolectric.buildActivity(SportActivity.class).setup().get();
        View track = screen.findViewById(R.id.rl_track);
        assertEquals(View.VISIBLE, track.getVisibility());
        track.performClick();
        assertEquals(SportTrackActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoBandBoundTheUploadsLeaveQuietly() throws Throwable {
        // an earlier test's band may still be linked: the app's link outlives a test
        BandLinkTest.linkDown();
        SharkeyDeviceModel.clearConnDevConf();
        assertNull(SharkeyDeviceModel.getSharkeyDevice());
        SyncDataPresenter sync = new SyncDataPresenter();
        sync.onEventAsync(new UploadHeartrateDataEvent());
        sync.onEventAsync(new UploadBloodOxygenDataEvent());
        assertNull(new HeartrateDbImpl().getLastHeartrate("B3C00002"));
    }
}
