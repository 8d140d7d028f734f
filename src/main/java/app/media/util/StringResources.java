package app.media.util;

import androidx.annotation.StringRes;

import app.player.PlayerBridge;

public class StringResources {

    public static String getString(@StringRes int str) {
        return PlayerBridge.getApplication().getResources().getString(str);
    }
}
