package com.garbebex.sharkey.capinstallsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.sharkey.capinstallsdk.api.CapInstallFactory;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CardsQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CityQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.IssueBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICapInstall;
import com.garbebex.sharkey.capinstallsdk.api.inter.ISharkeyCmdApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.band.SecureElement;
import standin.band.TransitCards;
import standin.server.StandinServer;
import standin.server.TransitHandlers;

/**
 * Choose a city and install its card onto the band, through the issue SDK as CapInstallTool drives
 * it: the band's element id, sign-in, cities, the city's card, its pay order (unpaid, so the issue
 * is refused), then paid by the test and issued into the band's secure element.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardInstallJobTest {

    @Test(timeout = 60000)
    public void chooseCityPayAndInstall() {
        final SecureElement se = new SecureElement();
        se.cards.remove(TransitCards.SHENZHEN_AID.toUpperCase());
        ISharkeyCmdApi band = new ISharkeyCmdApi() {
            @Override
            public String sendAndReceiveApdu(String apdu) {
                return SecureElement.hex(se.transmit(SecureElement.hex(apdu)));
            }

            @Override
            public boolean senAndReceiveCmd(String cmd, int param) {
                return true;
            }
        };
        ServiceStatus seid = CapInstallFactory.getCardUtil("1001", band).readSeid();
        assertEquals(TransitCards.SE_ID, seid.getMessage());

        BaseParameterBean parameter = new BaseParameterBean();
        parameter.setSn("SN0001");
        parameter.setEncrptType("1");
        parameter.setSeId(seid.getMessage());
        parameter.setDeviceType("1");
        parameter.setUrl(StandinServer.start() + "/WD-Sharkey-Issue-Front-SZ");
        ICapInstall install = CapInstallFactory.getCapInstallInstance(parameter, RuntimeEnvironment.getApplication(), band);

        LoginBean login = new LoginBean();
        login.setMobile("13800000001");
        assertEquals(0, install.login(login).getServiceCode());
        assertNotNull(login.getToken());

        CityQueryBean cities = new CityQueryBean();
        assertEquals(0, install.cityQuery(cities).getServiceCode());
        assertEquals("1002", cities.getProvinces().get(1).getCitys().get(0).getCityCode());

        AppQueryBean apps = new AppQueryBean();
        apps.setCityCode("1002");
        assertEquals(0, install.appQuery(apps).getServiceCode());
        String aid = apps.getApplicationList().get(0).getAppAid();

        PayOrderInitBean order = new PayOrderInitBean();
        order.setAppAid(aid);
        order.setCityCode("1002");
        order.setAppVersion("1");
        order.setPayOrderType("02");
        assertEquals(0, install.payOrderInit(order).getServiceCode());
        assertNotNull(order.getPayParameters().get("prepayId"));

        // the unpaid order reads as not paid, so the issue is refused
        PayOrderQueryBean query = new PayOrderQueryBean();
        query.setPayOrderId(order.getPayOrderId());
        query.setPayOrderType("02");
        assertNotEquals(0, install.payOrderQuery(query).getServiceCode());
        IssueBean issue = new IssueBean(order.getPayOrderId());
        assertNotEquals(0, install.issue(issue).getServiceCode());
        assertFalse(se.cards.containsKey(aid));

        TransitHandlers.ORDERS.get(order.getPayOrderId()).paid = true;
        assertEquals(0, install.issue(issue).getServiceCode());
        assertTrue(se.cards.containsKey(aid));
        CardsQueryBean cards = new CardsQueryBean();
        assertEquals(0, install.cardsQueryBean(cards).getServiceCode());
        assertEquals(aid, cards.getCardApplicationList().get(0).getAppAid());
    }

    /** the card package of a band lists the card it holds, as its default card */
    @Test(timeout = 60000)
    public void cardPackageListsTheBandsCard() {
        SecureElement se = new SecureElement();
        ISharkeyCmdApi band = new ISharkeyCmdApi() {
            @Override
            public String sendAndReceiveApdu(String apdu) {
                return SecureElement.hex(se.transmit(SecureElement.hex(apdu)));
            }

            @Override
            public boolean senAndReceiveCmd(String cmd, int param) {
                return true;
            }
        };
        BaseParameterBean parameter = new BaseParameterBean();
        parameter.setSn("W2C00004");
        parameter.setEncrptType("1");
        parameter.setSeId(TransitCards.SE_ID);
        parameter.setDeviceType("8");
        parameter.setUrl(StandinServer.start() + "/WD-Sharkey-Issue-Front-SZ");
        ICapInstall install = CapInstallFactory.getCapInstallInstance(parameter, RuntimeEnvironment.getApplication(), band);
        CardsQueryBean cards = new CardsQueryBean();
        cards.setCurType("00");
        assertEquals(0, install.cardsQueryBean(cards).getServiceCode());
        assertEquals(TransitCards.SHENZHEN_NO, cards.getCardApplicationList().get(0).getCardNo());
        assertEquals("0", cards.getCardApplicationList().get(0).getIsDefault());
    }
}
