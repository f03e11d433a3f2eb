/*
 * Robolectric tests for the inbox list and the message detail screen. `list` waits until the
 * adapter holds the expected row count with no pending updates or layout, so the holder lookups
 * that follow find freshly bound views. `head` and `bold` read a row's title view and whether it
 * is bold, which the tests treat as the unread marker. The tests cover four cases: ordering and
 * opening a message, swipe deletion through the ItemTouchHelper callback, server replies with an
 * empty or missing list, and a message whose status is changed.
 */
package com.synerex.dailyprayer;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.synerex.dailyprayer.activity.InboxActivity;
import com.synerex.dailyprayer.activity.InboxDetailActivity;
import com.synerex.dailyprayer.realm.Inbox;
import com.synerex.dailyprayer.realm.InboxHelper;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest extends TestSupport {

    private static RecyclerView list(InboxActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.listInbox);
        // A matching count alone is not enough, because rows can still be awaiting a rebind after
        // a change. The wait therefore also requires no pending adapter updates and no requested
        // layout.
        await(() -> list.getAdapter().getItemCount() == rows && !list.hasPendingAdapterUpdates()
                && !list.isLayoutRequested());
        return list;
    }

    private static TextView head(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtMessageHead);
    }

    private static boolean bold(RecyclerView list, int position) {
        // Compares the title typeface's style with BOLD; a title with no typeface set would throw
        // here.
        return head(list, position).getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void inboxListedNewestFirstAndRowOpensMessage() {
        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = list(activity, 2);
        assertEquals("Salam", head(list, 0).getText().toString());
        assertEquals("Persekutuan doa", head(list, 1).getText().toString());
        assertTrue(bold(list, 1));

        // Opening a row marks that message read in Realm and passes its id as the "id" extra. The
        // row then loses its bold title while the other unread row stays bold.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InboxDetailActivity.class.getName(), opened.getComponent().getClassName());
        Inbox message = Realm.getDefaultInstance().where(Inbox.class).equalTo("title", "Persekutuan doa").findFirst();
        assertEquals(1, message.getIsRead());
        assertEquals(message.getId(), opened.getStringExtra("id"));
        await(() -> !bold(list, 1));
        assertTrue(bold(list, 0));

        // The detail screen is built from the captured intent, so the id extra alone must let it
        // load the title, sent date and body.
        InboxDetailActivity detail = Robolectric.buildActivity(InboxDetailActivity.class, opened).setup().get();
        assertEquals("Persekutuan doa", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(message.getSent(), ((TextView) detail.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("Persekutuan doa bersama hari Jumat pukul 19.00.",
                ((TextView) detail.findViewById(R.id.txtBody)).getText().toString());
    }

    @Test
    public void leftSwipeDeletesThatMessageAndAFailedDeleteKeepsIt() throws Exception {
        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = list(activity, 2);

        // The swipe callback is read from ItemTouchHelper's private `mCallback` field. The helper
        // is itself an item decoration, expected at index 1, so this test depends on the order in
        // which the activity adds decorations.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list.getItemDecorationAt(1), "mCallback");
        // Calling onSwiped directly skips the touch gesture; a LEFT swipe is the direction that
        // deletes.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        list(activity, 1);
        assertEquals("Persekutuan doa", head(list, 0).getText().toString());
        // Reads the inbox straight from the server to confirm the deletion reached the back end,
        // not only the local list.
        List<Inbox> onServer = ApiClient.getClient().create(MessageService.class)
                .getMessage("andi@example.com", "t").execute().body().getInbox();
        assertEquals(1, onServer.size());
        assertEquals("Persekutuan doa", onServer.get(0).getTitle());

        // With the back end returning 500, the second swipe must close its dialog and leave the
        // message listed.
        replaceBackEnd(500, "");
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Persekutuan doa", head(list(activity, 1), 0).getText().toString());
    }

    @Test
    public void serverListingNoMessagesClearsTheStoredOnes() throws Exception {
        ActivityController<InboxActivity> inbox = Robolectric.buildActivity(InboxActivity.class).setup();
        list(inbox.get(), 2);
        // A server reply with an empty inbox array must remove the stored messages on the next
        // resume, which refetches the list.
        replaceBackEnd(200, "{\"Result\":\"ok\",\"inbox\":[]}");
        inbox.pause().resume();
        list(inbox.get(), 0);

        // Status 0 is replaced by the normal back end via startBackend, which brings both messages
        // back. A reply with no inbox key at all must then clear them as well.
        replaceBackEnd(0, "");
        startBackend();
        inbox.pause().resume();
        list(inbox.get(), 2);
        replaceBackEnd(200, "{\"Result\":\"ok\"}"); // no list at all
        inbox.pause().resume();
        list(inbox.get(), 0);
    }

    @Test
    public void messageWithAnotherStatusIsNeitherListedNorCounted() {
        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        list(activity, 2);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Changing one message's status removes it both from the list and from the unread count,
        // which drops to the one remaining unread message.
        realm.where(Inbox.class).equalTo("title", "Salam").findFirst().setStatus("0"); // to Andi
        realm.commitTransaction();
        assertEquals("Persekutuan doa", head(list(activity, 1), 0).getText().toString());
        assertEquals(1, new InboxHelper(realm).getNotReadInbox());
    }
}
