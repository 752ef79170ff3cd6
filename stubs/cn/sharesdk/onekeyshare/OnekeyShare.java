/*
 * Stand-in for the ShareSDK social sharing library, which no registry serves: a share is handed
 * on to the phone's own share sheet (ACTION_SEND), which reports it done or cancelled.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    private String title;
    private String imagePath;
    private String platform;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        Intent send = Platform.sendIntent(title, imagePath);
        context.startActivity(Intent.createChooser(send, platform == null ? title : platform));
    }
}
