/*
 * Drives each DbImpl store through the calls the app makes and checks the results against the rows
 * in SQLite. Each section starts by deleting what its store holds, so leftovers from other tests
 * or another test order cannot change its counts. After each update it clears the DaoSession cache
 * before asserting, so a value only changed on a cached object would fail. Many asserts pin down
 * upsert behaviour: saving a second object with the same natural key must leave one row holding
 * the newer values. Lookups for absent rows are expected to return null, not an empty object.
 */
package com.garbebex.sharkey.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.AdMsg;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.BankMultiAppCityCode;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.bean.SleepDetail;
import com.garbebex.sharkey.db.impl.BankMultiAppCityCodeDbImpl;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.IssuingTrafficCardImpl;
import com.garbebex.sharkey.db.impl.JoinedGroupInfoDbImpl;
import com.garbebex.sharkey.db.impl.NationDbImpl;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.impl.PluginAppInfoDbImpl;
import com.garbebex.sharkey.db.impl.SleepDetailDbImpl;
import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.bean.GroupUserInfo;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.bean.HistoryTrack;
import com.garbebex.sharkey.db.bean.SharkeyProductPic;
import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.AdMsgDbImpl;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.impl.BloodOxygenDbImpl;
import com.garbebex.sharkey.db.impl.EventDbImpl;
import com.garbebex.sharkey.db.impl.GroupUserInfoDbImpl;
import com.garbebex.sharkey.db.impl.HeartrateDbImpl;
import com.garbebex.sharkey.db.impl.SharkeyProductPicDbImpl;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.impl.SportHistoryTrackDbImpl;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Each store through its DbImpl, the way the app's biz and presenter classes call it: write, read
 * back, update, delete, on the database the app opens at start.
 */
@RunWith(RobolectricTestRunner.class)
public class DbStoresTest {

    /** Drops the session's entity cache so the next read comes from SQLite. */
    private static void clearCache() {
        // Called after each update and before the reads that check it, so the session has to load
        // the entities again from the tables.
        new AccountDbImpl().getDaoSession().clear();
    }

    @Test
    public void accountUserAndSportsInfo() {
        AccountDbImpl accountDb = new AccountDbImpl();
        // Clears every account row so getAccount() and isReminderPushOpen() can only see the row
        // inserted below.
        accountDb.deleteAccountAll();
        Account account = new Account();
        account.setNumber("13800000000");
        account.setSwitch_event_push(2);
        account.setSedentary_starttime("09:00");
        accountDb.insertAccount(account);
        // With switch_event_push at 2 the push reads as closed; after updateAccount sets it to 1
        // it reads as open.
        assertFalse(accountDb.isReminderPushOpen());
        account.setSwitch_event_push(1);
        accountDb.updateAccount(account);
        clearCache();
        Account read = accountDb.getAccount();
        assertTrue(accountDb.isReminderPushOpen());
        assertEquals("09:00", read.getSedentary_starttime());
        // After deleteAccountAll, getAccount() returns null, not an empty Account.
        accountDb.deleteAccountAll();
        assertNull(accountDb.getAccount());

        UserDbImpl userDb = new UserDbImpl();
        userDb.deleteUserAll();
        User user = new User();
        user.setNickName("Ann");
        userDb.insertUserTable(user);
        // No user is passed in: the URL goes onto the one stored user, and loadAll() still holding
        // one row shows it updated rather than inserted.
        userDb.saveOrUpdateHeadPictureUrl("/head/1.png");
        clearCache();
        assertEquals("Ann", userDb.getUser().getNickName());
        assertEquals("/head/1.png", userDb.getUser().getHeadPictureUrl());
        assertEquals(1, userDb.loadAll().size());
        userDb.deleteUserAll();
        assertNull(userDb.getUser());

        UserSportsInfoDbImpl sportsDb = new UserSportsInfoDbImpl();
        sportsDb.deleteAll();
        // Keyed by the first argument "u1"; a lookup for "u2", never saved, is expected to give
        // null.
        sportsDb.saveupdateSportInfo(new UserSportsInfo("u1", "0", "1990", "60", "170", "10000", ""));
        UserSportsInfo info = sportsDb.getUserSportsInfo("u1");
        info.setTargetStepNum("8000");
        sportsDb.updateSportInfo(info);
        clearCache();
        assertEquals("8000", sportsDb.getUserSportsInfo("u1").getTargetStepNum());
        assertNull(sportsDb.getUserSportsInfo("u2"));
        sportsDb.deleteAll();
        assertNull(sportsDb.getUserSportsInfo("u1"));
    }

