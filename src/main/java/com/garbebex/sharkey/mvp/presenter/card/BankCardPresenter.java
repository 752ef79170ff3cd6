/*
 * Reads a bank card's balance, card number and transaction records from the connected device and
 * shows them in the view. It also saves the balance and number to the local card-info database.
 * The constructor chooses the card bean by aid when one is given, and by city code otherwise.
 * initDataInfo does the device work on threadExecutor and sends every view update through
 * postExeUiThread. The steps run in a fixed order: switch to fast mode, check the connection, open
 * the APDU channel, query the card, then close the channel in the finally block.
 */
package com.garbebex.sharkey.mvp.presenter.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;
import com.garbebex.sharkey.mvp.biz.IBankCardBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.card.BankCardBean;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.card.IBankCardView;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(BankCardPresenter.class.getSimpleName());

    private IBankCardView bankView;
    private IBankCardBiz bankBiz;
    private BankCardBean bankCardBean;

    private String aid;
    private int position = 0;

    /**
     * A non-empty aid selects the card by aid and stores position. Otherwise position stays 0 and
     * the card comes from cityCode. getBankTitileName and initDataInfo both read bankCardBean and
     * assume it is non-null.
     */
    public BankCardPresenter(IBankCardView bankView, IBankCardBiz bankBiz, int cityCode, String aid, int position) {
        this.bankView = bankView;
        this.bankBiz = bankBiz;
        this.aid = aid;
        if (aid != null && aid.length() > 0) {
            this.position = position;
            this.bankCardBean = bankBiz.getBankCardBeanByAid(aid);
        } else {
            this.bankCardBean = bankBiz.getBankCardBeanByCityCode(cityCode);
        }
    }

    public String getBankTitileName() {
        return this.bankCardBean.getBankName();
    }


    /**
     * Shows a loading dialog and then runs the whole query off the UI thread. Every path,
     * including early returns and exceptions, posts dismissAllDialog so the loading dialog does
     * not stay open.
     */
    public void initDataInfo() {
        bankView.showLoadingDialog(R.string.traffic_searching);

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try {
                    // The turnToFast result is only logged; the connection check below decides
                    // whether the query goes on.
                    boolean turnToFast = ApduUtil.turnToFast();
                    LOGGER.info("turnToFast res：" + turnToFast);

                    SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
                    if (sharkeyDevice == null || sharkeyDevice.getConnState() != SharkeyDevice.CONNECTED) {
                        LOGGER.warn("SharkeyDevice not conntected after turnToFast, show fail ui!");
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                bankView.dismissAllDialog();
                                bankView.showSingleBtnToMainDialog(R.string.traffic_search_fail);
                            }
                        });
                        return;
                    }

                    LOGGER.info("SharkeyDevice conntected after turnToFast!");

                    // When the channel fails to open, this path returns, but the finally block
                    // still calls closeChannel.
                    boolean openChannel = ApduUtil.openChannel();
                    if (!openChannel) {
                        LOGGER.info("openChannel false, show channel fail ui!");
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                bankView.dismissAllDialog();
                                bankView.showSingleBtnToMainDialog(R.string.traffic_bluetooth_channel_fail);
                            }
                        });
                        return;
                    }

                    // cardInfo is a fresh record that is used only when the database has no
                    // matching row. Its aid is set only when the aid is non-blank.
                    String sn = SharkeyDeviceModel.getSharkeyDevice().getSn();
                    DeviceCardInfo cardInfo = new DeviceCardInfo();
                    cardInfo.setDeviceId(sn);
                    cardInfo.setBankName(bankCardBean.getBankName());
                    cardInfo.setCardType(1);
                    cardInfo.setCityCode(HexSupport.toHex2FromInt(bankCardBean.getBankCode()));
                    cardInfo.setSynState(1);
                    if (StringUtils.isNotBlank(aid)) {
                        cardInfo.setAid(aid);
                    }

                    IDeviceCardInfoDb dci = new DeviceCardInfoDbImpl();
                    DeviceCardInfo deviceCardInfoByDeviceIdAndCardType;
                    // Without an aid, the stored row is found by device serial and card type 1.
                    // With an aid, it is found by serial and aid, so each aid on one device keeps
                    // its own row.
                    if (StringUtils.isBlank(aid)) {
                        deviceCardInfoByDeviceIdAndCardType = dci.getDeviceCardInfoByDeviceIdAndCardType(sn, 1);
                    } else {
                        deviceCardInfoByDeviceIdAndCardType = dci.getDeviceCardInfoByAid(sn, aid);
                    }
                    if (deviceCardInfoByDeviceIdAndCardType == null) {
                        deviceCardInfoByDeviceIdAndCardType = cardInfo;
                    }

                    // The balance is saved only when it is non-empty, but it is passed to
                    // setBalanceText either way, even when null or empty.
                    final String balance = bankBiz.getBankCardBalance();
                    if (balance != null && balance.length() > 0) {
                        deviceCardInfoByDeviceIdAndCardType.setCardBalance(balance);
                        dci.insertOrUpdateDeviceCardInfo(deviceCardInfoByDeviceIdAndCardType);
                    }

                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            bankView.setBalanceText(balance);
                        }
                    });


                    // An empty card number hides the number field. A non-empty one is written to
                    // the same record with a second insertOrUpdate, so the row may be written
                    // twice in one query.
                    final String cardNum = bankBiz.getBankCardNum();
                    if (cardNum == null || cardNum.length() == 0) {
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                bankView.setCardNumInvisible();
                            }
                        });
                    } else {
                        deviceCardInfoByDeviceIdAndCardType.setCardNum(cardNum);
                        dci.insertOrUpdateDeviceCardInfo(deviceCardInfoByDeviceIdAndCardType);

                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                bankView.setCardNumText(cardNum);
                            }
                        });
                    }

                    // The records are fetched using the balance and card number read above, and
                    // either of these may be null.
                    final List recordList = bankBiz.getBankCardRecords(balance, cardNum);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            bankView.setListView(recordList);
                            bankView.dismissAllDialog();
                        }
                    });

                    // When number, balance and records are all empty, this failure dialog is
                    // posted after the list update. Posts run in order, so the empty list is set
                    // first and the failure dialog appears on top of it.
                    if (StringUtils.isBlank(cardNum) && StringUtils.isBlank(balance) && (recordList == null || recordList.size() == 0)) {
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                bankView.dismissAllDialog();
                                bankView.showSingleBtnToMainDialog(R.string.traffic_search_fail);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from the device or database calls ends the query with the
                    // channel-failure dialog instead of the search-failure one.
                    e.printStackTrace();
                    LOGGER.error("queryCardInfo bank got exception!! " + e);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            bankView.dismissAllDialog();
                            bankView.showSingleBtnToMainDialog(R.string.traffic_bluetooth_channel_fail);
                        }
                    });
                } finally {
                    ApduUtil.closeChannel();
                }
            }
        });
    }

}
