package com.garbebex.sharkey.mvp.biz.impl.card;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.impl.PluginAppInfoDbImpl;
import com.garbebex.sharkey.eventbus.syncData.UploadTradeRecordEvent;
import com.garbebex.sharkey.mvp.biz.ITrafficCardBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.TrafficCardModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.utils.HexSupport;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Wraps the TrafficCardBean for one city, looked up once in the constructor, and passes card reads
 * to it. It also answers plugin, user and device id lookups that do not touch the bean.
 * getRecordList follows the same order as the bank card version: read records from the device,
 * save them with the device serial and time bounds, post an upload event, then parse them for
 * display.
 */
public class TrafficCardBiz implements ITrafficCardBiz{

    private TrafficCardBean trafficCardBean;

    /**
     * The bean is fixed for this instance's lifetime; to read another city's card, build a new
     * TrafficCardBiz.
     */
    public TrafficCardBiz(int city) {
        super();
        TrafficCardModel trafficCardModel = new TrafficCardModel();
        trafficCardBean = trafficCardModel.getTrafficCard(city);
    }

    public String getName(){
        return trafficCardBean.getCityName();
    }

    public String getUnit(){
        return trafficCardBean.getUnit();
    }

    public String getBalance() throws Exception{
        return trafficCardBean.getBalance();
    }

    public String getCardNum() throws Exception{
        return trafficCardBean.getCardNum();
    }

    public List<TrafficCardBean.Record> getRecordList(String startTimePos, String endTimePos) throws Exception{
        List<String> recordList=trafficCardBean.getRecordFromDevice();
        // Unlike getDeviceId below, this dereferences the device directly, so it throws when no
        // device is stored.
        trafficCardBean.saveRecordToDb(SharkeyDeviceModel.getSharkeyDevice().getSn(), startTimePos, endTimePos, recordList);
        EventBus.getDefault().post(new UploadTradeRecordEvent());
        return trafficCardBean.parseRecordToUi(recordList);
    }

    public PluginAppInfo getPluginAppInfoByCityCode(int cityCode){
        PluginAppInfoDbImpl pluginAppInfoDb = new PluginAppInfoDbImpl();
        // The int city code is converted with HexSupport.toHex2FromInt before the query, because
        // findByCityCode takes that string form rather than the int.
        return pluginAppInfoDb.findByCityCode(HexSupport.toHex2FromInt(cityCode));
    }

    public String getUserId(){
        return UserModelImpl.getUserId();
    }

    public String getDeviceId(){
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        // Returns null when no device is stored, instead of throwing.
        return sharkeyDevice!=null?sharkeyDevice.getSn():null;
    }

    public String getDeviceType(){
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        return sharkeyDevice!=null?sharkeyDevice.getTypeSer():null;
    }

    public int getCardState(){
        return trafficCardBean.getCardstate();
    }

}
