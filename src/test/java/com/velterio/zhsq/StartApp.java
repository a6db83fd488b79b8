package com.velterio.zhsq;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldedex.android.daliandong.functions.main.StartActivity;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.caldedex.android.daliandong.utils.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test run): starts the stand-in servers, the real
 * MyApplication and a launcher entry in Robolectric, and prints each screen the app shows.
 * -Dentry picks the launcher entry (host: MainActivity, city: StartActivity, meeting: JoinMeetingActivity);
 * -Dsteps gives what a person does, separated by ';': "type ID TEXT" fills a field, "click ID" taps a view,
 * "tap TEXT" taps the view showing that text, "fix LAT LNG" gives a location fix.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Screens.cityServer();
        String entry = System.getProperty("entry", "city");
        Activity screen;
        if ("host".equals(entry)) {
            screen = HostApp.launch().get();
        } else if ("city".equals(entry)) {
            screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        } else if ("meeting".equals(entry)) {
            Screens.cloudServer();
            screen = Robolectric.buildActivity(JoinMeetingActivity.class).setup().get();
        } else {
            throw new IllegalArgumentException("unknown entry " + entry + " (host, city, meeting)");
        }
        screen = follow(screen);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            if ("fix".equals(words[0])) { // "fix LAT LNG": a location fix from the device
                LocationHelper.get().deliver(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                screen = follow(screen);
                continue;
            }
            String target = step.trim().substring(words[0].length()).trim();
            View view = "tap".equals(words[0]) ? Screens.withText(screen, target) : Screens.view(screen, words[1]);
            if ("type".equals(words[0])) {
                ((TextView) view).setText(words.length > 2 ? words[2] : "");
            } else if ("click".equals(words[0]) || "tap".equals(words[0])) {
                view.performClick();
                Screens.settle(1500);
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    ShadowToast.reset();
                }
                screen = follow(screen);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
        }
    }

    /** Prints the screen, then each screen it opens, and returns the last. */
    private static Activity follow(Activity screen) {
        Screens.settle(1000);
        while (true) {
            System.out.println("=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            System.out.print(Screens.texts(screen));
            Activity next = Screens.next(screen, 3_000);
            if (next == null) {
                return screen;
            }
            screen = next;
            Screens.settle(1000);
        }
    }
}
