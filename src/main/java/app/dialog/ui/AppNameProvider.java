/*
 * Supplies an identifier string read from a fixed app string resource, through the shared
 * INSTANCE, using whichever Context the caller passes in.
 */
package app.dialog.ui;

import android.content.Context;

import com.selberex.bbhszs.sleep.R;

import app.init.provider.IdentifierProvider;

public final class AppNameProvider implements IdentifierProvider {
    public static final AppNameProvider INSTANCE = new AppNameProvider();

    @Override
    public String getIdentifier(Context context) {
        return context.getString(R.string.a5);
    }
}
