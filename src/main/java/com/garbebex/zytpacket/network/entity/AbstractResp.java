package com.garbebex.zytpacket.network.entity;

import lombok.Data;

/**
 * Common part of every ZYT reply: the head with the result code ("0000" is success) and its text.
 */
@Data
public abstract class AbstractResp {
	private Head head;

	@Data
	public static class Head {
		private String resultCode;
		private String resultDesc;
	}
}
