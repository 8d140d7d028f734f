/*
 * Base for a share flow that pairs inputs with the action that runs them. Params carries the
 * context, target package, MIME type, link, image, title and description, and subclasses supply
 * the share text through getText. action holds the ShareAction to run, and subclasses receive
 * activity results through onActivityResult.
 */
package app.core.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.share.action.ShareAction;

public abstract class ShareDelegate {

    public Params params;

    public ShareAction action;

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract static class Params {
        public Uri imageUri;
        public String linkUrl;
        public Context context;
        public String packageName;
        public String mimeType;
        public String title;
        public abstract String getText();

        public String description;
    }
}
