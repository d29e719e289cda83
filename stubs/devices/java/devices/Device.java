/*
 * Stand-in for what an Android device does between screens and Robolectric leaves out: it starts
 * the activity that another one started, hands that activity's result back to its starter when it
 * finishes, and lets the main thread run while answers from the network arrive on other threads.
 * Like a device, it has an ANDROID_ID, which Robolectric leaves unset.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

public final class Device {
    private static final Map<Activity, Started> started = new HashMap<>();

    private static final class Started {
        final Activity starter;
        final Intent intent;
        final ActivityController<?> controller;

        Started(Activity starter, Intent intent, ActivityController<?> controller) {
            this.starter = starter;
            this.intent = intent;
            this.controller = controller;
        }
    }

    private Device() {
    }

    /**
     * Starts the activity that starter started for a result, which must be of type, and returns it
     * once it is resumed. An intent that names no activity (an action for an installed app) is
     * answered by type, as Android resolves it to the app that answers it.
     */
    public static <T extends Activity> T startNext(Activity starter, Class<T> type) {
        // Robolectric keeps every activity's starts in one queue, and those for a result in another.
        ShadowActivity.IntentForResult next = shadowOf(starter).getNextStartedActivityForResult();
        shadowOf(starter).clearNextStartedActivities();
        if (next == null || next.intent.getComponent() != null && !next.intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + (next == null ? "nothing" : next.intent));
        }
        return start(starter, next.intent, type);
    }

    /**
     * Starts intent's activity for starter, as an app that answers it would be started.
     */
    public static <T extends Activity> T start(Activity starter, Intent intent, Class<T> type) {
        // starter is null for the first screen, which nobody waits for.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        }
        // Robolectric names type in the intent it starts, so a copy keeps the starter's intent as sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(intent)).setup();
        started.put(controller.get(), new Started(starter, intent, controller));
        return controller.get();
    }

    /**
     * Hands a finished activity's result back to the activity that started it, and closes it.
     */
    public static void returnResult(Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " has not finished");
        }
        Started s = started.remove(finished);
        s.controller.pause().stop().destroy();
        shadowOf(s.starter).receiveResult(s.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Runs the main thread until done holds, for up to 20 seconds.
     */
    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not get there in 20 seconds");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes every activity still open, so that none stays registered on the event bus.
     */
    public static void closeAll() {
        for (Started s : started.values()) {
            s.controller.pause().stop().destroy();
        }
        started.clear();
    }
}
