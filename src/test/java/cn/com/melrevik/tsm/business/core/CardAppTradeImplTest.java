package cn.com.melrevik.tsm.business.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.MessageHandleFactory;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.FM_Bytes;

import org.junit.Test;

/**
 * The rules the card trades rest on: the TLV messages CardAppTradeImpl builds and reads, and the
 * order states in the platform's answer.
 */
public class CardAppTradeImplTest {

    /** a platform that keeps the last message and answers with the given bytes (the queued ones first) */
    static final class Platform extends CardBusinessBasic {
        byte[] sent;
        byte[] answer;
        final java.util.ArrayDeque<byte[]> answers = new java.util.ArrayDeque<byte[]>();

        Platform(byte orderSource) {
            super(new ApduHandler() {
                boolean connected;

                public ApduHandlerType getApduHandlerType() {
                    return ApduHandlerType.BLUETOOTH;
                }

                public boolean connect() {
                    return connected = true;
                }

                public boolean isConnect() {
                    return connected;
                }

                public void close() {
                    connected = false;
                }

                /** the card answers 9000, and nothing to a command of class FF */
                public byte[] transceive(byte[] apdu) {
                    return apdu[0] == (byte) 0xFF ? null : FM_Bytes.hexStringToBytes("9000");
                }
            }, config(orderSource));
        }

        static Configration config(byte orderSource) {
            Configration c = new Configration();
            c.setOrderSource(orderSource);
            c.setServer("tsm");
            return c;
        }

        @Override
        public byte[] interaction(byte[] message, String trace, boolean closeCard, String server) {
            sent = message;
            return answers.isEmpty() ? answer : answers.poll();
        }
    }

    static byte[] answer(String code, IMessage body) {
        byte[] b = body.toBytes();
        byte[] out = new byte[b.length];
        byte[] c = FM_Bytes.hexStringToBytes(code);
        System.arraycopy(c, 0, out, 0, 2);
        System.arraycopy(b, 2, out, 2, b.length - 2);
        return out;
    }

    /** the platform's answer with this code, asking the card to run these commands */
    static byte[] cardRequest(String code, String... apdus) {
        IMessageHandler h = MessageHandleFactory.getMessageHandler();
        IMessage m = h.createMessage(0);
        ITag script = h.createTag((byte) -95);
        for (String apdu : apdus) {
            ITag item = h.createTag((byte) 1);
            item.addValue(FM_Bytes.hexStringToBytes(apdu));
            script.addValue(item);
        }
        m.addTag(script);
        ITag important = h.createTag((byte) -90);
        important.addValue(FM_Bytes.hexStringToBytes("0102"));
        m.addTag(important);
        ITag extra = h.createTag((byte) -89);
        extra.addValue(FM_Bytes.hexStringToBytes("0304"));
        m.addTag(extra);
        return answer(code, m);
    }

    @Test
    public void remoteRechargeDoneAtFirstAnswerFreesTheCard() throws Exception {
        Platform platform = new Platform((byte) 1);
        platform.answer = FM_Bytes.hexStringToBytes("0000");
        CardAppTradeImpl trade = new CardAppTradeImpl(platform);
        assertTrue(trade.remoteRecharge(FM_Bytes.hexStringToBytes("01"), FM_Bytes.hexStringToBytes("3104")));
        assertTrue(trade.remoteRecharge(FM_Bytes.hexStringToBytes("02"), FM_Bytes.hexStringToBytes("3104")));
    }

    @Test
    public void remoteRechargeDoneAfterFirstScript() throws Exception {
        Platform platform = new Platform((byte) 1);
        platform.answers.add(cardRequest("0001", "00A40000"));
        platform.answer = FM_Bytes.hexStringToBytes("0000");
        CardAppTradeImpl trade = new CardAppTradeImpl(platform);
        assertTrue(trade.remoteRecharge(FM_Bytes.hexStringToBytes("01"), FM_Bytes.hexStringToBytes("3104")));
        assertTrue(trade.remoteRecharge(FM_Bytes.hexStringToBytes("02"), FM_Bytes.hexStringToBytes("3104")));
    }

