/*
 * Follows a feed item from the account screen into its detail screen. A helper opens the newest
 * feed row and pauses the account screen. One test likes the item, then checks the liker list, the
 * push the back end records, and the like count after the account screen resumes and fetches
 * again. The other clears the local feed store first and checks that failing like calls leave the
 * button usable.
 */
package com.synerex.dailyprayer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FeedDetailActivity;
import com.synerex.dailyprayer.activity.MyAccountActivity;
import com.synerex.dailyprayer.realm.FeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A feed activity's detail, opened from the account feed: its likes and the like button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class FeedDetailActivityTest extends TestSupport {

    /** Taps the account feed's newest row, Budi's evening prayer, and returns the intent it starts. */
    private static Intent openNewestRow(ActivityController<MyAccountActivity> account) {
        RecyclerView feed = account.get().findViewById(R.id.rvActivity);
        // Waiting for all seven rows ensures the first child is the newest entry before it is
        // tapped.
        await(() -> feed.getChildCount() == 7);
        feed.getChildAt(0).performClick();
        Intent intent = shadowOf(account.get()).getNextStartedActivity();
        // Pausing here lets a later resume, as in the first test, fetch the feed again.
        account.pause();
        return intent;
    }

    @Test
    public void likeIsHeldByServerListedAndCountedInFeed() {
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        RecyclerView feed = account.get().findViewById(R.id.rvActivity);
        Intent intent = openNewestRow(account);

        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        View like = detail.findViewById(R.id.btnLike);
        RecyclerView likers = detail.findViewById(R.id.rvActivity);
        // The wait ends when loading makes the button visible; the empty-state panel and the zero
        // count are checked at that point.
        await(() -> like.getVisibility() == View.VISIBLE); // Andi has not liked it yet
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlEmpty).getVisibility());
        assertEquals("No one like your post yet", ((TextView) detail.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("0", ((TextView) detail.findViewById(R.id.txtLike)).getText().toString());

        like.performClick();
        // Both the liker row and the recorded push are awaited, because the push may arrive after
        // the list updates.
        await(() -> likers.getChildCount() == 1 && server.pushes.size() == 1);
        assertEquals("Andi Wijaya", ((TextView) likers.getChildAt(0).findViewById(R.id.txtFriendName)).getText().toString());
        assertEquals(View.GONE, like.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rlEmpty).getVisibility());
        // Each recorded push is a map of its request fields, with the endpoint path under path.
        Map<String, String> push = server.pushes.get(0);
        assertEquals("activity/send_notif_like", push.get("path"));
        assertEquals("2", push.get("user_id")); // to the post's owner
        assertEquals("1", push.get("member_id"));
        assertEquals(intent.getStringExtra("activity_id"), push.get("activity_id"));
        assertEquals("like", push.get("code"));

        // Back on the account screen the feed, fetched again, counts the like the server now holds.
        detail.finish();
        // Resuming fetches the feed again; the wait ends when the first row's like count reads 1.
        account.resume();
        await(() -> feed.getChildCount() == 7
                && ((TextView) feed.getChildAt(0).findViewById(R.id.txtLike)).getText().toString().equals("1"));
    }

    @Test
    public void feedNotStoredLocallyOpensAndAFailedLikeFreesTheScreen() throws Exception {
        // The intent is taken from the feed before local data is cleared, so it carries an id
        // whose record is then missing from Realm.
        Intent intent = openNewestRow(Robolectric.buildActivity(MyAccountActivity.class).setup());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(FeedActivity.class).findAll().deleteAllFromRealm(); // as for a notification
        realm.commitTransaction();

        // With no local record the detail screen must load the item from the server, and the like
        // button appearing shows it did.
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        View like = detail.findViewById(R.id.btnLike);
        await(() -> like.getVisibility() == View.VISIBLE);
        // Each failure must close the progress dialog and leave the like button visible.
        for (int status : new int[]{500, 0}) { // an error status, then no network
            replaceBackEnd(status, "");
            like.performClick();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, like.getVisibility());
        }
    }
}
