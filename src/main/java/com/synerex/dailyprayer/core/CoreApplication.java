/*
 * Sets up process-wide services when the app starts and holds the shared session. onCreate
 * configures crash reporting, activity tracking, the Realm default configuration and a network
 * receiver. It then publishes itself through getInstance, which the alarm receivers use to reach
 * the session. It also offers a quit dialog that kills the process, and a local broadcast listener
 * that shows a toast for the MESSAGE action.
 */
package com.synerex.dailyprayer.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.downloader.PRDownloader;
import com.synerex.dailyprayer.helper.AppLifecycleTracker;
import com.synerex.dailyprayer.helper.RefreshRestarterBroadcastReceiver;
import com.synerex.dailyprayer.helper.SessionManagement;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.Migration;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class CoreApplication extends Application {

    public int totalActive = 0;

    /**
     * Null until onCreate reaches the assignment below, so any call to getInstance before that
     * returns null.
     */
    public static CoreApplication app;
    private BroadcastReceiver mNetworkReceiver;
    public static String MESSAGE = "message";

    SessionManagement session;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        // Realm.init must run before setDefaultConfiguration, and before any
        // Realm.getDefaultInstance such as the one in AlarmReceiver.
        Realm.init(this);
        // Migration is run when the stored file has a schema version lower than 15.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("dailyprayer.realm")
                .migration(new Migration())
                .schemaVersion(15)
                .build());
        // Created before logUser, which reads the login state from it.
        session = new SessionManagement(this);
        logUser();
        mNetworkReceiver = new RefreshRestarterBroadcastReceiver();
        Tools.registerNetworkBroadcastForNougat(getApplicationContext(), mNetworkReceiver);

        app = this;
        registerReceiver();
        PRDownloader.initialize(getApplicationContext());
    }

    public void logUser() {
        // Logged-in users are tagged with their display name and active information, and everyone
        // else with a fixed label.
        if (session.getKeyIsLoggedIn()) {
            Crashlytics.setString("name", session.getMemberInfo().get("displayName"));
            Crashlytics.setString("email", session.getActiveInformation());
        } else
            Crashlytics.setString("name", "Unregistered user");
    }

    public static CoreApplication getInstance() {
        return app;
    }

    public SessionManagement getSession() {
        return session;
    }

    /**
     * Needs a context that can host a dialog, such as an Activity. The yes button kills the
     * process, and no just dismisses the dialog.
     */
    public void showQuitConfirmation(Context context) {
        AlertDialog.Builder adq = new AlertDialog.Builder(context);
        adq.setIcon(android.R.drawable.ic_dialog_alert);
        adq.setTitle("Konfirmasi Keluar");
        adq.setMessage("Anda yakin ingin keluar dari aplikasi?");
        adq.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeApplication();
            }
        });
        adq.setNegativeButton("no", null);
        adq.create().show();
    }

    private void registerReceiver() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE);
        // Only local broadcasts with the MESSAGE action reach broadcastReceiver.
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void closeApplication() {
        // Kills the process at once, so no further lifecycle callbacks or pending work run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Initialized with the instance before onCreate, so it is non-null when registerReceiver runs.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MESSAGE)) {
                Toast.makeText(getApplicationContext(), "MDC Prayer - File Completed", Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    public void onTerminate() {
        super.onTerminate();
        if(broadcastReceiver!=null){
            // registered through LocalBroadcastManager, so it is unregistered there too
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
        }
        // Removes the network receiver that onCreate registered through Tools.
        Tools.unregisterNetworkChanges(this, mNetworkReceiver);
    }
}
