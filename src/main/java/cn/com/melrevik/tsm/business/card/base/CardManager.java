/*
 * Contract for reading one card application. The caller first passes an APDU handler, then calls
 * the readers; each reader may talk to the card and raise BusinessException. In the implementation
 * shown, queryBalance gives null instead of throwing when the application is missing.
 */
package cn.com.melrevik.tsm.business.card.base;

import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.List;

/**
 * Reads one kind of card application through the APDU handler it is given.
 */
public interface CardManager {
    void setApduHandler(ApduHandler apduHandler);

    byte[] getAppNo() throws BusinessException;

    String getFaceID() throws BusinessException;

    String getMOC() throws BusinessException;

    String getTime4Validity() throws BusinessException;

    boolean isLock4Consume() throws BusinessException;

    boolean isLock4Load() throws BusinessException;

    Integer queryBalance() throws BusinessException;

    List<CardAppRecord> readAppRecords() throws BusinessException;
}
