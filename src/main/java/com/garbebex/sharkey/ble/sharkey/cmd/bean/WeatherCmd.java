/*
 * Builds the payload for command code 40 once, in the constructor, from a city name, day and night
 * weather, and six short readings. getData hands back that stored array. Strings are sent as UTF-8
 * bytes behind a one-byte length, and weather names are sent as numeric IDs. Each day or night
 * block also carries its own length prefix. The order of appends is the payload's byte layout, so
 * reordering them changes what the receiver reads.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.DataTypeUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 指令：同步天气信息
 */
public class WeatherCmd extends BaseSharkeyCmd<WeatherCmdResp> {
	/**
	 * Holds the finished payload, assigned as the last step of a constructor that did not throw.
	 */
	private byte[] bytesData = null;
	
	/**
	 * Any exception, including an unknown weather name or a null argument, is rethrown as
	 * IllegalArgumentException, so no command with null data is built.
	 */
	public WeatherCmd(String city,          //待同步的天气所在的城市的名字
			String dayWeather,        //白天的天气情况
			String dayMaxTemperature, //白天最高温度
			String dayMinTemperature, //白天最低温度
			String nightWeather,       //夜间天气情况
			String nightMaxTemperature,//夜间最高温度
			String nightMinTemperature,//夜间最低温度
			short currentTemperature, //实时温度
			short humidity,           //湿度
			short pressure,           //大气压强
			short windSpeed,          //风速
			short windDirection,      //风向
			short airQuality         //空气质量
			) {
		
		try {
			// A two-character Chinese city name such as 北京 encodes to 6 UTF-8 bytes, so the city
			// field becomes 6 followed by those 6 bytes.
			byte[] bytesCity = city.getBytes("UTF-8");
			byte[] bytesCitylength = new byte[]{0x00};
			byte[] bytesDayWeatherFlag = new byte[]{0x00};
			byte[] bytesDayMinTemperatureLength = new byte[]{0x00};
			byte[] bytesDayMaxTemperatureLength = new byte[]{0x00};
			byte[] bytesNightWeatherFlag = new byte[]{0x00};
			byte[] bytesNightMinTemperatureLength = new byte[]{0x00};
			byte[] bytesNightMaxTemperatureLength = new byte[]{0x00};
			// 温度数据前的零字节
			byte[] bytesZero = new byte[]{0x00};
			
			// The prefix is one byte, so the cast keeps only the low 8 bits of the byte count.
			bytesCitylength[0] = (byte)bytesCity.length;
			bytesCity = ArrayUtils.addAll(bytesCitylength,bytesCity);

			// The flag comes from the name's ID in getWeatherId; for example, 多云 gives 0x01.
			bytesDayWeatherFlag = DataTypeUtils.getBytes(getWeatherId(dayWeather));

			// Temperatures are sent as text, not numbers: "25" becomes [2, '2', '5'].
			byte[] bytesDayMinTemperature = dayMinTemperature.getBytes("UTF-8");	
			bytesDayMinTemperatureLength[0] = (byte)bytesDayMinTemperature.length;
			bytesDayMinTemperature = ArrayUtils.addAll(bytesDayMinTemperatureLength,bytesDayMinTemperature);
			byte[] bytesDayMaxTemperature = dayMaxTemperature.getBytes("UTF-8");		
			bytesDayMaxTemperatureLength[0] = (byte)bytesDayMaxTemperature.length;
			bytesDayMaxTemperature = ArrayUtils.addAll(bytesDayMaxTemperatureLength,bytesDayMaxTemperature);

			// A day block is the flag, a zero byte, then the min and max temperature fields. Min
			// comes first even though the constructor takes max first.
			byte[] bytesDayWeatherTemperature =  ArrayUtils.addAll(ArrayUtils.addAll(bytesZero,bytesDayMinTemperature),bytesDayMaxTemperature);
			byte[] bytesDayWeather = ArrayUtils.addAll(bytesDayWeatherFlag ,bytesDayWeatherTemperature);
			// The joined day block is prefixed by its own one-byte length.
			byte[] bytesDayWeatherLength = new byte[]{(byte)bytesDayWeather.length};
			bytesDayWeather = ArrayUtils.addAll(bytesDayWeatherLength ,bytesDayWeather);

			// The night block is built the same way as the day block, from the night arguments.
			bytesNightWeatherFlag =DataTypeUtils.getBytes(getWeatherId(nightWeather));

			byte[] bytesNightMinTemperature = nightMinTemperature.getBytes("UTF-8");	
			bytesNightMinTemperatureLength[0] = (byte)bytesNightMinTemperature.length;
			bytesNightMinTemperature = ArrayUtils.addAll(bytesNightMinTemperatureLength,bytesNightMinTemperature);
			byte[] bytesNightMaxTemperature = nightMaxTemperature.getBytes("UTF-8");	
			bytesNightMaxTemperatureLength[0] = (byte)bytesNightMaxTemperature.length;
			bytesNightMaxTemperature = ArrayUtils.addAll(bytesNightMaxTemperatureLength,bytesNightMaxTemperature);
			
			byte[] bytesNightWeatherTemperature =  ArrayUtils.addAll(ArrayUtils.addAll(bytesZero,bytesNightMinTemperature),bytesNightMaxTemperature);
			byte[] bytesNightWeather = ArrayUtils.addAll(bytesNightWeatherFlag ,bytesNightWeatherTemperature);
			byte[] bytesNightWeatherLength = new byte[]{(byte)bytesNightWeather.length};
			bytesNightWeather = ArrayUtils.addAll(bytesNightWeatherLength ,bytesNightWeather);

			// ArrayUtils.addAll treats the null first array as empty, so the result starts with
			// the city field.
			byte[] bytesWeather = null;
			bytesWeather = ArrayUtils.addAll(bytesWeather, bytesCity);
			bytesWeather = ArrayUtils.addAll(bytesWeather, bytesDayWeather);
			bytesWeather = ArrayUtils.addAll(bytesWeather, bytesNightWeather);

			// The six readings follow as DataTypeUtils.getBytes(short) output in this fixed order:
			// current temperature, humidity, pressure, wind speed, wind direction, air quality.
			bytesWeather = ArrayUtils.addAll(bytesWeather,DataTypeUtils.getBytes(currentTemperature));
			bytesWeather = ArrayUtils.addAll(bytesWeather,DataTypeUtils.getBytes(humidity));
			bytesWeather = ArrayUtils.addAll(bytesWeather,DataTypeUtils.getBytes(pressure));
			bytesWeather = ArrayUtils.addAll(bytesWeather,DataTypeUtils.getBytes(windSpeed));
			bytesWeather = ArrayUtils.addAll(bytesWeather,DataTypeUtils.getBytes(windDirection));
			bytesWeather = ArrayUtils.addAll(bytesWeather,DataTypeUtils.getBytes(airQuality));
			
			bytesData = bytesWeather;
			
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}	
	
	}
	
