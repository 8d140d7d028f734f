/*
 * View binding for a LinearLayout that holds a QMUIEmptyView, a QMUITopBar and a QMUIWebView.
 * inflate builds the view from ThemeResIds.THEME_DARK and then calls bind. bind finds the three
 * children by id, in a fixed order, and either returns a binding with all three or throws
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

import app.codec.StringDecoder;

import app.sdk.support.TextResIds;
import app.sdk.support.ThemeResIds;

public final class WebPageBinding implements ViewBinding {
    /**
     * The inflated root itself. bind casts the whole view, so a root that is not a LinearLayout
     * throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final QMUIEmptyView emptyView;

    @NonNull
    public final QMUITopBar topBar;

    @NonNull
    public final QMUIWebView webView;

    public WebPageBinding(@NonNull LinearLayout rootView,
                                 @NonNull QMUIEmptyView emptyView,
                                 @NonNull QMUITopBar topBar,
                                 @NonNull QMUIWebView webView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.topBar = topBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater is never asked to attach the view, and the parent only supplies layout
        // parameters. A true attachToParent with a null parent throws NullPointerException at
        // addView.
        View view = inflater.inflate(ThemeResIds.THEME_DARK, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View view) {
        // Set before each lookup, so after a break it holds the id that was missing, for example
        // TextResIds.TEXT_C when only the web view is absent.
        int id;

        // Leaving this block early means the view with the current id is missing
        missingId: {
            id = TextResIds.TEXT_D;
            QMUIEmptyView emptyView = (QMUIEmptyView) view.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = TextResIds.TEXT_H;
            QMUITopBar topBar = (QMUITopBar) view.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = TextResIds.TEXT_C;
            QMUIWebView webView = (QMUIWebView) view.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed, so no field of the binding is null.
            return new WebPageBinding((LinearLayout) view, emptyView, topBar, webView);
        }
        // The message ends with the missing view's resource name, and getResourceName throws
        // Resources.NotFoundException if the id has no name.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{})
                .concat(view.getResources().getResourceName(id)));
    }
}
