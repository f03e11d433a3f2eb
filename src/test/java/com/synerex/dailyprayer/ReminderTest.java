/*
 * Tests the daily reminder alarms under Robolectric. They schedule and cancel slot groups by
 * status string, fire one slot's alarm to see which notification and screen it leads to, and send
 * boot broadcasts to check re-arming. Every test runs in a default zone shifted for that run, and
 * the zone captured when the test instance is built is put back afterwards. slots() turns the
 * shadow AlarmManager's list into a map from request code to trigger time. fire() triggers one
 * request code and returns the screen its notification would open, so both helpers only read the
 * shared shadow state.
 */
package com.synerex.dailyprayer;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.activity.TodayActivity;
import com.synerex.dailyprayer.alarm.NotificationHelper;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Prayer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily reminders: scheduling and cancelling groups, a firing, and re-arming after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    /** A zone where the clock now reads 09:00: slots 0 and 1 (05:00, 07:40) are past, the rest ahead. */
    @Before
    public void nineInTheMorning() {
        alarms(); // its shadow keeps the zone of its first use and puts it back after each test
        // Epoch millis carry no zone, so this is the current UTC minute of the day, 0 to 1439.
        long minute = System.currentTimeMillis() / 60000 % 1440;
        // Picks the offset that makes the local minute 540 (09:00) and folds it into [-720, 720).
        // For UTC 14:30, minute is 870: 540-870 is -330, plus 1440 plus 720 gives 1830, mod 1440
        // gives 390, minus 720 gives -330, so UTC-05:30 and local 09:00. The seconds of the
        // current minute are kept, so the local clock is 09:00 and a few seconds.
        long offset = ((9 * 60 - minute) % 1440 + 1440 + 720) % 1440 - 720;
        // The offset is in minutes, and ZoneOffset takes seconds.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) offset * 60)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    }

    /** Scheduled alarms by request code (the slot); each must carry its own trigger time in "millis". */
    private TreeMap<Integer, Long> slots() {
        TreeMap<Integer, Long> slots = new TreeMap<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // The alarm's trigger time has to equal the "millis" extra it carries. A missing extra
            // reads as 0 and fails unless the trigger is also 0.
            assertEquals(alarm.triggerAtTime, shadowOf(alarm.operation).getSavedIntent().getLongExtra("millis", 0));
            // Keyed by request code, so two alarms with one code would collapse into one entry,
            // and the size check in the test would then see fewer than expected.
            slots.put(shadowOf(alarm.operation).getRequestCode(), alarm.triggerAtTime);
        }
        return slots;
    }

    @Test
    public void groupsAreScheduledAndCancelledByStatus() {
        NotificationHelper.scheduleRepeatingRTCNotification(app, "0");
        NotificationHelper.scheduleRepeatingRTCNotification(app, "1");
        NotificationHelper.scheduleRepeatingRTCNotification(app, "2");
        TreeMap<Integer, Long> slots = slots();
        // The three status strings together arm six alarms with request codes 0 to 5.
        assertEquals(6, slots.size());
        // past slots move to tomorrow
        assertEquals(at(1, 5, 0), (long) slots.get(0));
        assertEquals(at(1, 7, 40), (long) slots.get(1));
        // Slots after 09:00 stay on today's date.
        assertEquals(at(0, 12, 0), (long) slots.get(2));
        assertEquals(at(0, 13, 40), (long) slots.get(3));
        assertEquals(at(0, 18, 0), (long) slots.get(4));
        assertEquals(at(0, 21, 40), (long) slots.get(5));

        // Cancelling "1" drops request codes 2 and 3 only, as the key set below shows.
        NotificationHelper.cancelAlarms(app, "1");
        assertEquals("[0, 1, 4, 5]", slots().keySet().toString());
        // Cancelling "4" clears every remaining slot, 0, 1, 4 and 5.
        NotificationHelper.cancelAlarms(app, "4");
        assertTrue(slots().isEmpty());
    }

    private Intent fire(int slot) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that getNotification(0) below can only come from this
        // firing.
        nm.cancelAll();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Only alarms whose request code matches are fired. A slot of -1 matches none, so the
            // call just idles and reads the notification.
            if (shadowOf(alarm.operation).getRequestCode() == slot) alarms().fireAlarm(alarm);
        }
        // A condition that is already true makes await idle the main looper once, which lets the
        // fired broadcast run.
        await(() -> true);
        Notification n = shadowOf(nm).getNotification(0);
        if (n == null) return null;
        assertEquals("alarm_channel", n.getChannelId());
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        // The last intent of the content intent's stack is the screen the notification opens.
        return stack[stack.length - 1];
    }

    @Test
    public void firingShowsReminderOpeningTodayAndRearms() throws Exception {
        NotificationHelper.scheduleRepeatingRTCNotification(app, "1");
        // no prayer stored yet: the reminder opens the home screen
        Intent open = fire(2);
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // The fired slot is re-armed one day after its previous trigger, moving from today 12:00
        // to tomorrow 12:00.
        assertEquals(at(1, 12, 0), (long) slots().get(2));

        // Setting up Home fetches the prayers from the back end, and the wait below holds until
        // they are stored in Realm.
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> Realm.getDefaultInstance().where(Prayer.class).findFirst() != null);
        open = fire(2);
        String today = Tools.formatDateStd(new Date());
        assertEquals(TodayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(today, open.getStringExtra("tanggal"));
        assertEquals("today", open.getStringExtra("type"));
        assertEquals(Realm.getDefaultInstance().where(Prayer.class).equalTo("prayer_date", today)
                .findFirst().getPrayer_id(), open.getStringExtra("prayer_id"));
        // A second firing moves the same slot one more day, from day 1 to day 2.
        assertEquals(at(2, 12, 0), (long) slots().get(2));

        // delivered 80 minutes late: no reminder, but the slot is armed for tomorrow
        NotificationHelper.createPendingIntent(app, 1, "Ibadah Pagi", "Ibadah Pagi Segera Selesai", at(0, 7, 40)).send();
        // The direct send above triggers 07:40 today, about 80 minutes before the 09:00 clock, and
        // no notification results.
        assertNull(fire(-1));
        assertEquals(at(1, 7, 40), (long) slots().get(1));
    }

    @Test
    public void bootRearmsOnlyEnabledGroupsOfSignedInMember() {
        // With this setting turned off, the boot broadcast has to leave out request codes 2 and 3.
        session().setAlarmSiang(false);
        NotificationHelper.scheduleRepeatingRTCNotification(app, "1");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Slot 2, armed by the call above, has to disappear once the boot receiver runs.
        await(() -> !slots().containsKey(2));
        // Codes 0, 1, 4 and 5, which were not armed before boot, now are, so the boot broadcast
        // both drops and adds alarms.
        assertEquals("[0, 1, 4, 5]", slots().keySet().toString());

        // Cancelling "4" empties the alarms first, so anything seen after the next boot would come
        // from that boot alone.
        NotificationHelper.cancelAlarms(app, "4");
        session().setKeyIsLoggedIn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> true);
        assertTrue(slots().isEmpty());
    }
}
