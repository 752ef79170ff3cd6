/*
 * Exercises the card-trade library through FuDanService and NfcosClientManager, on top of a
 * SecureElement that answers APDUs. The first test reads the card number over the band path: a
 * bound band plus the channel ApduUtil opens. It then points the library at a separate
 * SecureElement through channel() for balance and records. The other tests cover an element
 * without the 3F01 application and library calls that need a platform server.
 */
package com.garbebex.sharkey.mvp.biz.shanghai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.melrevik.nfcos.client.libs.watchdata.NfcosClientManager;
import cn.com.melrevik.nfcos.client.libs.watchdata.NfcosClientManagerFactory;
import cn.com.melrevik.nfcos.communication.external.ApduExternalHandler;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import android.app.Application;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.ble.apdu.ApduUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.band.BandStandIn;
import standin.band.SecureElement;
import standin.band.StandInBand;

/**
 * The card-trade library as the app calls it: FuDanService asks NfcosClientManager for the
 * Shanghai card's number over the bound band's APDU channel; balance and records come the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuDanServiceTest {

    /** the app's channel to the band's secure element, as BLEApduExternalHandlerImpl hands it on */
    static ApduExternalHandler channel(final SecureElement se) {
        // Passes every APDU straight to SecureElement.transmit and returns its answer. connect
        // always reports success and disConnect does nothing, so the adapter keeps no link state.
        return new ApduExternalHandler() {
            @Override
            public boolean connect() {
                return true;
            }

            @Override
            public void disConnect() {
            }

            @Override
            public boolean isConnect() {
                return false;
            }

            @Override
            public byte[] handle(byte[] apdu) {
                return se.transmit(apdu);
            }
        };
    }

    @Test
    public void readsShanghaiCardNumberOverTheBandThenBalanceAndRecords() throws Exception {
        // The bands start before the bind, and the bind happens before the channel opens, since
        // both the channel and FuDanService reach the card through the bound band.
        BandLinkTest.startBands();
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        BandLinkTest.bind(band);
        // The APDU channel must be open while FuDanService sends its commands through the BLE
        // handler, and is closed right after the read.
        assertTrue(ApduUtil.openChannel());
        String faceId = new FuDanService(BLEApduExternalHandlerImpl.getInstance(RuntimeEnvironment.getApplication())).getFaceId();
        ApduUtil.closeChannel();
        // The expected number is the one on the card stored under 3F01 in the bound band's own
        // secure element.
        assertEquals(band.secureElement.cards.get("3F01").number, faceId);

        // A fresh SecureElement, not the band's, serves the library calls, so its card can be
        // changed directly.
        SecureElement se = new SecureElement();
        SecureElement.Card sh = se.cards.get("3F01");

        NfcosClientManager manager = NfcosClientManagerFactory.getNfcosClientManager();
        manager.setApduExternalHandler(channel(se));
        // Setting the field changes what the element answers, and getBalance returns it as an
        // Integer: 1234 in, 1234 out.
        sh.balance = 1234;
        assertEquals(Integer.valueOf(1234), manager.getBalance(EnumCardAppType.CARD_APP_TYPE_SH_TOUR));
        // A new element holds one record for this card, with an amount of 400.
        List<CardAppRecord> records = manager.getCardAppRecords(EnumCardAppType.CARD_APP_TYPE_SH_TOUR);
        assertEquals(1, records.size());
        assertEquals(400, records.get(0).getAmount());
        assertEquals("20261216090000", records.get(0).getTradeDateTime());
    }

    @Test
    public void cardWithoutShanghaiApplicationGivesNoNumber() {
        SecureElement se = new SecureElement();
        se.cards.remove("3F01");
        // An element with the 3F01 entry removed makes getFaceId return null rather than throw.
        assertNull(new FuDanService(channel(se)).getFaceId());
    }

    @Test
    public void platformTradesReportMissingServer() {
        NfcosClientManager manager = NfcosClientManagerFactory.getNfcosClientManager();
        manager.setApduExternalHandler(channel(new SecureElement()));
        try {
            // queryVersion needs a platform server; with none set, it throws BusinessException
            // carrying local_app_query_server_fail.
            manager.queryVersion();
            throw new AssertionError("no platform is set");
        } catch (BusinessException e) {
            assertEquals(BusinessException.ErrorMessage.local_app_query_server_fail, e.getErrorMsg());
        }
        try { // an issue order without issuer data: not refused by a recharge's check of its card number
            // doIssue with a two-byte order, empty issuer data and a null last argument reaches
            // the same missing-server error.
            manager.doIssue(new byte[] {1, 2}, (byte) EnumCardAppType.CARD_APP_TYPE_SH_TOUR.getId(), new byte[0], null);
            throw new AssertionError("nothing here issues");
        } catch (BusinessException e) {
            assertEquals(BusinessException.ErrorMessage.local_app_query_server_fail, e.getErrorMsg());
        }
    }
}