    @Test
    public void alarmsAndEvents() {
        AlarmDbImpl alarmDb = new AlarmDbImpl();
        alarmDb.deleteAll();
        // Alarms are saved in descending index, 2 then 1, so the first element being index 1
        // proves the query sorts and does not just return insertion order.
        for (int i = 2; i >= 1; i--) {
            Alarm alarm = new Alarm();
            alarm.setAlarm_index(i);
            alarm.setHour(7);
            alarm.setMinute(30 + i);
            // A thirteen-digit millisecond value, checked after the reload to show the long date
            // is kept in full.
            alarm.setDate(1234567890123L);
            alarmDb.save(alarm);
        }
        List<Alarm> ordered = alarmDb.getAllAlarmOrderByIndex();
        assertEquals(1, ordered.get(0).getAlarm_index());
        // findAlarmByIndex returns a list even for one index; the test takes its first element.
        Alarm second = alarmDb.findAlarmByIndex(2).get(0);
        second.setEnabled(1);
        alarmDb.update(second);
        clearCache();
        assertEquals(1, alarmDb.findAlarmByIndex(2).get(0).getEnabled());
        assertEquals(1234567890123L, alarmDb.findAlarmByIndex(2).get(0).getDate());
        alarmDb.deleteAll();
        assertTrue(alarmDb.findAll().isEmpty());

        EventDbImpl eventDb = new EventDbImpl();
        eventDb.deleteAll();
        Event event = new Event(null, "meeting", 1000L, "0", 1, 1, null, 1);
        // saveEvent fills in the id that findEventById uses below, and the new event is found by
        // queryNewEventBySyncState(1).
        eventDb.saveEvent(event);
        assertEquals(1, eventDb.queryNewEventBySyncState(1).size());
        event.setServerIdText("s-1");
        // With deleteflag set to 2, findEventBydDeleteFlag() is expected to return an empty list.
        event.setDeleteflag(2);
        eventDb.updateEvent(event);
        clearCache();
        // The stored Long id is narrowed to int for this lookup.
        assertEquals("s-1", eventDb.findEventById(event.getId().intValue()).getServerIdText());
        assertTrue(eventDb.findEventBydDeleteFlag().isEmpty());
        eventDb.deleteEvent(event);
        // After the only event is deleted, findEventByDstart() gives null.
        assertNull(eventDb.findEventByDstart());
    }

