/*
 * Reads bank card data (number, balance, transaction records) through a BankCardBean held in a
 * field. One of the two lookup methods must run first, because the other methods use that field
 * without a null check. Calling a lookup again replaces the bean, so later reads go to the newest
 * card. Record reads go from the device to the local database, then post an upload event, then
 * return the parsed list for display.
 */
package com.garbebex.sharkey.mvp.biz.impl.card;

import com.garbebex.sharkey.eventbus.syncData.UploadTradeRecordEvent;
import com.garbebex.sharkey.mvp.biz.IBankCardBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.card.BankCardBean;
import com.garbebex.sharkey.mvp.biz.model.bean.card.TrafficCardBean;
import com.garbebex.sharkey.mvp.biz.model.impl.BankCardModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BankCardBiz implements IBankCardBiz{

    /**
     * Null until getBankCardBeanByCityCode or getBankCardBeanByAid runs; shared by every read
     * method below.
     */
    private BankCardBean bankCardBean;

    /**
     * Builds a fresh BankCardModel per call; the result is both stored in the field and returned,
     * even if it is null.
     */
    public BankCardBean getBankCardBeanByCityCode(int cityCode){
        BankCardModel bankCardModel = new BankCardModel();
        bankCardBean = bankCardModel.getBankCard(cityCode);
        return bankCardBean;
    }

    public BankCardBean getBankCardBeanByAid(String aid){
        BankCardModel bankCardModel = new BankCardModel();
        bankCardBean = bankCardModel.getBankCard(aid);
        return bankCardBean;
    }

    public String getBankCardNum() throws Exception{
        return bankCardBean.getCardNum();
    }

    public String getBankCardBalance() throws Exception{
        String balance = null;
        // When openFile() returns false the balance is never read and null is returned instead of
        // throwing.
        if(bankCardBean.openFile()){
            balance = bankCardBean.getBalance();
        }
        return balance;
    }

    public List<TrafficCardBean.Record> getBankCardRecords(String startTimePos, String endTimePos) throws Exception{
        List<String> recordList=bankCardBean.getRecordFromDevice();
        // getSharkeyDevice() is used without a null check here, so a device must be available or
        // this throws. The raw record strings are saved first; the upload event is posted only
        // after that call returns.
        bankCardBean.saveRecordToDb(SharkeyDeviceModel.getSharkeyDevice().getSn(), startTimePos, endTimePos,recordList);
        EventBus.getDefault().post(new UploadTradeRecordEvent());
        return bankCardBean.parseRecordToUi(recordList);
    }

}
