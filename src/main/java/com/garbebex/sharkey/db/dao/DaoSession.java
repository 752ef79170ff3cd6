/*
 * Builds one database session that holds a data-access object for each of twenty-nine entity
 * tables and hands them out through getters. The constructor takes the per-DAO configurations from
 * a map keyed by DAO class and clones each one. It gives each clone an identity scope of the
 * requested type, builds the DAO from that clone, and registers it with the greenDAO base session
 * under its entity class. All configurations and DAOs are final and are set once, in that order.
 * Afterwards clear empties the clones' identity scopes, and the getters only return the instances
 * built here.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.AdMsg;
import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.bean.BankMultiAppCityCode;
import com.garbebex.sharkey.db.bean.BloodOxygen;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.bean.GroupUserInfo;
import com.garbebex.sharkey.db.bean.Heartrate;
import com.garbebex.sharkey.db.bean.HistoryTrack;
import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.bean.RealTimeTrack;
import com.garbebex.sharkey.db.bean.SharkeyProductInfo;
import com.garbebex.sharkey.db.bean.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.bean.SharkeyProductPic;
import com.garbebex.sharkey.db.bean.Sleep;
import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.bean.SleepDetail;
import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.bean.UserClickEvent;
import com.garbebex.sharkey.db.bean.UserSportsInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Central source of access to Data Access Objects (DAOs). Use the getters to obtain them.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configuration, one clone for each DAO. The identity scope set up below lives on
     * these clones rather than on the map entries, which other sessions built from the same map
     * may also clone.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig adMsgDaoConfig;
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig bankMultiAppCityCodeDaoConfig;
    private final DaoConfig bloodOxygenDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceCardInfoDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig groupUserInfoDaoConfig;
    private final DaoConfig heartrateDaoConfig;
    private final DaoConfig historyTrackDaoConfig;
    private final DaoConfig issuingTrafficCardDaoConfig;
    private final DaoConfig joinedGroupInfoDaoConfig;
    private final DaoConfig nationDaoConfig;
    private final DaoConfig pedometerDaoConfig;
    private final DaoConfig pluginAppInfoDaoConfig;
    private final DaoConfig realTimeTrackDaoConfig;
    private final DaoConfig sharkeyProductInfoDaoConfig;
    private final DaoConfig sharkeyProductInfoReviseDaoConfig;
    private final DaoConfig sharkeyProductPicDaoConfig;
    private final DaoConfig sleepDaoConfig;
    private final DaoConfig sleepDataDaoConfig;
    private final DaoConfig sleepDetailDaoConfig;
    private final DaoConfig sleepResultDaoConfig;
    private final DaoConfig tradeRecordDaoConfig;
    private final DaoConfig upAppDataDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userClickEventDaoConfig;
    private final DaoConfig userSportsInfoDaoConfig;

    /**
     * DAOs built from the configurations above. Each is created once in the constructor and
     * returned unchanged by its getter, so every caller of one session shares the same instance.
     */
    private final AccountDao accountDao;
    private final AdMsgDao adMsgDao;
    private final AlarmDao alarmDao;
    private final BankMultiAppCityCodeDao bankMultiAppCityCodeDao;
    private final BloodOxygenDao bloodOxygenDao;
    private final DeviceDao deviceDao;
    private final DeviceCardInfoDao deviceCardInfoDao;
    private final EventDao eventDao;
    private final GroupUserInfoDao groupUserInfoDao;
    private final HeartrateDao heartrateDao;
    private final HistoryTrackDao historyTrackDao;
    private final IssuingTrafficCardDao issuingTrafficCardDao;
    private final JoinedGroupInfoDao joinedGroupInfoDao;
    private final NationDao nationDao;
    private final PedometerDao pedometerDao;
    private final PluginAppInfoDao pluginAppInfoDao;
    private final RealTimeTrackDao realTimeTrackDao;
    private final SharkeyProductInfoDao sharkeyProductInfoDao;
    private final SharkeyProductInfoReviseDao sharkeyProductInfoReviseDao;
    private final SharkeyProductPicDao sharkeyProductPicDao;
    private final SleepDao sleepDao;
    private final SleepDataDao sleepDataDao;
    private final SleepDetailDao sleepDetailDao;
    private final SleepResultDao sleepResultDao;
    private final TradeRecordDao tradeRecordDao;
    private final UpAppDataDao upAppDataDao;
    private final UserDao userDao;
    private final UserClickEventDao userClickEventDao;
    private final UserSportsInfoDao userSportsInfoDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below. A missing key makes get
     * return null, and the following clone call then throws NullPointerException, so no session is
     * built. The type argument sets caching for all tables alike: with IdentityScopeType.Session,
     * loaded entities are cached by key; with None, no cache is made.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Scoping the clone rather than the map entry keeps this session's entity cache apart from
        // any other session built from the same map.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        // For example, with type Session an Account loaded twice by the same key through this
        // session comes back as the same object. With None, each load builds a new object.
        accountDaoConfig.initIdentityScope(type);

        adMsgDaoConfig = daoConfigMap.get(AdMsgDao.class).clone();
        adMsgDaoConfig.initIdentityScope(type);

        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        bankMultiAppCityCodeDaoConfig = daoConfigMap.get(BankMultiAppCityCodeDao.class).clone();
        bankMultiAppCityCodeDaoConfig.initIdentityScope(type);

        bloodOxygenDaoConfig = daoConfigMap.get(BloodOxygenDao.class).clone();
        bloodOxygenDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceCardInfoDaoConfig = daoConfigMap.get(DeviceCardInfoDao.class).clone();
        deviceCardInfoDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        groupUserInfoDaoConfig = daoConfigMap.get(GroupUserInfoDao.class).clone();
        groupUserInfoDaoConfig.initIdentityScope(type);

        heartrateDaoConfig = daoConfigMap.get(HeartrateDao.class).clone();
        heartrateDaoConfig.initIdentityScope(type);

        historyTrackDaoConfig = daoConfigMap.get(HistoryTrackDao.class).clone();
        historyTrackDaoConfig.initIdentityScope(type);

        issuingTrafficCardDaoConfig = daoConfigMap.get(IssuingTrafficCardDao.class).clone();
        issuingTrafficCardDaoConfig.initIdentityScope(type);

        joinedGroupInfoDaoConfig = daoConfigMap.get(JoinedGroupInfoDao.class).clone();
        joinedGroupInfoDaoConfig.initIdentityScope(type);

        nationDaoConfig = daoConfigMap.get(NationDao.class).clone();
        nationDaoConfig.initIdentityScope(type);

        pedometerDaoConfig = daoConfigMap.get(PedometerDao.class).clone();
        pedometerDaoConfig.initIdentityScope(type);

        pluginAppInfoDaoConfig = daoConfigMap.get(PluginAppInfoDao.class).clone();
        pluginAppInfoDaoConfig.initIdentityScope(type);

        realTimeTrackDaoConfig = daoConfigMap.get(RealTimeTrackDao.class).clone();
        realTimeTrackDaoConfig.initIdentityScope(type);

        sharkeyProductInfoDaoConfig = daoConfigMap.get(SharkeyProductInfoDao.class).clone();
        sharkeyProductInfoDaoConfig.initIdentityScope(type);

        sharkeyProductInfoReviseDaoConfig = daoConfigMap.get(SharkeyProductInfoReviseDao.class).clone();
        sharkeyProductInfoReviseDaoConfig.initIdentityScope(type);

        sharkeyProductPicDaoConfig = daoConfigMap.get(SharkeyProductPicDao.class).clone();
        sharkeyProductPicDaoConfig.initIdentityScope(type);

        sleepDaoConfig = daoConfigMap.get(SleepDao.class).clone();
        sleepDaoConfig.initIdentityScope(type);

        sleepDataDaoConfig = daoConfigMap.get(SleepDataDao.class).clone();
        sleepDataDaoConfig.initIdentityScope(type);

        sleepDetailDaoConfig = daoConfigMap.get(SleepDetailDao.class).clone();
        sleepDetailDaoConfig.initIdentityScope(type);

        sleepResultDaoConfig = daoConfigMap.get(SleepResultDao.class).clone();
        sleepResultDaoConfig.initIdentityScope(type);

        tradeRecordDaoConfig = daoConfigMap.get(TradeRecordDao.class).clone();
        tradeRecordDaoConfig.initIdentityScope(type);

        upAppDataDaoConfig = daoConfigMap.get(UpAppDataDao.class).clone();
        upAppDataDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userClickEventDaoConfig = daoConfigMap.get(UserClickEventDao.class).clone();
        userClickEventDaoConfig.initIdentityScope(type);

        userSportsInfoDaoConfig = daoConfigMap.get(UserSportsInfoDao.class).clone();
        // The last configuration is scoped here, before any DAO exists, so no DAO is ever handed a
        // configuration whose scope has not been set.
        userSportsInfoDaoConfig.initIdentityScope(type);

        // Each DAO constructor receives its configuration and works with whatever identity scope
        // that object holds, which is why every clone-and-scope step has to come first. Passing
        // this gives each DAO a reference to the session that created it.
        accountDao = new AccountDao(accountDaoConfig, this);
        adMsgDao = new AdMsgDao(adMsgDaoConfig, this);
        alarmDao = new AlarmDao(alarmDaoConfig, this);
        bankMultiAppCityCodeDao = new BankMultiAppCityCodeDao(bankMultiAppCityCodeDaoConfig, this);
        bloodOxygenDao = new BloodOxygenDao(bloodOxygenDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceCardInfoDao = new DeviceCardInfoDao(deviceCardInfoDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        groupUserInfoDao = new GroupUserInfoDao(groupUserInfoDaoConfig, this);
        heartrateDao = new HeartrateDao(heartrateDaoConfig, this);
        historyTrackDao = new HistoryTrackDao(historyTrackDaoConfig, this);
        issuingTrafficCardDao = new IssuingTrafficCardDao(issuingTrafficCardDaoConfig, this);
        joinedGroupInfoDao = new JoinedGroupInfoDao(joinedGroupInfoDaoConfig, this);
        nationDao = new NationDao(nationDaoConfig, this);
        pedometerDao = new PedometerDao(pedometerDaoConfig, this);
        pluginAppInfoDao = new PluginAppInfoDao(pluginAppInfoDaoConfig, this);
        realTimeTrackDao = new RealTimeTrackDao(realTimeTrackDaoConfig, this);
        sharkeyProductInfoDao = new SharkeyProductInfoDao(sharkeyProductInfoDaoConfig, this);
        sharkeyProductInfoReviseDao = new SharkeyProductInfoReviseDao(sharkeyProductInfoReviseDaoConfig, this);
        sharkeyProductPicDao = new SharkeyProductPicDao(sharkeyProductPicDaoConfig, this);
        sleepDao = new SleepDao(sleepDaoConfig, this);
        sleepDataDao = new SleepDataDao(sleepDataDaoConfig, this);
        sleepDetailDao = new SleepDetailDao(sleepDetailDaoConfig, this);
        sleepResultDao = new SleepResultDao(sleepResultDaoConfig, this);
        tradeRecordDao = new TradeRecordDao(tradeRecordDaoConfig, this);
        upAppDataDao = new UpAppDataDao(upAppDataDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userClickEventDao = new UserClickEventDao(userClickEventDaoConfig, this);
        userSportsInfoDao = new UserSportsInfoDao(userSportsInfoDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session. This lets the
        // session's generic methods, such as insert or load given an entity or class, find the
        // right DAO. An entity class left out here would fail those lookups even though its getter
        // still works.
        registerDao(Account.class, accountDao);
        registerDao(AdMsg.class, adMsgDao);
        registerDao(Alarm.class, alarmDao);
        registerDao(BankMultiAppCityCode.class, bankMultiAppCityCodeDao);
        registerDao(BloodOxygen.class, bloodOxygenDao);
        registerDao(Device.class, deviceDao);
        registerDao(DeviceCardInfo.class, deviceCardInfoDao);
        registerDao(Event.class, eventDao);
        registerDao(GroupUserInfo.class, groupUserInfoDao);
        registerDao(Heartrate.class, heartrateDao);
        registerDao(HistoryTrack.class, historyTrackDao);
        registerDao(IssuingTrafficCard.class, issuingTrafficCardDao);
        registerDao(JoinedGroupInfo.class, joinedGroupInfoDao);
        registerDao(Nation.class, nationDao);
        registerDao(Pedometer.class, pedometerDao);
        registerDao(PluginAppInfo.class, pluginAppInfoDao);
        registerDao(RealTimeTrack.class, realTimeTrackDao);
        registerDao(SharkeyProductInfo.class, sharkeyProductInfoDao);
        registerDao(SharkeyProductInfoRevise.class, sharkeyProductInfoReviseDao);
        registerDao(SharkeyProductPic.class, sharkeyProductPicDao);
        registerDao(Sleep.class, sleepDao);
        registerDao(SleepData.class, sleepDataDao);
        registerDao(SleepDetail.class, sleepDetailDao);
        registerDao(SleepResult.class, sleepResultDao);
        registerDao(TradeRecord.class, tradeRecordDao);
        registerDao(UpAppData.class, upAppDataDao);
        registerDao(User.class, userDao);
        registerDao(UserClickEvent.class, userClickEventDao);
        // The keys here are entity classes, while the map read above is keyed by DAO classes. Each
        // pair must name the same table, or generic calls for one entity would reach another
        // table's DAO.
        registerDao(UserSportsInfo.class, userSportsInfoDao);
    }
    
    /**
     * Empties the identity scope of every one of the twenty-nine configurations. Cached entities
     * are dropped so later loads build fresh objects from the database, and no database rows are
     * changed. If the session was built with type None, there are no scopes to clear and each call
     * does nothing.
     */
    public void clear() {
        // Entities already held by callers stay usable objects, but a new load no longer returns
        // them. Code that compares by reference after clear will see two different objects for one
        // row.
        accountDaoConfig.clearIdentityScope();
        adMsgDaoConfig.clearIdentityScope();
        alarmDaoConfig.clearIdentityScope();
        bankMultiAppCityCodeDaoConfig.clearIdentityScope();
        bloodOxygenDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        deviceCardInfoDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        groupUserInfoDaoConfig.clearIdentityScope();
        heartrateDaoConfig.clearIdentityScope();
        historyTrackDaoConfig.clearIdentityScope();
        issuingTrafficCardDaoConfig.clearIdentityScope();
        joinedGroupInfoDaoConfig.clearIdentityScope();
        nationDaoConfig.clearIdentityScope();
        pedometerDaoConfig.clearIdentityScope();
        pluginAppInfoDaoConfig.clearIdentityScope();
        realTimeTrackDaoConfig.clearIdentityScope();
        sharkeyProductInfoDaoConfig.clearIdentityScope();
        sharkeyProductInfoReviseDaoConfig.clearIdentityScope();
        sharkeyProductPicDaoConfig.clearIdentityScope();
        sleepDaoConfig.clearIdentityScope();
        sleepDataDaoConfig.clearIdentityScope();
        sleepDetailDaoConfig.clearIdentityScope();
        sleepResultDaoConfig.clearIdentityScope();
        tradeRecordDaoConfig.clearIdentityScope();
        upAppDataDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userClickEventDaoConfig.clearIdentityScope();
        // The calls touch only caches, so their order does not matter. A table missing from this
        // list keeps its cached objects after clear.
        userSportsInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the DAO built in the constructor and never create another one, so the same
     * instance comes back on every call for the life of the session.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public AdMsgDao getAdMsgDao() {
        return adMsgDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

    public BankMultiAppCityCodeDao getBankMultiAppCityCodeDao() {
        return bankMultiAppCityCodeDao;
    }

    public BloodOxygenDao getBloodOxygenDao() {
        return bloodOxygenDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DeviceCardInfoDao getDeviceCardInfoDao() {
        return deviceCardInfoDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public GroupUserInfoDao getGroupUserInfoDao() {
        return groupUserInfoDao;
    }

    public HeartrateDao getHeartrateDao() {
        return heartrateDao;
    }

    public HistoryTrackDao getHistoryTrackDao() {
        return historyTrackDao;
    }

    public IssuingTrafficCardDao getIssuingTrafficCardDao() {
        return issuingTrafficCardDao;
    }

    public JoinedGroupInfoDao getJoinedGroupInfoDao() {
        return joinedGroupInfoDao;
    }

    public NationDao getNationDao() {
        return nationDao;
    }

    public PedometerDao getPedometerDao() {
        return pedometerDao;
    }

    public PluginAppInfoDao getPluginAppInfoDao() {
        return pluginAppInfoDao;
    }

    public RealTimeTrackDao getRealTimeTrackDao() {
        return realTimeTrackDao;
    }

    public SharkeyProductInfoDao getSharkeyProductInfoDao() {
        return sharkeyProductInfoDao;
    }

    public SharkeyProductInfoReviseDao getSharkeyProductInfoReviseDao() {
        return sharkeyProductInfoReviseDao;
    }

    public SharkeyProductPicDao getSharkeyProductPicDao() {
        return sharkeyProductPicDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public SleepDataDao getSleepDataDao() {
        return sleepDataDao;
    }

    public SleepDetailDao getSleepDetailDao() {
        return sleepDetailDao;
    }

    public SleepResultDao getSleepResultDao() {
        return sleepResultDao;
    }

    /**
     * These getters have no null case. Every field is final and assigned in the constructor, which
     * either finishes for all tables or throws before the session exists.
     */
    public TradeRecordDao getTradeRecordDao() {
        return tradeRecordDao;
    }

    public UpAppDataDao getUpAppDataDao() {
        return upAppDataDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserClickEventDao getUserClickEventDao() {
        return userClickEventDao;
    }

    /**
     * Adding a table takes a configuration field, a DAO field, clone and scope lines,
     * construction, registration, a clear call and a getter like this one. Leaving out the scope,
     * registration or clear step means the new DAO misses caching, lookup by entity class, or
     * cache reset.
     */
    public UserSportsInfoDao getUserSportsInfoDao() {
        return userSportsInfoDao;
    }

}
