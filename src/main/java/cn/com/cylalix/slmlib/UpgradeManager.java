/*
 * Runs device upgrades over Bluetooth for the two company types in SlmConst.m_nBleCompanyType. It
 * keeps the loaded image and a state value that helper calls receive and usually replace with
 * their return value. Type 1 uses initUpgradeAir then upgradeAir, or upgradeSe; type 2 uses
 * initOta then upgradeOta. After that, notifications passed to onDataChange and responses passed
 * to analyzeData drive the next steps. Progress reaches added listeners through the proxy
 * listener.
 */
package cn.com.cylalix.slmlib;

import android.util.Log;

import cn.com.cylalix.slmlib.consts.SlmConst;
import cn.com.cylalix.slmlib.entities.ServicePropEntity;
import cn.com.cylalix.slmlib.listeners.IUpgradeListener;
import cn.com.cylalix.slmlib.listeners.ListenerProxy;
import cn.com.cylalix.slmlib.utils.ml.MLUpgradeAir;
import cn.com.cylalix.slmlib.utils.ml.MLUpgradeSe;
import cn.com.cylalix.slmlib.utils.xrz.XRZUpgrade;

public class UpgradeManager{
    private static final String TAG = "UpgradeManager";

    private static UpgradeManager m_mgUpgrade;
    private IUpgradeListener m_lsnUpgrade;
    /**
     * Starts at 2. initUpgradeAir resets it to 2 and initOta sets it to 1 before the helpers take
     * over.
     */
    private int m_nState = 2;
    private ListenerProxy<IUpgradeListener> m_objListenerProxy;
    /**
     * Holds the image loaded by initUpgradeAir, upgradeSe or initOta. It stays null until one of
     * them runs, and sendControl passes it on.
     */
    private byte[] m_arrData = null;

    public UpgradeManager(){
        m_objListenerProxy = new ListenerProxy<>(IUpgradeListener.class);
        this.m_lsnUpgrade = m_objListenerProxy.createProxyListener();
    }

    public static UpgradeManager getInstance(){
        if (m_mgUpgrade == null){
            m_mgUpgrade = new UpgradeManager();
        }

        return m_mgUpgrade;
    }

    public void addListener(IUpgradeListener listener){
        m_objListenerProxy.add(listener);
    }

    public void removeListener(IUpgradeListener listener){
        m_objListenerProxy.remove(listener);
    }

    public void initUpgradeAir(String strPath){
        m_nState = 2;

        m_arrData = MLUpgradeAir.getUpgradeData(strPath);
        MLUpgradeAir.getSendData(m_arrData);
    }

    public void upgradeAir(){
        MLUpgradeAir.upgradeAir(m_lsnUpgrade);
    }

    /**
     * Loads the file through the same MLUpgradeAir loader as initUpgradeAir and starts at once,
     * leaving m_nState unchanged.
     */
    public void upgradeSe(String strPath){
        m_arrData = MLUpgradeAir.getUpgradeData(strPath);
        MLUpgradeSe.upgradeSe(m_arrData, m_lsnUpgrade);
    }


    // OTA升级
    public void initOta(String strPath){
        m_nState = 1;

        m_arrData = XRZUpgrade.getUpgradeData(strPath);
        XRZUpgrade.getSendData(m_arrData);
    }

    public void upgradeOta() {
        XRZUpgrade.upgradeOTA(m_lsnUpgrade);
    }

    /**
     * Returns early when BleManager gives no upgrade characteristic. The write UUID is matched
     * case-sensitively and the read UUID ignoring case. The two types map these events oppositely:
     * type 1 sends data after a write and control after a read, while type 2 sends control after a
     * write and data after a read.
     */
    public void onDataChange(String strUuid){
        ServicePropEntity objProp = BleManager.getInstance().getUpgradeChara();

        if (null == objProp) {
            return;
        }

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                if (strUuid.equals(objProp.getWri())) {
                    sendData();

                } else if (strUuid.equalsIgnoreCase(objProp.getRead())) {
                    sendControl();
                }
                break;

            case 2:
                if (strUuid.equals(objProp.getWri())) {
                    m_nState = XRZUpgrade.sendUpgradeControl(m_nState, m_lsnUpgrade);

                } else if (strUuid.equalsIgnoreCase(objProp.getRead())) {
                    m_nState = XRZUpgrade.sendUpgradeData(m_nState, m_lsnUpgrade);
                }
                break;

            default:
                break;
        }
    }

    public void sendControl() {
        Log.e("devlog", "sendControl");
        m_nState = MLUpgradeAir.sendUpgradeControl(m_nState, m_arrData, m_lsnUpgrade);
    }

    /**
     * Nothing is stored from the helper call, so m_nState is unchanged here, unlike in
     * sendControl.
     */
    public void sendData(){
        Log.e("devlog", "sendData");
        MLUpgradeAir.sendUpgradeData(m_nState, m_lsnUpgrade);
    }


    /**
     * Only m_nState changes; the returned value stays true for every input and company type.
     */
    public boolean analyzeData(byte[] arrData){
        boolean bResult = true;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                m_nState = MLUpgradeAir.analyzeResp(m_nState, arrData, m_lsnUpgrade);
                break;

            case 2:
                m_nState = XRZUpgrade.analyzeResp(m_nState, arrData, m_lsnUpgrade);
                break;

            default:
                break;
        }

        return bResult;
    }

}
