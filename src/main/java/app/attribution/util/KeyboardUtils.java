/*
 * Hides the soft keyboard for the window that holds a given view, using a system service looked up
 * through the application context.
 */
package app.attribution.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import app.codec.StringDecoder;

public final class KeyboardUtils {
    public static void hideKeyboard(@NonNull final View view) {
        InputMethodManager imm = (InputMethodManager)KeyboardUtils.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // With no service there is nothing to hide, so the method returns.
        if(imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Context getContext(){
        return AppUtils.getApplication();
    }
}
