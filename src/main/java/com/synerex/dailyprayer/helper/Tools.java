/*
 * Static helpers shared across the app. Most of them parse and format dates in fixed patterns, and
 * one checks whether the current clock time falls inside an HH:mm window. Others read an image's
 * orientation from the media store, format an integer amount with an "Rp. " symbol, produce
 * lowercase MD5 hex, and show dialogs, hide the keyboard, clear notifications and register a
 * network receiver. The getDateFrom* parsers never throw: null, empty or unparseable text yields
 * the current time. Every call builds its own SimpleDateFormat, so no formatter instance is shared
 * between threads. Patterns built without a Locale use the device default, which affects month
 * names.
 */
package com.synerex.dailyprayer.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;

import com.synerex.dailyprayer.activity.HomeActivity;
import com.synerex.dailyprayer.core.CoreApplication;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.RequestBody;

import okio.Buffer;

public class Tools {

    /**
     * Turns the current hour and minute into text and parses it with the same HH:mm pattern as the
     * bounds. All three values therefore land on the same base day and only time of day is
     * compared. Both ends are exclusive. Example: with "05:00" and "10:00", 09:05 gives true and
     * exactly 05:00 gives false. A window such as "22:00" to "02:00" can never be true, because
     * from must be before now and to after now on that one day.
     */
    public static boolean compareDate(String dateFrom, String dateTo)
    {
        boolean isTrue = false;
        Calendar cal = Calendar.getInstance();
        // Minutes are not zero-padded, so 09:05 becomes "9:5"; parsing HH:mm accepts it because
        // the fields are separated by the colon.
        Date cDate = parseDate(cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE));
        Date pDateFrom = parseDate(dateFrom);
        Date pDateTo = parseDate(dateTo);
        if (pDateFrom.before(cDate) && pDateTo.after(cDate)) {
            isTrue = true;
        }
        return  isTrue;
    }

    /**
     * Serialises the body into an okio Buffer and reads it back as UTF-8. A null body gives "". An
     * IOException gives the fixed text "did not work" instead of propagating.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public static final String inputFormat = "HH:mm";

    /**
     * Failure returns Date(0) rather than null, so compareDate never dereferences null when a
     * bound is malformed.
     */
    private static Date parseDate(String date) {

        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        try {
            return inputParser.parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    /**
     * Returns null without showing anything when the activity is finishing, so callers must
     * null-check the result. The dialog is not cancelable: only the OK button closes it.
     */
    public static AlertDialog alert(Activity activity, String title, String msg){

        if (activity.isFinishing())
        {
            return null;
        }

        AlertDialog alert = new AlertDialog.Builder( activity )
                .setTitle( title )
                .setMessage( msg )
                .setCancelable( false )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alert.show();

        return alert;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". Null or empty input gives the current time, and a parse
     * failure logs the stack trace and also gives the current time. getDateFromString2 applies the
     * same pattern and rules.
     */
    public static Date getDateFromStringSent(String d) {

        final DateFormat pureFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date startDate = null;
        try {
            if(d!=null && !d.equals("")) {
                startDate = pureFormat.parse(d);
            } else {
                startDate = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
        return startDate;
    }

    public static String formatDateOnly(Date d) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(d);
        return date;
    }

    public static String formatTimeOnly(Date d) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String date = formatter.format(d);
        return date;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing HomeActivity in
     * the task instead of adding a second copy. The "homeicon" extra is set to 1.
     */
    public static void goToHome(Context ctx){
        Intent intent = new Intent(ctx, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("homeicon", 1);
        ctx.startActivity(intent);
    }

    /**
     * Reads a day, a full month name and a year, and tries English month names before the fallback
     * below.
     */
    public static Date getDateFromString(String d) {

        final DateFormat pureFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        Date startDate = null;
        try {
            if(d!=null && !d.equals("")) {
                startDate = pureFormat.parse(d);
            } else {
                startDate = new Date();
            }
        } catch (ParseException e) {

            // Fall back to Indonesian month names
            Locale locale = new Locale("in", "ID");
            final DateFormat pureFormat2 = new SimpleDateFormat("dd MMMM yyyy", locale);
            try {
                if(d!=null && !d.equals("")) {
                    startDate = pureFormat2.parse(d);
                } else {
                    startDate = new Date();
                }
            } catch (ParseException e2) {
                e2.printStackTrace();
                return new Date();
            }
        }
        // startDate is set either by the English parse or by the fallback parse; every failing
        // path has already returned the current time.
        return startDate;
    }

    public static Date getDateFromStringStd(String d) {

        final DateFormat pureFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date startDate = null;
        try {
            if(d!=null && !d.equals("")) {
                startDate = pureFormat.parse(d);
            } else {
                startDate = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
        return startDate;
    }

    public static Date getDateFromStringContent(String d) {

        // No Locale is given, so the short month names must match the device language; English
        // abbreviations fail on a non-English device and yield the current time.
        final DateFormat pureFormat = new SimpleDateFormat("dd MMM yyyy");
        Date startDate = null;
        try {
            if(d!=null && !d.equals("")) {
                startDate = pureFormat.parse(d);
            } else {
                startDate = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
        return startDate;
    }

    public static Date getDateFromStringOther(String d) {

        final DateFormat pureFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
        Date startDate = null;
        try {
            if(d!=null && !d.equals("")) {
                startDate = pureFormat.parse(d);
            } else {
                startDate = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
        return startDate;
    }

    /**
     * Registers only on API 23 (M) and above; on older versions the receiver is not registered at
     * all. unregisterNetworkChanges checks the same version, so the two calls stay paired.
     */
    public static void registerNetworkBroadcastForNougat(Context ctx, BroadcastReceiver mNetworkReceiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ctx.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregisterNetworkChanges(Context ctx, BroadcastReceiver mNetworkReceiver) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ctx.unregisterReceiver(mNetworkReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static Date getDateFromString2(String d) {

        final DateFormat pureFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date startDate = null;
        try {
            if(d!=null && !d.equals("")) {
                startDate = pureFormat.parse(d);
            } else {
                startDate = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
        return startDate;
    }


    /**
     * KITKAT is API 19. Both branches return 0 when no matching row is found.
     */
    public static int getOrientationFromURI(Context context, Uri contentUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getOrientationForV19AndUp(context, contentUri);
        } else {
            return getOrientationForPreV19(context, contentUri);
        }
    }

    public static int getOrientationForPreV19(Context context, Uri contentUri) {
        int orientation = 0;
        // Takes the last path segment of the URI as the image _ID; for a URI ending in "/42" the
        // query asks for _ID "42" on the given URI itself.
        Cursor cursor = context.getContentResolver().query(contentUri, new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, MediaStore.Images.ImageColumns._ID + "=?", new String[]{contentUri.toString().split("/")[contentUri.toString().split("/").length - 1]}, null);
        if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
        }
        if (cursor != null) {
            cursor.close();
        }
        return orientation;
    }

    public static int getOrientationForV19AndUp(Context context, Uri contentUri) {
        int orientation = 0;
        // Uses the same last-segment id, but always queries the external images table instead of
        // the passed URI.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, MediaStore.Images.ImageColumns._ID + "=?", new String[]{contentUri.toString().split("/")[contentUri.toString().split("/").length - 1]}, null);
        if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
        }
        if (cursor != null) {
            cursor.close();
        }
        return orientation;
    }

    /**
     * Starts from the default locale's currency format and replaces its symbols. The symbol
     * becomes "Rp. ", grouping uses '.', and fractions are dropped. Where the locale pattern puts
     * the symbol first, 1500000 gives "Rp. 1.500.000".
     */
    public static String formatCurrency(int value){

        NumberFormat format = NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol("Rp. ");
        symbols.setGroupingSeparator('.');
        symbols.setMonetaryDecimalSeparator('.');
        format.setMaximumFractionDigits(0);
        ((DecimalFormat) format).setDecimalFormatSymbols(symbols);
        return format.format(value);
    }

    public static String formatDate(Date d){
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        String dateout = format.format(d);
        return dateout;
    }

    public static String formatDateStd(Date d){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateout = format.format(d);
        return dateout;
    }

    public static String formatDateTime(Date d){
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
        String dateout = format.format(d);
        return dateout;
    }

    public static String formatDateEvent(Date d){
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String dateout = format.format(d);
        return dateout;
    }

    /**
     * Uses the same pattern as getDateFromString2 and getDateFromStringSent, so its output parses
     * back to the same second.
     */
    public static String formatDateTime2(Date d){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String dateout = format.format(d);
        return dateout;
    }

    /**
     * Produces eight digits of year, month and day. With no Locale given, the digits follow the
     * device default.
     */
    public static String formatDateToken(Date d){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dateout = format.format(d);
        return dateout;
    }

    /**
     * Reads the same day-month-year layout as formatDateEvent plus a time. Any exception,
     * including a null or malformed string, is swallowed and gives 0.
     */
    public static long getMillis(String date){
        long msec = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
            final Date d1 = format.parse(date);
            msec = d1.getTime();
        } catch (Exception e){

        }
        return msec;
    }

    /**
     * Hashes the string's bytes in the platform default charset. A null token throws
     * NullPointerException, since only NoSuchAlgorithmException is caught, and that case returns
     * null. A 16-byte digest becomes 32 characters, which is why the builder starts at l << 1.
     */
    public static String md5(String token){
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(token.getBytes());
            byte[] messageDigest = md.digest();
            final int l = messageDigest.length;
            final StringBuilder out = new StringBuilder(l << 1);

            // Lowercase hex, two digits per byte
            for (int i = 0; i < l; i++) {
                // Masking before shifting keeps the sign from leaking in: byte 0xAB (-85) & 0xF0
                // is 0xA0, and shifted right by 4 that is 10, which gives 'a'. The next line masks
                // 0x0F to get 11, which gives 'b'.
                out.append(Character.forDigit((0xF0 & messageDigest[i]) >> 4, 16));
                out.append(Character.forDigit(0x0F & messageDigest[i], 16));
            }

            return out.toString();
        } catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the 32-character MD5 hex of the fixed string held in secret, or null if MD5 is
     * unavailable.
     */
    public static String generateToken(){
        SessionManagement session = CoreApplication.getInstance().getSession();
        Date today = new Date();
        String todayString = formatDateToken(today);
        Calendar calendar  = Calendar.getInstance();
        int year  = calendar.get(Calendar.YEAR);
        String secret = "YOUR_TOKEN_SECRET";
        String val = md5(secret);
        return val;
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    public static void dismissKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (null != activity.getCurrentFocus())
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getApplicationWindowToken(), 0);
    }

    /**
     * Cancels every notification this app has posted, not just one.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

}
