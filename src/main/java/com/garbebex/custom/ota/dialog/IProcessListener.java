/*
 * Progress callback for an update; curSteps is one of the step codes declared below.
 */
package com.garbebex.custom.ota.dialog;

public interface IProcessListener {

    int OTA_START_SUCCESS = 1;
    int OTA_START_FAIL = 2;
    int OTA_ING = 3;
    int OTA_FAIL = 4;
    int OTA_SUCC = 5;

    void onOtaRes(int curSteps, int otaReqNum, int pushNum, int exceptionCode);
}
