package com.garbebex.custom.dialogota;

public final class R {
	
	private R() {}
}
