/*
 * Base activity: any subclass that calls super.onCreate is registered with ActivityUtil.pushList
 * as it is created.
 */
package csii.ui;

import android.app.Activity;
import android.os.Bundle;

import util.ActivityUtil;

public class BaseActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.pushList(BaseActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
