package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synerex.dailyprayer.core.CoreApplication;
import com.synerex.dailyprayer.helper.SessionManagement;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.ApiService;

import io.realm.Realm;

/**
 * Gives every screen a UI-thread Realm, the session, the ApiService and one reusable progress
 * dialog. mRealm is not closed here, because subclasses still query it after super.onDestroy().
 */
public class BaseActivity extends AppCompatActivity {

    protected Realm mRealm;
    protected SessionManagement session;
    protected ApiService apiService;
    /**
     * Null until a subclass first needs it.
     */
    protected ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRealm = Realm.getDefaultInstance();
        session = CoreApplication.getInstance().getSession();
        apiService = ApiClient.getClient().create(ApiService.class);
    }

    // Safe to call when no dialog exists or it is already gone.
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
