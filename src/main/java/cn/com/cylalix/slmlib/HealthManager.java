/*
 * Turns health-feature commands into byte packets for the band and feeds its replies back to
 * listeners. Each request method reads the global SlmConst.m_nBleCompanyType: 1 selects the
 * MLMsgPacketReq builders, and 2 selects XRZMsgPacketReq or the A1601 native calls. Most of them
 * call reqPacket() first to reset the DataInfoEntity held by BleManager, then return the bytes for
 * the caller to send. The caller then passes incoming reply bytes to analyzeData(), which checks
 * them with isFinish() and hands complete replies to the matching response parser along with the
 * proxy listener. Any company type other than 1 or 2 makes the switch-based methods return null or
 * false.
 */
package cn.com.cylalix.slmlib;

import cn.com.cylalix.slmlib.consts.SlmConst;
import cn.com.cylalix.slmlib.entities.AlarmEntity;
import cn.com.cylalix.slmlib.entities.DataInfoEntity;
import cn.com.cylalix.slmlib.entities.NotifySwtichEntity;
import cn.com.cylalix.slmlib.jni.A1601;
import cn.com.cylalix.slmlib.listeners.IHealthListener;
import cn.com.cylalix.slmlib.listeners.ListenerProxy;
import cn.com.cylalix.slmlib.utils.ConvertUtil;
import cn.com.cylalix.slmlib.utils.ml.MLMsgPacketReq;
import cn.com.cylalix.slmlib.utils.ml.MLMsgPacketResp;
import cn.com.cylalix.slmlib.utils.xrz.XRZMsgPacketReq;
import cn.com.cylalix.slmlib.utils.xrz.XRZMsgPacketResp;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds health-feature request packets and parses replies for the current company type. Several
 * commands exist in only one format.
 */
public class HealthManager {
    private static final String TAG = "HealthManager";
    /**
     * Holds the instance that getInstance() creates on its first call. The constructor is public,
     * so other instances can still be made, each with its own ListenerProxy and listener set.
     */
    private static HealthManager m_mgHealth;
    /**
     * The listener object passed to every response parser in analyzeData(). It is created once in
     * the constructor and never replaced.
     */
    private IHealthListener m_lsnHealth;
    /**
     * Holds the listeners managed by addListener() and removeListener(), and produces m_lsnHealth.
     */
    private ListenerProxy<IHealthListener> m_objListenerProxy;

    /**
     * Builds the proxy once, so the parsers always receive the same m_lsnHealth object while the
     * registered listeners change inside m_objListenerProxy.
     */
    public HealthManager() {
        m_objListenerProxy = new ListenerProxy<>(IHealthListener.class);
        this.m_lsnHealth = m_objListenerProxy.createProxyListener();

    }

    /**
     * Creates the instance lazily on the first call. Later calls return that same object.
     */
    public static HealthManager getInstance(){
        if (m_mgHealth == null){
            m_mgHealth = new HealthManager();
        }

        return m_mgHealth;
    }

    /**
     * Registration goes to the ListenerProxy, not to m_lsnHealth directly.
     */
    public void addListener(IHealthListener listener){
        m_objListenerProxy.add(listener);
    }

    public void removeListener(IHealthListener listener){
        m_objListenerProxy.remove(listener);
    }

    /**
     * Clears the finished flag and data on the DataInfoEntity shared with BleManager. This stops a
     * previous reply being read as the answer to the new request. It returns that same shared
     * instance.
     */
    public Object reqPacket(){
        // The same object BleManager holds, so the reset is seen by anything reading it through
        // BleManager.
        DataInfoEntity objData = BleManager.getInstance().getDataInfo();
        objData.setIs_finish(false);
        objData.setData(null);

        return objData;
    }

    /**
     * Always uses the type 2 packet format, whatever the company type.
     */
    public byte[] connConfirm(){
        reqPacket();
        // 连接确认
        byte[] sendData = null;
        // Built by XRZMsgPacketReq, even when the company type is 1.
        sendData = XRZMsgPacketReq.connConfirm();
        return sendData;
    }

