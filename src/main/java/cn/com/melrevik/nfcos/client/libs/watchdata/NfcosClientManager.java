package cn.com.melrevik.nfcos.client.libs.watchdata;

import cn.com.melrevik.nfcos.communication.external.ApduExternalHandler;
import cn.com.melrevik.tsm.business.IssuerProcessHandler;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.Notice;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

public interface NfcosClientManager {
    /**
     * set apduExternalHandler
     *
     * @param apduExternalHandler ApduExternalHandler
     */
    void setApduExternalHandler(ApduExternalHandler apduExternalHandler);

    /**
     * set issuerProcessHandler
     *
     * @param issuerProcessHandler IssuerProcessHandler
     */
    void registerIssuerProcessHandler(IssuerProcessHandler issuerProcessHandler);


    /**
     * login
     */
    LoginInfo login(String user, String password) throws BusinessException;

    /**
     * logout
     */
    int logout() throws BusinessException;

    /**
     * query user info
     */
    UserInfo queryUserInfo(String user) throws BusinessException;

    /**
     * register user
     *
     * @param userInfo to register user info
     */
    int register(UserInfo userInfo) throws BusinessException;

    /**
     * modify user info
     *
     * @param userInfo {@link cn.com.melrevik.tsm.business.bean.UserInfo}
     * @throws BusinessException
     */
    int modifyUserInfo(UserInfo userInfo) throws BusinessException;

    /**
     * modify password
     *
     * @param oldPassword
     * @param newPassword
     * @throws BusinessException
     */
    int modifyPassword(String oldPassword,String newPassword) throws BusinessException;

    /**
     * get all notices
     *
     * @return notices
     */
    List<Notice> getNotices() throws BusinessException;

    /**
     * get version info
     *
     * @return {@link cn.com.melrevik.tsm.business.bean.VersionInfo}
     */
    VersionInfo queryVersion() throws BusinessException;

    /**
     * get current card app state
     *
     * @param appType {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @return enum card app state {@link EnumCardAppStatus}
     */
    EnumCardAppStatus getCardAppState(EnumCardAppType appType)
        throws BusinessException;

    /**
     * get card app info
     *
     * @param appId   appId
     * @param appType {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @return {@link CardAppInfo}
     * @throws BusinessException
     */
    CardAppInfo getCardAppInfo(int appId, EnumCardAppType appType)
        throws BusinessException;

    /**
     * get card app no
     *
     * @param appType {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     */
    byte[] getAppNo(EnumCardAppType appType) throws BusinessException;

    /**
     * get face ID
     *
     * @param appType {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @throws BusinessException
     */
    String getFaceID(EnumCardAppType appType) throws BusinessException;

    /**
     * get card-app balance
     *
     * @param appType {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     */
    Integer getBalance(EnumCardAppType appType) throws BusinessException;

    /**
     * get card app records
     *
     * @param appType {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @return list of card app records
     * @throws BusinessException
     */
    List<CardAppRecord> getCardAppRecords(EnumCardAppType appType) throws BusinessException;

    /**
     * request to do payment
     *
     * @return {@link MainOrder}
     * @throws BusinessException {@link BusinessException}
     */
    MainOrder applyPay(
        int feeSeqNo,
        int feeType,
        byte[] merchantCode,
        EnumCardAppType appType) throws BusinessException;


    MainOrder applyActPay(
        byte[] activityCode,
        int feeSeqNo,
        int feeType,
        EnumCardAppType appType,
        byte[] remark
    ) throws BusinessException;

    /**
     * get main order by order no
     *
     * @param orderNo 主订单号
     */
    MainOrder queryMainOrder(byte[] orderNo) throws BusinessException;

    /**
     * @param pageNo    pageNo
     * @param pageSize  pageSize
     * @param order     {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @param orderStat {@link cn.com.melrevik.tsm.business.enums.EnumOrderStatus}
     */
    List<MainOrder> queryMainOrders(int pageNo,
                                    int pageSize,
                                    EnumCardAppType order,
                                    EnumOrderStatus orderStat) throws BusinessException;

    /**
     * handle an unsolved order
     */
    int doUnsolvedOrder(byte[] mainOrderNo,
                        byte[] appType) throws BusinessException;

    /**
     * query business order by order no
     *
     * @param orderNo  orderNo
     */
    BusinessOrder queryBusinessOrder(byte[] orderNo) throws BusinessException;


    /**
     * get invoice token
     */
    String getInvoiceToken(byte[] unsolvedMainOrderNo) throws BusinessException;

    /**
     * query unsolved orders under specific app
     *
     * @param order {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @throws BusinessException
     */
    List<BusinessOrder> queryUnsolvedOrders(EnumCardAppType order) throws BusinessException;

    /**
     * query orders to be confirmed under specific app
     *
     * @param order {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @throws BusinessException
     */
    List<BusinessOrder> queryConfirmDoubtOrders(EnumCardAppType order)throws BusinessException;

    /**
     * @param pageNo       pageNo
     * @param pageSize     pageSize
     * @param order        {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @param orderType    {@link cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType}
     * @param orderStatus  {@link cn.com.melrevik.tsm.business.enums.EnumOrderStatus}
     * @return business orders
     */
    List<BusinessOrder> queryBusinessOrders(int pageNo,
                                            int pageSize,
                                            EnumCardAppType order,
                                            EnumBusinessOrderType orderType,
                                            EnumOrderStatus orderStatus) throws BusinessException;

    /**
     * query pay order by order no
     */
    PayOrder queryPayOrder(byte[] orderNo) throws BusinessException;

    /**
     * query pay orders
     *
     * @param order {@link cn.com.melrevik.tsm.business.enums.EnumCardAppType}
     * @throws BusinessException
     */
    List<PayOrder> queryPayOrders(int pageNo,
                                  int pageSize,
                                  EnumCardAppType order) throws BusinessException;


    /**
     * issue card app
     */
    boolean doIssue(
        byte[] orderNo,
        byte appType,
        byte[] issuerData,
        byte[] remark) throws BusinessException;

    /**
     * recharge
     *
     * @throws BusinessException
     */
    boolean recharge(byte[] orderNo, byte[] appType) throws BusinessException;

    /**
     * send terminal feedback
     */
    int terminalFeedback(TerminalBackInfo terminalBackInfo) throws BusinessException;

    /**
     * refund
     */
    int doRefund(byte[] refundOrderNo)throws BusinessException;
}
