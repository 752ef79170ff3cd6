package com.garbebex.sharkey.capinstallsdk.api.bean;

public class CityQueryBean {
}
