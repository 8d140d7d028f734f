/*
 * Turns a display name into a single index character and keeps one InitialsEngine in a static
 * field. It falls back to per-language InitialResolver instances when the engine reported a failed
 * lookup, when the app language matches a special value, or when the engine throws. reset clears
 * the cached objects so the next call rebuilds them.
 */
package app.main.list.index.initials;

import android.content.Context;

import java.util.Locale;

import app.request.signing.LocaleUtil;
import app.codec.StringDecoder;

public class InitialsHelper {
    public static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static InitialsEngine activeEngine;
    public static InitialResolver activeResolver;

    public static Character getInitialChar(Context context, CharSequence name) {
        // Null, empty and blank names return the tag's first character at once;
        // InitialResolver.getInitial reads characters without length checks.
        if (name == null || name.length() == 0 || name.toString().trim().isEmpty() || name.toString().trim().equals("")) {
            return tag.charAt(0);
        }
        Locale theCurrentAppLanguage = LocaleUtil.getCurrentLocale();
        if (activeEngine == null) {
            activeEngine = new InitialsEngine(context);
        }
        boolean useFallback = theCurrentAppLanguage.getLanguage().equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            if (activeEngine == null || activeEngine.isFallback() || useFallback) {
                return defaultInitial(context, name);
            }
            String initial = activeEngine.getInitial(name).trim();
            // When the engine returns the tag itself, the name is retried through
            // DefaultInitialResolver, where a miss gives '#' for digits and a fallback letter
            // otherwise.
            if (initial.equals(tag)) {
                return fallbackInitial(context, name);
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(initial) || "".equals(initial)) {
                return tag.charAt(0);
            }
            return initial.charAt(0);
        } catch (Exception e) {
            return defaultInitial(context, name);
        }
    }

    public static Character defaultInitial(Context context, CharSequence name) {
        // The resolver is picked by Locale.getDefault(), not by the LocaleUtil locale checked
        // above, and each call builds a new resolver and its map from resources.
        String appLanguage = Locale.getDefault().getLanguage();
        if (appLanguage.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            activeResolver = new ArabicInitialResolver(context);
        } else if (appLanguage.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            activeResolver = new ThaiInitialResolver(context);
        } else {
            activeResolver = new LatinInitialResolver(context);
        }
        return activeResolver.getInitial(name);
    }

    public static Character fallbackInitial(Context context, CharSequence name) {
        return new DefaultInitialResolver(context).getInitial(name);
    }

    // Force recalculating the engine
    public static void reset() {
        if (activeResolver != null) {
            activeResolver = null;
        }
        if (activeEngine != null) {
            activeEngine = null;
        }
    }
}
