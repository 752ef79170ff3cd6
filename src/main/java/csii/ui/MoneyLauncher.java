/*
 * Starts MoneyActivity from the given activity with the caller's values as string extras under
 * fixed keys; the stringExtra argument travels under the key "key" and the card number under
 * "cardNo".
 */
package csii.ui;

import android.app.Activity;
import android.content.Intent;

public class MoneyLauncher {
    public static void launchMoney(Activity context, String stringExtra, String merchantSeq, String merchantId, String titleBar, String cradNo,String userId) {
        Intent intent = new Intent(context, MoneyActivity.class);
        intent.putExtra("key", stringExtra);
        intent.putExtra("MerchantSeq", merchantSeq);
        intent.putExtra("MerchantId", merchantId);
        intent.putExtra("TitleBar",titleBar);
        intent.putExtra("cardNo",cradNo);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }
}
