package com.garbebex.sharkey.capinstallsdk.api;

import android.content.Context;

import com.garbebex.sharkey.capinstallsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICapInstall;
import com.garbebex.sharkey.capinstallsdk.api.inter.ICardUtil;
import com.garbebex.sharkey.capinstallsdk.api.inter.ISharkeyCmdApi;
import com.garbebex.sharkey.capinstallsdk.impl.sharkey.SharkeyCardUtil;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.common.HttpWatchdataClient;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.service.CapInstallService;

/**
 * Gives the card issue service, each call checked by its annotations first, and the card reader
 * over the band's APDU channel.
 */
public class CapInstallFactory {

    public static ICapInstall getCapInstallInstance(BaseParameterBean parameter, Context context, ISharkeyCmdApi cmdApi) {
        return HttpWatchdataClient.createProxy((ICapInstall) new CapInstallService(parameter, context, cmdApi));
    }

    /** the reader of the card; every city's card is read the same way */
    public static ICardUtil getCardUtil(String cityCode, ISharkeyCmdApi cmdApi) {
        return new SharkeyCardUtil(cmdApi);
    }
}
