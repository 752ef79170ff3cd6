/*
 * Pairs an application's activation status with the status of its business order, both as enums
 * that stay null until set.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus;

public class CardBusinessStatus {
    private EnumAppActivationStatus activationStatus;

    public void setActivationStatus(EnumAppActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    public EnumAppActivationStatus getActivationStatus() {
        return activationStatus;
    }

    /**
     * Set separately from activationStatus, so either can be present while the other is still
     * null.
     */
    private EnumBusinessOrderStatus businessOrderStatus;

    public void setBusinessOrderStatus(EnumBusinessOrderStatus businessOrderStatus) {
        this.businessOrderStatus = businessOrderStatus;
    }

    public EnumBusinessOrderStatus getBusinessOrderStatus() {
        return businessOrderStatus;
    }

}
