/*
 * Schedules and cancels six daily alarms in three groups of two, and turns the boot receiver on or
 * off. The title, desc and jam arrays are index-aligned. Index a becomes both the alarm's id and
 * its PendingIntent request code, so scheduling and cancelling address the same slots. Status
 * strings pick a group: "0" picks indices 0 and 1, "1" picks 2 and 3, "2" picks 4 and 5, and "4"
 * picks all. Each scheduled alarm fires AlarmReceiver, which re-arms itself for the next day.
 */
package com.synerex.dailyprayer.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.model.AlarmModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationHelper {

    /**
     * Entry a of title, desc and jam describes alarm id a, so the three arrays must keep the same
     * length and order.
     */
    static String[] title = {"Ibadah Pagi", "Ibadah Pagi", "Ibadah Siang",
            "Ibadah Siang", "Ibadah Malam", "Ibadah Malam"};
    static String[] desc = {"Ibadah Pagi di mulai", "Ibadah Pagi Segera Selesai",
            "Ibadah Siang di mulai", "Ibadah Siang Segera Selesai",
            "Ibadah Malam di mulai", "Ibadah Malam Segera Selesai"};
    /**
     * Clock times of day, combined with today's date when the models are built.
     */
    static String[] jam = {"05:00:00", "07:40:00", "12:00:00", "13:40:00",
            "18:00:00", "21:40:00"};
    public static int ALARM_TYPE_RTC = 100;
    public static int ALARM_TYPE_ELAPSED = 101;
    private static AlarmManager alarmManagerElapsed;
    private static PendingIntent alarmIntentElapsed;
    /**
     * Shared static list, rebuilt from the arrays on each scheduling call.
     */
    static List<AlarmModel> models;

    public static void scheduleRepeatingRTCNotification(Context context, String status) {
        if (models != null) {
            models.clear();
            models = null;
        }
        // Rebuilt on each call so every model's time uses today's date, not the date of an earlier
        // call.
        models = new ArrayList<>();
        String tgl = Tools.formatDateOnly(new Date());
        for (int a = 0; a < title.length; a++) {
            AlarmModel mdl = new AlarmModel();
            mdl.setId(a);
            mdl.setDescription(desc[a]);
            mdl.setJamString(jam[a]);
            mdl.setJam(Tools.getDateFromString2(tgl + " " + jam[a]));
            mdl.setPrayerTime(title[a]);
            models.add(mdl);
        }

        // A non-numeric status throws NumberFormatException here.
        int stat = Integer.valueOf(status);
        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        for (int a = 0; a < models.size(); a++) {
            // continue skips an index outside the chosen group, while break falls through to
            // scheduling. For status "1", only indices 2 and 3 are scheduled.
            switch (a) {
                case 0:
                case 1:
                    if (stat == 4 || stat == 0) {

                    } else continue;
                    break;
                case 2:
                case 3:
                    if (stat == 4 || stat == 1) {
                    } else continue;
                    break;
                case 4:
                case 5:
                    if (stat == 4 || stat == 2) {
                    } else continue;
                    break;
            }

            // For a call at 13:00 with status "4", the times 05:00, 07:40 and 12:00 move to
            // tomorrow, while 13:40, 18:00 and 21:40 stay today.
            Calendar cal = Calendar.getInstance();
            AlarmModel model = models.get(a);
            cal.setTime(model.getJam());
            //if the time is at or before the current time, schedule it for the next day
            if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
                cal.add(Calendar.DATE, 1);
            }
            // Built after the move, so the millis extra is the time the alarm is set for.
            PendingIntent pendingIntent = createPendingIntent(
                    context, model.getId(), model.getPrayerTime(),
                    model.getDescription(), cal.getTimeInMillis());
            // Uses the same version split as AlarmReceiver, so the first firing and each daily
            // re-arm go through the same API.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Returns the PendingIntent for slot id, with id as the request code. Extras play no part in
     * matching, so any call with the same id finds the same PendingIntent. FLAG_UPDATE_CURRENT
     * then overwrites its title, desc and millis.
     */
    public static PendingIntent createPendingIntent(Context context, int id, String title, String desc, long timeInMillis) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("id", id);
        alarmIntent.putExtra("title", title);
        alarmIntent.putExtra("desc", desc);
        alarmIntent.putExtra("millis", timeInMillis);
        return PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancels the slots of the group chosen by status, using the same mapping as scheduling. The
     * PendingIntent is rebuilt with blank extras, and this still matches the scheduled one because
     * extras are ignored in matching. Status "4" clears all six slots.
     */
    public static void cancelAlarms(Context context, String status) {
        int stat = Integer.valueOf(status);
        for (int a = 0; a < title.length; a++) {
            switch (a) {
                case 0:
                case 1:
                    if (stat == 4 || stat == 0) {
                        //menghapus jam pagi
                    } else continue;
                    break;
                case 2:
                case 3:
                    if (stat == 4 || stat == 1) {
                        //menghapus jam siang
                    } else continue;
                    break;
                case 4:
                case 5:
                    if (stat == 4 || stat == 2) {
                        //menghapus jam malam
                    } else continue;
                    break;
            }
            Log.d("cancel", "cancel");
            PendingIntent pendingIntent = createPendingIntent(
                    context, a, "", "", 0);
            AlarmManager alarmManager = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Sets the boot receiver's component state to enabled. DONT_KILL_APP keeps the running process
     * alive through the change, and the setting persists across restarts.
     */
    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Turns the same component off, so boot broadcasts no longer restore alarms until
     * enableBootReceiver runs again.
     */
    public static void disableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
