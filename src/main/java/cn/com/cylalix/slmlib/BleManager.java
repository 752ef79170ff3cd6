/*
 * Holds the process-wide Bluetooth settings: the service and characteristic UUIDs to use, a queue
 * of characteristics to enable, and the latest data-completion flag. setBleType writes the shared
 * SlmConst.m_nBleCompanyType, which CardManager and UpgradeManager also switch on. Both setters
 * rebuild the queue, so one of them must run before enableChara returns anything. Incoming
 * characteristic notifications go through onDataChange, which hands matching data to CardManager
 * and records whether a full response arrived.
 */
package cn.com.cylalix.slmlib;

import cn.com.cylalix.slmlib.consts.SlmConst;
import cn.com.cylalix.slmlib.entities.DataInfoEntity;
import cn.com.cylalix.slmlib.entities.ServicePropEntity;

import java.util.ArrayList;
import java.util.List;

public class BleManager {

    /**
     * Created lazily by getInstance and set back to null by free, so the next getInstance after
     * free starts with a new DataInfoEntity and mode 1.
     */
    private static BleManager  m_mgBle;
    private DataInfoEntity     m_objDataInfo = new DataInfoEntity();
    private List<ServicePropEntity> m_lstProp = null;
    private int                m_nBleMode = 1;

    private static final String A1601_HEALTH_SVR = "00008FFF-1212-EFDE-1523-785FEABCD123";
    private static final String A1601_HEALTH_WRI = "00008FFA-1212-EFDE-1523-785FEABCD123";
    private static final String A1601_HEALTH_READ = "00008FFB-1212-EFDE-1523-785FEABCD123";
    private static final String A1501_SE_SVR = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String A1501_SE_WRI = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private static final String A1501_SE_READ = "0000ffe2-0000-1000-8000-00805f9b34fb";


    public static BleManager getInstance() {
        if (m_mgBle == null) {
            m_mgBle = new BleManager();
        }
        return m_mgBle;
    }

    public void setBleType(int nType) {
        SlmConst.m_nBleCompanyType = nType;

        m_mgBle.initProp();
    }

    public void setBleMode(int nMode) {
        m_nBleMode = nMode;

        m_mgBle.initProp();
    }

    /**
     * Empties and refills the queue for the current mode and company type. Only mode 1 with type 1
     * adds an entry, so every other combination leaves the queue empty.
     */
    private void initProp(){
        if (null == m_lstProp) {
            m_lstProp = new ArrayList<>();
        } else {
            m_lstProp.clear();
        }

        if (1 == m_nBleMode
        && 1 == SlmConst.m_nBleCompanyType) {
            ServicePropEntity objProp = getSeChara();
            m_lstProp.add(objProp);
        }
    }

    public void free() {
        if (null != m_lstProp) {
            m_lstProp.clear();
        }
        m_mgBle = null;
    }

    public DataInfoEntity getDataInfo() {
        return m_objDataInfo;
    }

    public boolean onDataChange(String strUuid, byte[] arrData){
        boolean bFinish = false;
        // The comparison ignores case. For a company type other than 1 or 2, getSeChara leaves the
        // read UUID unset, so no data is analysed.
        if (strUuid.equalsIgnoreCase(getSeChara().getRead())) {
            bFinish = CardManager.getInstance().analyzeData(arrData);
        }
        // The flag is overwritten on every notification, so it becomes false after any
        // non-matching UUID or incomplete response.
        m_objDataInfo.setIs_finish(bFinish);
        return bFinish;
    }

    public ServicePropEntity getSeChara(){
        // A new entity is built on each call, so changing the returned object does not affect
        // later calls.
        ServicePropEntity objProp = new ServicePropEntity();

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                objProp.setSrv(A1501_SE_SVR);
                objProp.setWri(A1501_SE_WRI);
                objProp.setRead(A1501_SE_READ);
                break;

            case 2:
                objProp.setSrv(A1601_HEALTH_SVR);
                objProp.setWri(A1601_HEALTH_WRI);
                objProp.setRead(A1601_HEALTH_READ);
                break;

            default:
                break;
        }

        return objProp;
    }

    public ServicePropEntity enableChara(){
        ServicePropEntity objProp = null;

        // Pops the head of the queue: it returns the first entry and removes it, or returns null
        // when the queue was never built or is empty. With the single-entry queue from initProp,
        // the first call returns the entry and the second returns null.
        if (null != m_lstProp && m_lstProp.size() > 0) {
            objProp = m_lstProp.get(0);
            m_lstProp.remove(0);
        }

        return objProp;
    }

}
