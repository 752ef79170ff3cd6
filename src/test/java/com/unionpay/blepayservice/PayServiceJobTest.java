/*
 * Binds PayService under Robolectric and checks what each IBLEService call answers: status "0000",
 * empty BTC and CPLC info, -1 from init and from closing a channel, and null when opening a
 * channel for a five-byte AID.
 */
package com.unionpay.blepayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PayService bound by the bank wallet: its requests are answered, here with no band link.
 */
@RunWith(RobolectricTestRunner.class)
public class PayServiceJobTest {

    @Test
    public void payServiceBoundByTheWalletAnswersWithoutABandLink() throws Exception {
        // setupService creates the service before onBind is called, and the returned binder is
        // cast straight to IBLEService, so the test fails with a ClassCastException if onBind
        // hands back any other kind of object.
        IBLEService service = (IBLEService) Robolectric.setupService(PayService.class).onBind(new Intent());
        assertEquals("0000", service.bleSEStatus());
        assertEquals("", service.getBTCInfo());
        assertEquals("", service.getCPLCInfo());
        assertEquals(-1, service.init());
        assertNull(service.openLogicChannel(new byte[] {(byte) 0xA0, 0x00, 0x00, 0x03, 0x33}));
        assertEquals(-1, service.closeLogicChannel(0));
    }
}
