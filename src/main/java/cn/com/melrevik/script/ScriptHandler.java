package cn.com.melrevik.script;

import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;

/**
 * Runs a card script from the platform: each APDU in turn, stopping at the first one that the
 * card does not answer.
 */
public class ScriptHandler {
    private final ApduHandler apduHandler;

    public ScriptHandler(ApduHandler apduHandler) {
        this.apduHandler = apduHandler;
    }

    public ApduReponseList execute(ApduRequestList requests) {
        ApduReponseList responses = new ApduReponseList();
        for (byte[] apdu : requests.getApdus()) {
            byte[] answer = apduHandler.transceive(apdu);
            if (answer == null) {
                throw new FMScriptHandleException("card did not answer", FMScriptHandleException.ScriptHandleExceptionType.FAILED);
            }
            responses.add(answer);
        }
        return responses;
    }
}
