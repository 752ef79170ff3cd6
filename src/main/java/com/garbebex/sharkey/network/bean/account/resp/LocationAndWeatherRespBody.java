/*
 * Holds the location-and-weather reply body. Each aliased XML element maps to one string field
 * with Lombok accessors. Every value stays as text, so numbers such as temperature or humidity
 * must be parsed by the caller, and a missing element leaves its field null.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import lombok.Getter;
import lombok.Setter;

public class LocationAndWeatherRespBody extends AbsBody {
	
	/**
	 * 地理位置描述
	 */
	@XStreamAlias("LocationDesc")
	@Getter
	@Setter
	private String locationDesc;
	
	/**
	 * 温度数据信息
	 */
	@XStreamAlias("TemperatureInfo")
	@Getter
	@Setter
	private String temperatureInfo;
	
	/**
	 * 湿度数据信息
	 */
	@XStreamAlias("HumidityInfo")
	@Getter
	@Setter
	private String humidityInfo;
	
	/**
	 * 空气信息
	 */
	@XStreamAlias("AirInfo")
	@Getter
	@Setter
	private String airInfo;
	
	/**
	 * 天气信息
	 */
	@XStreamAlias("WeatherInfo")
	@Getter
	@Setter
	private String weatherInfo;
	
	/**
	 * 其它信息
	 */
	@XStreamAlias("OtherInfo")
	@Getter
	@Setter
	private String otherInfo;
}
