package app.resources.core.report;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The pages the user went through, most recent last, for a crash report to name where it happened. */
public final class CrashReport {
    private static final int MAX_PAGES = 20;
    private static final Deque<String> pages = new ArrayDeque<>();

    private CrashReport() {
    }

    /** Records that the page opened. */
    public static synchronized void register(Activity activity) {
        if (activity == null) {
            return;
        }
        if (pages.size() >= MAX_PAGES) {
            pages.removeFirst();
        }
        pages.addLast(activity.getClass().getName());
    }

    /** Follows the page's lifecycle: when it is destroyed it leaves the list of open pages. */
    public static void attach(Activity activity) {
        if (!(activity instanceof LifecycleOwner)) {
            return;
        }
        final String name = activity.getClass().getName();
        ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    synchronized (CrashReport.class) {
                        pages.removeLastOccurrence(name);
                    }
                }
            }
        });
    }

    public static synchronized List<String> getPages() {
        return new ArrayList<>(pages);
    }
}
