/*
 * Shares a link through the Facebook share dialog. The constructor stores the activity and the
 * Params; share builds link content from title, description and linkUrl. If the dialog can show
 * it, share registers callback under request code 101 with a new CallbackManager and shows it. Any
 * failure, including a null activity or a dialog that cannot show, reaches the caller as an
 * undeclared exception.
 */
package app.core.share.action;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import app.core.share.ShareDelegate;

import app.codec.StringDecoder;

public class FacebookShare implements ShareAction {

    public ShareDelegate.Params params;
    public Activity activity;
    /**
     * Replaced by a new manager on each share call; callback only runs if the host activity passes
     * its results to this manager's onActivityResult.
     */
    public CallbackManager callbackManager;
    public FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
        }
    };

    public FacebookShare(Activity activity, ShareDelegate.Params params) {
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void share() {
        try {
            // A null activity fails at once, before any CallbackManager or dialog is created.
            if (activity == null) throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
            callbackManager = CallbackManager.Factory.create();

            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentTitle(params.title);
            builder.setContentDescription(params.description);
            builder.setContentUrl(Uri.parse(params.linkUrl));
            ShareDialog shareDialog = new ShareDialog(activity);
            ShareLinkContent shareContent = builder.build();
            // When canShow is false, share throws instead of returning quietly, so callers can
            // tell nothing was shown.
            if (shareDialog.canShow(shareContent)) {
                // Registration comes before show so this dialog's result is routed to callback.
                shareDialog.registerCallback(callbackManager, callback, 101);
                shareDialog.show(shareContent);
            } else {
                throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            // The caught exception is rethrown unchanged, even if it is checked, although share
            // declares no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does no check at run time, so the throwable passes
        // through as it is; the RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
