/*
 * Upgrades an older Realm database file to the current schema. migrate runs a chain of if-blocks
 * in ascending version order, and each block changes the schema for one version and then
 * increments oldVersion. A single call can therefore carry a file from any version between 1 and
 * 14 through every later step. Most steps add columns or create classes. The step from version 4
 * changes no schema and instead re-registers alarms from the saved session settings.
 */
package com.synerex.dailyprayer.realm;

import com.synerex.dailyprayer.alarm.NotificationHelper;
import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.SessionManagement;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * The blocks must stay in ascending order, and each must end by incrementing oldVersion so that
 * the next block matches. The version 14 block is the only one that leaves the counter unchanged,
 * because nothing follows it.
 */
public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // All steps work on this one RealmSchema. A class created in an earlier block, such as
        // FeedActivity at version 5, can therefore be fetched with get in a later block of the
        // same call.
        RealmSchema schema = realm.getSchema();

        // A file at version 1 falls through this block and the next two, so ActivityCheck gains
        // created_on_date, status and submit_time in that order. Values below 1 or above 14 match
        // no block and leave the schema untouched.
        if (oldVersion == 1) {
            //created_on_date
            schema.get("ActivityCheck")
                    .addField("created_on_date", Date.class);
            oldVersion++;
        }

        if (oldVersion == 2) {
            //status
            schema.get("ActivityCheck")
                    .addField("status", int.class);
            oldVersion++;
        }

        if (oldVersion == 3) {
            //submit_time
            schema.get("ActivityCheck")
                    .addField("submit_time", String.class);
            oldVersion++;
        }

        // No schema change happens here. If a user is logged in, existing alarms are cancelled.
        // The session flags at indices 0, 1 and 2 then decide which of the repeating notifications
        // "0", "1" and "2" are scheduled again. The boot receiver is turned off first and turned
        // back on only after every chosen alarm is in place. If no one is logged in, only the
        // counter moves on.
        if (oldVersion == 4) {
            SessionManagement sessionManagement = CoreApplication.getInstance().getSession();
            if (sessionManagement.getKeyIsLoggedIn()) {
                NotificationHelper.cancelAlarms(CoreApplication.getInstance(), "4");
                NotificationHelper.disableBootReceiver(CoreApplication.getInstance());
                boolean alarmMorning = sessionManagement.getAlarm(0);
                boolean alarmNoon = sessionManagement.getAlarm(1);
                boolean alarmNight = sessionManagement.getAlarm(2);

                if (alarmMorning) {
                    NotificationHelper.scheduleRepeatingRTCNotification(CoreApplication.getInstance(), "0");
                }

                if (alarmNoon) {
                    NotificationHelper.scheduleRepeatingRTCNotification(CoreApplication.getInstance(), "1");
                }

                if (alarmNight) {
                    NotificationHelper.scheduleRepeatingRTCNotification(CoreApplication.getInstance(), "2");
                }
                NotificationHelper.enableBootReceiver(CoreApplication.getInstance());
            }
            oldVersion++;
        }

        // FeedActivity, Friend and FriendRequest are created here. Each key field is added with
        // addField before addPrimaryKey, because addPrimaryKey takes the name of a field that
        // already exists.
        if (oldVersion == 5) {
            //FeedActivity
            final RealmObjectSchema feedActivitySchema = schema.create("FeedActivity");
            feedActivitySchema.addField("feed_id", String.class);
            feedActivitySchema.addPrimaryKey("feed_id");
            feedActivitySchema.addField("created_on", String.class);
            feedActivitySchema.addField("created_on_date", Date.class);
            feedActivitySchema.addField("prayer_id", String.class);
            feedActivitySchema.addField("prayer_time", String.class);
            feedActivitySchema.addField("member_id", String.class);

            //Friend
            final RealmObjectSchema friendSchema = schema.create("Friend");
            friendSchema.addField("friend_id", String.class);
            friendSchema.addPrimaryKey("friend_id");
            friendSchema.addField("member_id", String.class);
            friendSchema.addField("member_name", String.class);
            friendSchema.addField("profile", String.class);
            friendSchema.addField("member_email", String.class);
            friendSchema.addField("kota", String.class);
            friendSchema.addField("gereja", String.class);

            //FriendRequest
            final RealmObjectSchema friendRequestSchema = schema.create("FriendRequest");
            friendRequestSchema.addField("friend_id", String.class);
            friendRequestSchema.addPrimaryKey("friend_id");
            friendRequestSchema.addField("member_id", String.class);
            friendRequestSchema.addField("member_name", String.class);
            friendRequestSchema.addField("profile", String.class);
            friendRequestSchema.addField("request_date", String.class);
            friendRequestSchema.addField("requestDate", Date.class);
            friendRequestSchema.addField("kota", String.class);
            friendRequestSchema.addField("gereja", String.class);
            oldVersion++;
        }

        // FriendFriend is keyed on friendFriendId rather than friend_id, so friend_id alone need
        // not be unique in this class.
        if (oldVersion == 6) {
            //FriendFriend
            final RealmObjectSchema friendFriendSchema = schema.create("FriendFriend");
            friendFriendSchema.addField("friend_id", String.class);
            friendFriendSchema.addField("friendFriendId", String.class);
            friendFriendSchema.addPrimaryKey("friendFriendId");
            friendFriendSchema.addField("member_id", String.class);
            friendFriendSchema.addField("member_name", String.class);
            friendFriendSchema.addField("profile", String.class);
            friendFriendSchema.addField("member_email", String.class);
            friendFriendSchema.addField("kota", String.class);
            friendFriendSchema.addField("gereja", String.class);
            friendFriendSchema.addField("is_friend", String.class);
            friendFriendSchema.addField("fromFriend", String.class);

            //LikeFeed
            final RealmObjectSchema likeFeedSchema = schema.create("LikeFeed");
            likeFeedSchema.addField("like_id", String.class);
            likeFeedSchema.addPrimaryKey("like_id");
            likeFeedSchema.addField("member_id", String.class);
            likeFeedSchema.addField("member_name", String.class);
            likeFeedSchema.addField("profile", String.class);
            likeFeedSchema.addField("prayer_id", String.class);
            likeFeedSchema.addField("created_on", String.class);
            likeFeedSchema.addField("created_on_date", Date.class);

            oldVersion++;
        }

        // FeedActivity and LikeFeed are fetched with get rather than created, because the version
        // 5 and 6 steps have already built them, either earlier in this call or in an earlier
        // migration.
        if (oldVersion == 7) {
            //FeedActivity
            final RealmObjectSchema feedActivitySchema = schema.get("FeedActivity");
            feedActivitySchema.addField("member_name", String.class);
            feedActivitySchema.addField("profile", String.class);
            feedActivitySchema.addField("activity_id", String.class);
            feedActivitySchema.addField("like_activity", String.class);

            //LikeFeed
            final RealmObjectSchema likeFeedSchema = schema.get("LikeFeed");
            likeFeedSchema.addField("activity_id", String.class);

            oldVersion++;
        }

        // Inbox is never created in this migration, so this step and the later Inbox steps rely on
        // the class already being in the file.
        if (oldVersion == 8) {
            //Inbox
            final RealmObjectSchema inboxSchema = schema.get("Inbox");
            inboxSchema.addField("from_name", String.class);
            inboxSchema.addField("to_name", String.class);
            oldVersion++;
        }

        if (oldVersion == 9) {
            //FeedActivity
            final RealmObjectSchema feedActivitySchema = schema.get("FeedActivity");
            feedActivitySchema.addField("source", String.class);

            //Inbox
            final RealmObjectSchema inboxSchema = schema.get("Inbox");
            inboxSchema.addField("from_profile", String.class);
            oldVersion++;
        }

        if (oldVersion == 10) {
            //FeedActivity
            final RealmObjectSchema feedActivitySchema = schema.get("FeedActivity");
            feedActivitySchema.addField("is_miss", int.class);
            oldVersion++;
        }

        // This gives Prayer the same kind of int is_miss column that the version 10 step gave
        // FeedActivity.
        if (oldVersion == 11) {
            //Prayer
            final RealmObjectSchema prayerSchema = schema.get("Prayer");
            prayerSchema.addField("is_miss", int.class);
            oldVersion++;
        }

        // Version 12 needs no change, but the counter must still advance; otherwise the version 13
        // and 14 blocks would never run.
        if (oldVersion == 12) {
            //nothing
            oldVersion++;
        }

        // Favorite may be absent at this point, and get returns null in that case. If it is
        // absent, the whole class is built including prayerDate. If it exists, only prayerDate is
        // added.
        if (oldVersion == 13) {
            //Favorite
            final RealmObjectSchema favoriteSchema = schema.get("Favorite");
            if (favoriteSchema == null) {
                final RealmObjectSchema newFavoriteSchema = schema.create("Favorite");
                newFavoriteSchema.addField("favorite_id", String.class);
                newFavoriteSchema.addPrimaryKey("favorite_id");
                newFavoriteSchema.addField("prayer_id", String.class);
                newFavoriteSchema.addField("prayer_time", String.class);
                newFavoriteSchema.addField("member_id", String.class);
                newFavoriteSchema.addField("notes", String.class);
                newFavoriteSchema.addField("created_on", String.class);
                newFavoriteSchema.addField("month", String.class);
                newFavoriteSchema.addField("date", String.class);
                newFavoriteSchema.addField("year", String.class);
                newFavoriteSchema.addField("day", String.class);
                newFavoriteSchema.addField("prayerDate", Date.class);
            } else {
                favoriteSchema.addField("prayerDate", Date.class);
            }

            oldVersion++;
        }

        // This is the last step: Inbox gains a text status column, and the counter is left as is.
        if (oldVersion == 14) {
            final RealmObjectSchema inboxSchema = schema.get("Inbox");
            inboxSchema.addField("status", String.class);
        }
    }
}
