/*
 * Shares text, and an image if one is set, through a platform Intent. share stops when getText is
 * empty, sets params.mimeType or a default type, and adds the title, text and image as extras. It
 * opens a chooser titled from StringRes2.titleId, or sends straight to params.packageName when one
 * is set. Every exception is caught and dropped, so share never throws.
 */
package app.core.share.action;

import android.content.Intent;
import android.text.TextUtils;

import app.core.share.ShareDelegate;
import app.core.share.StringRes2;

import app.codec.StringDecoder;

public class IntentShare implements ShareAction {

    public ShareDelegate.Params params;

    public IntentShare(ShareDelegate.Params params) {
        this.params = params;
    }

    @Override
    public void share() {
        try {
            String text = params.getText();
            // Null or empty text ends the call with no intent started.
            if (TextUtils.isEmpty(text)) return;
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(params.mimeType)) {
                intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                intent.setType(params.mimeType);
            }
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.title);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
            if (params.imageUri != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.imageUri);
            }
            // NEW_TASK lets params.context be a non-activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no package the user picks the target app; if the named package cannot handle
            // the intent, startActivity throws and the catch below drops the error.
            if (TextUtils.isEmpty(params.packageName)) {
                String shareTitle = params.context.getString(StringRes2.titleId);
                params.context.startActivity(Intent.createChooser(intent, shareTitle));
            } else {
                intent.setPackage(params.packageName);
                params.context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
