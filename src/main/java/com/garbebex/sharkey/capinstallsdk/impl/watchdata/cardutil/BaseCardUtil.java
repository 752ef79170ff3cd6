/*
 * Implements ICardUtil on top of an ISharkeyCmdApi channel that exchanges hex APDU strings with
 * the card. Every command goes through sendApdu, which turns a missing channel, a null command or
 * an empty reply into null. validateApdu and endsWithSuccess then classify replies by length and
 * trailing status word. readSeid chains two fixed commands and extracts a slice of the second
 * reply. The batch method sends commands in order and stops at the first reply whose status word
 * matches none of the expected values.
 */
package com.garbebex.sharkey.capinstallsdk.impl.watchdata.cardutil;

import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICardUtil;
import com.garbebex.sharkey.capinstallsdk.api.inter.ISharkeyCmdApi;
import com.garbebex.sharkey.capinstallsdk.api.log.LogManager;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.AppConfig;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean.ApduBean;

import java.util.LinkedList;
import java.util.List;

public class BaseCardUtil implements ICardUtil {
    /**
     * Null until a constructor or subclass sets it; while null every send yields null, so readSeid
     * fails with WD9601 and batches fail.
     */
    protected ISharkeyCmdApi cmdApi = null;
    private final String logTag = AppConfig.appName + "-CardUtil-->";

    public BaseCardUtil() {
    }

    public BaseCardUtil(ISharkeyCmdApi cmdApi) {
        this.cmdApi = cmdApi;
    }

    /**
     * 发送apdu，无服务或指令为空时返回null，APDU发送之后不检查返回结果的合法性
     * 
     * @return 响应，空响应时返回null
     */
    private String sendApdu(String apdu) {
        // With no channel there is no reply, which callers treat the same as an empty response.
        if (this.cmdApi == null) {
            return null;
        }
        if (apdu == null) {
            return null;
        }
        String result = this.cmdApi.sendAndReceiveApdu(apdu);
        // An empty reply is normalized to null so validateApdu reports it as WD9601 instead of
        // WD9602.
        if (result == null || result.length() == 0) {
            return null;
        }
        return result;
    }

    /**
     * 检验APDU的合法性
     */
    private static ServiceStatus validateApdu(String apdu) {
        // Null gives -1/WD9601 and fewer than 4 characters gives -1/WD9602; anything else gives
        // 0/WD9600, which guarantees a four-character status word can be cut off the end.
        ServiceStatus ss = new ServiceStatus();
        if (apdu == null) {
            ss.setServiceCode(-1);
            ss.setErrorCode("WD9601");
            ss.setErrorMsg("APDU指令为空");
        } else if (apdu.length() < 4) {
            ss.setServiceCode(-1);
            ss.setErrorCode("WD9602");
            ss.setErrorMsg("APDU指令过短");
        } else {
            ss.setServiceCode(0);
            ss.setErrorCode("WD9600");
            ss.setErrorMsg("APDU指令正常");
        }
        return ss;
    }

