package com.garbebex.sharkey.capinstallsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbebex.sharkey.capinstallsdk.api.CapInstallFactory;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppDeleteBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.AppQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CardsQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.CityQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.DefaultCardSetBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.IssueBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.LoginBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderInitBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.PayOrderQueryBean;
import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICapInstall;
import com.garbebex.sharkey.capinstallsdk.api.inter.ISharkeyCmdApi;
import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.bean.CardViewBean;
import com.garbebex.sharkey.main.custom.adapter.MainCityBankPageAdapter;
import com.garbebex.sharkey.mvp.biz.impl.LoginBiz;
import com.garbebex.sharkey.mvp.biz.impl.MainDeviceInfoBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.MainDeviceInfoPresenter;
import com.garbebex.sharkey.mvp.view.IMainCityView;
import com.garbebex.sharkey.mvp.view.IMainDeviceInfoView;
import com.garbebex.sharkey.utils.AppContextInit;
import com.garbebex.sharkey.utils.execonf.ExeConfManager;
import com.garbebex.sharkeyII.ExeConfDevTest;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.TestSharkeyApplication;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.band.BandStandIn;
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

    /** the band's commands, answered by its secure element se */
    private static ISharkeyCmdApi bandOf(final SecureElement se) {
        // APDUs pass as hex strings, turned into bytes for the element and back; other band
        // commands report success and do nothing.
        return new ISharkeyCmdApi() {
            @Override
            public String sendAndReceiveApdu(String apdu) {
                return SecureElement.hex(se.transmit(SecureElement.hex(apdu)));
            }

            @Override
            public boolean senAndReceiveCmd(String cmd, int param) {
                return true;
            }
        };
    }

    /** the issue SDK as CapInstallTool makes it for a band (serial, type) and a city's issue front (SZ, BJ) */
    private static ICapInstall install(SecureElement se, String sn, String deviceType, String front) {
        // Encryption type "1" and the element's SE_ID are fixed; serial, device type and front
        // vary between tests.
        BaseParameterBean parameter = new BaseParameterBean();
        parameter.setSn(sn);
        parameter.setEncrptType("1");
        parameter.setSeId(TransitCards.SE_ID);
        parameter.setDeviceType(deviceType);
        // Each issue front is a path under the address start returns.
        parameter.setUrl(StandinServer.start() + "/WD-Sharkey-Issue-Front-" + front);
        return CapInstallFactory.getCapInstallInstance(parameter, RuntimeEnvironment.getApplication(), bandOf(se));
    }

    @Test(timeout = 60000)
    public void chooseCityPayAndInstall() {
        final SecureElement se = new SecureElement();
        // A new element holds the Shenzhen card (see cardPackageListsTheBandsCard); removing it by
        // its upper-case key starts this band without it.
        se.cards.remove(TransitCards.SHENZHEN_AID.toUpperCase());
        // readSeid asks the element through bandOf and returns the id in the message.
        ServiceStatus seid = CapInstallFactory.getCardUtil("1001", bandOf(se)).readSeid();
        assertEquals(TransitCards.SE_ID, seid.getMessage());
        ICapInstall install = install(se, "SN0001", "1", "SZ");

        LoginBean login = new LoginBean();
        login.setMobile("13800000001");
        // Service code 0 is success throughout; a successful sign-in stores a token on the bean.
        assertEquals(0, install.login(login).getServiceCode());
        assertNotNull(login.getToken());

        CityQueryBean cities = new CityQueryBean();
        assertEquals(0, install.cityQuery(cities).getServiceCode());
        // The second province's first city, code 1002, is the one the card is ordered for below.
        assertEquals("1002", cities.getProvinces().get(1).getCitys().get(0).getCityCode());

        AppQueryBean apps = new AppQueryBean();
        apps.setCityCode("1002");
        assertEquals(0, install.appQuery(apps).getServiceCode());
        // The first AID listed for city 1002 is the card ordered, issued and then looked for in
        // the element.
        String aid = apps.getApplicationList().get(0).getAppAid();

        PayOrderInitBean order = new PayOrderInitBean();
        order.setAppAid(aid);
        order.setCityCode("1002");
        order.setAppVersion("1");
        order.setPayOrderType("02");
        assertEquals(0, install.payOrderInit(order).getServiceCode());
        // A successful init fills the pay parameters, prepayId among them, and the pay order id
        // used below.
        assertNotNull(order.getPayParameters().get("prepayId"));

        // the unpaid order reads as not paid, so the issue is refused
        PayOrderQueryBean query = new PayOrderQueryBean();
        query.setPayOrderId(order.getPayOrderId());
        query.setPayOrderType("02");
        assertNotEquals(0, install.payOrderQuery(query).getServiceCode());
        IssueBean issue = new IssueBean(order.getPayOrderId());
        assertNotEquals(0, install.issue(issue).getServiceCode());
        assertFalse(se.cards.containsKey(aid));

        // Paying is simulated by setting the flag in the server's ORDERS map; issuing the same
        // IssueBean again then installs the card.
        TransitHandlers.ORDERS.get(order.getPayOrderId()).paid = true;
        assertEquals(0, install.issue(issue).getServiceCode());
        assertTrue(se.cards.containsKey(aid));
        CardsQueryBean cards = new CardsQueryBean();
        assertEquals(0, install.cardsQueryBean(cards).getServiceCode());
        // The card package lists the newly issued AID first.
        assertEquals(aid, cards.getCardApplicationList().get(0).getAppAid());
    }

    /** the card package of a band lists the card it holds, as its default card */
    @Test(timeout = 60000)
    public void cardPackageListsTheBandsCard() {
        // The fresh element already holds the Shenzhen card, so it is listed with no order or
        // issue.
        ICapInstall install = install(new SecureElement(), "W2C00004", "8", "SZ");
        CardsQueryBean cards = new CardsQueryBean();
        cards.setCurType("00");
        assertEquals(0, install.cardsQueryBean(cards).getServiceCode());
        assertEquals(TransitCards.SHENZHEN_NO, cards.getCardApplicationList().get(0).getCardNo());
        assertEquals("0", cards.getCardApplicationList().get(0).getIsDefault());
    }

    /** a second card issued to a band is set as its default: the band's card list then names it */
    @Test(timeout = 60000)
    public void anotherCardIsSetAsDefault() {
        // A Beijing-front SDK with its own serial and login; its element keeps the Shenzhen card
        // beside the one issued here.
        ICapInstall install = install(new SecureElement(), "B4000005", "40", "BJ");
        LoginBean login = new LoginBean();
        login.setMobile("13800000005");
        assertEquals(0, install.login(login).getServiceCode());
        PayOrderInitBean order = new PayOrderInitBean();
        order.setAppAid(TransitCards.BEIJING_AID);
        order.setCityCode("1001");
        order.setAppVersion("1");
        order.setPayOrderType("02");
        assertEquals(0, install.payOrderInit(order).getServiceCode());
        TransitHandlers.ORDERS.get(order.getPayOrderId()).paid = true;
        assertEquals(0, install.issue(new IssueBean(order.getPayOrderId())).getServiceCode());

        DefaultCardSetBean setDefault = new DefaultCardSetBean();
        setDefault.setPayOrderId(order.getPayOrderId());
        setDefault.setCityCode("1001");
        // The default is named by the issuing pay order id and city; afterwards the curType "00"
        // list puts the Beijing AID first.
        assertEquals(0, install.setDefaultCard(setDefault).getServiceCode());
        CardsQueryBean cards = new CardsQueryBean();
        cards.setCurType("00");
        assertEquals(0, install.cardsQueryBean(cards).getServiceCode());
        assertEquals(TransitCards.BEIJING_AID, cards.getCardApplicationList().get(0).getAppAid());

        // removed, it is gone from the band's cards: only the held Shenzhen card is left
        AppDeleteBean delete = new AppDeleteBean();
        delete.setPayOrderId(order.getPayOrderId());
        assertEquals(0, install.appDelete(delete).getServiceCode());
        CardsQueryBean left = new CardsQueryBean();
        left.setCurType("01");
        assertEquals(0, install.cardsQueryBean(left).getServiceCode());
        assertEquals(1, left.getCardApplicationList().size());
    }

    /** Home's tile for the band's default issued card shows the card's balance, read from the band */
    @Test(timeout = 120000)
    @Config(application = TestSharkeyApplication.class)
    public void homeTileShowsTheDefaultCardsBalance() throws Throwable {
        // Under TestSharkeyApplication the context, the server address (a system property) and the
        // dev execution config are set before the app code below runs.
        AppContextInit.getIns().setApplicationContext(RuntimeEnvironment.getApplication());
        System.setProperty("sharkey.server", StandinServer.start());
        ExeConfManager.setSharkeyExeConf(new ExeConfDevTest());
        // The account is added only when the server finds none, so it is not added twice in one
        // run.
        if (StandinServer.user("86", "13800000006") == null) {
            StandinServer.addUser("86", "13800000006", "cards-pw");
        }
        // "0000" is the success code of both the sign-in and the bind to the server.
        assertEquals("0000", new LoginBiz().requestLogin("86", "13800000006", "cards-pw", null).getHead().getResultCode());
        BandLinkTest.startBands();
        SharkeyDevice dev = BandLinkTest.bind(BandStandIn.band("C0:4B:13:00:00:04"));
        SharkeyDeviceModel model = new SharkeyDeviceModel();
        assertEquals("0000", model.bindToSer(dev));
        // The binding and the connected MAC are stored locally as well as on the server.
        model.saveOrUpBindInfo(dev);
        model.saveConnDevConf(dev.getMac());

        final CardViewBean[] tile = new CardViewBean[1];
        // Only updateCityView is recorded, keeping the first card of its list; every other call
        // returns null and does nothing.
        IMainCityView cityView = (IMainCityView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IMainCityView.class }, (proxy, method, args) -> {
                    if (method.getName().equals("updateCityView")) {
                        tile[0] = ((List<CardViewBean>) args[0]).get(0);
                    }
                    return null;
                });
        final boolean[] synced = new boolean[1];
        IMainDeviceInfoView deviceView = (IMainDeviceInfoView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IMainDeviceInfoView.class }, (proxy, method, args) -> {
                    // |= keeps the flag true once stopPullRefresh, the end of the pull-refresh,
                    // has been called.
                    synced[0] |= method.getName().equals("stopPullRefresh");
                    return null;
                });
        MainDeviceInfoPresenter presenter = new MainDeviceInfoPresenter(new MainDeviceInfoBiz(), cityView, deviceView);
        // as Home does once the band is linked: its sync, then the cards read from the band
        presenter.startPullRefresh();
        BandLinkTest.await("sync", () -> synced[0], 60000);
        // Cards are read from the band only after the sync ends; the wait checks kind and balance
        // on each update, since a tile may arrive without them.
        presenter.reqCardInfoFromDevice();
        BandLinkTest.await("card tile", () -> tile[0] != null && tile[0].getViewKind() == CardViewBean.VIEW_KIND_ISSUINGTRAFFIC
                && tile[0].getCityBalance() != null, 60000);

        // The captured tile is bound through the real adapter with view type 0, to check the text
        // Home draws.
        MainCityBankPageAdapter adapter = new MainCityBankPageAdapter(RuntimeEnvironment.getApplication(),
                java.util.Collections.singletonList(tile[0]), presenter);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder((MainCityBankPageAdapter.ViewHolder) holder, 0);
        // The balance shows with two decimals, beside the Shenzhen card's number.
        assertEquals("88.00", ((TextView) holder.itemView.findViewById(R.id.tv_main_card_state)).getText().toString());
        assertEquals(TransitCards.SHENZHEN_NO, ((TextView) holder.itemView.findViewById(R.id.tv_main_card_num)).getText().toString());
    }
}
