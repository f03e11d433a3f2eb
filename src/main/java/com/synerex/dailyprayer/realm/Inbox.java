/*
 * Realm-stored message keyed by id, carrying sender and recipient ids and names, the sender's
 * profile, title, message text, a receive Date, and status, sent and read flags. InboxHelper
 * filters these rows on to_member, from_member, status and isRead and sorts them by receiveDate,
 * newest first. The fields are public and also have getters and setters.
 */
package com.synerex.dailyprayer.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Inbox extends RealmObject {

    /**
     * InboxHelper lists and counts a message only when this equals the string "1".
     */
    public String status;
    public String from_member;
    public String from_name;
    public String from_profile;
    public Date receiveDate;
    public String message;
    public String title;
    @PrimaryKey
    public String id;
    /**
     * Compared with the value of the session's getActiveInformation() or with the literal "All"; a
     * row with "All" appears in every member's inbox list.
     */
    public String to_member;
    public String to_name;
    public String sent;
    /**
     * InboxHelper.getNotReadInbox counts a row as unread only when this is 0; any other value
     * counts as read there.
     */
    public int isRead;

    /**
     * Realm needs this public no-argument constructor.
     */
    public Inbox() {

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFrom_member() {
        return from_member;
    }

    public void setFrom_member(String from_member) {
        this.from_member = from_member;
    }

    public Date getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTo_member() {
        return to_member;
    }

    public void setTo_member(String to_member) {
        this.to_member = to_member;
    }

    public String getSent() {
        return sent;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getFrom_profile() {
        return from_profile;
    }

    public void setFrom_profile(String from_profile) {
        this.from_profile = from_profile;
    }
}
