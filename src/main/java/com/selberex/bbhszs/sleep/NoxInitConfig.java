/*
 * Configuration passed to ServiceLocator.initialize: the priority value is the launcher icon's
 * resource id, and neither a channel id nor a download container is supplied.
 */
package com.selberex.bbhszs.sleep;

import androidx.annotation.Nullable;

import app.download2.BaseDownloader;

import app.popup.config.PopupConfig;

public final class NoxInitConfig extends PopupConfig {
    @Override
    public int getPriority() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public @Nullable String getChannelId() {
        return null;
    }

    @Override
    public @Nullable BaseDownloader createContainer() {
        return null;
    }
}
