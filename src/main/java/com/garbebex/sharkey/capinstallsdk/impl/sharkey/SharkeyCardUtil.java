/*
 * Card utility whose APDUs go through the given ISharkeyCmdApi; all card logic is inherited.
 */
package com.garbebex.sharkey.capinstallsdk.impl.sharkey;

import com.garbebex.sharkey.capinstallsdk.api.inter.ISharkeyCmdApi;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.cardutil.BaseCardUtil;

public final class SharkeyCardUtil extends BaseCardUtil {

    /**
     * Stores the channel in the protected inherited field.
     */
    public SharkeyCardUtil(ISharkeyCmdApi cmdApi) {
        this.cmdApi = cmdApi;
    }

}
