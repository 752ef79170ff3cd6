/*
 * Checks for an app update and reports the result through the view. The current version and
 * language are read on the calling thread. The update request then goes to the shared background
 * executor, and the reply fields are stored in static state shared by all instances. Each dialog
 * is posted back to the UI thread through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garbebex.sharkey.mvp.biz.IAboutBiz;
import com.garbebex.sharkey.mvp.view.IAboutView;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AboutPresenter extends AbsPresenter{
    private static final Logger LOGGER = LoggerFactory.getLogger(AboutPresenter.class.getSimpleName());
    private Context mContext;

    private IAboutView iAboutView;

    private IAboutBiz iAboutBiz;
    /**
     * Static, so the last update reply is kept across presenter instances and overwritten by each
     * check.
     */
    private static String newVersion = "";
    private static String newVersionDesc = "";
    private static String needUpdate = "";
    private static String downloadUrl = "";
    private String languageType= "";

    public AboutPresenter(Context context, IAboutView iAboutView, IAboutBiz iAboutBiz) {
        this.iAboutView = iAboutView;
        this.mContext = context;
        this.iAboutBiz = iAboutBiz;
    }

    /**
     * Without a network it shows the error dialog straight away. With a network, every outcome of
     * the background request, including any exception, ends in exactly one posted dialog.
     */
    public void checkUpdate() {
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                final String currentVersion = iAboutView.getCurrentVersion();
                // The default locale's display language picks the type: "中文" gives "00", anything
                // else gives "01".
                if(Locale.getDefault().getDisplayLanguage().equals("中文")){
                    languageType = "00";
                }else {
                    languageType = "01";
                }

                threadExecutor.submitExec(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null reply, or a reply with no needUpdate, throws here or at the
                            // equals check below and lands in the catch, which shows the
                            // no-network message.
                            AllUpdateBodyResp.Other other = iAboutBiz.appUpdateReq("00", currentVersion, languageType, "");
                            newVersion = other.getNewVersion();
                            newVersionDesc = other.getNewVersionDesc();
                            needUpdate = other.getNeedUpdate();
                            downloadUrl = other.getDownloadUrl();


                            String tipSend = "";
                            if(!NetworkUtils.isWifi()){
                                tipSend = String.format(mContext.getString(R.string.ota_update_update_bin_size),other.getSoftSize()) ;
                            }
                            if (!needUpdate.equals("1")) {
                                final String updateInfo =  mContext.getString(R.string.new_version_no_info)+ newVersion + "\n\n"
                                        + mContext.getString(R.string.new_version_update_info)+"\n"
                                        + newVersionDesc;
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iAboutView.showAppUpdateDialog();
                                    }
                                });

                            } else {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iAboutView.showNoUpdateDialog(mContext.getString(R.string.no_new_version_app));
                                    }
                                });

                            }
                        } catch (Throwable e) {
                            // Throwable is caught so that any failure on the worker thread still
                            // reaches the view instead of ending silently.
                            LOGGER.debug("出异常了" + e.toString());
                            e.printStackTrace();
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iAboutView.showNoUpdateDialog(mContext.getString(R.string.no_network_get_appversion_error));
                                }
                            });
                        }

                    }
                });
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // The view is still reached through the UI poster here, the same way as on the
            // background paths.
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    iAboutView.showNoUpdateDialog(mContext.getString(R.string.no_network_get_appversion_error));
                }
            });

        }

    }

}
