package com.garnetec.crownkingonhead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not a test (Surefire's default patterns skip this name): starts the app as a
 * launcher does, in Robolectric, and prints which activity is in front after the splash.
 * Run it with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = start(intent);
        // Lets the splash's five-second delay run out, so any activity it starts is queued by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The next activity is followed only if the splash finished itself; otherwise the first
        // activity stays in front.
        if (next != null && front.isFinishing()) {
            front = start(next);
        }
        System.out.println("In front: " + front.getClass().getSimpleName());
    }

    private Activity start(Intent intent) throws Exception {
        // The launch intent names its activity by class name; a class that is not an Activity
        // throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
