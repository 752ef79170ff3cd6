/*
 * Offers a static entry point that forwards its arguments unchanged to MoneyLauncher.launchMoney,
 * which opens MoneyActivity from the given activity.
 */
package csii.ui;

import android.app.Activity;
import android.content.Context;

public class Starteds {
    private static Context context;
    private Object objectBackGround;
    public void setTitleBarBackGround(Object objectBackGround) {

    }
    public static void starts(Activity activity,String stringExtra, String merchantSeq,String merchantId, String titleBar,String cradNo,String userId){
        MoneyLauncher.launchMoney(activity, stringExtra,merchantSeq,merchantId,titleBar,cradNo,userId);
    }
}