	/**
	 * 天气名称对应的天气ID
	 */
	private int getWeatherId(String weather){
		// The map is rebuilt on every call. An unmatched name makes get return null, and unboxing
		// it throws NullPointerException, which the constructor rethrows.
		Map<String, Integer> map=new HashMap<String, Integer>();
        // IDs run consecutively from 0x00 to 0x24. A key must match the caller's string exactly,
        // including hyphenated ranges such as 小雨-中雨.
        map.put("晴", 0x00);
        map.put("多云", 0x01);
        map.put("阴", 0x02);
        map.put("阵雨", 0x03);
        map.put("雷阵雨", 0x04);
        map.put("雷阵雨并伴有冰雹", 0x05);
        map.put("雨夹雪", 0x06);
        map.put("小雨", 0x07);
        map.put("中雨", 0x08);
        map.put("大雨", 0x09);
        map.put("暴雨", 0x0A);
        map.put("大暴雨", 0x0B);
        map.put("特大暴雨", 0x0C);
        map.put("阵雪", 0x0D);
        map.put("小雪", 0x0E);
        map.put("中雪", 0x0F);
        map.put("大雪", 0x10);
        map.put("暴雪", 0x11);
        map.put("雾", 0x12);
        map.put("冻雨", 0x13);
        map.put("沙尘暴", 0x14);
        map.put("小雨-中雨", 0x15);
        map.put("中雨-大雨", 0x16);
        map.put("大雨-暴雨", 0x17);
        map.put("暴雨-大暴雨", 0x18);
        map.put("大暴雨-特大暴雨", 0x19);
        map.put("小雪-中雪", 0x1A);
        map.put("中雪-大雪", 0x1B);
        map.put("大雪-暴雪", 0x1C);
        map.put("浮尘", 0x1D);
        map.put("扬沙", 0x1E);
        map.put("强沙尘暴", 0x1F);
        map.put("飑", 0x20);
        map.put("龙卷风", 0x21);
        map.put("弱高吹雪", 0x22);
        map.put("轻霾", 0x23);
        map.put("霾", 0x24);
		return map.get(weather);
	}
	
	@Override
	public byte[] getData() {
		// Returns the stored array itself, not a copy, so every call sees the same bytes.
		return bytesData;
	}

	@Override
	public Class<WeatherCmdResp> getRespClass() {
		return WeatherCmdResp.class;
	}

	@Override
	public byte getCmdCode() {
		return 40;
	}

}
