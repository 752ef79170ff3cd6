package standin.lntpay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * STAND-IN for the LNT pay control (com.lingnanpass.pay), the billing app that the recharge
 * library hands an order to (a billing service, not rebuilt). install() puts a package of that
 * name and version 2.0 on the phone, so that the library's check for the pay control (PayControl)
 * passes; the host hands it each pay request (the action lnt_pay, with the order's "orderid"), and
 * answer() gives the result code that goes back to the screen that asked: 1, not paid. Nothing is
 * ever paid.
 */
public final class LntPayStandIn {
    public static final String PACKAGE = "com.lingnanpass.pay";
    public static final String ACTION = "lnt_pay";
    /** the recharge screen's code for a pay that did not go through (0 is paid) */
    public static final int NOT_PAID = 1;

    private LntPayStandIn() {
    }

    public static void install() {
        PackageInfo pay = new PackageInfo();
        pay.packageName = PACKAGE;
        pay.versionName = "2.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pay);
    }

    /** The result code for a pay request: never paid. */
    public static int answer(Intent request) {
        System.out.println("[standin-lntpay] order " + request.getStringExtra("orderid") + ": not paid");
        return NOT_PAID;
    }
}
