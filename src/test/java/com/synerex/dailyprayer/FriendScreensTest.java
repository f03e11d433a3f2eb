/*
 * Tests the friend list, request list, request detail and friend-of-friend screens, and reads
 * back-end state through FriendService. Helpers create requests, sum up the signed-in member's
 * friends and pending request count as one string, find a row by its shown name, and tap Ok on the
 * latest dialog. Tests drive a screen, hand result codes back with receiveResult, and check both
 * the rows left on screen and serverState, so a change made only locally fails.
 */
package com.synerex.dailyprayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.FriendActivity;
import com.synerex.dailyprayer.activity.FriendDetailActivity;
import com.synerex.dailyprayer.activity.FriendFriendActivity;
import com.synerex.dailyprayer.activity.FriendRequestActivity;
import com.synerex.dailyprayer.activity.FriendRequestDetailActivity;
import com.synerex.dailyprayer.activity.MyAccountActivity;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Friend;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest extends TestSupport {

    static FriendService api() {
        // A service is built from ApiClient's client on every call.
        return ApiClient.getClient().create(FriendService.class);
    }

    /** Another member asks `to` for friendship; returns the request's friend_id. */
    static int request(String from, String to) throws Exception {
        // execute runs synchronously on the test thread, so the request exists on the back end
        // when this returns.
        return api().requestFriend(to, from, Tools.generateToken()).execute().body().getFriend_id();
    }

    /** Names of Andi's friends and of those asking him, as the back end holds them. */
    static String serverState() throws Exception {
        List<String> names = new ArrayList<>();
        // The result lists friend names in the back end's order, then asking and the number of
        // pending requests for member 1.
        for (Friend f : api().getFriend("1", Tools.generateToken()).execute().body().getFriend()) names.add(f.getMember_name());
        return names + " asking " + api().getFriendRequest(Tools.generateToken(), "1").execute().body().getRequest().size();
    }

    /**
     * Only attached children are searched, so a row that is not laid out is not found and the test
     * fails.
     */
    static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.txtFriendName)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Expects the latest dialog to be an AlertDialog with a positive button;
     * FriendDetailActivityTest also uses this.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void friendListOpensDetailAndRefreshesAfterUnfriend() throws Exception {
        FriendActivity list = Robolectric.buildActivity(FriendActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.listFriend);
        await(() -> rv.getChildCount() == 2);
        row(rv, "Citra Lestari").performClick();
        IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // The detail screen opens for a result with request code 100, and its result is what makes
        // the list refresh.
        assertEquals(100, open.requestCode);
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, open.intent).setup().get();
        assertEquals("Citra Lestari", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());

        detail.findViewById(R.id.btnDelete).performClick();
        confirm();
        await(detail::isFinishing);
        // After the unfriend the back end keeps one friend and one pending request.
        assertEquals("[Budi Santoso] asking 1", serverState());
        api().acceptFriend("1", Tools.generateToken(), 3, "2").execute(); // meanwhile Budi drops Andi
        // The detail's result code is passed back to the list, which fetches again and finds no
        // friends, because the remaining one was dropped on the server in the meantime.
        shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        await(() -> rv.getChildCount() == 0);
        // After a change the list sets RESULT_OK for its own caller.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void requestsAnsweredFromTheList() throws Exception {
        // A second pending request, from member 5, gives the list two rows.
        request("5", "1");
        FriendRequestActivity list = Robolectric.buildActivity(FriendRequestActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.listFriend);
        await(() -> rv.getChildCount() == 2);
        // Accept and reject each remove their row from the list without leaving the screen.
        row(rv, "Dewi Anggraini").findViewById(R.id.btnAccept).performClick();
        await(() -> rv.getChildCount() == 1);
        row(rv, "Eko Prasetyo").findViewById(R.id.btnReject).performClick();
        await(() -> rv.getChildCount() == 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The accepted request is now a friend, the rejected one is gone, and none are pending.
        assertEquals("[Budi Santoso, Citra Lestari, Dewi Anggraini] asking 0", serverState());
    }

    @Test
    public void requestsAnsweredFromTheDetailScreen() throws Exception {
        request("5", "1");
        FriendRequestActivity list = Robolectric.buildActivity(FriendRequestActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.listFriend);
        await(() -> rv.getChildCount() == 2);

        row(rv, "Dewi Anggraini").performClick();
        IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        // The request detail screen opens for a result with request code 200.
        assertEquals(200, open.requestCode);
        FriendRequestDetailActivity detail = Robolectric.buildActivity(FriendRequestDetailActivity.class, open.intent).setup().get();
        assertEquals("Dewi Anggraini", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        // On this screen btnMessage accepts the request, while btnDelete followed by confirm
        // rejects it.
        detail.findViewById(R.id.btnMessage).performClick();
        await(detail::isFinishing);
        // The result is handed back explicitly; the list fetches again and drops the answered row.
        shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        await(() -> rv.getChildCount() == 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        row(rv, "Eko Prasetyo").performClick();
        open = shadowOf(list).getNextStartedActivityForResult();
        detail = Robolectric.buildActivity(FriendRequestDetailActivity.class, open.intent).setup().get();
        detail.findViewById(R.id.btnDelete).performClick();
        confirm();
        await(detail::isFinishing);
        shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        await(() -> rv.getChildCount() == 0);
        assertEquals("[Budi Santoso, Citra Lestari, Dewi Anggraini] asking 0", serverState());
    }

    @Test
    public void requestDetailAnswersARequestNotStoredAndIsFreedWhenTheCallFails() throws Exception {
        // As from a notification: the request is on the server only.
        Intent open = new Intent().putExtra("friend_id", "" + request("5", "1"));
        // The request id from the back end is the only extra, so the screen has to fetch the
        // request itself.
        FriendRequestDetailActivity detail = Robolectric.buildActivity(FriendRequestDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.btnMessage).performClick();
        await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Member 5 is now a friend, and the other pending request remains.
        assertEquals("[Budi Santoso, Citra Lestari, Eko Prasetyo] asking 1", serverState());

        for (int status : new int[]{500, 0}) { // an error status, then no network
            replaceBackEnd(status, "");
            // Each pass builds a new screen from the same intent; after the failed call its dialog
            // closes and it does not finish.
            detail = Robolectric.buildActivity(FriendRequestDetailActivity.class, open).setup().get();
            detail.findViewById(R.id.btnMessage).performClick();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(detail.isFinishing());
        }
    }

    @Test
    public void friendsOfAFriendOpenTheirProfiles() throws Exception {
        // Member 5 asks member 2, and the request is answered with status 1 for member 2, which
        // raises member 2's friend count to the 3 awaited below.
        api().acceptFriend("" + request("5", "2"), Tools.generateToken(), 1, "2").execute();
        FriendActivity list = Robolectric.buildActivity(FriendActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.listFriend);
        await(() -> rv.getChildCount() == 2);
        row(rv, "Budi Santoso").performClick();
        FriendDetailActivity budi = Robolectric.buildActivity(FriendDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView count = budi.findViewById(R.id.txtFriend);
        await(() -> "3".equals(count.getText().toString()));
        budi.findViewById(R.id.rlTeman).performClick();
        Intent open = shadowOf(budi).getNextStartedActivity();
        // The friend-of-friend screen gets the profile's member id as friendId.
        assertEquals("2", open.getStringExtra("friendId"));

        FriendFriendActivity friends = Robolectric.buildActivity(FriendFriendActivity.class, open).setup().get();
        RecyclerView ff = friends.findViewById(R.id.listFriend);
        await(() -> ff.getChildCount() == 3);
        // Tapping the signed-in member's own row starts no screen.
        row(ff, "Andi Wijaya").performClick();
        assertNull(shadowOf(friends).getNextStartedActivity());

        row(ff, "Citra Lestari").performClick();
        Intent citra = shadowOf(friends).getNextStartedActivity();
        // A mutual friend opens with member_id and without the search extra.
        assertEquals("3", citra.getStringExtra("member_id"));
        assertFalse(citra.hasExtra("search"));
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, citra).setup().get();
        assertEquals("Citra Lestari", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());

        row(ff, "Eko Prasetyo").performClick();
        Intent eko = shadowOf(friends).getNextStartedActivity();
        // A non-friend opens with search set to 1 and shows the request label, as a profile opened
        // from the search screen does.
        assertEquals(1, eko.getIntExtra("search", 0));
        detail = Robolectric.buildActivity(FriendDetailActivity.class, eko).setup().get();
        assertEquals("Eko Prasetyo", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Kirim Permintaan Teman", ((TextView) detail.findViewById(R.id.btnMessage)).getText().toString());
    }

    @Test
    public void myAccountRefreshesAfterARequestIsAccepted() {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TextView friends = account.findViewById(R.id.txtMyFriend);
        // The account's friend count starts at 2 once loaded.
        await(() -> "2".equals(friends.getText().toString()));
        account.findViewById(R.id.txtFriendRequest).performClick();
        IntentForResult open = shadowOf(account).getNextStartedActivityForResult();
        // The account screen opens the request list for a result with request code 200.
        assertEquals(200, open.requestCode);

        FriendRequestActivity list = Robolectric.buildActivity(FriendRequestActivity.class, open.intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.listFriend);
        await(() -> rv.getChildCount() == 1);
        row(rv, "Dewi Anggraini").findViewById(R.id.btnAccept).performClick();
        // Accepting sets RESULT_OK on the request list; passing it back makes the account fetch
        // again and show 3.
        await(() -> shadowOf(list).getResultCode() == Activity.RESULT_OK);
        shadowOf(account).receiveResult(open.intent, shadowOf(list).getResultCode(), null);
        await(() -> "3".equals(friends.getText().toString()));
    }

    @Test
    public void myAccountDropsTheLastFriendsTheServerNoLongerLists() throws Exception {
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        TextView friends = account.get().findViewById(R.id.txtMyFriend);
        await(() -> "2".equals(friends.getText().toString()));
        // Every friend the server lists is answered with status 3 on behalf of member 1.
        for (Friend f : api().getFriend("1", Tools.generateToken()).execute().body().getFriend()) {
            api().acceptFriend(f.getFriend_id(), Tools.generateToken(), 3, "1").execute(); // Andi drops them all
        }
        // No result is handed back here, so the resume alone must fetch again for the count to
        // fall to 0.
        account.pause().resume();
        await(() -> "0".equals(friends.getText().toString()));
    }
}
