/*
 * Resolver that skips a leading Thai vowel sign so the initial comes from the consonant that
 * follows it.
 */
package app.main.list.index.initials;

import android.content.Context;

public class ThaiInitialResolver extends InitialResolver {

    public ThaiInitialResolver(Context context) {
        super(context);
    }

    @Override
    public int charWidth(char c) {
        // These five vowels are written before their consonant; a width of 1 moves getInitial's
        // read one character on.
        switch (c) {
            //          เ          แ          โ        ใ          ไ
            case '\u0e40':
            case '\u0e41':
            case '\u0e42':
            case '\u0e43':
            case '\u0e44':
                return 1;
            default:
                return super.charWidth(c);
        }
    }
}
