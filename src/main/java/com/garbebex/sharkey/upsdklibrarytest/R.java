package com.garbebex.sharkey.upsdklibrarytest;

public final class R {
	private R() {
	}
}
