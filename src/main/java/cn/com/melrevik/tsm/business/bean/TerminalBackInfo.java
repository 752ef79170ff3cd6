/*
 * Holds one terminal report. It carries the terminal's title, info type, OS, model, baseband and
 * app versions and its id, together with the amount, order number, date, time and status that the
 * order beans also carry. fromTag fills any of these from a message tag.
 * CardAppTrade.terminalInfoBack takes a bean of this type, and queryTerminalInfoBack returns a
 * list of them. Fields whose item is absent keep 0 or null, and infoType is also null when its
 * item holds an id that InfoType does not know.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.util.FM_Bytes;

public class TerminalBackInfo {
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    private String basebandVersion;

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    /**
     * Raw id bytes from item 81, stored by reference rather than copied.
     */
    private byte[] id;

    public byte[] getId() {
        return id;
    }

    public void setId(byte[] id) {
        this.id = id;
    }

    /**
     * Null until set, and also null when item 67 carries an id other than 1 or 2.
     */
    private InfoType infoType;

    public InfoType getInfoType() {
        return infoType;
    }

    public void setInfoType(InfoType infoType) {
        this.infoType = infoType;
    }

    private String modelNumber;

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    private String osVersion;

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * These five fields, and the item ids fromTag reads them from, match those of the order beans.
     */
    private int amount;
    private byte[] order;
    private String tradeDate;
    private String tradeTime;
    private EnumOrderStatus tradeState;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public byte[] getOrder() {
        return order;
    }

    public void setOrder(byte[] order) {
        this.order = order;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public EnumOrderStatus getTradeState() {
        return tradeState;
    }

    public void setTradeState(EnumOrderStatus tradeState) {
        this.tradeState = tradeState;
    }

    /**
     * Reads the bean from its tag's items: 16 amount, 17 order number, 19 date, 20 time, 21 state,
     * and the report's own tags, as terminalInfoBack sends them: 65 title, 67 info type, 68 OS
     * version, 69 model, 70 baseband version, 44 app version, 81 terminal id.
     */
    public static TerminalBackInfo fromTag(ITag tag) {
        TerminalBackInfo bean = new TerminalBackInfo();
        // Items are visited once, in order. For a repeated id the later item wins, and ids with no
        // case, such as 18 or 66, are passed over.
        for (ITag item : tag.getItemTags()) {
            switch (item.getId()) {
                case 16:
                    // FM_Bytes.bytesToInt turns item 16's raw bytes into the amount.
                    bean.setAmount(FM_Bytes.bytesToInt(item.getBytesVal()));
                    break;
                case 17:
                    bean.setOrder(item.getBytesVal());
                    break;
                case 19:
                    bean.setTradeDate(item.getStringVal());
                    break;
                case 20:
                    bean.setTradeTime(item.getStringVal());
                    break;
                case 21:
                    bean.setTradeState(EnumOrderStatus.getOrderStatus4ID(item.getIntVal()));
                    break;
                case 65:
                    bean.setTitle(item.getStringVal());
                    break;
                case 67:
                    // Item 67 is read as an int and mapped by getInfoType4ID; for example 1 gives
                    // ADVICE, 2 gives FAULT and 3 gives null.
                    bean.setInfoType(InfoType.getInfoType4ID(item.getIntVal()));
                    break;
                case 68:
                    bean.setOsVersion(item.getStringVal());
                    break;
                case 69:
                    bean.setModelNumber(item.getStringVal());
                    break;
                case 70:
                    bean.setBasebandVersion(item.getStringVal());
                    break;
                // App version sits at id 44, outside the 65 to 81 range of the other report items,
                // so its case comes after them.
                case 44:
                    bean.setAppVersion(item.getStringVal());
                    break;
                case 81:
                    // The terminal id keeps the item's byte value as is.
                    bean.setId(item.getBytesVal());
                    break;
                default:
                    break;
            }
        }
        return bean;
    }

    /** What a terminal report is about. */
    public enum InfoType {
        ADVICE(1), FAULT(2);

        /**
         * The int carried in item 67 that getInfoType4ID matches against.
         */
        private final int id;

        InfoType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose id equals the
         * argument. It returns null when none matches, so callers must allow for a null result.
         */
        public static InfoType getInfoType4ID(int id) {
            for (InfoType value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return null;
        }
    }
}
