package cn.com.melrevik.tsm.business.core;

/**
 * What the platform knows this client by, and where its trades are sent.
 */
public class Configration {
    private String companyCode;
    private byte orderSource;
    private String server;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public byte getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(byte orderSource) {
        this.orderSource = orderSource;
    }

    /** the platform's address, or null when none is set */
    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
