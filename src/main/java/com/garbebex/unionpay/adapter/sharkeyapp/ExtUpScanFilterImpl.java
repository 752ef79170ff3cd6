/*
 * Scan filter that accepts a Bluetooth device only when UpFilterScanImpl recognises its scan
 * record and its raw custom data matches no entry of the exclusion list expUp. A null or empty
 * list excludes nothing.
 */
package com.garbebex.unionpay.adapter.sharkeyapp;

import android.bluetooth.BluetoothDevice;

import com.garbebex.sharkey.ble.base.IExternalFilter;
import com.garbebex.unionpay.bt.common.ScanBt;
import com.garbebex.unionpay.bt.custom.UpFilterScanImpl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/***
 * 外部扫描过滤设置
 *
 */
public class ExtUpScanFilterImpl implements IExternalFilter {

    /***
     * 需要过滤的设备
     */
    private List<String> expUp;

    public List<String> getExpUp() {
        return expUp;
    }

    public void setExpUp(List<String> expUp) {
        this.expUp = expUp;
    }

    @Override
    public boolean filter(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Fresh ScanBt and UpFilterScanImpl objects are built on every call, so nothing is kept
        // between scan results.
        ScanBt scanBt = new ScanBt(device, rssi, scanRecord);

        // 是否为银联有效身份
        UpFilterScanImpl upFilterScan = new UpFilterScanImpl();
        if(upFilterScan.filter(scanBt)){
            // 就是银联令牌

            // 是否需要过滤
            if(expUp == null || expUp.isEmpty()){
                // 不需要过滤
                return true;
            }else {
                // 需要过滤
                for(String dev : expUp){
                    // The comparison ignores case and is null-safe, so a null entry excludes a
                    // device whose raw custom data is null.
                    if(StringUtils.equalsIgnoreCase(dev, scanBt.getInfo().getRawCustomData())){
                        // 找到需要过滤的设备
                        return false;
                    }
                }
            }
        }else {
            return false;
        }

        return true;
    }
}
