/*
 * A test screen that runs device commands and a weather request off the main thread and only logs
 * the results. test, a click handler by its signature, runs testWeather on a new thread.
 * setCityCode and btnSendBalanceScript send device commands with sendSync, using JobExecutor or a
 * new thread so the calls that wait for a response stay off the main thread. Nothing here updates
 * the UI; every outcome goes to the SLF4J logger.
 */
package com.garbebex.sharkey.main.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.google.gson.Gson;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryCityCodeCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SendBalanceScriptCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SendBalanceScriptCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.FunctionSwitchBaseCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.functionswitch.SetCityCodeCmd;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.executor.impl.JobExecutor;
import com.garbebex.sharkey.network.IRequestCallback;
import com.garbebex.sharkey.network.IRequestManager;
import com.garbebex.sharkey.network.RequestFactory;
import com.garbebex.sharkey.network.bean.WeatherReqBean;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NJTestActivity extends BaseActivity {

    private static final Logger LOGGER = LoggerFactory.getLogger(NJTestActivity.class.getSimpleName());
    /**
     * Maximum script bytes per packet; for example a 600-byte file goes out as packets of 250, 250
     * and 100 bytes.
     */
    private int packageLen = 250;

    /**
     * The shared request manager that testWeather uses for its POST.
     */
    IRequestManager requestManager = RequestFactory.getRequestManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    public void  test(View v) {
        // Runs the weather request on a fresh thread instead of the main thread.
        new Thread(() -> testWeather()).start();
    }

    private void setCityCode() {

        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                // Hex city code to write and then read back; changing this string changes both the
                // write and the comparison.
                String cityCode = "0000";
                LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{}#####XXXXXXXXXXXXXX", cityCode);
                SetCityCodeCmd setCityCodeCmd = new SetCityCodeCmd(HexSupport.toBytesFromHex(cityCode));
                FunctionSwitchBaseCmdResp setCityCodeResp = setCityCodeCmd.sendSync();
                // A null response counts as a failed write, but the read-back query below still
                // runs.
                if(setCityCodeResp == null) {
                    LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{} error#####XXXXXXXXXXXXXX", cityCode);
                } else {
                    LOGGER.error("XXXXXXXXXXXXXX#####set citycode to:{} succ#####XXXXXXXXXXXXXX", cityCode);
                }

                QueryCityCodeCmd queryCmd = new QueryCityCodeCmd();
                QueryCityCodeCmdResp resp = queryCmd.sendSync();

                if(resp == null) {
                    LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} error#####XXXXXXXXXXXXXX", cityCode);
                } else {
                    // The device returns the code as an int; it is turned into hex text and
                    // compared with the written code ignoring case, so "ab12" and "AB12" match.
                    String cityCodeConfirmed = HexSupport.toHex2FromInt(resp.getCityCode());
                    if(StringUtils.equalsIgnoreCase(cityCode, cityCodeConfirmed)) {
                        LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} succ2 #####XXXXXXXXXXXXXX", cityCodeConfirmed);
                    } else {
                        LOGGER.error("XXXXXXXXXXXXXX#####confirm citycode to:{} , not same as set!#####XXXXXXXXXXXXXX", cityCodeConfirmed);
                    }
                }
            }
        });

    }

    public void btnSendBalanceScript() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads the whole file from external storage into one array, taking
                    // available() as the byte count.
                    String pdfFile = Environment.getExternalStorageDirectory() + "/watchdata/test.txt";
                    File file = new File(pdfFile);
                    InputStream is = new FileInputStream(file);
                    int byteLen = is.available();
                    LOGGER.debug("byte len = " + byteLen);
                    byte[] bytes = new byte[byteLen];
                    is.read(bytes);
                    is.close();

                    // Ceiling division: 600 bytes gives 600/250 = 2 with remainder 100, so 3
                    // packets, while exactly 500 bytes gives 2.
                    int count = byteLen / packageLen;
                    count = byteLen % packageLen == 0 ? count : count + 1;
                    StringBuffer sBuffer = new StringBuffer();
                    for (int i = 0; i < count; i++) {
                        // Packet numbers start at 1; on the last packet bt[0] is flagged before
                        // the reverse, so the flag ends up in the last byte of the number that is
                        // sent.
                        byte[] bt = HexSupport.intToBytes2(i + 1);
                        // 最后一包置高位标记
                        if (i == count - 1) {
                            bt[0] |= 0x80;
                        }
                        ArrayUtils.reverse(bt);
                        // Every packet except the last takes exactly packageLen bytes, and the
                        // last takes the rest; with 600 bytes, packet i=2 takes bytes 500 to 600.
                        byte[] dateByte = i == count - 1 ? ArrayUtils.subarray(bytes, packageLen * i, bytes.length) :
                                ArrayUtils.subarray(bytes, packageLen * i, packageLen * (i + 1));

                        SendBalanceScriptCmd cmd = new SendBalanceScriptCmd(bt, dateByte);

                        // Each packet waits for its reply before the next is sent; a null reply
                        // stops the loop and drops the remaining packets without a retry.
                        SendBalanceScriptCmdResp resp = cmd.sendSync();
                        if (resp == null) {
                            LOGGER.error("device no response");
                            return;
                        }
                        int result = resp.getResult();
                        LOGGER.debug("result：" + result);
                        sBuffer.append("第" + i + "条 result : " + result);
                        LOGGER.debug("第" + i + "条 result : " + result);

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }).start();
    }

    void testWeather() {
        WeatherReqBean weatherReqBean = new WeatherReqBean();
        // The stored mobile number becomes the numeric user id; Long.parseLong throws
        // NumberFormatException on the background thread if it is null or not all digits.
        weatherReqBean.setUserId(Long.parseLong(UserModelImpl.getMobile()));
        weatherReqBean.setType(1);
        weatherReqBean.setNationCode("100000");
        weatherReqBean.setCityCode("010");
        weatherReqBean.setAdCode("110000");
        weatherReqBean.setLat("40.123");
        weatherReqBean.setLon("116.234");
        // The request body is the Gson JSON of the bean with the fixed test location above.
        String json = new Gson().toJson(weatherReqBean);

        LOGGER.debug("weather 请求：" + json);


        // Sends asynchronously; both outcomes only write to the log.
        requestManager.post("http://203.0.113.10:10000/WD-Sharkey-Weather/weather/query", json, new IRequestCallback() {
            @Override
            public void onSuccess(String body) {
                LOGGER.debug("weather response : " + body);

                // Logs the response body again, formatted as JSON.
                com.orhanobut.logger.Logger.json(body);

                Gson gson = new Gson();
            }

            @Override
            public void onFailure(Throwable t) {
                LOGGER.error("ERROR: " + t.toString());
            }
        });
    }
}