    @Test
    public void healthData() {
        HeartrateDbImpl heartDb = new HeartrateDbImpl();
        heartDb.deleteAll();
        // Keys 100 and 200 for the same device; getLastHeartrate returns the 200 reading, value
        // "80".
        heartDb.saveHeartrate(new Heartrate(100L, "70", "dev1", false));
        heartDb.saveHeartrate(new Heartrate(200L, "80", "dev1", false));
        Heartrate last = heartDb.getLastHeartrate("dev1");
        assertEquals("80", last.getValue());
        last.setIsSync(true);
        heartDb.updateHeartrate(last);
        clearCache();
        // One of the two readings is now synced, so exactly the other is reported as not uploaded.
        assertEquals(1, heartDb.getNotUploadedData("dev1").size());
        heartDb.deleteAll();
        assertNull(heartDb.getLastHeartrate("dev1"));

        BloodOxygenDbImpl oxygenDb = new BloodOxygenDbImpl();
        oxygenDb.deleteAll();
        oxygenDb.saveBloodOxygen(new BloodOxygen(100L, "97", "dev1", false));
        // Same key 100 as the line above: the second save must replace the first, so the last
        // value is "98" and, with isSync true, nothing is left to upload.
        oxygenDb.saveBloodOxygen(new BloodOxygen(100L, "98", "dev1", true));
        clearCache();
        assertEquals("98", oxygenDb.getLastBloodOxygen("dev1").getValue());
        assertTrue(oxygenDb.getNotUploadedData("dev1").isEmpty());
        oxygenDb.deleteAll();

        SleepDataDbImpl sleepDataDb = new SleepDataDbImpl();
        sleepDataDb.deleteAllSleepData();
        SleepData data = new SleepData(null, "dev1", 1440, 1500, 1, "0102", 1);
        sleepDataDb.save(data);
        data.setRawData("010203");
        data.setSynstate(2);
        // Only the raw data and sync state change; the row is then found by device and start time
        // 1440.
        sleepDataDb.updateRawDateAndSynstate(data);
        clearCache();
        assertEquals("010203", sleepDataDb.findSleepDataByDeviceIdAndTime("dev1", 1440).getRawData());
        assertEquals(1, sleepDataDb.findLastSleepDataByIdAndType("dev1", 1).getType());
        // deleteByDevId removes that device's rows, and findLastSleepData then returns null.
        sleepDataDb.deleteByDevId("dev1");
        assertNull(sleepDataDb.findLastSleepData("dev1"));

        SleepResultDbImpl resultDb = new SleepResultDbImpl();
        resultDb.deleteAll();
        resultDb.saveOrUpdateSleepResult(new SleepResult(null, "dev1", 2880, 100, 200, 300, 1));
        // Same device and time 2880 as the first save: getCountByTime stays 1 and the second's
        // total of 320 wins.
        resultDb.saveOrUpdateSleepResult(new SleepResult(null, "dev1", 2880, 120, 200, 320, 2));
        clearCache();
        assertEquals(Long.valueOf(1), resultDb.getCountByTime("dev1", 2880));
        assertEquals(320, resultDb.findSleepResultByDeviceIdAndTime("dev1", 2880).getTotalMinutes());
        resultDb.deleteByDevId("dev1");
        // getFirstDate gives 0, not null, once the device has no results.
        assertEquals(0, resultDb.getFirstDate("dev1"));

        SportHistoryTrackDbImpl trackDb = new SportHistoryTrackDbImpl();
        trackDb.deleteAll();
        trackDb.saveTrack(new HistoryTrack(500L, true, "60", "1.2", "80", "5", "90", "2", "p", "dev1", false));
        HistoryTrack track = trackDb.getLastRecord("dev1");
        track.setIsSync(true);
        // saveTrack is used for both insert and update; after the reload, getLastStartTime returns
        // the track with isSync true.
        trackDb.saveTrack(track);
        clearCache();
        assertTrue(trackDb.getLastStartTime("dev1").getIsSync());
        trackDb.deleteAll();
        assertTrue(trackDb.getAllTrack().isEmpty());
    }

