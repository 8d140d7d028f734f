/*
 * Resolver for the remaining languages: a character is first rewritten through CrashPrefs when its
 * first candidate has type 2, then uppercased before the map lookup.
 */
package app.main.list.index.initials;

import android.content.Context;

import java.util.ArrayList;

public class LatinInitialResolver extends InitialResolver {

    public LatinInitialResolver(Context context) {
        super(context);
    }

    @Override
    public char normalizeChar(char c) {
        ArrayList<CrashPrefs.Candidate> objectList = CrashPrefs.getInstance().find(String.valueOf(c));
        if (objectList != null && !objectList.isEmpty()) {
            CrashPrefs.Candidate contextObject = objectList.get(0);
            // Other candidate types leave c unchanged.
            if (contextObject.type == 2) {
                c = contextObject.value.charAt(0);
            }
        }
        return Character.toUpperCase(c);
    }
}