    @Test
    public void remoteRechargeFailsWhenTheThirdScriptGetsNoAnswers() {
        Platform platform = new Platform((byte) 1);
        platform.answers.add(cardRequest("0001", "00A40000"));
        platform.answers.add(cardRequest("0001", "805000"));
        platform.answers.add(cardRequest("0001"));
        platform.answer = FM_Bytes.hexStringToBytes("0000");
        try {
            new CardAppTradeImpl(platform).remoteRecharge(FM_Bytes.hexStringToBytes("01"), FM_Bytes.hexStringToBytes("3104"));
            fail("no card answers");
        } catch (BusinessException e) {
            assertEquals(BusinessException.ErrorMessage.local_message_apdu_execute_exception, e.getErrorMsg());
        }
    }

    @Test
    public void remoteRechargeFailsWhenTheCardStopsInTheThirdScript() {
        Platform platform = new Platform((byte) 1);
        platform.answers.add(cardRequest("0001", "00A40000"));
        platform.answers.add(cardRequest("0001", "805000"));
        platform.answers.add(cardRequest("0001", "805200", "FF0000"));
        platform.answer = FM_Bytes.hexStringToBytes("0000");
        try {
            new CardAppTradeImpl(platform).remoteRecharge(FM_Bytes.hexStringToBytes("01"), FM_Bytes.hexStringToBytes("3104"));
            fail("card stopped");
        } catch (BusinessException e) {
            assertEquals(BusinessException.ErrorMessage.local_message_apdu_execute_exception, e.getErrorMsg());
        }
    }

    @Test
    public void cardInfoReadThatFailsClosesTheCard() throws Exception {
        CardAppTradeImpl trade = new CardAppTradeImpl(new Platform((byte) 1));
        try {
            trade.getCardAppInfo(1, EnumCardAppType.CARD_APP_TYPE_SH_TOUR);
            fail("issuer file unreadable");
        } catch (BusinessException e) {
            assertEquals(BusinessException.ErrorMessage.local_message_command_data_invaild, e.getErrorMsg());
        }
        assertNull(trade.getBalance(EnumCardAppType.CARD_APP_TYPE_SH_TOUR));
    }

    @Test
    public void payOrderMessageAndAnswer() throws Exception {
        Platform platform = new Platform((byte) 3);
        IMessageHandler h = MessageHandleFactory.getMessageHandler();
        IMessage reply = h.createMessage(1112);
        ITag order = h.createTag((byte) 96);
        ITag no = h.createTag((byte) 17);
        no.addValue(FM_Bytes.hexStringToBytes("A1B2C3"));
        ITag amount = h.createTag((byte) 16);
        amount.addValue(FM_Bytes.intToBytes(5000, 4));
        ITag state = h.createTag((byte) 21);
        state.addValue(EnumOrderStatus.hasPaid.getId());
        order.addValue(no);
        order.addValue(amount);
        order.addValue(state);
        reply.addTag(order);
        platform.answer = answer("0000", reply);

        MainOrder mainOrder = new CardAppTradeImpl(platform).apply4Pay(5000, 1, null, EnumCardAppType.CARD_APP_TYPE_SH_TOUR);

        IMessage sent = h.createMessage(platform.sent);
        assertEquals(1112, sent.getCode());
        assertEquals(3, sent.getTag4Id(30).getIntVal());
        assertArrayEquals(FM_Bytes.intToBytes(5000, 4), sent.getTag4Id(16).getBytesVal());
        assertEquals(EnumCardIoType.CARD_IO_TYPE_OUT.getId(), sent.getTag4Id(47).getIntVal());
        assertNull(sent.getTag4Id(15));
        assertArrayEquals(FM_Bytes.hexStringToBytes("A1B2C3"), mainOrder.getOrder());
        assertEquals(5000, mainOrder.getAmount());
        assertEquals(EnumOrderStatus.hasPaid, mainOrder.getTradeState());
    }