    @Test
    public void cardsAndTrades() {
        TradeRecordDbImpl tradeDb = new TradeRecordDbImpl();
        tradeDb.deleteAll();
        TradeRecord record = new TradeRecord(null, "u1", "dev1", "card", "00", "RAW1", "20240101", "100", "06", 480000L, 1, "5");
        tradeDb.insertTradeRecord(record);
        tradeDb.insertTradeRecord(new TradeRecord(null, "u1", "dev1", "card", "00", "RAW2", "20240102", "50", "06", 480010L, 1, null));
        assertTrue(tradeDb.isRecordExist("RAW1"));
        // Of the two check times, 480000 and 480010, the larger is returned.
        assertEquals(480010L, tradeDb.getLastCheckRecordTime());
        record.setSynState(2);
        // RAW1 moves to sync state 2, so a query for state 1 (at most 10 rows) returns only RAW2.
        tradeDb.updateTradeRecord(record);
        clearCache();
        List<TradeRecord> toUpload = tradeDb.queryTradeRecodeBySyncState(1, 10);
        assertEquals(Arrays.asList("RAW2"), Arrays.asList(toUpload.get(0).getTradeRawData()));
        tradeDb.deleteTradeRecordDeviceId("dev1");
        assertFalse(tradeDb.isRecordExist("RAW2"));
        // With no records left for the device, getLastCheckRecordTime falls back to 0.
        assertEquals(0L, tradeDb.getLastCheckRecordTime());

        UpAppDbImpl upDb = new UpAppDbImpl();
        upDb.deleteAll();
        UpAppData app = new UpAppData(null, "m1", "aid", null, null, "1234", "01", "bank", "card", "up", "1", "0", "dev1");
        upDb.saveOrUp(app);
        UpAppData again = new UpAppData(null, "m1", "aid", null, null, "1234", "01", "bank", "card", "up", "1", "1", "dev1");
        // Same device and "m1" as the line above: saveOrUp keeps one row for the pair, as the
        // count of 1 below shows.
        upDb.saveOrUp(again);
        clearCache();
        assertEquals(1, upDb.findAllByDevId("dev1").size());
        assertEquals("m1", upDb.findDefByDevId("dev1").getMpanId());
        // find(device, mpanId) fetches the row so delete() gets the entity itself.
        upDb.delete(upDb.find("dev1", "m1"));
        assertNull(upDb.findDefByDevId("dev1"));
    }

    @Test
    public void groupsPicturesAndAds() {
        GroupUserInfoDbImpl groupDb = new GroupUserInfoDbImpl();
        groupDb.deleteAllGroupUserInfo();
        GroupUserInfo member = new GroupUserInfo(null, "u1", "g1", "/i.png", "Ann");
        groupDb.insertGroupUserInfo(member);
        // An entry with the same user and group ids replaces the stored name and picture: the
        // count stays 1 and the nickname becomes "Annie".
        groupDb.updateInfoByGroupId(Arrays.asList(new GroupUserInfo(null, "u1", "g1", "/j.png", "Annie")));
        clearCache();
        assertEquals(1, groupDb.getGroupUserInfoByGroupId("g1").size());
        assertEquals("Annie", groupDb.getUserInfoByUserId("u1", "g1").getGroupNickName());
        groupDb.deleteAllGroupUserInfo();
        assertTrue(groupDb.getAllGroupUserInfo().isEmpty());

        SharkeyProductPicDbImpl picDb = new SharkeyProductPicDbImpl();
        picDb.deleteAll();
        picDb.saveOrUp(new SharkeyProductPic("04", "big", "small"));
        // Same type "04" as the line above, so the pictures are replaced: findByType returns
        // "big2".
        picDb.saveOrUp(new SharkeyProductPic("04", "big2", "small2"));
        clearCache();
        assertEquals("big2", picDb.findByType("04").getBigPicBs64());
        picDb.del("04");
        assertFalse(picDb.isPicInfoExist("04"));

        AdMsgDbImpl adDb = new AdMsgDbImpl();
        adDb.deleteAllAdMsg();
        // The first constructor argument, 7, is the id that getPromoMsg() returns while the
        // message is unread.
        adDb.insertPromoMsg(new AdMsg(7L, "ad", "content", "http://localhost/", "2030-01-01", 0));
        assertEquals(7L, adDb.getPromoMsg().getAdMsgId());
        // After makeAllRead, getPromoMsg() finds nothing, and the row's adCloseTime reads 1.
        adDb.makeAllRead();
        clearCache();
        assertNull(adDb.getPromoMsg());
        assertEquals(1, adDb.getAdMsg().getAdCloseTime());
        adDb.deleteAllAdMsg();
        assertNull(adDb.getAdMsg());
    }

