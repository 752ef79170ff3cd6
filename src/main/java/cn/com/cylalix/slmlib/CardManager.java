/*
 * Builds outgoing SE request packets and parses incoming responses, choosing the packet format
 * from the shared SlmConst.m_nBleCompanyType set through BleManager. When the type is neither 1
 * nor 2, each type-dependent builder returns null and isFinish returns false.
 * BleManager.onDataChange feeds notifications into analyzeData, which parses only once isFinish
 * reports true. It then passes the proxy listener to the type-specific parser, while listeners are
 * added and removed on that same proxy.
 */
package cn.com.cylalix.slmlib;

import cn.com.cylalix.slmlib.consts.SlmConst;
import cn.com.cylalix.slmlib.jni.Julink;
import cn.com.cylalix.slmlib.listeners.ICardListener;
import cn.com.cylalix.slmlib.listeners.ListenerProxy;
import cn.com.cylalix.slmlib.utils.a1501.MLSePacketReq;
import cn.com.cylalix.slmlib.utils.a1501.MLSePacketResp;
import cn.com.cylalix.slmlib.utils.a1601.XRZSePacketReq;
import cn.com.cylalix.slmlib.utils.a1601.XRZSePacketResp;

import java.util.Arrays;
import java.util.List;

public class CardManager {
    private static final String TAG = "CardManager";
    private static CardManager m_mgCard;
    private ICardListener m_lsnCard;
    /**
     * Listeners added or removed here are registered on this proxy. m_lsnCard, the object it
     * creates, is the single listener handed to the response parsers.
     */
    private ListenerProxy<ICardListener> m_objListenerProxy;
    private List<byte[]> m_lstData = null;

    public CardManager() {
        m_objListenerProxy = new ListenerProxy<>(ICardListener.class);
        m_lsnCard = m_objListenerProxy.createProxyListener();
    }

    public static CardManager getInstance(){
        if (m_mgCard == null){
            m_mgCard = new CardManager();
        }

        return m_mgCard;
    }

    public void addListener(ICardListener lsnCard){
        m_objListenerProxy.add(lsnCard);
    }

    public void removeListener(ICardListener lsnCard){
        m_objListenerProxy.remove(lsnCard);
    }

    public byte[] setSePower(boolean bReset){
        byte[] arrData = null;
        switch(SlmConst.m_nBleCompanyType) {
            case 1:
                arrData = MLSePacketReq.setSePower(bReset);
                break;

            case 2:
                arrData = XRZSePacketReq.setSePower(bReset);
                break;

            default:
                break;
        }

        return arrData;
    }

    /**
     * For type 1 the arguments are ignored and the packet comes from Julink.openBalance; only type
     * 2 uses bShow, nLen and lstData.
     */
    public byte[] showBalance(boolean bShow, int nLen, List<byte[]> lstData){
        byte[] arrData = null;
        switch(SlmConst.m_nBleCompanyType) {
            case 1:
                arrData = Julink.openBalance();
                break;

            case 2:
                arrData = XRZSePacketReq.showBalance(bShow, nLen, lstData);
                break;

            default:
                break;
        }

        return arrData;
    }

    /**
     * Unlike the other builders, this one does not depend on the company type.
     */
    public byte[] closeBalance(){
        return Julink.closeBalance();
    }

    public byte[] sendSeData(byte[] arrData){
        // A full copy of the payload is kept in SlmConst.m_nSendData before packing, so later
        // changes the caller makes to arrData do not alter it. arrData must be non-null here.
        SlmConst.m_nSendData = Arrays.copyOfRange(arrData, 0, arrData.length);

        byte[] arrResult = null;
        switch(SlmConst.m_nBleCompanyType) {
            case 1:
                arrResult = MLSePacketReq.setSeData(arrData);
                break;

            case 2:
                arrResult = XRZSePacketReq.setSeData(arrData);
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Stores the caller's list itself rather than a copy. getData removes entries from it, so the
     * caller's list shrinks as entries are consumed; setApduList behaves the same way.
     */
    public void setData(List<byte[]> lstData){
        m_lstData = lstData;
    }

    public void setApduList(List<byte[]> lstApdu){
        m_lstData = lstApdu;
    }

    public boolean isFinish(byte[] arrData) {
        boolean bFinish = false;

        switch(SlmConst.m_nBleCompanyType) {
            case 1:
                bFinish = MLSePacketResp.isFinish(arrData);
                break;

            case 2:
                bFinish = XRZSePacketResp.isFinish(arrData);
                break;

            default:
                break;
        }
        return bFinish;
    }

    /**
     * When isFinish is false this returns false without parsing. Parsing and listener callbacks
     * happen only for data that isFinish accepts.
     */
    public boolean analyzeData(byte[] arrData) {
        boolean bFinish = isFinish(arrData);

        if (bFinish) {
            switch(SlmConst.m_nBleCompanyType) {
                case 1:
                    MLSePacketResp.analyzeResp(arrData, m_lsnCard);
                    break;

                case 2:
                    XRZSePacketResp.analyzeResp(arrData, m_lsnCard);
                    break;

                default:
                    break;
            }
        }

        return bFinish;
    }

    /**
     * Packs the first queued entry together with its own length and removes it, so each call
     * consumes one entry. It returns null when no list was set or the list is empty. For a
     * two-entry list, successive calls give the first packed, then the second, then null.
     */
    private byte[] getData() {
        byte[] arrResult = null;

        if (null == m_lstData || m_lstData.size() == 0) {
            return null;
        }

        arrResult = Julink.packSeApdu(m_lstData.get(0), m_lstData.get(0).length);

        m_lstData.remove(0);
        return arrResult;
    }

}
