package com.garbebex.sharkey.capinstallsdk.api.bean.item;

public class ApplicationListBean {
}