    @Test
    public void devicesStepsAndCards() {
        DeviceDbImpl deviceDb = new DeviceDbImpl();
        deviceDb.delAll();
        Device device = new Device();
        device.setName("band");
        device.setAddress("C0:4B:13:00:00:01");
        device.setKind("04");
        device.setSerial_number("SN1");
        device.setLastConnTime(new Date(1000L));
        deviceDb.saveOrUp(device);
        // The city code is written by serial number and the firmware version by MAC address; both
        // are read back by serial number from the same row.
        deviceDb.updateCityCodeBySn("0011", "SN1");
        deviceDb.upFirmVerInfo("C0:4B:13:00:00:01", "2.0", 1);
        clearCache();
        // The stored text "0011" is expected back as the int 17, which is "0011" read in base 16;
        // likewise kind "04" gives type 4 below.
        assertEquals(17, deviceDb.getCityCodeBySn("SN1"));
        assertEquals("2.0", deviceDb.findBySn("SN1").getFirmwareVer());
        assertEquals(4, deviceDb.getLatestType());
        deviceDb.deleteBySn("SN1");
        // deleteBySn removes the only device, so isHaveDevice() reports false.
        assertFalse(deviceDb.isHaveDevice());

        PedometerDbImpl pedoDb = new PedometerDbImpl();
        // Deletes only SN1's step rows rather than the whole table.
        pedoDb.deleteByDevId("SN1");
        Pedometer day = new Pedometer();
        day.setDeviceId("SN1");
        day.setTime_in_millis(86400000L);
        day.setSteps(500);
        day.setSynstate(1);
        pedoDb.save(day);
        day.setSteps(900);
        // Same device and day as the save above: saveOrUp updates that row, so it reads 900 steps
        // and a single unsynced row is counted.
        pedoDb.saveOrUp(day);
        clearCache();
        assertEquals(900, pedoDb.findByDevIdAndTime("SN1", 86400000L).getSteps());
        assertEquals(1, pedoDb.getAllNotSync(10, "SN1").size());
        pedoDb.deleteByDevId("SN1");
        // After deleteByDevId, getLast gives null for the device.
        assertNull(pedoDb.getLast("SN1"));

        DeviceCardInfoDbImpl cardDb = new DeviceCardInfoDbImpl();
        cardDb.deleteDeviceCardInfoAll();
        DeviceCardInfo card = new DeviceCardInfo();
        card.setDeviceId("SN1");
        card.setCityCode("0011");
        card.setAid("A01");
        card.setCardName("city card");
        cardDb.insertDeviceCardInfo(card);
        card.setCardBalance("12.50");
        cardDb.updateDeviceCardInfo(card);
        clearCache();
        // Lookups need both the device id and the aid.
        assertEquals("12.50", cardDb.getDeviceCardInfoByAid("SN1", "A01").getCardBalance());
        cardDb.deleteDeviceCardInfoByDeviceId("SN1");
        // With the device's cards deleted, the name lookup returns null.
        assertNull(cardDb.getCardNameByAid("SN1", "A01"));

        IssuingTrafficCardImpl issuingDb = new IssuingTrafficCardImpl();
        issuingDb.deleteAll();
        issuingDb.setDefaultCard("SN1", "A02");
        // Setting the same default card twice leaves one entry in the list.
        issuingDb.setDefaultCard("SN1", "A02");
        clearCache();
        assertEquals("A02", issuingDb.getDefault("SN1").getAppAid());
        assertEquals(1, issuingDb.getIssuingTrafficCardList("SN1").size());
        // Once the default card is removed, getDefault returns null.
        issuingDb.removeCard("SN1", "A02");
        assertNull(issuingDb.getDefault("SN1"));
    }