    /**
     * 检验APDU执行结果是否正确
     */
    private static boolean endsWithSuccess(String response) {
        // Only the last four characters count, matched case-sensitively: "6F109000" passes, while
        // "6A82" and null fail.
        if (response == null || response.length() < 4) {
            return false;
        }
        if (response.endsWith("9000")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读卡号，当前实现返回方法不可用
     */
    @Override
    public ServiceStatus readCardNum() {
        // Always reports -1 with WD9751 and sends no APDU.
        ServiceStatus ss = new ServiceStatus();
        ss.setServiceCode(-1);
        ss.setErrorCode("WD9751");
        ss.setErrorMsg("方法不可用");
        ss.setServiceInfo("该城市未实现该方法");
        return ss;
    }

    /**
     * 读取卡seid
     */
    @Override
    public ServiceStatus readSeid() {
        // Two fixed commands sent in order; the second is only sent after the first reply
        // validates and ends in 9000.
        String apduSelectGIS1 = "00A404000000";
        String apduGetData9F7F = "80CA9F7F00";
        String response = sendApdu(apduSelectGIS1);
        ServiceStatus ss = validateApdu(response);
        if (ss.getServiceCode() != 0) {
            LogManager.getLogUtil().e(logTag, "read seid error in step 1" + response);
            return ss;
        }
        if (!endsWithSuccess(response)) {
            ss.setServiceCode(-1);
            ss.setErrorCode("WD9603");
            ss.setErrorMsg("APDU标志位错误");
            LogManager.getLogUtil().e(logTag,
                    "read seid error in step 1," + response.substring(response.length() - 4, response.length()));
            return ss;
        }
        response = sendApdu(apduGetData9F7F);
        ss = validateApdu(response);
        if (ss.getServiceCode() != 0) {
            // Only a step 2 failure sets ServiceInfo; step 1 failures leave it unset.
            ss.setServiceInfo("read seid error in step 2");
            LogManager.getLogUtil().e(logTag, "read seid error in step 2" + response);
            return ss;
        }
        // A reply ending in 9000 but shorter than 94 characters is also rejected with WD9603.
        if (!endsWithSuccess(response) || response.length() < 94) {
            ss.setServiceCode(-1);
            ss.setErrorCode("WD9603");
            ss.setErrorMsg("APDU标志位错误");
            LogManager.getLogUtil().e(logTag,
                    "read seid error in step 2," + response.substring(response.length() - 4, response.length()));
            return ss;
        }

        ss.setServiceCode(0);
        ss.setErrorCode("WD9600");
        ss.setErrorMsg("APDU指令正常");
        // The id is the 16 characters at indexes 26 through 41 of the second reply.
        ss.setMessage(response.substring(26, 42));
        return ss;
    }

    /**
     * 发送多条指令，中间遇到失败就停止发送并返回失败结果，中间失败的apdu或最后一个APDU作为result
     * 全部执行成功时status返回值code 0，否则code为-1
     * 
     * @param requests
     *            要发送的请求列表
     * @param responses
     *            输出参数，如果指令全部执行正常，返回最后一个apdu的编号与返回值，
     *            如果指令执行异常，追加异常apdu的编号与返回值
     * @return status
     */
    @Override
    public ServiceStatus sendMulApdus(List<ApduBean> requests, List<ApduBean> responses) {
        // Starts at -1, so every early return reports failure; only a completed loop sets 0.
        ServiceStatus status = new ServiceStatus();
        status.setServiceCode(-1);
        // Empty or null requests, or a null output list, fail before any command is sent.
        if (requests == null || requests.size() == 0) {
            return status;
        }
        if (responses == null) {
            return status;
        }
        // 临时存放
        ApduBean response = new ApduBean();
        for (ApduBean apduBean : requests) {
            if (apduBean == null) {
                // A null entry is recorded with index 0 and an empty expected result, and nothing
                // further is sent.
                responses.add(new ApduBean(0, "服务器返回空指令", ""));
                return status;
            }
            if (apduBean.getValue() == null) {
                // A null command is recorded with its own index and expected results, and is not
                // sent.
                responses.add(new ApduBean(apduBean.getIndex(), "服务器返回空指令", apduBean.getResult()));
                return status;
            }
            // A null reply here, from no channel or an empty response, leaves isOK false and ends
            // the batch.
            String value = sendApdu(apduBean.getValue());
            // 检验本地指令执行情况
            boolean isOK = false;
            String results = apduBean.getResult();
            String[] okResults = null;
            // No expected results defaults to "9000"; otherwise "9000|61XX" splits into ["9000",
            // "61XX"].
            if (results == null || results.length() == 0) {
                okResults = (new String[] { "9000" });
            } else {
                okResults = results.split("\\|");
            }
            if (value != null && value.length() >= 4) {
                // The status word is the last four characters, e.g. "...6105" gives "6105".
                String sw = value.substring(value.length() - 4, value.length());
                for (String okResult : okResults) {
                    // 期望结果格式错误，停止匹配，视为失败
                    if (okResult == null || okResult.length() != 4) {
                        // Later entries are not tried: with "900|9000" a reply ending in 9000
                        // still fails, because the malformed first entry ends matching.
                        break;
                    }
                    // 如果结果与SW相同，表示执行成功
                    if (sw.equals(okResult)) {
                        isOK = true;
                        break;
                    }
                    // 结果中包含XX表示任意值
                    if (okResult.toLowerCase().endsWith("xx")) {
                        if (sw.startsWith(okResult.substring(0, 2))) {
                            isOK = true;
                            break;
                        }
                    }
                }
            }
            // 出现失败或异常，停止执行并返回
            if (!isOK) {
                // Appended without clearing, so earlier contents of responses stay and the
                // successful commands before this one are not recorded.
                responses.add(new ApduBean(apduBean.getIndex(), value, apduBean.getResult()));
                return status;
            }
            // One reused bean is overwritten each iteration, so after the loop it describes the
            // last command.
            response.setIndex(apduBean.getIndex());
            response.setValue(value);
            response.setResult(apduBean.getResult());
        }
        // On full success the output list is emptied and left holding exactly that last command's
        // index, reply and expected results.
        responses.clear();
        responses.add(response);
        status.setServiceCode(0);
        return status;
    }

    @Override
    public List<String> sendMulApdus(List<String> request) {
        // Same size and order as the input, with no status checks; an entry is null where the
        // channel is missing, the command is null or the reply is empty.
        List<String> result = new LinkedList<String>();
        for (int i = 0; i < request.size(); i++) {
            result.add(sendApdu(request.get(i)));
        }
        return result;
    }

}
