/* Stand-in for the Android multidex library (not served): the host loads every class from one class path,
 * so there are no secondary dex files to install. */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
