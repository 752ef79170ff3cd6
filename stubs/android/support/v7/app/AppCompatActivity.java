/* Stand-in for the support appcompat-v7 library (not served): an activity with the support fragment manager
 * of the served support-v4, which is all the app's activities use of it. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
