/*
 * Declares each card and platform trade as one call that returns a bean, a list of beans or a
 * plain value. Every method reports failure by throwing the checked BusinessException, so each
 * caller must handle or pass it on. Card-side calls take an EnumCardAppType to pick the
 * application they act on. Platform calls take order numbers as byte arrays and user data as
 * strings or UserInfo. Several calls come in Ver2, Ver3 or Ver4 forms that keep the older
 * parameters and add or widen one.
 */
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.bean.CardBusinessStatus;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.Notice;
import cn.com.melrevik.tsm.business.bean.PasswordPrompt;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumOrderType;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

/**
 * The card application trades of the TSM platform: the card itself (balance, records, numbers)
 * and the platform's users, orders and notices. CardAppTradeImpl carries them out.
 */
public interface CardAppTrade {
    /**
     * Takes the amount, the pay channel and the card number, and returns the resulting MainOrder.
     */
    MainOrder apply4Pay(int amount, int paychannel, byte[] cardNo, EnumCardAppType businessType) throws BusinessException;
    MainOrder applyAct4Pay(byte[] actData, EnumCardAppType businessType, byte[] bOrder) throws BusinessException;
    /**
     * Takes the terminal id as raw bytes, the same form TerminalBackInfo keeps its id in.
     */
    int deleteTerminalInfoBack(byte[] terminalId) throws BusinessException;
    int doRefund(byte[] integrationCardAPDU) throws BusinessException;
    int doUnsolvedOrder(byte[] encryptedData, byte[] data) throws BusinessException;
    byte[] getAppNo(EnumCardAppType cardAppType) throws BusinessException;
    /**
     * Returns a boxed Integer, the same type CardAppInfo.setBalance takes, so check for null
     * before unboxing it.
     */
    Integer getBalance(EnumCardAppType cardAppType) throws BusinessException;
    /**
     * flag is an int passed straight through; this interface does not fix its allowed values.
     */
    CardAppInfo getCardAppInfo(int flag, EnumCardAppType appType) throws BusinessException;
    List<CardAppRecord> getCardAppRecords(EnumCardAppType appType) throws BusinessException;
    EnumCardAppType getCardAppType() throws BusinessException;
    String getFaceID(EnumCardAppType appType) throws BusinessException;
    String getInvoiceToken(byte[] data) throws BusinessException;
    String getMOC( EnumCardAppType cardAppType) throws BusinessException;
    /**
     * start is the index to page from. Each Notice's type is an int that Notice.NOTICE_TXT and
     * NOTICE_UNSOLVED give names to.
     */
    List<Notice> getNotices(int start) throws BusinessException;
    boolean isRun4plateform() throws BusinessException;
    String getTime4Validity(EnumCardAppType cardAppType) throws BusinessException;
    boolean isLock4Consume(EnumCardAppType cardAppType) throws BusinessException;
    boolean isLock4Load(EnumCardAppType cardAppType) throws BusinessException;
    LoginInfo login(String username, String password) throws BusinessException;
    /**
     * Takes the same two strings as login and returns the same LoginInfo with a result, a failure
     * count and a lock time.
     */
    LoginInfo loginVer2(String username, String password) throws BusinessException;
    int logout() throws BusinessException;
    int modifyPassword(String originPassword, String newPassword) throws BusinessException;
    int modifyUserInfo(UserInfo userInfo) throws BusinessException;
    int modifyUserInfoVer2(UserInfo userInfo) throws BusinessException;
    List<Activity> queryActivities(EnumCardAppType cardAppType) throws BusinessException;
    BusinessOrder queryBusinessOrder(byte[] orderId) throws BusinessException;
    /**
     * Paged by startIndex and eachPageRows, and filtered by card application, business order type
     * and a single status.
     */
    List<BusinessOrder> queryBusinessOrders(int startIndex, int eachPageRows, EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType, EnumOrderStatus orderStatus) throws BusinessException;
    /**
     * Same paging and filters as queryBusinessOrders, plus a tlvData byte array.
     */
    List<BusinessOrder> queryBusinessOrdersVer3(int startIndex, int eachPageRows, EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType, EnumOrderStatus orderStatus, byte[] tlvData) throws BusinessException;
    /**
     * Takes a list of statuses in place of a single one, together with the tlvData array.
     */
    List<BusinessOrder> queryBusinessOrdersVer4(int startIndex, int eachPageRows, EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType, List<EnumOrderStatus> orderStatus, byte[] tlvData) throws BusinessException;
    CardBusinessStatus queryCardBusinessStatus(String appID) throws BusinessException;
    List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType appType) throws BusinessException;
    MainOrder queryMainOrder(byte[] tlvdata) throws BusinessException;
    /**
     * Paged by start and limit; queryMainOrdersVer4 below takes a list of statuses instead of one.
     */
    List<MainOrder> queryMainOrders(int start, int limit, EnumOrderStatus orderStatus, EnumCardAppType appType) throws BusinessException;
    List<MainOrder> queryMainOrdersVer4(int start, int limit, List<EnumOrderStatus> orderStatus, EnumCardAppType appType) throws BusinessException;
    BusinessOrder queryOrder(byte[] businessOrderId) throws BusinessException;
    PayOrder queryPayOrder(byte[] payOrderId) throws BusinessException;
    /**
     * Paged by start and limit for one card application; the Ver4 form has the same parameters.
     */
    List<PayOrder> queryPayOrders(int start, int limit, EnumCardAppType appType) throws BusinessException;
    List<PayOrder> queryPayOrdersVer4(int start, int limit, EnumCardAppType appType) throws BusinessException;
    PreDepositInfo queryPreDeposit(EnumCardAppType appType) throws BusinessException;
    /**
     * Takes two raw byte arrays, a response length and an EnumResultsSortType for the order of the
     * returned TerminalBackInfo list.
     */
    List<TerminalBackInfo> queryTerminalInfoBack(byte[] queryBytes, byte[] queryData, int responseLen, EnumResultsSortType sortType) throws BusinessException;
    List<BusinessOrder> queryUnsolvedOrder(EnumCardAppType appType) throws BusinessException;
    UserInfo queryUserInfo(String account) throws BusinessException;
    UserInfo queryUserInfoVer2(String orderNo) throws BusinessException;
    VersionInfo queryVersion() throws BusinessException;
    int register(UserInfo user) throws BusinessException;
    int registerVer2(UserInfo userInfo) throws BusinessException;
    boolean remoteRecharge(byte[] keyIndex, byte[] cardNo) throws BusinessException;
    PasswordPrompt retrievePassword(String email) throws BusinessException;
    /**
     * The order is given both as orderData and as orderNo with its EnumOrderType; orderStatus is
     * the status being set.
     */
    int setOrderStatus(byte[] orderData, EnumOrderType enumOrderType, byte[] orderNo, EnumOrderStatus orderStatus) throws BusinessException;
    int terminalInfoBack(TerminalBackInfo terminalBackInfo) throws BusinessException;
}
