/*
 * Holds the one app-wide configuration and hands callers a wrapper around it rather than the
 * stored object. The wrapper forwards each call to the configuration that was stored when
 * getSharkeyExeConf ran, and passes every server address through local. Mode, description and
 * getwxID pass through unchanged. setSharkeyExeConf must run before any wrapper method is used,
 * because a wrapper built over a null store throws NullPointerException on each call.
 */
package com.garbebex.sharkey.utils.execonf;

/**
 * 重要配置管理
 */
public class ExeConfManager {

    private static ISharkeyExeConf sharkeyExeConf;

    private ExeConfManager() { }

    public static ISharkeyExeConf getSharkeyExeConf() {
        // A new wrapper is built on each call, so wrappers handed out earlier keep pointing at the
        // configuration that was stored back then.
        return copyConf(sharkeyExeConf);
    }

    public static void setSharkeyExeConf(ISharkeyExeConf sharkeyExeConf) {
        ExeConfManager.sharkeyExeConf = sharkeyExeConf;
    }

    /**
     * The setting sharkey.server (such as http://127.0.0.1:8080), when set, takes the place of
     * each address's scheme://host:port, so the app talks to a server on this machine.
     */
    private static String local(String url) {
        String server = System.getProperty("sharkey.server");
        return server == null || url == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
    }

    /**
     * 返回一个委托给原配置的包装对象
     */
    private static ISharkeyExeConf copyConf(final ISharkeyExeConf sharkeyExeConf) {
        ISharkeyExeConf cloneObj = new ISharkeyExeConf(){
            @Override
            public String mainSerUrl() {
                return local(sharkeyExeConf.mainSerUrl());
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
                return local(sharkeyExeConf.getBeiJingKongChongUrl());
            }

            @Override
            public String getShenZhenKongChongUrl() {
                return local(sharkeyExeConf.getShenZhenKongChongUrl());
            }

            @Override
            public String getKongfaUrl() {
                return local(sharkeyExeConf.getKongfaUrl());
            }

            @Override
            public String getZytUrl() {
                return local(sharkeyExeConf.getZytUrl());
            }

            @Override
            public String getwxID() {
                return sharkeyExeConf.getwxID();
            }
        };
        return cloneObj;
    }
}
