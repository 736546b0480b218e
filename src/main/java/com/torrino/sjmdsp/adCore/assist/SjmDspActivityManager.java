/*
 * Process-wide singleton that tracks the foreground Activity. Callers record it with
 * setCurrentActivity, which holds it weakly, and getCurrentActivity returns it. If nothing was
 * recorded or the Activity was collected, getCurrentActivity falls back to reflecting over
 * android.app.ActivityThread internals to find a running Activity.
 */
package com.torrino.sjmdsp.adCore.assist;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class SjmDspActivityManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SjmDspActivityManager sInstance = new SjmDspActivityManager();
    /**
     * Weak, so a finished Activity can be garbage-collected even while it is still recorded here.
     */
    private WeakReference sCurrentActivityWeakRef;

    private SjmDspActivityManager() {

    }

    public static SjmDspActivityManager getInstance() {
        return sInstance;
    }

    //获取栈顶Activity
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = (Activity) sCurrentActivityWeakRef.get();
        }
        if (currentActivity == null) {
            currentActivity = getRunActivity();
        }
        return currentActivity;
    }

    //设置栈顶Activity
    public void setCurrentActivity(Activity currentActivity) {
        sCurrentActivityWeakRef = new WeakReference(currentActivity);
    }

    /**
     * Reads the hidden framework fields mActivities, paused and activity through reflection; any
     * of the caught reflection failures is printed and null is returned.
     */
    private Activity getRunActivity() {
        Class activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // The first record whose paused flag is false wins, so with several unpaused records
            // the choice depends on the map's iteration order; if none is unpaused, null is
            // returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity)activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
