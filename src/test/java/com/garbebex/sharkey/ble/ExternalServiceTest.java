package com.garbebex.sharkey.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garbebex.sharkey.aidl.ClientAIDLBinder;
import com.garbebex.sharkey.aidl.ServerAIDL;
import com.garbebex.sharkey.main.service.ExternalService;
import com.garbebex.sharkey.utils.HexSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.band.BandStandIn;
import standin.band.StandInBand;

/**
 * Another app binds ExternalService and talks to the band's secure element through its binder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalServiceTest {

    @Test
    public void clientOpensChannelSendsApduAndCloses() throws Exception {
        BandLinkTest.startBands();
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        // Bound before the service is built, so the channel calls below run over a live link.
        BandLinkTest.bind(band);

        Intent intent = new Intent().putExtra("packageName", "com.example.client");
        ServerAIDL server = ServerAIDL.Stub.asInterface(
                Robolectric.buildService(ExternalService.class, intent).create().get().onBind(intent));
        final ClientAIDLBinder client = new ClientAIDLBinder();
        server.registerCallback(client);
        assertTrue(server.queryBluetoothState());

        int id = server.openChannel();
        // getRes holds only the newest result, so matching its id to the one openChannel returned
        // ties the result to this call; 15 s is the wait limit.
        BandLinkTest.await("channel open", () -> client.getRes().getId() == id, 15000);
        assertTrue(client.getRes().getState());
        assertTrue(server.queryChannelState());

        int apduId = server.sendTransactionData(8, HexSupport.toBytesFromHex("00A4040010A00000063201010510009156000014A1"));
        BandLinkTest.await("apdu answer", () -> client.getRes().getId() == apduId, 15000);
        String answer = HexSupport.toHexFromBytes(client.getRes().getResponseData());
        assertTrue(answer, answer.toUpperCase().endsWith("9000"));
        assertEquals("00A4040010A00000063201010510009156000014A1", band.secureElement.log.get(0));

        int closeId = server.closeChannel();
        BandLinkTest.await("channel closed", () -> client.getRes().getId() == closeId, 15000);
        assertTrue(!server.queryChannelState());
    }
}
