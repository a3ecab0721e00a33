package com.mibelor.gkzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app as a phone does (`mvn -B -q test -Dtest=StartApp`): the replacement server up,
 * MyApplication created, the launcher activity started, the splash run out; prints each screen
 * that shows (the first-run guide, then, after its start button, the home).
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mibelor.gkzy");
        Activity splash = run(launch);
        Activity guide = print(run(shadowOf(splash).getNextStartedActivity()));
        guide.findViewById(R.id.guide_start).performClick();
        print(run(shadowOf(guide).getNextStartedActivity()));
    }

    /** Starts the activity the intent names and runs the main looper for 3 s (past the splash, until replies are in). */
    private static Activity run(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return a;
    }

    /** Prints the activity's class and the texts on screen, in order. */
    private static Activity print(Activity a) {
        StringBuilder out = new StringBuilder("== " + a.getClass().getName() + "\n");
        texts(a.getWindow().getDecorView(), out);
        System.out.println(out);
        return a;
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
