/*
 * On each connectivity broadcast, checks the active network first. It then opens the default Realm
 * and enqueues one addActivity call per row from PrayerHelper.getUnsentActivity, each with the
 * session's member id and a token from Tools.generateToken. Replies arrive on the main thread, as
 * ApiClient sets, which is the thread onReceive runs on; so the Realm captured here can be written
 * in the callbacks. The calls run independently, and each row is marked on its own reply.
 */
package com.synerex.dailyprayer.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.realm.ActivityCheck;
import com.synerex.dailyprayer.realm.PrayerHelper;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered for CONNECTIVITY_ACTION. When the network is connected again, every activity stored
 * while offline (status 2) is sent with addActivity; a row becomes sent (status 1) only once the
 * server answers "ok", so a failed send is retried on the next reconnect.
 */
public class RefreshRestarterBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, no active network, or a network not yet connected each end the
        // method before any Realm or network work. A broadcast reporting a lost connection
        // therefore does nothing.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }

        // The callbacks below write through this instance after onReceive has returned.
        final Realm realm = Realm.getDefaultInstance();
        SessionManagement session = CoreApplication.getInstance().getSession();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Each row is final so that its own callback sets its status; an empty list sends nothing.
        for (final ActivityCheck activity : new PrayerHelper(realm).getUnsentActivity()) {
            apiService.addActivity(session.getKeyMemberId(), Tools.generateToken(),
                    activity.getPrayer_id(), activity.getPrayer_time(), activity.getSubmit_time())
                    .enqueue(new Callback<GeneralResponse>() {
                        @Override
                        public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                            // A row counts as sent only with HTTP success, a body, and a Result
                            // equal to "ok" in any case, such as "OK". Anything else leaves status
                            // 2 for the next reconnect.
                            if (response.isSuccessful() && response.body() != null
                                    && "ok".equalsIgnoreCase(response.body().getResult())) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        activity.setStatus(1);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<GeneralResponse> call, Throwable t) {
                            // A transport failure is only logged; the row keeps status 2.
                            t.printStackTrace();
                        }
                    });
        }
    }
}
