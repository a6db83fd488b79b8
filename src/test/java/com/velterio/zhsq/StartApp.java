package com.velterio.zhsq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.caldedex.android.daliandong.functions.main.StartActivity;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.caldedex.android.daliandong.utils.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import stubs.host.DoorGateway;
import stubs.meeting.WeChatApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the stand-in servers, the real
 * MyApplication and a launcher entry in Robolectric, and prints each screen the app shows.
 * -Dentry picks the launcher entry (host: MainActivity, city: StartActivity, meeting: JoinMeetingActivity);
 * -Dsteps gives what a person does, separated by ';': "type ID TEXT" fills a field, "click ID" taps a view,
 * "tap TEXT" taps the view showing that text (in the dialog on top, if one shows; a list row opens its item; of
 * several, the one a person can tap), "fix LAT LNG" gives a location fix, "scan CODE" has the scanner on screen
 * read a QR code. A screen that closes hands its result back to the screen under it, which shows again; screens
 * closed before are passed over.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** the screens under the one shown, the latest first */
    private static final Deque<Activity> UNDER = new ArrayDeque<>();

    @Test
    public void start() {
        Screens.cityServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage card
        String entry = System.getProperty("entry", "city");
        Activity screen;
        if ("host".equals(entry)) {
            DoorGateway.start(4001); // the kiosk gateway MainActivity opens doors through
            screen = HostApp.launch().get();
        } else if ("city".equals(entry)) {
            screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        } else if ("meeting".equals(entry)) {
            Screens.cloudServer();
            // WeChat installed, signed in as -Dwechat (a WeChat user of stubs/data/meeting-cloud.json)
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(WeChatApp.packageInfo());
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
            if ("scan".equals(words[0])) { // "scan CODE": the scanner's camera reads the code
                Screens.firstEditText(screen.getWindow().getDecorView()).setText(target);
                continue;
            }
            Dialog dialog = dialog();
            View view = !"tap".equals(words[0]) ? Screens.view(screen, words[1]) : dialog == null
                    ? Screens.withText(screen, target) : Screens.withText(dialog.getWindow().getDecorView(), target, "dialog");
            if ("type".equals(words[0])) {
                ((TextView) view).setText(words.length > 2 ? words[2] : "");
            } else if ("click".equals(words[0]) || "tap".equals(words[0])) {
                Screens.tap(view);
                Screens.settle(1500);
                screen = follow(screen);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
        }
    }

    /**
     * Prints the toast shown last, the screen and the dialog it shows, then each screen it opens, or once it has
     * closed the screen under it; returns the last.
     */
    private static Activity follow(Activity screen) {
        Screens.settle(1000);
        while (true) {
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + Screens.toast());
                ShadowToast.reset();
            }
            System.out.println("=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            System.out.print(Screens.texts(screen));
            Dialog dialog = dialog();
            if (dialog != null) {
                System.out.println("--- dialog");
                System.out.print(Screens.texts(dialog.getWindow().getDecorView()));
            }
            Intent request = shadowOf(screen).peekNextStartedActivity();
            while (request != null && request.getComponent() == null) { // a system screen, such as the share sheet
                Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("--- system " + request.getAction()
                        + (request.getData() == null ? "" : " " + request.getData())
                        + (shared == null ? "" : ": " + shared.getStringExtra(Intent.EXTRA_TEXT)));
                request = shadowOf(screen).peekNextStartedActivity();
            }
            if (request != null && WeChatApp.PACKAGE.equals(request.getComponent().getPackageName())) {
                shadowOf(screen).getNextStartedActivity(); // WeChat answers the login request for its user
                screen.startActivity(WeChatApp.answer(screen, request, Screens.cloudServer(),
                        System.getProperty("wechat", "openid-alice")));
            }
            Activity next = Screens.next(screen, 3_000);
            if (next != null) {
                UNDER.push(screen);
                screen = next;
            } else if (screen.isFinishing() && !UNDER.isEmpty()) {
                Activity closed = screen;
                screen = UNDER.pop();
                boolean asked = !screen.isFinishing();
                while (screen.isFinishing() && !UNDER.isEmpty()) { // going back passes over screens closed before
                    screen = UNDER.pop();
                }
                // a result it set (data, or a code such as a failed login's) goes to the screen that asked for it
                if (asked && (shadowOf(closed).getResultIntent() != null
                        || shadowOf(closed).getResultCode() != Activity.RESULT_CANCELED)) {
                    shadowOf(screen).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                            shadowOf(closed).getResultIntent());
                }
            } else {
                return screen;
            }
            Screens.settle(1000);
        }
    }

    /** The dialog showing on top, or null; a dialog goes with its screen once that has closed. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && !(owner instanceof Activity && ((Activity) owner).isFinishing())) {
                return shown.get(i);
            }
        }
        return null;
    }
}
