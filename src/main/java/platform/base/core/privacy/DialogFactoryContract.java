package platform.base.core.privacy;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;
import androidx.annotation.AnyThread;

import di.service.core.registry.ServiceRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The privacy-agreement dialog that the splash shows; the app registers its {@link Factory}. */
public interface DialogFactoryContract {

    boolean isShowing();

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void show();

    interface Factory {
        Locator locator = Locator.INSTANCE;

        /** Creates the dialog; the first action runs when the user agrees, the second when the user declines. */
        DialogFactoryContract create(ComponentActivity activity, Function0<Unit> onAgree, Function0<Unit> onDecline);

        final class Locator {
            public static final Locator INSTANCE = new Locator();

            private Locator() {
            }

            @AnyThread
            public Factory lookup() {
                return ServiceRegistry.INSTANCE.get(Factory.class);
            }
        }
    }
}