    /**
     * 同步系统时间
     */
    public byte[] sysTime() {
        reqPacket();
        byte[] sycTimeArr = null;

        // Only types 1 and 2 produce a packet. Any other type returns null, although the data info
        // has already been reset above.
        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                // Type 1 passes the current local time as a Calendar to the packet builder.
                Calendar calendar = Calendar.getInstance();
                sycTimeArr = MLMsgPacketReq.synTime(calendar);
                break;

            case 2:
                // Type 2 formats the current time as a string with ConvertUtil.dtToStr. It passes
                // both the string and its character count to the native builder.
                String timeStr = ConvertUtil.dtToStr(new Date());
                sycTimeArr = A1601.sycTime(timeStr, timeStr.length());
                break;

            default:
                break;
        }

        return sycTimeArr;
    }

    /**
     * 获取设备信息
     */
    public byte[] getDeviceInfo() {
        reqPacket();
        byte[] info = null;

        // Unknown company types return null after the reset.
        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                info = MLMsgPacketReq.config();
                break;

            case 2:
                info = A1601.getDeviceInfo();
                break;

            default:
                break;
        }

        return info;
    }


    /**
     * Type 1 sends the time-sync request instead, and sysTime() does the reset itself. Type 2
     * resets explicitly before asking for battery.
     */
    public byte[] getBattery() {
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                // sysTime() performs its own reqPacket(), so the data info is reset exactly once
                // on this path.
                arrResult = sysTime();
                break;

            case 2:
                reqPacket();
                arrResult = A1601.getDeviceBattery();
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Type 2 only, and it does not call reqPacket(), so the data info keeps its previous state.
     */
    public byte[] findDevice(){
        byte[] arrResult = null;

        // Only type 2 has a case here. Every other type returns null.
        switch (SlmConst.m_nBleCompanyType) {
            case 2:
                arrResult = XRZMsgPacketReq.setFindDevice();
                break;

            default:
                break;
        }

        return arrResult;
    }


    /**
     * Type 2 only; other types return null without resetting the data info.
     */
    public byte[] setNotifySwitch(NotifySwtichEntity sw){
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 2:
                reqPacket();
                arrResult = XRZMsgPacketReq.setNotifySwitch(sw);
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Type 2 only; other types return null without resetting the data info.
     */
    public byte[] getNotifySwitch(){
        byte[] arrResult = null;
        switch (SlmConst.m_nBleCompanyType) {
            case 2:
                reqPacket();
                arrResult = XRZMsgPacketReq.getNotifySwith();
                break;

            default:
                break;
        }

        return arrResult;
    }


    /**
     * 设置闹钟
     */
    public byte[] setAlarm(AlarmEntity[] as) {
        // Resets before the type check, so an early null return below still leaves the data info
        // cleared.
        reqPacket();
        byte[] alarmArr = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                alarmArr = null;
                // Type 1 needs at least two alarms. With zero or one entry it returns null, and
                // entries after the second are ignored.
                if (as.length < 2) {
                    return alarmArr;
                }

                // The boolean status becomes 1 for on and 0 for off, as the builder expects.
                int openAlarmStatus1 = 0;
                if (as[0].isStatus()) {
                    openAlarmStatus1 = 1;
                }
                int openAlarmWeek1 = as[0].getWeek();
                int openAlarmHour1 = as[0].getHour();
                int openAlarmMinute1 = as[0].getMinute();


                int openAlarmStatus2 = 0;
                if (as[1].isStatus()) {
                    openAlarmStatus2 = 1;
                }
                int openAlarmWeek2 = as[1].getWeek();
                int openAlarmHour2 = as[1].getHour();
                int openAlarmMinute2 = as[1].getMinute();

                // Arguments go in builder order: status, hour and minute of both alarms, then the
                // two week values last.
                alarmArr = MLMsgPacketReq.setAlarm(openAlarmStatus1, openAlarmHour1, openAlarmMinute1,
                        openAlarmStatus2, openAlarmHour2, openAlarmMinute2, openAlarmWeek1, openAlarmWeek2);
                break;

            case 2:
                // Type 2 builds one native packet per alarm, using each alarm's own index, and
                // concatenates them in array order. For example, packets of 5 and 7 bytes give one
                // 12-byte array, with the first alarm's bytes at offsets 0 to 4. An empty array
                // leaves the result null.
                for (int i = 0; i < as.length; i++) {
                    byte[] arrItem = A1601.setAlarm(as[i].getIndex(), as[i].isStatus() ? 1 : 0, as[i].getWeek(), as[i].getHour(), as[i].getMinute());
                    if (alarmArr == null) {
                        alarmArr = arrItem;
                    } else {
                        // Grows the buffer by copying both parts into a new array of the summed
                        // length. The earlier bytes come first, then the new item.
                        byte[] arrJoined = new byte[alarmArr.length + arrItem.length];
                        System.arraycopy(alarmArr, 0, arrJoined, 0, alarmArr.length);
                        System.arraycopy(arrItem, 0, arrJoined, alarmArr.length, arrItem.length);
                        alarmArr = arrJoined;
                    }
                }
                break;

            default:
                break;
        }

        return alarmArr;
    }

    /**
     * Type 1 reuses the same config request as getDeviceInfo().
     */
    public byte[] getAlarm() {
        reqPacket();
        byte[] alarmArr = null;

        // Unknown company types return null after the reset.
        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                alarmArr = MLMsgPacketReq.config();
                break;

            case 2:
                alarmArr = A1601.getAlarm();
                break;

            default:
                break;
        }

        return alarmArr;
    }


    /**
     * Type 2 only.
     */
    public byte[] getSportTarget() {
        reqPacket();
        byte[] arrResult = null;

        // Types other than 2 return null, but the data info is still reset first.
        switch (SlmConst.m_nBleCompanyType) {
            case 2:
                arrResult = A1601.getSportTarget();
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Type 2 only; nSteps is passed through unchanged.
     */
    public byte[] setSportTarget(int nSteps) {
        reqPacket();
        byte[] arrResult = null;

        // Types other than 2 return null after the reset, like getSportTarget().
        switch (SlmConst.m_nBleCompanyType) {
            case 2:
                arrResult = A1601.setSportTarget(nSteps);
                break;

            default:
                break;
        }

        return arrResult;
    }


    /**
     * 获取天数运动数据
     * @param nDayIndex
     */
    public byte[] getSportData(int nDayIndex) {
        reqPacket();
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                // Type 1 ignores nDayIndex and always sends normalData with argument 0.
                arrResult = MLMsgPacketReq.normalData((byte)0);
                break;

            case 2:
                arrResult = XRZMsgPacketReq.getSportData(nDayIndex);
                break;

            default:
                break;
        }


        return arrResult;
    }

    /**
     * Type 1 ignores nHourIndex and sends the same request as getSportData().
     */
    public byte[] getSportDetailData(int nHourIndex){
        reqPacket();
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                arrResult = MLMsgPacketReq.normalData((byte)0);
                break;

            case 2:
                // Type 2 passes nHourIndex unchanged to the per-hour request.
                arrResult = XRZMsgPacketReq.getSportDataForHour(nHourIndex);
                break;

            default:
                break;
        }


        return arrResult;
    }


    /**
     * Type 1 ignores nDayIndex and always requests sleepData(1).
     */
    public byte[] getSleepData(int nDayIndex) {
        reqPacket();
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                arrResult = MLMsgPacketReq.sleepData((byte)1);
                break;

            case 2:
                // Type 2 passes nDayIndex unchanged.
                arrResult = XRZMsgPacketReq.getSleepData(nDayIndex);
                break;

            default:
                break;
        }


        return arrResult;
    }

    /**
     * Always uses the type 1 format, whatever the company type.
     */
    public byte[] setAirDisplay(int nAir, int nDisplay) {
        reqPacket();
        // No company-type switch. The ML builder is used for every type.
        byte[] airDisplayArr = MLMsgPacketReq.airDisplayData(nAir, nDisplay);
        return airDisplayArr;
    }

    /**
     * Supported by both types with the same boolean. Other types return null after the reset.
     */
    public byte[] setVibrateSwitch(boolean bOpen) {
        reqPacket();
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                arrResult = MLMsgPacketReq.setVibrateSwitch(bOpen);
                break;

            case 2:
                arrResult = XRZMsgPacketReq.setVibrateSwitch(bOpen);
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Always uses the type 1 format.
     */
    public byte[] sendCallOfNumber(String number) {
        reqPacket();
        // The number string goes to the ML builder unchanged, whatever the company type.
        byte[] arrResult = MLMsgPacketReq.sendCallOfNumber(number);
        return arrResult;
    }

    /**
     * For type 1, the flag true marks a call; setReceivedSms() sends false for a message.
     */
    public byte[] setCallInComming(String number, String name) {
        reqPacket();
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                // Type 1 shares setReceivedNotify with setReceivedSms(). Here the name fills the
                // slot that carries the message content for SMS.
                arrResult = MLMsgPacketReq.setReceivedNotify(number, name, true);
                break;

            case 2:
                // Type 2 sends the number and name as the call state. setCallEnd() reuses this
                // call with empty strings.
                arrResult = XRZMsgPacketReq.setCallState(number, name);
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Type 2 ends a call by sending the call state with an empty number and name.
     */
    public byte[] setCallEnd() {
        reqPacket();
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                // Type 1 has a dedicated end-call packet.
                arrResult = MLMsgPacketReq.setCallEnd();
                break;

            case 2:
                arrResult = XRZMsgPacketReq.setCallState("", "");
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Type 2 sends only the content; the number is dropped.
     */
    public byte[] setReceivedSms(String number, String content) {
        reqPacket();
        byte[] arrResult = null;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                // The trailing false tells the ML builder this is a message, not a call.
                arrResult = MLMsgPacketReq.setReceivedNotify(number, content, false);
                break;

            case 2:
                arrResult = XRZMsgPacketReq.setReceivedNotify(content);
                break;

            default:
                break;
        }

        return arrResult;
    }

    /**
     * Always uses the type 1 format.
     */
    public byte[] restoreSport(int nStep, int nCal) {
        reqPacket();
        // Always uses the ML builder, with the step and calorie values passed through unchanged.
        byte[] restoreArr = MLMsgPacketReq.restoreSport(nStep, nCal);
        return restoreArr;
    }


    /**
     * 重置设备
     */
    public byte[] reset(){
        reqPacket();
        // Always uses the XRZ builder, whatever the company type.
        byte[] arrResult = XRZMsgPacketReq.reset();

        return arrResult;
    }


    /**
     * Always uses the type 2 format.
     */
    public byte[] setDuf() {
        reqPacket();
        byte[] arrResult = XRZMsgPacketReq.setDuf();

        return arrResult;
    }


    /**
     * Always uses the type 2 format.
     */
    public byte[] await(){
        reqPacket();
        // Always uses the XRZ builder, with no arguments.
        byte[] arrResult = XRZMsgPacketReq.await();

        return arrResult;
    }



    /**
     * Chooses the completeness check matching the company type. Any other type returns false, so
     * analyzeData() never parses anything in that case.
     */
    public boolean isFinish(byte[] arrData){
        boolean bFinish = false;

        switch (SlmConst.m_nBleCompanyType) {
            case 1:
                bFinish = MLMsgPacketResp.isFinish(arrData);
                break;

            case 2:
                bFinish = XRZMsgPacketResp.isFinish(arrData);
                break;

            default:
                break;
        }

        return bFinish;
    }


    /**
     * Listeners are called only once the reply is complete; partial data returns false with no
     * callback.
     */
    public boolean analyzeData(byte[] arrData){
        // Completeness is decided by the same company type that chose the request format. The type
        // must not change between sending a request and receiving its reply.
        boolean bFinish = isFinish(arrData);

        if (bFinish) {
            switch (SlmConst.m_nBleCompanyType) {
                case 1:
                    // The ML parser receives m_lsnHealth and reports results through it.
                    MLMsgPacketResp.analyzeResp(arrData, m_lsnHealth);
                    break;

                case 2:
                    // The XRZ parser gets the same listener object as the ML parser.
                    XRZMsgPacketResp.analyzeResp(arrData, m_lsnHealth);
                    break;

                default:
                    break;
            }
        }

        // False means the reply was partial or the company type is unknown. True means a parser
        // was run.
        return bFinish;
    }

}
