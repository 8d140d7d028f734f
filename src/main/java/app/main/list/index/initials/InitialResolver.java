/*
 * Maps the first meaningful character of a label to an index initial, using groups of characters
 * read from a string-array resource. getInitial asks the overridable prefixLength, charWidth and
 * normalizeChar hooks where to read and how to fold the character, then looks it up in the map
 * that buildMap fills.
 */
package app.main.list.index.initials;

import android.content.Context;

import java.util.HashMap;

import app.core.share.LayoutRes;
import app.codec.StringDecoder;

public abstract class InitialResolver {
    public static final String fallbackLetters = StringDecoder.decode(new byte[]{}, new byte[]{});
    public boolean fallbackToHash = true;
    public Context context;
    public HashMap<Character, Character> charToInitial;

    /**
     * @param context used to access a string-array which includes the initial letters
     */
    public InitialResolver(Context context) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.context = context;
        if (charToInitial == null) {
            charToInitial = new HashMap<>();
            buildMap();
        }
    }

    public final void buildMap() {
        // a string-array which includes the initial letters, each entry should-
        // start with the initial letter followed by all of its characters
        for (String group : context.getResources().getStringArray(LayoutRes.layoutId)) {
            int len = group.length();
            char initial = group.charAt(0);
            for (int i = 0; i < len; i++) {
                char c = group.charAt(i);
                // The first group that lists a character wins; with groups "AB" and "BC", B stays
                // mapped to A.
                if (!charToInitial.containsKey(c)) {
                    charToInitial.put(c, initial);
                }
            }
        }
    }

    public Character getInitial(CharSequence str) {
        String strLabel = str.toString().trim();
        int prefix = prefixLength(strLabel);
        // The read position is the prefix plus the width of the character found there; a trimmed
        // label shorter than that throws, so callers must screen out blank names.
        char c = normalizeChar(strLabel.charAt(prefix + charWidth(strLabel.charAt(prefix))));
        Character result = charToInitial.get(c);
        if (result != null)
            return result;

        // On a miss, any character gives '#' unless a subclass turns this off.
        if (fallbackToHash) {
            return '#';
        }

        return (c >= '0' && c <= '9') ? '#' : fallbackLetters.charAt(0);
    }

    public int prefixLength(String input) {
        return 0;
    }

    public int charWidth(char c) {
        return 0;
    }

    public char normalizeChar(char c) {
        return c;
    }
}
