/*
 * Holds one process-wide IUpPairInfoSave: the getter returns null until the setter installs one,
 * and each later set replaces it.
 */
package com.garbebex.unionpay;

/***
 * 银联sdk初始化代码
 *
 */
public class UpInit {

    private static IUpPairInfoSave upPairInfoSave;

    public static IUpPairInfoSave getUpPairInfoSave() {
        return upPairInfoSave;
    }

    public static void setUpPairInfoSave(IUpPairInfoSave upPairInfoSave) {
        UpInit.upPairInfoSave = upPairInfoSave;
    }

    public static final void init() {
    }

}
