/*
 * Handles taps on a web page's reload control: a tap counts only when enough time has passed since
 * the last counted one. A counted tap reloads the address carried in the activity's launch intent,
 * hides the web view and the layout, and shows the frame. The last counted tap time is kept as a
 * long tag on the target view.
 */
package quarirex;

import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.attribution.util.AppUtils;
import app.codec.StringDecoder;
import app.ui.binding.WebPageBinding;

public final class WebReloadClickListener implements View.OnClickListener {
    public final View targetView;
    /**
     * Minimum gap in milliseconds, compared strictly: with 500 and a last tap at 1000, a tap at
     * 1400 is ignored and one at 1600 counts.
     */
    public final long interval;
    public final WebPageActivity activity;

    public WebReloadClickListener(View view, long j, WebPageActivity webPageActivity) {
        this.targetView = view;
        this.interval = j;
        this.activity = webPageActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come sooner than the interval after the last one; checkable views always pass
        if (currentTimeMillis - AppUtils.getViewLongTag(this.targetView) > this.interval || (this.targetView instanceof Checkable)) {
            // The time is stored before the extra is read, so a tap without an address still
            // restarts the gap.
            AppUtils.setViewLongTag(this.targetView, currentTimeMillis);
            ConstraintLayout constraintLayout = (ConstraintLayout) this.targetView;
            // The extra's key comes from StringDecoder; without that extra nothing else changes.
            String stringExtra = this.activity.getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (stringExtra != null) {
                // Each step fetches the binding again and skips only itself on a null binding or
                // view.
                WebPageBinding binding = WebPageActivity.getBinding(this.activity);
                WebView webView = binding == null ? null : binding.webView;
                if (webView != null) {
                    webView.loadUrl(stringExtra);
                }
                WebPageBinding binding2 = WebPageActivity.getBinding(this.activity);
                WebView webView2 = binding2 == null ? null : binding2.webView;
                if (webView2 != null) {
                    // 8 is View.GONE; the 0 below is View.VISIBLE.
                    webView2.setVisibility(8);
                }
                WebPageBinding binding3 = WebPageActivity.getBinding(this.activity);
                View frame = binding3 == null ? null : binding3.frame;
                if (frame != null) {
                    frame.setVisibility(0);
                }
                WebPageBinding binding4 = WebPageActivity.getBinding(this.activity);
                View layout = binding4 != null ? binding4.layout : null;
                if (layout == null) {
                    return;
                }
                layout.setVisibility(8);
            }
        }
    }
}
