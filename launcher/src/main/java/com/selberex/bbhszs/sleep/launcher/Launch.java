/*
 * Runs the app headlessly. main puts its inputs into system properties, has JUnitCore run App.run
 * under Robolectric's runner, prints any failure traces and turns the result into the exit code.
 * App.run resolves the launcher activity and builds each activity with setup. After each one it
 * drains the main looper with settle, clicks the texts listed in launcher.accept, and follows the
 * next started activity for at most five hops. Finally dump prints the last decor view, and the
 * view is drawn to a PNG when a path is set.
 */
package com.selberex.bbhszs.sleep.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app outside a test. Robolectric's sandbox (instrumented android-all, the app's manifest and resources)
 * is only set up by its JUnit runner, so main() runs one JUnit "test", {@link App#run}, through JUnitCore.
 * It creates the manifest's Application, starts the manifest's launcher activity, follows each activity that the
 * program itself starts (splash, then the main screen), prints the view tree of the last one and saves a PNG.
 * Values reach the app as system properties (for example the address of the backend stand-in).
 */
public final class Launch {
    public static void main(String[] args) throws Exception {
        // App.run sees outside values only through system properties, so the optional first
        // argument, the PNG path, is passed that way.
        if (args.length > 0) System.setProperty("launcher.screenshot", args[0]);
        // A server is started only when no address was given; the URL uses the port that
        // BackendServer.start returns and keeps a trailing slash.
        if (System.getProperty("sleep.server.url") == null) {
            int port = stubs.server.BackendServer.start();
            System.setProperty("sleep.server.url", "http://127.0.0.1:" + port + "/");
            System.out.println("launcher: backend stand-in on 127.0.0.1:" + port);
        }
        long t0 = System.nanoTime();
        // Request.method selects just App.run, so the Robolectric runner builds its sandbox before
        // that one method runs.
        Result result = new JUnitCore().run(Request.method(App.class, "run"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.printf("launcher: %s in %.1f s%n", result.wasSuccessful() ? "ran" : "FAILED", (System.nanoTime() - t0) / 1e9);
        // System.exit ends the JVM even if threads started here are still running: 0 on success, 1
        // on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes View.draw paint real pixels, which the screenshot needs.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();      // made from the manifest's android:name
            System.out.println("launcher: application " + app.getClass().getName());
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // When the manifest declares no launcher activity, info is null, and the next line
            // throws; the error comes back as a failure.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, info.activityInfo.name);
            Activity activity = null;
            // The loop stops after five activities, or when no activity was started, or when the
            // started intent names no component.
            for (int hop = 0; intent != null && hop < 5; hop++) {
                // The started class must extend Activity, or asSubclass throws ClassCastException.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("launcher: start " + type.getName());
                // setup drives the activity through create, start, resume and becoming visible.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                activity = controller.get();
                settle();
                // The property is comma-separated, so "Agree,OK" clicks "Agree" and then "OK".
                // Empty entries, including the single "" from an unset property, are skipped.
                for (String step : System.getProperty("launcher.accept", "").split(",")) {
                    if (!step.isEmpty()) click(activity.getWindow().getDecorView(), step);
                }
                // Settling again lets work started by the clicks run before started activities are
                // checked.
                settle();
                // Activities started by this activity are checked first, then those started from
                // the application context.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) intent = shadowOf(app).getNextStartedActivity();
                // An implicit intent has no class to load, so it ends the loop.
                if (intent != null && intent.getComponent() == null) intent = null;
            }
            // activity is not null here because intent is set before the loop, so the body runs at
            // least once.
            View root = activity.getWindow().getDecorView();
            dump(root, "  ");
            String screenshot = System.getProperty("launcher.screenshot");
            // A width of 0 means the view was never laid out, and Bitmap.createBitmap rejects a
            // zero size.
            if (screenshot != null && root.getWidth() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(screenshot)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("launcher: screenshot " + screenshot);
            }
        }

        private static void settle() throws InterruptedException {
            // There are 200 rounds of idle plus a 5 ms sleep, at least about one second in total.
            // The sleeps give background threads time to post their results before the next idle.
            for (int i = 0; i < 200; i++) {                                // let coroutines, posts and layout settle
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }

        /** Clicks the first view (or dialog button) showing the given text, as a user answering a prompt would. */
        private static void click(View root, String text) {
            View v = find(root, text);
            // Dialogs are searched only while no match was found; the first match, in the activity
            // or in a showing dialog, wins.
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (v == null && d.isShowing() && d.getWindow() != null) v = find(d.getWindow().getDecorView(), text);
            }
            // When the text is nowhere on screen, nothing is clicked and nothing is printed.
            if (v != null) {
                System.out.println("launcher: click '" + text + "'");
                v.performClick();
            }
        }

        private static View find(View v, String text) {
            // contentEquals compares against any CharSequence, so styled text matches too; the
            // search is depth-first in child order.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View found = find(((ViewGroup) v).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private static void dump(View v, String indent) {
            String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
            String id = "";
            // Views with id 0 or below print no id. getResourceEntryName throws for ids missing
            // from the resources, and the catch leaves the id empty.
            try { if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
            System.out.println("launcher:" + indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight() + text);
            if (v instanceof ViewGroup) {
                // Each level of the tree is indented by two more spaces.
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
