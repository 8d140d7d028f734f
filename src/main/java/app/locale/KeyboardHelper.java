/*
 * Removes references that the system InputMethodManager holds to views of a given window.
 * hideKeyboard passes the activity's window to clearInputMethodLeaks. That method gets the manager
 * from the RequestData context and reads several of its private fields by reflection. It nulls
 * each field whose view belongs to the same root as the window.
 */
package app.locale;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import app.codec.StringDecoder;

import java.lang.reflect.Field;

public final class KeyboardHelper {

    public static void hideKeyboard(@NonNull Activity activity){
        if(activity == null){
            throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}));
        }
        clearInputMethodLeaks(activity.getWindow());
    }

    public static void clearInputMethodLeaks(@NonNull Window window){
        if(window == null){
            throw new NullPointerException(StringDecoder.decode(new byte[]{},new byte[]{}));
        }
        // If no manager is returned, the method ends without touching any field.
        final InputMethodManager imm = (InputMethodManager) RequestData.getContext().getSystemService(
                StringDecoder.decode(new byte[]{},new byte[]{}));
        if(imm == null){
            return;
        }
        // Each name is looked up on InputMethodManager. A missing field or a failed access throws
        // into the empty catch, and the loop moves on to the next name.
        final String[] viewArrays = new String[]{StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})};
        // Null out input method fields that still point at views of this window
        for(String targetView : viewArrays){
            try {
                Field field = InputMethodManager.class.getDeclaredField(targetView);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj_getServedViewObj = field.get(imm);
                if (obj_getServedViewObj != null && obj_getServedViewObj instanceof View) {
                    View servedView = (View) obj_getServedViewObj;
                    // Only views rooted in this window's decor view are cleared, so views held for
                    // other windows stay in place.
                    if (servedView.getRootView() == window.getDecorView().getRootView()) {
                        field.set(imm,null);
                    }
                }
            }catch(Throwable t){

            }
        }
    }

}
