/*
 * Drives the top-up SDK through IRecharge for one card. It logs in, creates a pay order, and
 * queries that order before and after the test marks it paid on the server. It then loads the
 * amount onto a SecureElement card and reads back the pay order and load order lists. APDUs pass
 * as hex strings through an IApduApi adapter, which converts them to bytes for
 * SecureElement.transmit and converts the reply back. A second test opens RechargeDetailActivity
 * and checks that tapping Back finishes it.
 */
package com.garbebex.sharkey.topupsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.garbebex.sharkey.main.activity.recharge.RechargeDetailActivity;
import com.garbebex.sharkeyII.R;

import com.garbebex.sharkey.topupsdk.api.RechargeFactory;
import com.garbebex.sharkey.topupsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.topupsdk.api.bean.LoginBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryLoadOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryPayOrderBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderInitBean;
import com.garbebex.sharkey.topupsdk.api.bean.WechatPayOrderQueryBean;
import com.garbebex.sharkey.topupsdk.api.inter.IApduApi;
import com.garbebex.sharkey.topupsdk.api.inter.IRecharge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.band.SecureElement;
import standin.server.StandinServer;
import standin.server.TransitHandlers;

/**
 * Recharge as RechargePresenter drives the top-up SDK for a Shenzhen card: sign-in with the card's
 * number, a WeChat pay order that stays unpaid until the test pays it, the load of the paid amount
 * onto the band's card, the pay list and the recharge list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeJobTest {

    @Test
    public void orderStaysUnpaidUntilPaidThenLoadsAndIsListed() {
        // Holds card state in memory; the test later reads a card's balance and records directly
        // from it.
        final SecureElement se = new SecureElement();
        IApduApi band = new IApduApi() {
            public String sendAndReceiveApdu(String apdu) {
                // The SDK's hex APDU becomes bytes for transmit, and the response bytes become hex
                // again.
                return SecureElement.hex(se.transmit(SecureElement.hex(apdu)));
            }

            public boolean openChannel() {
                return true;
            }

            public boolean closeChannel() {
                return true;
            }
        };
        BaseParameterBean parameter = new BaseParameterBean();
        parameter.setCityCode("1002");
        parameter.setDeviceId("SN0001");
        parameter.setMobile("13800000002");
        // The SDK's base URL is the StandinServer address plus the recharge path, so every SDK
        // call below is answered by that server.
        parameter.setUrl(StandinServer.start() + "/WD-Sharkey-Recharge-Front-SZ");
        IRecharge recharge = RechargeFactory.getRecharegInstance(parameter, RuntimeEnvironment.getApplication(), band);

        LoginBean login = new LoginBean();
        // Each SDK call returns a result whose service code is asserted to be 0, and fills its
        // answer into the bean it was given, as with the token here.
        assertEquals(0, recharge.login(login).getServiceCode());
        assertNotNull(login.getToken());

        WechatPayOrderInitBean pay = new WechatPayOrderInitBean();
        // 1000 is also the amount loaded onto the card later, so the balance check expects exactly
        // this increase.
        pay.setPayOrderMoney(1000);
        pay.setPayOrderType("02");
        // Trade date as yyyyMMdd; the load reuses it through pay.getTradeTime so both refer to the
        // same day.
        pay.setTradeTime(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertEquals(0, recharge.wechatPayOrderInit(pay).getServiceCode());
        assertNotNull(pay.getPrepayId());

        WechatPayOrderQueryBean query = new WechatPayOrderQueryBean();
        query.setPayOrderId(pay.getPayOrderId());
        // Before payment the query reports error code 9064; once the server's order is flagged
        // paid, it reports 9063.
        assertEquals("9064", recharge.wechatPayOrderQuery(query).getErrorCode());
        // Marks the order paid directly in the server's order map, which is the only change
        // between the two queries.
        TransitHandlers.ORDERS.get(pay.getPayOrderId()).paid = true;
        assertEquals("9063", recharge.wechatPayOrderQuery(query).getErrorCode());

        // The card the load targets, looked up in se.cards by that hex key.
        SecureElement.Card card = se.cards.get("535A542E57414C4C45542E454E56");
        int before = card.balance;
        RechargeBean load = new RechargeBean();
        load.setPayOrderId(pay.getPayOrderId());
        load.setPayOrderType("02");
        load.setRechargeAmount("1000");
        load.setTradeTime(pay.getTradeTime());
        load.setSeType("02");
        load.setOrderType("01");
        assertEquals(0, recharge.recharge(load).getServiceCode());
        // The load adds exactly the paid 1000 to the balance.
        assertEquals(before + 1000, card.balance);
        // Hex characters 10 to 17 of the first record are bytes 5 to 8; read as a hex int they
        // must give 000003E8, which is 1000.
        assertEquals(1000, Integer.parseInt(SecureElement.hex(card.records.get(0)).substring(10, 18), 16));

        QueryPayOrderBean payList = new QueryPayOrderBean();
        assertEquals(0, recharge.queryPayOrder(payList).getServiceCode());
        // The new pay order is the last entry in the list, and the same holds for the load list
        // below.
        assertEquals(pay.getPayOrderId(), payList.getPayOrderList().get(payList.getPayOrderList().size() - 1).getPayOrderId());

        QueryLoadOrderBean loads = new QueryLoadOrderBean();
        assertEquals(0, recharge.queryLoadOrder(loads).getServiceCode());
        assertEquals(pay.getPayOrderId(), loads.getLoadOrderList().get(loads.getLoadOrderList().size() - 1).getPayOrderId());
    }

    /** the recharge detail's Back, tapped as a finger does (its clickable holder), closes it */
    @Test(timeout = 60000)
    @Config(application = com.garbebex.sharkeyII.TestSharkeyApplication.class)
    public void rechargeDetailBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeDetailActivity.class)
                .putExtra("payTime", "20261217080000").putExtra("payMoney", "1000").putExtra("payOrderNumber", "P1")
                .putExtra("rechargeStatus", "1").putExtra("recharegePayStatus", "1");
        // a band left linked by an earlier test needs its stored row, as a bound band has
        com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice band = com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel.getSharkeyDevice();
        if (band != null) {
            com.garbebex.sharkey.db.bean.Device row = new com.garbebex.sharkey.db.bean.Device();
            row.setName("band");
            row.setAddress("band");
            row.setKind("band");
            row.setSerial_number(band.getSn());
            row.setCityCode("00");
            new com.garbebex.sharkey.db.impl.DeviceDbImpl().saveOrUp(row);
        }
        // setup takes the activity through create, start and resume, so its views exist before
        // findViewById.
        RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, intent).setup().get();
        View back = detail.findViewById(R.id.btn_back);
        // Walks up the parents to the first clickable view, the one that actually receives the
        // tap.
        while (!back.isClickable()) {
            back = (View) back.getParent();
        }
        back.performClick();
        // isFinishing becomes true once the activity has called finish.
        assertTrue(detail.isFinishing());
    }
}
