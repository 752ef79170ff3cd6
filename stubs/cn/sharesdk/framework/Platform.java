/*
 * Stand-in for the ShareSDK social sharing library, which no registry serves: a share is handed
 * on to the phone's own share sheet (ACTION_SEND), which reports it done or cancelled.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Platform {

    private final Context context;
    private final String name;

    public Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void share(ShareParams params) {
        context.startActivity(sendIntent(null, params.getImagePath()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The share handed on: an image and a title to whichever app the user picks. */
    public static Intent sendIntent(String title, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (imagePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        return intent;
    }

    public static class ShareParams {

        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
