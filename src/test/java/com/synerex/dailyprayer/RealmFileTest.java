/*
 * Robolectric tests of the Realm file on disk. The first test saves a favourite, calls Realm.init
 * again and stops the server, so the second listing can only come from the stored file. The second
 * test writes a file with schema version 3 and today's prayer, starts HomeActivity on it, and
 * checks three things: reminder alarms are armed only when signed in, the file is rewritten at
 * version 15 with the new classes and fields, and the prayer survives. `alarmSlots` collects the
 * request codes of the scheduled alarms' PendingIntents as a sorted set.
 */
package com.synerex.dailyprayer;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synerex.dailyprayer.activity.FavoriteActivity;
import com.synerex.dailyprayer.activity.FavoriteAddActivity;
import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.alarm.AlarmBootReceiver;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Prayer;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the Realm file outlives the process, and an old file is migrated when the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class RealmFileTest extends TestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test writes and reads this path directly, so the name must match the file the app's
     * Realm opens.
     */
    private final File file = new File(app.getFilesDir(), "dailyprayer.realm");

    @Test
    public void storedFavouriteIsListedAfterRestartWithoutServer() {
        // Supplies the extras the add screen reads: prayer id 4, time slot 1, today's date in the
        // standard format, and the notes text.
        Intent add = new Intent(app, FavoriteAddActivity.class).putExtra("PRAYER_ID", "4")
                .putExtra("PRAYER_TIME", "1").putExtra("PRAYER_DATE", Tools.formatDateStd(new Date()))
                .putExtra("PRAYER_NOTES", "Syukur pagi ini");
        Robolectric.buildActivity(FavoriteAddActivity.class, add).setup().get()
                .findViewById(R.id.btn_simpan).performClick();
        // A dialog appearing after the save click is taken as the signal that saving has finished.
        await(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView first = Robolectric.buildActivity(FavoriteActivity.class).setup().get()
                .findViewById(R.id.recycler_view);
        await(() -> first.getAdapter().getItemCount() == 1);

        // a new process reads the store from its file; the back end is gone
        Realm.init(app);
        server.stop();
        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        assertEquals("Syukur pagi ini", ((TextView) list.getChildAt(0).findViewById(R.id.tv_notes)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_kosong).getVisibility());
    }

    /** Writes the file an app at schema version 3 left, with today's prayer, and starts the app on it. */
    private void startOnVersion3File() throws Exception {
        try (Writer out = new FileWriter(file)) {
            // Single quotes keep the JSON readable in the Java source and are replaced by double
            // quotes before writing. The stored prayer carries today's date so the home screen
            // finds it for the current day.
            out.write(("{'version':3,'schema':{'classes':{"
                    + "'ActivityCheck':{'className':'ActivityCheck','fields':['activity_id','status'],'primaryKey':'activity_id'},"
                    + "'Inbox':{'className':'Inbox','fields':['id','message'],'primaryKey':'id'},"
                    + "'Prayer':{'className':'Prayer','fields':['prayer_id','prayer_date'],'primaryKey':'prayer_id'}}},"
                    + "'rows':{'com.synerex.dailyprayer.realm.Prayer':[{'prayer_id':'4','prayer_date':'"
                    + Tools.formatDateStd(new Date()) + "'}]}}").replace('\'', '"'));
        }
        // Calling Realm.init after writing the file makes the next open read this file.
        Realm.init(app);
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private TreeSet<Integer> alarmSlots() {
        TreeSet<Integer> slots = new TreeSet<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are told apart by their PendingIntent request codes. The TreeSet orders them,
            // so four slots print as "[0, 1, 2, 3]".
            slots.add(shadowOf(alarm.operation).getRequestCode());
        }
        return slots;
    }

    @Test
    public void oldFileIsMigratedAndRearmsEnabledReminders() throws Exception {
        session().setKeyIsLoggedIn(false);
        startOnVersion3File();
        // While signed out, starting on the old file arms no reminder.
        assertTrue(alarmSlots().isEmpty());

        signIn("1", "andi@example.com", "Andi Wijaya");
        // With the evening reminder turned off, slots 0 to 3 are armed, and the boot receiver is
        // enabled so reminders can be armed again after a reboot.
        session().setAlarmMalam(false);
        startOnVersion3File();
        assertEquals("[0, 1, 2, 3]", alarmSlots().toString());
        ComponentName boot = new ComponentName(app, AlarmBootReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(boot));

        JsonObject stored;
        try (Reader in = new FileReader(file)) {
            stored = new JsonParser().parse(in).getAsJsonObject();
        }
        // After migration the stored version is 15, and each class added since version 3 must be
        // present.
        assertEquals(15, stored.get("version").getAsInt());
        JsonObject classes = stored.getAsJsonObject("schema").getAsJsonObject("classes");
        for (String created : new String[]{"FeedActivity", "Friend", "FriendRequest", "FriendFriend", "LikeFeed"}) {
            assertTrue(created, classes.has(created));
        }
        assertTrue(classes.getAsJsonObject("Favorite").get("fields").toString().contains("\"prayerDate\""));
        assertTrue(classes.getAsJsonObject("Inbox").get("fields").toString().contains("\"status\""));
        assertTrue(classes.getAsJsonObject("ActivityCheck").get("fields").toString().contains("\"submit_time\""));
        for (JsonElement column : classes.getAsJsonObject("Prayer").getAsJsonArray("fields")) {
            // getDeclaredField throws NoSuchFieldException for a stored column with no matching
            // field in Prayer, which fails the test.
            Prayer.class.getDeclaredField(column.getAsString()); // each migrated column is in the model
        }
        assertNotNull(Realm.getDefaultInstance().where(Prayer.class).equalTo("prayer_id", "4").findFirst());
    }
}
