/*
 * Forms the XML body of the earliest-date query: one SportsMonitor element holding the user, token
 * and kind code, filled by the constructor.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 查询最远数据时间请求报文体
 *
 */
public class QueryEarliestDateReqBody extends AbsBody {
	
	@XStreamAlias("SportsMonitor")
	private SportsMoniter sportsMoniter=new SportsMoniter();
	
	public QueryEarliestDateReqBody(String userId,String token,String sportsType){
		sportsMoniter.setUserId(userId);
		sportsMoniter.setToken(token);
		sportsMoniter.setType(sportsType);
	}
	
	/**
	 * Both this class and the field are aliased SportsMonitor, so the element name stays the same
	 * either way.
	 */
	@XStreamAlias("SportsMonitor")
	private static class SportsMoniter {
		@XStreamAlias("UserId")
		private String userId;
		@XStreamAlias("Token")
		private String token;
		/**
		 * The field is named type, but it is written as SportType and carries the constructor's
		 * sportsType argument.
		 */
		@XStreamAlias("SportType")
		private String type;
		
		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public void setType(String type) {
			this.type = type;
		}

	}

}
