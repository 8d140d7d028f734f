package app.ui.main.screen.popup;

import android.view.View;

/** Collects the settings of a {@link Dialog2}: the view it points at, its width and margin (dp) and its content. */
public final class DialogBuilder {
    public View target;
    public int width;
    public int margin;
    public boolean cancelable = true;
    public boolean fullScreen;
    public DialogItem item;

    public final void setTarget(View target) {
        this.target = target;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final void setItem(DialogItem item) {
        this.item = item;
    }

    public final Dialog2 build() {
        return new Dialog2(this);
    }
}
