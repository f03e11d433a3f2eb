/*
 * Checks the launch path under Robolectric: the application object is a CoreApplication, the
 * package manager resolves the MAIN/LAUNCHER intent to HomeActivity, and the activity built from
 * that resolved name comes up running with its today section shown.
 */
package com.synerex.dailyprayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.core.CoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest extends TestSupport {

    @Test
    public void launcherStartsApplicationThenHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);
        // Limiting the intent to this package means resolveActivity can only pick this app's
        // launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(HomeActivity.class.getName(), info.activityInfo.name);

        Intent launch = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded from the resolved name rather than from HomeActivity.class, so the
        // screen checked is the one the launcher would start; setup takes it through create,
        // start, resume and visible.
        Activity home = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        assertFalse(home.isFinishing());
        assertTrue(home.findViewById(R.id.llToday).isShown());
    }
}