    @Test
    public void refusedPayOrderCarriesPlatformCode() {
        Platform platform = new Platform((byte) 1);
        platform.answer = FM_Bytes.hexStringToBytes("0102");
        try {
            new CardAppTradeImpl(platform).apply4Pay(100, 1, null, EnumCardAppType.CARD_APP_TYPE_SH_TOUR);
            fail("refused");
        } catch (BusinessException e) {
            assertEquals("0102", e.getErrorMsg().getId());
        }
        try {
            new CardAppTradeImpl(platform).apply4Pay(-1, 1, null, EnumCardAppType.CARD_APP_TYPE_SH_TOUR);
            fail("negative amount");
        } catch (BusinessException e) {
            assertEquals(BusinessException.ErrorMessage.local_business_para_error, e.getErrorMsg());
        }
    }

    /** a report sent with terminalInfoBack (4001) comes back, under the same tags, in the 4011 list */
    @Test
    public void terminalReportsReadBackAndRefusedQuery() throws Exception {
        Platform platform = new Platform((byte) 1);
        platform.answer = FM_Bytes.hexStringToBytes("0102");
        try {
            new CardAppTradeImpl(platform).queryTerminalInfoBack(null, null, 1, EnumResultsSortType.DESC);
            fail("refused");
        } catch (BusinessException e) {
            assertEquals("0102", e.getErrorMsg().getId());
        }
        TerminalBackInfo info = new TerminalBackInfo();
        info.setTitle("No signal");
        info.setInfoType(TerminalBackInfo.InfoType.FAULT);
        info.setOsVersion("7.1");
        info.setAppVersion("2.3.0");
        info.setId(FM_Bytes.hexStringToBytes("A1B2"));
        platform.answer = FM_Bytes.hexStringToBytes("0000");
        CardAppTradeImpl trade = new CardAppTradeImpl(platform);
        assertEquals(0, trade.terminalInfoBack(info));
        IMessageHandler h = MessageHandleFactory.getMessageHandler();
        IMessage sent = h.createMessage(platform.sent);
        ITag report = h.createTag((byte) 1);
        for (int i = 0; i < sent.getTagCount(); i++) {
            report.addValue(sent.getTag4Index(i));
        }
        ITag list = h.createTag((byte) 84);
        list.addValue(report);
        IMessage reply = h.createMessage(4011);
        reply.addTag(list);
        platform.answer = answer("0000", reply);
        TerminalBackInfo back = trade.queryTerminalInfoBack(null, null, 1, EnumResultsSortType.DESC).get(0);
        assertEquals("No signal", back.getTitle());
        assertEquals(TerminalBackInfo.InfoType.FAULT, back.getInfoType());
        assertEquals("7.1", back.getOsVersion());
        assertEquals("2.3.0", back.getAppVersion());
        assertArrayEquals(FM_Bytes.hexStringToBytes("A1B2"), back.getId());
    }

    @Test
    public void retrievePasswordAsksForTheGivenAccount() throws Exception {
        Platform platform = new Platform((byte) 1);
        IMessageHandler h = MessageHandleFactory.getMessageHandler();
        platform.answer = answer("0000", h.createMessage(1041));
        new CardAppTradeImpl(platform).retrievePassword("user@example.com");
        IMessage sent = h.createMessage(platform.sent);
        assertEquals(1041, sent.getCode());
        assertEquals("user@example.com", sent.getTag4Id(2).getStringVal());
    }

    @Test
    public void tlvNestingAndCutMessages() {
        IMessageHandler h = MessageHandleFactory.getMessageHandler();
        IMessage m = h.createMessage(0x046E);
        ITag outer = h.createTag((byte) -90);
        ITag inner = h.createTag((byte) 0x2C);
        inner.addValue("1.2");
        outer.addValue(inner);
        m.addTag(outer);
        byte[] bytes = m.toBytes();
        assertEquals("046EA60006", FM_Bytes.bytesToHexString(bytes).substring(0, 10));
        IMessage back = h.createMessage(bytes);
        assertEquals("1.2", back.getTag4Id(-90).getItemTags()[0].getStringVal());
        assertNull(EnumOrderStatus.getOrderStatus4ID(99));
        try {
            h.createMessage(java.util.Arrays.copyOf(bytes, bytes.length - 1));
            fail("cut value");
        } catch (FMCommunicationMessageException expected) {
        }
    }
}
