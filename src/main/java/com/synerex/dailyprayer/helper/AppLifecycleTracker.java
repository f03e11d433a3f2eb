/*
 * Counts started activities through the Application lifecycle callbacks. Only onActivityStarted
 * and onActivityStopped act, each adding or removing one on the counter shared through
 * CoreApplication; every other callback is empty.
 */
package com.synerex.dailyprayer.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.synerex.dailyprayer.core.CoreApplication;

/**
 * Keeps CoreApplication.totalActive equal to the number of started (visible) activities, so 0
 * means the app is in the background.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one screen opens another, the new one is started before the old one is stopped, so
        // the count does not pass through 0 while switching screens.
        CoreApplication.getInstance().totalActive++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        CoreApplication.getInstance().totalActive--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
