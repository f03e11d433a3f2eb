/*
 * After the device boots, rebuilds the prayer alarms for a logged-in user: it clears all six alarm
 * slots, then re-arms each group whose flag is stored in the session. Alarms set through
 * AlarmManager do not survive a reboot, so this receiver is what restores them.
 */
package com.synerex.dailyprayer.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.SessionManagement;

public class AlarmBootReceiver extends BroadcastReceiver {

    SessionManagement session;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read from the application singleton, which is set in its onCreate before any receiver
        // runs.
        session = CoreApplication.getInstance().getSession();
        Log.d("hello", "voila");
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
                || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
            if (session.getKeyIsLoggedIn()) {
                // Status "4" clears all six slots first, so a group whose flag is now off stays
                // silent.
                NotificationHelper.cancelAlarms(context, "4");
                // Flags 0, 1 and 2 match the status strings "0", "1" and "2", and each string arms
                // one pair of times.
                boolean alm1 = session.getAlarm(0);
                boolean alm2 = session.getAlarm(1);
                boolean alm3 = session.getAlarm(2);

                if (alm1) {
                    NotificationHelper.scheduleRepeatingRTCNotification(context, "0");
                }

                if (alm2) {
                    NotificationHelper.scheduleRepeatingRTCNotification(context, "1");
                }

                if (alm3) {
                    NotificationHelper.scheduleRepeatingRTCNotification(context, "2");
                }
            }
        }
    }
}
