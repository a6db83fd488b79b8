/*
 * Keeps one process-wide list of activities so they can all be closed together: callers register
 * each activity with addActivity, drop it with finishActivity, and finishAllActivity closes every
 * listed activity and empties the list.
 */
package com.drabefen.fastmeetingcloud.manager;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class HstActivityManager {

    private static HstActivityManager instance;

    private ArrayList<Activity> activities = new ArrayList<Activity>();

    private final String TAG = "HstActivityManager";

    private HstActivityManager() {
    }

    /**
     * The instance is created on the first call, and every later caller shares the same list.
     */
    public static HstActivityManager getInstance() {
        if (instance == null) {
            instance = new HstActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        LogUtil.i(TAG, "addActivity() " + activity.toString());
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        LogUtil.i(TAG, "finishActivity() " + activity.toString());
        // Only removes the activity from the list; it does not call finish on it.
        activities.remove(activity);
    }

    public void finishAllActivity() {
        LogUtil.i(TAG, "finishAllActivity() size=" + activities.size());
        try{
            // Activities that are already finishing are skipped. If an exception is thrown inside
            // the loop it is printed, and the list is left uncleared.
            for (Activity activity : activities) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
