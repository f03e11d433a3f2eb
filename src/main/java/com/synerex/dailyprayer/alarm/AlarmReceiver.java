/*
 * Handles each fired prayer alarm. It re-arms the same slot for the same time on the next day,
 * then posts a notification unless the firing is late. The alarm's id, title, text and time arrive
 * as extras set by NotificationHelper.createPendingIntent. The re-armed alarm is built by that
 * same method, so each slot keeps a daily chain going. The notification opens today's prayer
 * screen when a Prayer row for today's date exists, and the home screen otherwise.
 */
package com.synerex.dailyprayer.alarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.activity.TodayActivity;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Prayer;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Shared by the channel created in showNotification and by the builder that posts to it.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "alarm_channel";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing millis extra reads as 0, which fails the lateness check below, so no
        // notification is shown for it.
        long millis = intent.getLongExtra("millis", 0);
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        int id = intent.getIntExtra("id", 0);

        Calendar newCal = Calendar.getInstance();
        newCal.setTimeInMillis(millis);
        // Adding one calendar day keeps the local clock time. For example, a 05:00 Monday firing
        // is re-armed for 05:00 Tuesday.
        newCal.add(Calendar.DATE, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // It uses the same id as the alarm that just fired. With FLAG_UPDATE_CURRENT this reuses
        // that PendingIntent and replaces its extras with the new time, rather than adding a
        // second alarm.
        PendingIntent pendingIntent = NotificationHelper.createPendingIntent(context, id, title, desc, newCal.getTimeInMillis());
        // On Android 6.0 and later, setAndAllowWhileIdle lets the alarm fire while the device is
        // idle. setExact keeps the time exact on the middle versions, and plain set is the
        // fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, newCal.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, newCal.getTimeInMillis(), pendingIntent);
        } else alarmManager.set(AlarmManager.RTC_WAKEUP, newCal.getTimeInMillis(), pendingIntent);


        // A firing more than 5 minutes late (5 * 60 * 1000 = 300000 ms) is re-armed, but its
        // notification is skipped. For example, a 05:00 alarm delivered at 05:06 gets no
        // notification.
        if (millis >= System.currentTimeMillis() - 5 * 60 * 1000) { //this refers to 5 minutes
            showNotification(context, title, desc);
        }
    }

    private void showNotification(Context context, String title, String text) {
        Intent intent;
        String tanggal = Tools.formatDateStd(new Date());
        Realm realm = Realm.getDefaultInstance();
        // The query matches prayer_date against today's date as formatted by formatDateStd.
        Prayer prayer = realm.where(Prayer.class)
                .equalTo("prayer_date", tanggal).findFirst();
        // Prayer fields are read here, before realm.close below. After the close, only the null
        // check on the reference is used.
        if (prayer != null) {
            intent = new Intent(context, TodayActivity.class);
            intent.putExtra("prayer_id", prayer.getPrayer_id());
            intent.putExtra("type", "today");
            intent.putExtra("tanggal", Tools.formatDateStd(new Date()));
        } else intent = new Intent(context, HomeActivity.class);
        realm.close();

        // The back stack is built from the target activity's declared parent, so Back leads up
        // from the opened screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        if (prayer != null) {
            stackBuilder.addParentStack(TodayActivity.class);
        } else stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extras are replaced by the latest.
        PendingIntent resultPIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Points at the bundled bell sound by resource id. The same URI is used for both the
        // channel and the builder.
        Uri defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bell);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Creating a channel that already exists does not change its sound, lights or
            // vibration. Edits to those settings only reach devices that have not created it yet.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", importance);
            notificationChannel.setDescription("Alarm Reminder");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setSound(defaultSoundUri, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(resultPIntent);
        } else mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPIntent);

        // Every alarm uses id 0, so a new notification replaces any earlier one still showing.
        notificationManager.notify(0, mBuilder.build());
    }
}
