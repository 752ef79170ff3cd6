/*
 * Finds the phone's location once with the AMap client and, on success, sends two weather queries
 * for it, whose replies become BLE commands sent to the device. getCityAndReqWeather starts a
 * one-shot location request. Its listener destroys the client, then calls sendWeatherToDevice and
 * sendRealTimeWeatherToDevice. Both post a WeatherReqBean as JSON to the same query endpoint and
 * differ only in the type field. The type-0 reply is read as two WeatherDataBean entries and sent
 * as a WeatherCmd, while the type-1 reply is read from its first entry and sent as a
 * WeatherPressureCmd. Location errors and request failures are only logged.
 */
package com.garbebex.sharkey.main.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.WeatherCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.WeatherPressureCmd;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.IRequestCallback;
import com.garbebex.sharkey.network.IRequestManager;
import com.garbebex.sharkey.network.RequestFactory;
import com.garbebex.sharkey.network.bean.WeatherReqBean;
import com.garbebex.sharkey.network.bean.WeatherRespBean;
import com.garbebex.sharkey.network.bean.WeatherRespBean.WeatherDataBean;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeatherUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(WeatherUtils.class.getSimpleName());

    public static void getCityAndReqWeather() {
        AMapLocationClient locationClient = new AMapLocationClient(SharkeyApplication.getIns());
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // Only a single fix is requested, and the newest one is preferred, so the listener fires
        // once per call.
        locationClientOption.setOnceLocation(true);
        locationClientOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
        locationClient.setLocationListener(location -> {
            LOGGER.info("weatherxxx-定位回调");
            // The client is destroyed inside its own callback because it is created fresh for each
            // call and is not needed after the single fix.
            locationClient.onDestroy();
            // A null location or a nonzero error code sends nothing to the device.
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    sendWeatherToDevice(location, latitude, longitude);
                    sendRealTimeWeatherToDevice(location, latitude, longitude);
                } else {
                    LOGGER.error("location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                }
            }
        });
    }

    private static void sendRealTimeWeatherToDevice(AMapLocation location, double latitude, double longitude) {
        LOGGER.debug("请求实时天气");
        IRequestManager requestManager = RequestFactory.getRequestManager();
        WeatherReqBean weatherReqBean = new WeatherReqBean();
        // The mobile number must parse as a long; this runs outside the try block, so a
        // non-numeric value throws here rather than being logged.
        weatherReqBean.setUserId(Long.parseLong(UserModelImpl.getMobile()));
        // Type 1 here and type 0 in sendWeatherToDevice are the only difference between the two
        // requests; their replies are read differently.
        weatherReqBean.setType(1);
        weatherReqBean.setNationCode("100000");
        weatherReqBean.setCityCode(location.getCityCode());
        weatherReqBean.setAdCode(location.getAdCode());
        // Concatenating with an empty string turns the coordinates into Double.toString text, for
        // example 39.9 becomes "39.9".
        weatherReqBean.setLat(latitude + "");
        weatherReqBean.setLon(longitude + "");
        String bodyJson = new Gson().toJson(weatherReqBean);
        LOGGER.debug("weather 请求：" + bodyJson);
        requestManager.post("http://203.0.113.10:10000/WD-Sharkey-Weather/weather/query", bodyJson, new IRequestCallback() {
            public void onSuccess(String body) {
                try {
                    LOGGER.debug("weather response realTime: " + body);
                    com.orhanobut.logger.Logger.json(body);
                    Gson gson = new Gson();
                    WeatherRespBean weatherRespBean = gson.fromJson(body, WeatherRespBean.class);
                    // Only the first entry is used; an empty or null list throws and is caught
                    // below.
                    WeatherDataBean weatherDataBean = weatherRespBean.getWeatherData().get(0);
                    (new WeatherPressureCmd(weatherDataBean.getTemp(), Short.parseShort(weatherDataBean.getPressure()), weatherDataBean.getHumidity(), Integer.parseInt(weatherDataBean.getUpdatetime()))).sendSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed request is only logged, and the device keeps whatever it last received.
            public void onFailure(Throwable e) {
                WeatherUtils.LOGGER.error("weather response : " + e.toString());
            }
        });
    }

    private static void sendWeatherToDevice(AMapLocation location, double latitude, double longitude) {
        IRequestManager requestManager = RequestFactory.getRequestManager();
        WeatherReqBean weatherReqBean = new WeatherReqBean();
        weatherReqBean.setUserId(Long.parseLong(UserModelImpl.getMobile()));
        weatherReqBean.setType(0);
        weatherReqBean.setNationCode("100000");
        weatherReqBean.setCityCode(location.getCityCode());
        weatherReqBean.setAdCode(location.getAdCode());
        weatherReqBean.setLat(latitude + "");
        weatherReqBean.setLon(longitude + "");
        String bodyJson = new Gson().toJson(weatherReqBean);
        LOGGER.debug("weather 请求：" + bodyJson);
        requestManager.post("http://203.0.113.10:10000/WD-Sharkey-Weather/weather/query", bodyJson, new IRequestCallback() {
            public void onSuccess(String body) {
                WeatherUtils.LOGGER.debug("weather response : " + body);

                try {
                    com.orhanobut.logger.Logger.json(body);
                    Gson gson = new Gson();
                    WeatherRespBean weatherRespBean = gson.fromJson(body, WeatherRespBean.class);
                    List<WeatherDataBean> weatherData = weatherRespBean.getWeatherData();
                    // The reply must hold at least two entries; with fewer, get(1) throws and the
                    // catch logs it.
                    WeatherDataBean weatherDataBeanDay = weatherData.get(0);
                    WeatherDataBean weatherDataBeanNight = weatherData.get(1);
                    String AQIDay = weatherDataBeanDay.getAQI();
                    // A negative AQI is clamped before it is narrowed to a short; for example "-5"
                    // becomes "0", while "42" passes through unchanged. A non-numeric value throws
                    // here.
                    if (Integer.parseInt(AQIDay) < 0) {
                        AQIDay = "0";
                    }

                    String AQINight = weatherDataBeanNight.getAQI();
                    if (Integer.parseInt(AQINight) < 0) {
                        AQINight = "0";
                    }

                    (new WeatherCmd(weatherRespBean.getLocationDesc(), weatherDataBeanDay.getConditionDay(), weatherDataBeanDay.getTempDay(), weatherDataBeanDay.getTempNight(), weatherDataBeanNight.getConditionDay(), weatherDataBeanNight.getTempDay(), weatherDataBeanNight.getTempNight(), Short.parseShort(weatherDataBeanDay.getPrompt()), Short.parseShort(AQIDay), Short.parseShort(weatherDataBeanDay.getHumidity()), Short.parseShort("0"), Short.parseShort(AQINight), Short.parseShort("0"))).sendSync();
                } catch (Exception e) {
                    e.printStackTrace();
                    WeatherUtils.LOGGER.error(e.toString());
                }

            }

            public void onFailure(Throwable e) {
                WeatherUtils.LOGGER.error("weather response : " + e.toString());
            }
        });
    }
}
