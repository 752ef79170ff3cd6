/*
 * Reads the card number from the secure element by sending three APDUs in a fixed order through
 * the inherited sendApdu: select the applet, select file 1001, then read the record that holds the
 * number. Each response is checked twice, first by checkApduStatus for a failed exchange and then
 * by isSuccessResponse for the card's own status, and the first failure is returned with a
 * step-specific serviceInfo. On success the number is placed in the status message as a decimal
 * string.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.apdu;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.inter.IApduApi;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.ApduUtils2;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.apdu.command.ApduCommands;
import com.garbebex.sharkey.topupsdk.impl.watchdata.card.WatchdataCardUtil;

public final class ShenzhenCardReader extends WatchdataCardUtil {

    public ShenzhenCardReader(IApduApi apduApi) {
        // Assigns the inherited apduApi field; this class keeps no other state of its own.
        this.apduApi = apduApi;
    }

    @Override
    public final ServiceStatus readCardNum() {
        ServiceStatus status;
        String result;
        result = sendApdu(ApduCommands.SELECT_APPLET);
        status = checkApduStatus(result);
        if (status.getServiceCode() != 0) {
            status.setServiceInfo("cardInit error in step 1");
        } else if (!isSuccessResponse(result)) {
            status.setServiceCode(-1);
            status.setErrorCode("9603");
            status.setErrorMsg("APDU标志位错误");
            // The last four hex characters of a response are its status word, so the error text
            // carries the code the card answered with.
            status.setServiceInfo("cardInit error in step 1," + result.substring(result.length() - 4, result.length()));
        } else {
            result = sendApdu(ApduCommands.SELECT_FILE_1001);
            status = checkApduStatus(result);
            if (status.getServiceCode() != 0) {
                status.setServiceInfo("cardInit error in step 2");
            } else if (isSuccessResponse(result)) {
                status.setServiceCode(0);
                status.setServiceInfo("cardInit esuccess");
                status.setErrorCode("9600");
                status.setErrorMsg("APDU指令正常");
            } else {
                status.setServiceCode(-1);
                status.setErrorCode("9603");
                status.setErrorMsg("APDU标志位错误");
                status.setServiceInfo("cardInit error in step 2," + result.substring(result.length() - 4, result.length()));
            }
        }

        // A failed select step ends here; a successful step-2 status is not returned, because
        // status is replaced by the read below.
        if (status.getServiceCode() != 0) {
            return status;
        }

        String apdu = "00B0950020";
        String cardNo = sendApdu(apdu);
        status = checkApduStatus(cardNo);
        if (status.getServiceCode() != 0) {
            status.setServiceInfo("read cradnum error");
        } else if (!isSuccessResponse(cardNo) || cardNo.length() < 44) {
            status.setServiceCode(-1);
            status.setErrorCode("9603");
            status.setErrorMsg("APDU标志位错误");
            status.setServiceInfo("read cradnum error," + cardNo.substring(cardNo.length() - 4, cardNo.length()));
        } else {
            status.setServiceCode(0);
            status.setServiceInfo("read cradnum esuccess");
            status.setErrorCode("9600");
            status.setErrorMsg("APDU指令正常");
            // Takes the 8 hex characters at offsets 32 to 39 (response bytes 16 to 19), passes
            // them through reverseHexPairs and parses the result as base 16; for example, a result
            // of 0000ABCD becomes the message 43981.
            cardNo = ApduUtils2.reverseHexPairs(cardNo.substring(32, 40));
            status.setMessage("" + Long.parseLong(cardNo, 16));
        }
        return status;
    }
}
