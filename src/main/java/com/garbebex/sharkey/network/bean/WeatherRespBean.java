/*
 * Read-only JSON weather reply: a location description and a list of WeatherDataBean entries. With
 * getters only, the fields are filled by whatever writes them directly.
 */
package com.garbebex.sharkey.network.bean;

import java.util.List;

/**
 * 天气查询返回（JSON）：地点和按时段的天气数据
 */
public class WeatherRespBean {
    private String locationDesc;
    /**
     * Null unless filled, so callers check before iterating.
     */
    private List<WeatherDataBean> weatherData;

    public String getLocationDesc() {
        return locationDesc;
    }

    public List<WeatherDataBean> getWeatherData() {
        return weatherData;
    }

    /**
     * Static, so a parser can create entries without a WeatherRespBean instance; every value,
     * temperatures included, is a String, so callers parse numbers themselves.
     */
    public static class WeatherDataBean {
        private String conditionDay;
        private String tempDay;
        private String tempNight;
        private String temp;
        private String humidity;
        private String pressure;
        private String AQI;
        private String prompt;
        private String updatetime;

        public String getConditionDay() {
            return conditionDay;
        }

        public String getTempDay() {
            return tempDay;
        }

        public String getTempNight() {
            return tempNight;
        }

        public String getTemp() {
            return temp;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getPressure() {
            return pressure;
        }

        public String getAQI() {
            return AQI;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getUpdatetime() {
            return updatetime;
        }
    }
}