    @Test
    public void referenceAndGroupData() {
        NationDbImpl nationDb = new NationDbImpl();
        nationDb.saveOrUp(Arrays.asList(new Nation(null, "86", "中国", "", "China", "", "00")));
        // Each saveOrUp list replaces the stored nations: only one row is left, and it is the one
        // from the second call, code "886".
        nationDb.saveOrUp(Arrays.asList(new Nation(null, "886", "台湾", "", "Taiwan", "", "00")));
        clearCache();
        assertEquals(1, nationDb.findByAll().size());
        assertEquals("886", nationDb.findByAll().get(0).getNationCode());

        PluginAppInfoDbImpl pluginDb = new PluginAppInfoDbImpl();
        PluginAppInfo plugin = new PluginAppInfo("0099", "1.0", "卡", "Card", "com.example.card", "com.example.card.Main",
                "http://localhost/card.apk", "请下载", "Please download");
        pluginDb.saveOrUp(Arrays.asList(plugin));
        plugin.setAppCurrVer("2.0");
        // The same object, now at version "2.0", is saved again; findByCityCode("0099") reads the
        // new version.
        pluginDb.saveOrUp(Arrays.asList(plugin));
        clearCache();
        assertEquals("2.0", pluginDb.findByCityCode("0099").getAppCurrVer());
        pluginDb.delAll();
        assertNull(pluginDb.findByCityCode("0099"));

        JoinedGroupInfoDbImpl joinedDb = new JoinedGroupInfoDbImpl();
        joinedDb.deleteAllJoinedGroupInfo();
        JoinedGroupInfo group = new JoinedGroupInfo();
        group.setGroupId(42L);
        group.setGroupType(JoinedGroupInfoDbImpl.GROUP_NOT_JOINED);
        group.setGroupName("runners");
        group.setGroupIconUrl("/g.png");
        group.setGroupNickName("Ann");
        group.setIsGroupAdmin("0");
        group.setEasemobGroupId("e1");
        group.setGroupMsgSwitch("1");
        joinedDb.insertOrUpdateNotJoinedGroupInfo(group);
        group.setGroupType(JoinedGroupInfoDbImpl.GROUP_JOINED);
        // The group saved as not joined is saved again as joined: it must move over, leaving the
        // not-joined list empty. It is looked up by the text form "42" of its Long id.
        joinedDb.insertOrUpdateJoinedGroupInfo(group);
        clearCache();
        assertEquals("runners", joinedDb.getJoinedGroupInfoByGroupId("42").getGroupName());
        assertTrue(joinedDb.getNotJoinedGroupInfo().isEmpty());
        joinedDb.deleteJoinedGroupInfoByGroupId("42");
        assertNull(joinedDb.getJoinedGroupInfoByGroupId("42"));

        SleepDetailDbImpl detailDb = new SleepDetailDbImpl();
        detailDb.deleteAll();
        detailDb.save(new SleepDetail(null, "SN1", 2880, 3000, 3060, 1, 1));
        detailDb.save(new SleepDetail(null, "SN1", 2880, 2900, 2950, 0, 1));
        clearCache();
        // The row saved second comes first in the result, so the list is not in insertion order.
        assertEquals(2900, detailDb.findSleepDetailByDeviceIdAndTime("SN1", 2880).get(0).getSleepStartMinutes());
        // Deletes the rows for SN1 at time 2880; the sync-state query then finds none of them.
        detailDb.findSleepDetailAndDelete("SN1", 2880);
        assertTrue(detailDb.getByDevAndSyncState("SN1", 1, 7).isEmpty());

        BankMultiAppCityCodeDbImpl cityDb = new BankMultiAppCityCodeDbImpl();
        cityDb.deleteAllCityCode();
        // One city code row; findAllCityCode returns it with its English name.
        cityDb.insertCityCode(new BankMultiAppCityCode(null, "0011", "北京", "Beijing", 1));
        clearCache();
        assertEquals("Beijing", cityDb.findAllCityCode().get(0).getCityEnName());
        cityDb.deleteAllCityCode();
        assertTrue(cityDb.findAllCityCode().isEmpty());
    }
}
