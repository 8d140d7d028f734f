/*
 * Binds a page layout whose LinearLayout root holds a QMUI empty view, a top bar and a web view,
 * and exposes all three as fields. inflate builds the tree from ResIds.webPageLayout and passes it
 * to bind. bind looks the three views up in that order and constructs the binding only when all of
 * them exist.
 */
package app.ui.binding2;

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
import app.launcher.ResIds;
import app.launcher.ResourceIds;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final QMUIEmptyView emptyView;

    @NonNull
    public final QMUITopBar topBar;

    @NonNull
    public final QMUIWebView webView;

    public WebPageBinding(
        @NonNull LinearLayout root,
        @NonNull QMUIEmptyView emptyView,
        @NonNull QMUITopBar topBar,
        @NonNull QMUIWebView webView
    ) {
        this.root = root;
        this.emptyView = emptyView;
        this.topBar = topBar;
        this.webView = webView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attach is false so parent only supplies layout parameters. With attachToParent set to
        // true, a null parent throws NullPointerException at addView.
        View rootView = inflater.inflate(ResIds.webPageLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // The lookup order is empty view, then top bar, then web view, and id always holds the one
        // currently being searched.
        int id = ResourceIds.emptyViewId;
        QMUIEmptyView emptyView = rootView.findViewById(id);
        if (emptyView != null) {
            id = ResourceIds.topBarId;
            QMUITopBar topBar = rootView.findViewById(id);
            if (topBar != null) {
                id = ResourceIds.webViewId;
                QMUIWebView webView = rootView.findViewById(id);
                if (webView != null) {
                    // This cast throws ClassCastException unless the root is a LinearLayout.
                    return new WebPageBinding(((LinearLayout) rootView), emptyView, topBar, webView);
                }
            }
        }
        // For example, if the empty view is found but the top bar is missing, id stays at
        // ResourceIds.topBarId. The message then ends with that resource name, and the web view is
        // never searched.
        throw new NullPointerException(
            StringDecoder.decode(new byte[]{

            }, new byte[]{

            }).concat(rootView.getResources().getResourceName(id))
        );
    }
}
