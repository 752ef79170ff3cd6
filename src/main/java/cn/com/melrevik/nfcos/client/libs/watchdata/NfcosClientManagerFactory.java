/*
 * Adapts the card trades of CardAppTradeImpl to the NfcosClientManager interface. Manager plays
 * two roles: it is the client manager the app calls, and it is the ApduHandler handed to
 * CardBusinessBasic. Card commands from a trade therefore come back through transceive to the
 * ApduExternalHandler the app set. setApduExternalHandler must come before any card trade; without
 * it, connect and isConnect report false and transceive returns null. Most manager methods forward
 * their arguments to one trade method and return its result or let its BusinessException pass up.
 */
package cn.com.melrevik.nfcos.client.libs.watchdata;

import cn.com.melrevik.nfcos.communication.external.ApduExternalHandler;
import cn.com.melrevik.script.ApduHandler;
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
import cn.com.melrevik.tsm.business.core.CardAppTradeImpl;
import cn.com.melrevik.tsm.business.core.CardBusinessBasic;
import cn.com.melrevik.tsm.business.core.Configration;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

/**
 * Gives the client manager: the trades of CardAppTradeImpl over the APDU handler that the app
 * sets. No platform address is set, so the card trades work and the platform trades report
 * local_app_query_server_fail; so does doIssue, since no trade here issues a card application.
 */
public class NfcosClientManagerFactory {

    /**
     * Each call builds a separate Manager with its own trade and no external handler set.
     */
    public static NfcosClientManager getNfcosClientManager() {
        return new Manager();
    }

    static final class Manager implements NfcosClientManager, ApduHandler {
        /**
         * The trade is built once and holds this manager as its APDU channel; since transceive
         * reads external at each call, setting or replacing the handler later takes effect for
         * this same trade.
         */
        private final CardAppTradeImpl trade = new CardAppTradeImpl(new CardBusinessBasic(this, new Configration()));
        private ApduExternalHandler external;

        // ---- ApduHandler over the app's ApduExternalHandler
        @Override
        public ApduHandlerType getApduHandlerType() {
            // The type is BLUETOOTH whatever external handler is set, and also when none is.
            return ApduHandlerType.BLUETOOTH;
        }

        @Override
        public boolean connect() {
            // With no handler set, this returns false without trying to connect.
            return external != null && external.connect();
        }

        @Override
        public boolean isConnect() {
            return external != null && external.isConnect();
        }

        @Override
        public void close() {
            // Closing with no handler set does nothing.
            if (external != null) {
                external.disConnect();
            }
        }

        @Override
        public byte[] transceive(byte[] apdu) {
            // No handler means null as the response; otherwise the handler's answer is passed on
            // unchanged.
            return external == null ? null : external.handle(apdu);
        }

        // ---- NfcosClientManager
        @Override
        public void setApduExternalHandler(ApduExternalHandler apduExternalHandler) {
            // The previous handler is neither closed nor disconnected; passing null makes the
            // manager act as if none were set.
            this.external = apduExternalHandler;
        }

        /**
         * The handler passed in is not kept.
         */
        @Override
        public void registerIssuerProcessHandler(IssuerProcessHandler issuerProcessHandler) {
            // no issue runs here (see doIssue), so there is no progress to report to it
        }

        @Override
        public LoginInfo login(String user, String password) throws BusinessException {
            return trade.login(user, password);
        }

        @Override
        public int logout() throws BusinessException {
            return trade.logout();
        }

        @Override
        public UserInfo queryUserInfo(String user) throws BusinessException {
            return trade.queryUserInfo(user);
        }

        @Override
        public int register(UserInfo userInfo) throws BusinessException {
            return trade.register(userInfo);
        }

        @Override
        public int modifyUserInfo(UserInfo userInfo) throws BusinessException {
            return trade.modifyUserInfo(userInfo);
        }

        @Override
        public int modifyPassword(String oldPassword, String newPassword) throws BusinessException {
            return trade.modifyPassword(oldPassword, newPassword);
        }

        @Override
        public List<Notice> getNotices() throws BusinessException {
            // The trade is asked with the argument 0, and its list is returned as is.
            return trade.getNotices(0);
        }

        @Override
        public VersionInfo queryVersion() throws BusinessException {
            return trade.queryVersion();
        }

        @Override
        public EnumCardAppStatus getCardAppState(EnumCardAppType appType) throws BusinessException {
            // Reads the balance as a probe: null means NOT_INSTALLED, and any number, zero
            // included, means PERSONALIZED; a BusinessException from getBalance passes up instead
            // of giving a status.
            return trade.getBalance(appType) == null ? EnumCardAppStatus.NOT_INSTALLED : EnumCardAppStatus.PERSONALIZED;
        }

