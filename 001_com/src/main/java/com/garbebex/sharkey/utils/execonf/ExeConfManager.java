package com.garbebex.sharkey.utils.execonf;

/**
 * 重要配置管理
 */
public class ExeConfManager {

    private static ISharkeyExeConf sharkeyExeConf;

    private ExeConfManager() { }

    public static ISharkeyExeConf getSharkeyExeConf() {
        return copyConf(sharkeyExeConf);
    }

    public static void setSharkeyExeConf(ISharkeyExeConf sharkeyExeConf) {
        ExeConfManager.sharkeyExeConf = sharkeyExeConf;
    }

    /**
     * 返回一个委托给原配置的包装对象
     */
    private static ISharkeyExeConf copyConf(final ISharkeyExeConf sharkeyExeConf) {
        ISharkeyExeConf cloneObj = new ISharkeyExeConf(){
            @Override
            public String mainSerUrl() {
                return sharkeyExeConf.mainSerUrl();
            }

            @Override
            public String confDesc() {
                return sharkeyExeConf.confDesc();
            }

            @Override
            public int getMode() {
                return sharkeyExeConf.getMode();
            }

            @Override
            public String getBeiJingKongChongUrl() {
                return sharkeyExeConf.getBeiJingKongChongUrl();
            }

            @Override
            public String getShenZhenKongChongUrl() {
                return sharkeyExeConf.getShenZhenKongChongUrl();
            }

            @Override
            public String getKongfaUrl() {
                return sharkeyExeConf.getKongfaUrl();
            }

            @Override
            public String getZytUrl() {
                return sharkeyExeConf.getZytUrl();
            }

            @Override
            public String getwxID() {
                return sharkeyExeConf.getwxID();
            }
        };
        return cloneObj;
    }
}
