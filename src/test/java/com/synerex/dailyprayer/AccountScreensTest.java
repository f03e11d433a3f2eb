/*
 * Robolectric tests that drive the account, settings, friend and inbox screens through their
 * views. Each result is then checked on screen and by calling the same back-end services directly.
 * Every test builds its activities with Robolectric.buildActivity from the intent the previous
 * screen started, so the screens hand off as in the app. session, await, awaitBackEndIdle and
 * signIn are inherited from TestSupport, and the expected names and ids come from the back end's
 * seed data.
 */
package com.synerex.dailyprayer;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.AppSettingActivity;
import com.synerex.dailyprayer.activity.EditProfileActivity;
import com.synerex.dailyprayer.activity.FriendActivity;
import com.synerex.dailyprayer.activity.FriendDetailActivity;
import com.synerex.dailyprayer.activity.InboxActivity;
import com.synerex.dailyprayer.activity.InboxDetailActivity;
import com.synerex.dailyprayer.activity.MyAccountActivity;
import com.synerex.dailyprayer.activity.NewMessageActivity;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.model.Kota;
import com.synerex.dailyprayer.model.Provinsi;
import com.synerex.dailyprayer.rest.AccountService;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.synerex.dailyprayer.rest.MessageService;
import com.synerex.dailyprayer.retrofit.MemberResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends TestSupport {

    /**
     * Reads a TextView's text by id; the cast throws if the id names another kind of view.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileChangeReachesBackEndAndAccountScreen() throws Exception {
        // setup() runs create, start, resume and visible, so the account screen is fully shown
        // before the edit button is clicked.
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        account.get().findViewById(R.id.btnEditProfile).performClick();
        // Building from the intent the account screen started carries any extras it set into
        // EditProfileActivity.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(account.get()).getNextStartedActivity()).setup().get();
        // Pausing mimics the account screen going behind the editor; the resume at the end then
        // shows whether it reloads the changed name.
        account.pause();
        Spinner prov = edit.findViewById(R.id.spinnerProv), kota = edit.findViewById(R.id.spinnerKota);
        // Waits until the city list for the preselected province has arrived, two entries in the
        // seed.
        await(() -> kota.getCount() == 2);
        assertEquals("31", ((Provinsi) prov.getSelectedItem()).getProvinsi_id());
        assertEquals("3171", ((Kota) kota.getSelectedItem()).getKota_id());
        // Waits for outstanding back-end calls before the province changes, so the next city list
        // comes from that change alone.
        awaitBackEndIdle();
        prov.setSelection(1);
        // Choosing the second province reloads the city list. Bandung appearing as its first entry
        // shows the new list has arrived before a city is picked.
        await(() -> "Bandung".equals(kota.getItemAtPosition(0).toString()));
        kota.setSelection(1);
        ((EditText) edit.findViewById(R.id.editName)).setText("Andi Pratama");
        ((EditText) edit.findViewById(R.id.editPhoneNumber)).setText("0899");
        ((RadioButton) ((android.view.ViewGroup) edit.findViewById(R.id.rgGender)).getChildAt(1)).performClick();

        // Tapping the edit text must start an image content picker. The test answers it below with
        // an 8×8 PNG instead of a gallery.
        edit.findViewById(R.id.txtEdit).performClick();
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver returns these bytes for the uri, so the screen decodes a real
        // bitmap from it.
        shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(((ImageView) edit.findViewById(R.id.imgProfile)).getDrawable() instanceof BitmapDrawable);

        edit.findViewById(R.id.btnSubmit).performClick();
        // The member is read back from the service only after the edit screen has finished.
        await(edit::isFinishing);
        MemberResponse m = ApiClient.getClient().create(AccountService.class)
                .getMember(Tools.generateToken(), "andi@example.com").execute().body();
        // One string checks five fields at once. Gender 2 follows clicking the second radio
        // button, and 32 and 3271 follow the second province and the second city chosen above.
        assertEquals("Andi Pratama 0899 2 32 3271", m.getMember_name() + " " + m.getMember_phone() + " "
                + m.getMember_gender() + " " + m.getProvinsi_id() + " " + m.getKota_id());
        assertTrue(m.getProfile().contains("profile/1"));
        assertEquals(m.getProfile(), session().getKeyProfile());
        // The session's stored city name must be updated along with the id.
        assertEquals("Bogor", session().getMemberInfo().get("kota"));

        // On resume, the account screen must show the new name, and the forced-change flag must be
        // clear.
        account.resume();
        assertEquals("Andi Pratama", text(account.get(), R.id.txtName));
        assertFalse(session().getForceChange());
    }

    @Test
    public void eachReminderSwitchSchedulesAndCancelsItsTwoSlots() {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // Switch i owns the two alarm slots with request codes 2i and 2i+1. In the first loop,
        // each switch is turned off and on again, so the set grows by two each time: for i 1 it
        // holds 4 codes, 0 to 3.
        int[] ids = {R.id.switchPagi, R.id.switchSiang, R.id.switchMalam};
        for (int i = 0; i < 3; i++) {
            settings.findViewById(ids[i]).performClick(); // on by default: off
            assertFalse(session().getAlarm(i));
            settings.findViewById(ids[i]).performClick();
            assertTrue(session().getAlarm(i));
            assertEquals(i * 2 + 2, slots().size());
            assertTrue(slots().contains(i * 2) && slots().contains(i * 2 + 1));
        }
        for (int i = 0; i < 3; i++) {
            settings.findViewById(ids[i]).performClick();
            assertFalse(session().getAlarm(i));
            // Turning the switches off in the same order shrinks the set by two each time: for i
            // 0, 4 codes remain; for i 2, none.
            assertEquals(4 - i * 2, slots().size());
            assertFalse(slots().contains(i * 2) || slots().contains(i * 2 + 1));
        }
        // Night mode starts off, so one click turns it on.
        settings.findViewById(R.id.switchNight).performClick();
        assertTrue(session().getNightMode());
    }

    /**
     * Collects the request code of every pending alarm held by the shadow AlarmManager. The
     * TreeSet drops duplicates, so scheduling the same slot twice still counts once.
     */
    static TreeSet<Integer> slots() {
        TreeSet<Integer> codes = new TreeSet<>();
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) codes.add(shadowOf(alarm.operation).getRequestCode());
        return codes;
    }

    @Test
    public void progressResetIsStored() throws Exception {
        // Stores one activity on the back end first, so there is progress on the server to reset.
        ApiClient.getClient().create(ApiService.class).addActivity("1", Tools.generateToken(), "4", "1", "").execute();
        session().setKeyProgress(4);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.btnReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test takes the session counter reaching 1 as the sign that the reset has finished.
        // Both the local and the server progress must then read 0.
        await(() -> session().getKeyCounter() == 1);
        assertEquals(0, session().getProgress());
        assertEquals("0", ApiClient.getClient().create(AccountService.class)
                .getMemberProgress("andi@example.com", Tools.generateToken()).execute().body().getProgress());
    }

    @Test
    public void messageToAFriendArrivesInTheirInbox() throws Exception {
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        RecyclerView list = friends.findViewById(R.id.listFriend);
        // The signed-in member has two friends in the seed; the message goes to the first row.
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick(); // Budi
        // FriendActivity opens the detail screen for a result, so the intent comes from the
        // for-result queue, not the plain started-activity queue.
        FriendDetailActivity budi = Robolectric.buildActivity(FriendDetailActivity.class,
                shadowOf(friends).getNextStartedActivityForResult().intent).setup().get();
        budi.findViewById(R.id.btnMessage).performClick();
        NewMessageActivity write = Robolectric.buildActivity(NewMessageActivity.class,
                shadowOf(budi).getNextStartedActivity()).setup().get();
        assertEquals("Kepada : Budi Santoso", text(write, R.id.txtTo));
        ((EditText) write.findViewById(R.id.editTitle)).setText("Doa bersama");
        ((EditText) write.findViewById(R.id.editMessage)).setText("Sampai jumpa Jumat.");
        write.findViewById(R.id.btnSend).performClick();
        await(write::isFinishing);
        assertEquals("Pesan terkirim", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ApiClient.getClient().create(MessageService.class) // not to all: Dewi has only the seed's
                .getMessage("dewi@example.com", Tools.generateToken()).execute().body().getInbox().size());

        // Signing in as the receiver lets the same InboxActivity list their messages. The new
        // message must be the first of two rows, titled with the sender's name.
        signIn("2", "budi@example.com", "Budi Santoso");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView rows = inbox.findViewById(R.id.listInbox);
        await(() -> rows.getChildCount() == 2);
        assertEquals("Andi Wijaya", ((TextView) rows.getChildAt(0).findViewById(R.id.txtMessageTitle)).getText().toString());
        assertEquals("Doa bersama", ((TextView) rows.getChildAt(0).findViewById(R.id.txtMessageHead)).getText().toString());
    }

    @Test
    public void messageOpensFromTheInbox() {
        // With no signIn call, this test runs as the member the tests start with, whose seeded
        // inbox holds two messages.
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView rows = inbox.findViewById(R.id.listInbox);
        await(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        InboxDetailActivity detail = Robolectric.buildActivity(InboxDetailActivity.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        assertEquals("Salam", text(detail, R.id.txtTitle));
        assertEquals("Selamat pagi Andi, jangan lupa ibadah siang nanti.", text(detail, R.id.txtBody));
        // Only the time at the end is checked, so the date format before it may vary.
        assertTrue(text(detail, R.id.txtDate).endsWith(" 07:00:00"));
    }
}
