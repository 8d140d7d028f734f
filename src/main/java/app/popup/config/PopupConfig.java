package app.popup.config;

import android.content.Context;

import androidx.annotation.Nullable;

import app.download2.BaseDownloader;

/** What the app hands the popup/notification layer at start: its small icon, channel and download container. */
public abstract class PopupConfig {
    /** Resource id of the small icon of the popups' notifications. */
    public abstract int getPriority();

    /** The notification channel to post on, or null for the layer's own channel. */
    @Nullable
    public abstract String getChannelId();

    /** The container that holds the layer's downloads, or null for the default one. */
    @Nullable
    public abstract BaseDownloader createContainer();

    /** The default container: a folder in the app's cache. */
    public BaseDownloader defaultContainer(Context context) {
        return new BaseDownloader(new java.io.File(context.getCacheDir(), "popup"));
    }
}
