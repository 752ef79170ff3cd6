/*
 * Tests the layers beneath the bank card screens, with no UI. It covers UpDbBizImpl's local
 * records as the wallet's app list and default changes arrive, UpTsmFunc's error codes for cards
 * the wallet does not hold, and BankCardZhonghang's balance read from a band. Records are keyed by
 * band serial and mPanId, so the same mPanId under SN-A and SN-B makes two separate records.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.mvp.biz.model.bean.card.BankCardZhonghang;
import com.unionpay.tsmservice.data.UniteAppDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.band.BandStandIn;
import standin.band.SecureElement;
import standin.band.StandInBand;

/**
 * The rules under the bank card jobs: the local card records follow the wallet's list and keep one
 * default card per band; the TSM calls refuse what the wallet refuses; a card's balance is read
 * from the band.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardRulesTest {

    private static UniteAppDetail walletCard(String mPanId, String aid, String status) {
        UniteAppDetail detail = new UniteAppDetail();
        detail.setMPanId(mPanId);
        detail.setAppID(aid);
        // The last digits are the mPanId's last four; for example, M-0002 gives 0002.
        detail.setLastDigits(mPanId.substring(mPanId.length() - 4));
        detail.setStatus(status);
        return detail;
    }

    @Test
    public void localRecordsFollowTheWalletListAndKeepOneDefault() {
        IUpDbBiz db = new UpDbBizImpl();
        UpAppData gone = new UpAppData();
        gone.setDevId("SN-A");
        gone.setMpanId("M-0001");
        db.saveAfterApplySucc(gone);
        UpAppData otherBand = new UpAppData();
        otherBand.setDevId("SN-B");
        otherBand.setMpanId("M-0001");
        db.saveAfterApplySucc(otherBand);
        // Before the sync, SN-A holds M-0001 and M-0002, and SN-B holds M-0001.
        db.saveOrUpAfterDownSucc("SN-A", "M-0002");

        // The sync covers SN-A only. M-0001, missing from the list, is deleted, M-0002 takes
        // status 01 and M-0003 is added with 02. SN-B's record, outside the sync, still reads 03,
        // and no default has been set yet.
        db.upAppList("SN-A", new RespAppList(new UniteAppDetail[] {
                walletCard("M-0002", "A2", "01"), walletCard("M-0003", "A3", "02")}));
        assertNull(db.find("SN-A", "M-0001"));
        assertEquals("01", db.find("SN-A", "M-0002").getStatus());
        assertEquals("02", db.find("SN-A", "M-0003").getStatus());
        assertEquals("03", db.find("SN-B", "M-0001").getStatus());
        assertNull(db.findDefByDevId("SN-A"));

        // Defaults are set by AID, not mPanId. Setting A3 and then A2 leaves M-0002 as the one
        // default and puts M-0003 back to 0.
        db.saveOrUpAfterSetDef("SN-A", "A3");
        db.saveOrUpAfterSetDef("SN-A", "A2");
        assertEquals("M-0002", db.findDefByDevId("SN-A").getMpanId());
        assertEquals("0", db.find("SN-A", "M-0003").getDefCard());
    }

    @Test
    public void tsmCallsCarryTheWalletsRefusals() {
        IUpTsmFunc tsm = UpTsmFunc.getInstance();
        // Each call reports the wallet's refusal through errorCode rather than throwing.
        assertEquals("NO_CARD", tsm.setDefaultCard("A000000333FFFF").errorCode);
        ParamsAppDelete delete = new ParamsAppDelete();
        delete.mPanID = "no-such-card";
        assertEquals("NO_CARD", tsm.appDelete(delete, new AbsTsmProgress() {
            @Override
            public void onProgress(int progress) {
            }
        }).errorCode);
        ParamsCardActive active = new ParamsCardActive();
        active.mPanId = "no-such-card";
        active.mActiveCode = "123456";
        // An unknown card with an activation code gives ACTIVE_CODE_ERROR, not NO_CARD.
        assertEquals("ACTIVE_CODE_ERROR", tsm.cardActive(active).errorCode);
    }

    @Test
    public void aBankCardsBalanceIsReadFromItsGetDataAnswer() throws Exception {
        BandLinkTest.startBands();
        StandInBand band = BandStandIn.band("C0:4B:13:00:00:01");
        // The card is added to the band's element with AID A0000003330101 and a balance of 12345
        // fen.
        band.secureElement.addCard(new SecureElement.Card("A0000003330101", "6217000000009012", 12345));
        // GET DATA answers the balance as its data object: tag 9F79, length 06, twelve digits of fen
        band.secureElement.addHandler((se, apdu) -> "80CA9F7906".equals(SecureElement.hex(apdu)) && se.selected != null
                ? SecureElement.hex("9F7906" + String.format("%012d", se.selected.balance) + SecureElement.SW_OK) : null);
        // The bind comes after the card and the handler are added, so the band's element already
        // answers GET DATA when the balance is read.
        BandLinkTest.bind(band);

        // The twelve digits 000000012345 become yuan with two decimals: 12345 gives 123.45.
        assertEquals("123.45", new BankCardZhonghang().getBalance());
    }
}
