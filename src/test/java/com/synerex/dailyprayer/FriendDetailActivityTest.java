/*
 * Exercises the member profile screen from its two entry points. Opened from search results, a
 * non-friend's profile shows the send-request label and no delete button. Sending a request
 * finishes the screen with RESULT_OK and records one push; a repeated search then reports the
 * member as not a friend, and the request appears in that member's own request list after signing
 * in as them. Opened from the friends list, a friend's profile shows name, city, feed, friend
 * count and progress, and a failed unfriend leaves it open.
 */
package com.synerex.dailyprayer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FriendActivity;
import com.synerex.dailyprayer.activity.FriendDetailActivity;
import com.synerex.dailyprayer.activity.FriendRequestActivity;
import com.synerex.dailyprayer.activity.FriendSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A member's profile, opened from the search (not a friend) and from the friends list (a friend). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class FriendDetailActivityTest extends TestSupport {

    @Test
    public void nonFriendFromSearchGetsRequestThatServerHolds() {
        FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.listFriend);
        EditText query = search.findViewById(R.id.input_search_query);
        query.setText("Eko");
        // IME_ACTION_DONE runs the search as the keyboard's done key would.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();

        FriendDetailActivity profile = Robolectric.buildActivity(FriendDetailActivity.class, open).setup().get();
        TextView request = profile.findViewById(R.id.btnMessage);
        // For a non-friend the action button carries the request label and the delete button is
        // hidden.
        assertEquals("Kirim Permintaan Teman", request.getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.btnDelete).getVisibility());

        request.performClick();
        // The screen finishes once the request is sent; the push count is awaited too, since it
        // may be recorded later.
        await(() -> profile.isFinishing() && server.pushes.size() == 1);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        Map<String, String> push = server.pushes.get(0);
        assertEquals("member/send_notif_friend", push.get("path"));
        // The push goes to member 5, whose profile is open, from member 1.
        assertEquals("5", push.get("user_id"));
        assertEquals("1", push.get("member_id"));
        assertEquals("request", push.get("code"));

        // The search runs again on RESULT_OK; the server now answers with the pending request.
        shadowOf(search).receiveResult(open, Activity.RESULT_OK, null);
        // The wait ends when the repeated search's progress dialog has closed and its one row is
        // back.
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // The is_friend extra stays 0 for a member whose request is only pending.
        assertEquals("0", shadowOf(search).getNextStartedActivity().getStringExtra("is_friend"));

        // Eko finds the request from Andi among his.
        signIn("5", "eko@example.com", "Eko Prasetyo");
        // After signing in as member 5, the request screen loads that member's incoming requests.
        RecyclerView requests = Robolectric.buildActivity(FriendRequestActivity.class).setup().get()
                .findViewById(R.id.listFriend);
        await(() -> requests.getChildCount() == 1);
        assertEquals("Andi Wijaya", ((TextView) requests.getChildAt(0).findViewById(R.id.txtFriendName)).getText().toString());
    }

    @Test
    public void friendFromFriendListShowsProfileAndAFailedUnfriendFreesIt() throws Exception {
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        RecyclerView list = friends.findViewById(R.id.listFriend);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick(); // Budi (by name)
        Intent open = shadowOf(friends).getNextStartedActivity();

        FriendDetailActivity profile = Robolectric.buildActivity(FriendDetailActivity.class, open).setup().get();
        RecyclerView feed = profile.findViewById(R.id.rvActivity);
        TextView friendCount = profile.findViewById(R.id.txtFriend), progress = profile.findViewById(R.id.txtProgress);
        // Friend count, progress and feed come from separate loads, so all three are awaited
        // together.
        await(() -> feed.getChildCount() == 2 && friendCount.getText().toString().equals("2")
                && progress.getText().toString().equals("9%"));
        assertEquals("Budi Santoso", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Kota : Bandung", ((TextView) profile.findViewById(R.id.txtProvince)).getText().toString());
        assertEquals("Budi Santoso telah menyelesaikan Ibadah Malam",
                ((TextView) feed.getChildAt(0).findViewById(R.id.txtActivity)).getText().toString());

        // The profile's own loads finish against the working back end before it is replaced.
        awaitBackEndIdle();
        for (int status : new int[]{500, 0}) { // an error status, then no network
            replaceBackEnd(status, "");
            profile.findViewById(R.id.btnDelete).performClick();
            // confirm taps Ok on the delete prompt.
            FriendScreensTest.confirm();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            // After each failure the dialog has closed and the profile has not finished.
            assertFalse(profile.isFinishing());
        }
    }
}
