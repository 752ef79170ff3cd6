/*
 * Holds one notice: title, content, start and end dates, a number, an order number and a type. The
 * type is a plain int; NOTICE_TXT and NOTICE_UNSOLVED name the values 1 and 2, but setType accepts
 * any int.
 */
package cn.com.melrevik.tsm.business.bean;

public class Notice {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    private String endDate;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    private int no;

    public void setNo(int no) {
        this.no = no;
    }

    public int getNo() {
        return no;
    }

    /**
     * setOrder keeps the given array itself, not a copy.
     */
    private byte[] order;

    public void setOrder(byte[] order) {
        this.order = order;
    }

    public byte[] getOrder() {
        return order;
    }

    private String startDate;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Named value for type; NOTICE_UNSOLVED below is the other one, 2.
     */
    public static final int NOTICE_TXT = 1;
    public static final int NOTICE_UNSOLVED = 2;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
