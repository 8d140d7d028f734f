/*
 * Process-wide singleton that forwards every OverlayHolder call to a WindowOverlay. That
 * WindowOverlay is created through OverlayFactory on first use of getControls, remove or attach.
 * getInstance uses double-checked locking on the companion and a volatile field, so callers on
 * different threads share one manager. findContentLayout returns the activity's content frame. It
 * returns null for a null activity, a missing content view or any exception, after printing the
 * stack trace.
 */
package app.player.overlay;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import app.codec.StringDecoder;

public final class OverlayManager implements OverlayHolder {
    /**
     * LazyKt.lazy without a mode is synchronized, so the holder is built only once even when
     * several threads ask for it.
     */
    public final Lazy holderLazy = LazyKt.lazy(OverlayFactory.INSTANCE);
    /**
     * Volatile, so a manager stored by one thread is seen fully built by threads that read it
     * outside the lock.
     */
    public static volatile OverlayManager instance;
    public static final Companion companion = new Companion(null);

    public OverlayManager() {
    }

    @Override
    public PlayerControls getControls() {
        return getHolder().getControls();
    }

    public final FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            Window window = activity.getWindow();
            View findViewById = window.getDecorView().findViewById(android.R.id.content);
            if (findViewById != null) {
                // The cast throws ClassCastException if the content view is not a FrameLayout, and
                // the catch below turns that into null.
                return (FrameLayout) findViewById;
            }
            // Thrown only to reach the catch, so a missing content view also gives null.
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @UiThread
    public void remove() {
        getHolder().remove();
    }

    @Override
    @UiThread
    public void attach(FrameLayout container) {
        getHolder().attach(container);
    }

    public final OverlayHolder getHolder() {
        return (OverlayHolder) holderLazy.getValue();
    }

    public OverlayManager(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        public Companion() {
        }

        public final OverlayManager getInstance() {
            OverlayManager localInstance = peekInstance();
            if (localInstance == null) {
                synchronized (this) {
                    // This second read inside the lock stops two threads that both saw null from
                    // each creating a manager.
                    localInstance = peekInstance();
                    if (localInstance == null) {
                        OverlayManager newInstance = new OverlayManager(null);
                        Companion companion = OverlayManager.companion;
                        setInstance(newInstance);
                        localInstance = newInstance;
                    }
                }
            }
            return localInstance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final void setInstance(OverlayManager instance) {
        OverlayManager.instance = instance;
    }

    public static final OverlayManager peekInstance() {
        return instance;
    }

}
