package com.unionpay.tsmbleservice.demo;

public final class R {
	
	private R() {}
}
