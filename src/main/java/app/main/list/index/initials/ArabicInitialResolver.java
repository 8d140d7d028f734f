/*
 * Adapts the resolver's lookup to Arabic labels. A label starting with prefixMarker has its first
 * two characters skipped, and a right-to-left mark (U+200F) at the read position moves it one
 * further. Three marker characters are folded into U+0623 before the map lookup, so they share one
 * initial.
 */
package app.main.list.index.initials;

import android.content.Context;

import app.codec.StringDecoder;

public class ArabicInitialResolver extends InitialResolver {

    public static final String prefixMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String firstMarker = StringDecoder.decode(new byte[]{}, new byte[]{}),
            secondMarker = StringDecoder.decode(new byte[]{}, new byte[]{}),
            thirdMarker = StringDecoder.decode(new byte[]{}, new byte[]{});

    public ArabicInitialResolver(Context context) {
        super(context);
    }

    @Override
    public char normalizeChar(char c) {
        Object currentComparableObj = String.valueOf(c);
        if (currentComparableObj.equals(firstMarker)) {
            return '\u0623';
        } else if (currentComparableObj.equals(secondMarker)) {
            return '\u0623';
        } else if (currentComparableObj.equals(thirdMarker)) {
            return '\u0623';
        }
        super.normalizeChar(c);
        return c;
    }

    @Override
    public int prefixLength(String input) {
        // The 2 is added to the read offset in getInitial; for example, a label with the prefix
        // followed by U+200F is read at index 3.
        return input.startsWith(prefixMarker) ? 2 : super.prefixLength(input);
    }

    @Override
    public int charWidth(char c) {
        if (c == '\u200f') {
            return 1;
        } else {
            return super.charWidth(c);
        }
    }
}
