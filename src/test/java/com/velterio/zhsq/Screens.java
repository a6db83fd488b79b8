package com.velterio.zhsq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.city.CityServer;
import stubs.meeting.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command share: the stand-in servers, waiting for the app's background
 * work, following the screens it opens, and reading what a screen shows.
 */
public final class Screens {

    private static CityServer cityServer;
    private static CloudServer cloudServer;

    private Screens() {
    }

    /** Starts the city part's backend stand-in once and points the part at it. */
    public static synchronized CityServer cityServer() {
        if (cityServer == null) {
            cityServer = CityServer.start(0);
            System.setProperty("city.server", cityServer.baseUrl());
        }
        return cityServer;
    }

    /**
     * A new test starts as a person does, long after the last tap: ButterKnife ignores taps until the main
     * looper has run the re-enabling message that a tap posts, and a test that ended right after a tap
     * took that message with its looper.
     */
    public static void freshTaps() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the meeting part's cloud stand-in once where network.xml points, and points WeChat's API at it. */
    public static synchronized CloudServer cloudServer() {
        if (cloudServer == null) {
            cloudServer = CloudServer.start(CloudServer.PORT);
            System.setProperty("wechat.api", cloudServer.baseUrl());
        }
        return cloudServer;
    }

    /** Runs the main looper while background requests finish, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(10_000, condition);
    }

    /** Runs the main looper while background requests finish, until the condition holds or the time is up. */
    public static boolean waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // the main looper's clock moves with the time waited, as a phone's does: what was posted for later runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * The text of the latest toast, also of one with its own view (the meeting part's ToastUtils), once the main
     * looper has shown what was posted.
     */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast latest = ShadowToast.getLatestToast();
        return ShadowToast.getTextOfLatestToast() != null || latest == null || latest.getView() == null
                ? ShadowToast.getTextOfLatestToast() : texts(latest.getView()).trim();
    }

    /** Lets the app's background work run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(millis, () -> System.currentTimeMillis() >= end);
    }

    /** Waits for the activity to start another screen, starts that one and returns it (null: none in 10 s). */
    public static Activity next(Activity from) {
        return next(from, 10_000);
    }

    /** Waits for the activity to start another screen, starts that one and returns it (null: none in time). */
    public static Activity next(Activity from, long millis) {
        Intent[] started = new Intent[1];
        // screens of the app only: system requests such as the permission prompt are passed over
        waitFor(millis, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        if (started[0] == null || started[0].getComponent() == null) {
            return null;
        }
        try {
            // an activity-alias of the manifest opens its target
            ActivityInfo info = from.getPackageManager().getActivityInfo(started[0].getComponent(), 0);
            Class<? extends Activity> type = Class.forName(info.targetActivity != null ? info.targetActivity
                    : started[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started[0]);
            // a shown screen gets the window focus, as on a device
            return controller.setup().windowFocusChanged(true).get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of each visible text view of the screen (an empty field's hint in brackets), one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The text of each visible text view under the view (a dialog's decor view, a list row), one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof EditText && !TextUtils.isEmpty(((EditText) view).getHint())) {
            // an empty field shows its hint
            out.append('[').append(((EditText) view).getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible view showing the text, or the clickable view or list row that holds it. */
    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text, activity.getClass().getSimpleName());
    }

    /**
     * The visible view under root (a dialog's decor view) showing the text, or the clickable view or list row that
     * holds it; where several show it, the first that a person can tap (a dialog's button, not its title).
     */
    public static View withText(View root, String text, String where) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view shows " + text + " on " + where);
        }
        for (View shown : found) {
            for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable() || v.getParent() instanceof AdapterView) {
                    return v;
                }
            }
        }
        return found.get(0);
    }

    /** Taps the view as a finger does: a list row through its list, which opens the row's item. */
    public static void tap(View view) {
        if (view.getParent() instanceof AdapterView && !view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, found);
            }
        }
    }

    /** The first text field under the view (a screen without ids, such as the scanner's), or null. */
    public static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the screen with the given id name. */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }
}
