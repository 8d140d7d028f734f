/*
 * Runs a share handed over through the static pendingCallback. onCreate shows a progress message,
 * picks a FacebookShare or MessengerShare action by the delegate's params.type, and starts it.
 * Results that reach onActivityResult are passed to the delegate before the activity finishes. If
 * the chosen action throws, a plain IntentShare is tried, and the activity finishes when that
 * succeeds. onDestroy clears pendingCallback, so each launch needs a fresh delegate set
 * beforehand.
 */
package org.n.share.sms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.share.IdRes;
import lib.share.core.LayoutRes;
import app.core.share.ShareDelegate;
import app.core.share.StringRes2;
import app.core.share.action.FacebookShare;
import app.core.share.action.IntentShare;
import app.core.share.action.MessengerShare;

import app.codec.StringDecoder;

public class FBShareActivity extends Activity {
    /**
     * Static and shared across launches; it must be set before the activity starts, since onCreate
     * finishes at once when it is null.
     */
    public static ShareDelegate pendingCallback;

    // Decoded once when the class is loaded.
    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (pendingCallback != null) {
            pendingCallback.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.shareLayoutId);
        if (pendingCallback == null) {
            finish();
            return;
        }

        TextView progressView = (TextView) findViewById(IdRes.progressId);

        // name stays null when type matches neither compared value.
        String name = null;
        if (TextUtils.equals(pendingCallback.params.type,
                StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (TextUtils.equals(pendingCallback.params.type,
                StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        progressView.setText(this.getString(StringRes2.messageId, name));

        String type = pendingCallback.params.type;
        if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // When type matches neither value, action keeps whatever value the delegate already
            // held.
            pendingCallback.action = new FacebookShare(this, pendingCallback.params);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            pendingCallback.action = new MessengerShare(this, pendingCallback.params);
        }

        try {
            // On success the activity stays open until onActivityResult finishes it; if the
            // fallback fails too, that failure is ignored and the activity stays open.
            pendingCallback.action.share();

        } catch (Exception e1) {
            // Fall back to a plain share intent.
            try {
                new IntentShare(pendingCallback.params).share();
                finish();
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingCallback = null;
    }
}