        @Override
        public CardAppInfo getCardAppInfo(int appId, EnumCardAppType appType) throws BusinessException {
            return trade.getCardAppInfo(appId, appType);
        }

        @Override
        public byte[] getAppNo(EnumCardAppType appType) throws BusinessException {
            return trade.getAppNo(appType);
        }

        @Override
        public String getFaceID(EnumCardAppType appType) throws BusinessException {
            return trade.getFaceID(appType);
        }

        /**
         * Null when the trade gives no balance; getCardAppState relies on that.
         */
        @Override
        public Integer getBalance(EnumCardAppType appType) throws BusinessException {
            return trade.getBalance(appType);
        }

        @Override
        public List<CardAppRecord> getCardAppRecords(EnumCardAppType appType) throws BusinessException {
            return trade.getCardAppRecords(appType);
        }

        @Override
        public MainOrder applyPay(int feeSeqNo, int feeType, byte[] merchantCode, EnumCardAppType appType) throws BusinessException {
            // The arguments go to apply4Pay in the same order.
            return trade.apply4Pay(feeSeqNo, feeType, merchantCode, appType);
        }

        @Override
        public MainOrder applyActPay(byte[] activityCode, int feeSeqNo, int feeType, EnumCardAppType appType, byte[] remark)
                throws BusinessException {
            return trade.applyAct4Pay(activityCode, appType, remark);
        }

        @Override
        public MainOrder queryMainOrder(byte[] orderNo) throws BusinessException {
            return trade.queryMainOrder(orderNo);
        }

        @Override
        public List<MainOrder> queryMainOrders(int pageNo, int pageSize, EnumCardAppType order, EnumOrderStatus orderStat)
                throws BusinessException {
            // The trade takes the order status before the application type, so the last two
            // arguments swap places here.
            return trade.queryMainOrders(pageNo, pageSize, orderStat, order);
        }

        @Override
        public int doUnsolvedOrder(byte[] mainOrderNo, byte[] appType) throws BusinessException {
            return trade.doUnsolvedOrder(mainOrderNo, appType);
        }

        @Override
        public BusinessOrder queryBusinessOrder(byte[] orderNo) throws BusinessException {
            return trade.queryBusinessOrder(orderNo);
        }

        @Override
        public String getInvoiceToken(byte[] unsolvedMainOrderNo) throws BusinessException {
            return trade.getInvoiceToken(unsolvedMainOrderNo);
        }

        @Override
        public List<BusinessOrder> queryUnsolvedOrders(EnumCardAppType order) throws BusinessException {
            // The application type is passed to queryUnsolvedOrder, and its list is returned
            // unchanged.
            return trade.queryUnsolvedOrder(order);
        }

        @Override
        public List<BusinessOrder> queryConfirmDoubtOrders(EnumCardAppType order) throws BusinessException {
            // This follows the same pattern with queryConfirmDoubtOrder.
            return trade.queryConfirmDoubtOrder(order);
        }

        @Override
        public List<BusinessOrder> queryBusinessOrders(int pageNo, int pageSize, EnumCardAppType order,
                EnumBusinessOrderType orderType, EnumOrderStatus orderStatus) throws BusinessException {
            return trade.queryBusinessOrders(pageNo, pageSize, order, orderType, orderStatus);
        }

        @Override
        public PayOrder queryPayOrder(byte[] orderNo) throws BusinessException {
            return trade.queryPayOrder(orderNo);
        }

        @Override
        public List<PayOrder> queryPayOrders(int pageNo, int pageSize, EnumCardAppType order) throws BusinessException {
            return trade.queryPayOrders(pageNo, pageSize, order);
        }

        /**
         * Every call throws and none of the arguments is read, so this never returns true or
         * false.
         */
        @Override
        public boolean doIssue(byte[] orderNo, byte appType, byte[] issuerData, byte[] remark) throws BusinessException {
            // CardAppTradeImpl has no issue trade (remoteRecharge only loads value), and no platform is set
            throw new BusinessException("doIssue", BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        @Override
        public boolean recharge(byte[] orderNo, byte[] appType) throws BusinessException {
            // Recharge is the trade's remoteRecharge, with the order number and application type
            // passed as given; its boolean result is returned unchanged.
            return trade.remoteRecharge(orderNo, appType);
        }

        @Override
        public int terminalFeedback(TerminalBackInfo terminalBackInfo) throws BusinessException {
            // Feedback maps to the trade's terminalInfoBack.
            return trade.terminalInfoBack(terminalBackInfo);
        }

        @Override
        public int doRefund(byte[] refundOrderNo) throws BusinessException {
            // The refund order number goes to doRefund, and its int result comes back unchanged.
            return trade.doRefund(refundOrderNo);
        }
    }
}
