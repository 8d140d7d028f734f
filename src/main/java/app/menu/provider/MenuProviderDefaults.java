/*
 * Static no-op bodies for MenuProvider's onPrepareMenu and onMenuClosed, which ignore the provider
 * and menu.
 */
package app.menu.provider;

import android.view.Menu;

import androidx.core.view.MenuProvider;

public final class MenuProviderDefaults {

    public static void $default$onPrepareMenu(MenuProvider $this, Menu menu) {
    }

    public static void $default$onMenuClosed(MenuProvider $this, Menu menu) {
    }
}
