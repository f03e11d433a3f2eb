/*
 * Settings screen that shows the stored reminder and night-mode choices on switches and writes
 * each toggle straight back to the session. The three reminder switches share one listener shape
 * that passes a slot index to setAlarm, which stores the flag and then schedules or cancels the
 * matching notification. The reset button asks for confirmation and then runs two requests in
 * sequence. resetProgress calls the server and, only on an "ok" result, hands over to getProgress,
 * which stores the new counter and progress. The shared progress dialog stays up across both
 * requests and is dismissed by whichever step ends the chain.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.alarm.NotificationHelper;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.rest.AccountService;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.retrofit.CommonResponse;
import com.synerex.dailyprayer.retrofit.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: the morning, noon and night reminders (slots "0", "1", "2" of NotificationHelper),
 * night mode for the prayer text, and resetting the prayer progress.
 */
public class AppSettingActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * Built apart from BaseActivity's apiService because the reset and progress requests are
     * declared on AccountService.
     */
    AccountService accountService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        accountService = ApiClient.getClient().create(AccountService.class);

        // Array order fixes the slot: position 0 is the morning switch, 1 noon and 2 night,
        // matching the branches in setAlarm.
        int[] alarmIds = {R.id.switchPagi, R.id.switchSiang, R.id.switchMalam};
        for (int i = 0; i < alarmIds.length; i++) {
            // A final copy on each pass gives each anonymous listener its own slot, since the loop
            // counter itself cannot be captured.
            final int slot = i;
            Switch alarm = (Switch) findViewById(alarmIds[i]);
            // The saved state is applied before the listener is attached, so restoring it does not
            // call setAlarm and reschedule or cancel anything.
            alarm.setChecked(session.getAlarm(slot));
            alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    setAlarm(slot, isChecked);
                }
            });
        }

        Switch nightMode = (Switch) findViewById(R.id.switchNight);
        // Same order as the reminders, state first and listener after, so opening the screen
        // writes nothing.
        nightMode.setChecked(session.getNightMode());
        nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the flag is stored; nothing on this screen redraws.
                session.setNightMode(isChecked);
            }
        });

        ((Button) findViewById(R.id.btnReset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppSettingActivity.this);
                builder.setTitle("Ulang Progres");
                builder.setMessage("Apa Anda ingin mengulang progres ibadah dari awal?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetProgress();
                    }
                });
                // A null listener lets "Tidak" simply close the dialog.
                builder.setNegativeButton("Tidak", null);
                // Skips showing the dialog if the activity is already closing, when its window
                // could no longer host it.
                if (!isFinishing()) {
                    builder.create().show();
                }
            }
        });
    }

    public void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("Pengaturan");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }

    /** slot 0 morning, 1 noon, 2 night: stores the choice and schedules or cancels its alarms. */
    public void setAlarm(int slot, boolean on) {
        // Any slot other than 0 or 1 takes the night branch; the slot is also passed on as text,
        // e.g. 2 becomes "2".
        if (slot == 0) {
            session.setAlarmPagi(on);
        } else if (slot == 1) {
            session.setAlarmSiang(on);
        } else {
            session.setAlarmMalam(on);
        }
        if (on) {
            NotificationHelper.scheduleRepeatingRTCNotification(this, "" + slot);
        } else {
            NotificationHelper.cancelAlarms(this, "" + slot);
        }
    }

    /**
     * reset_progress answers only Result and Message, so the new counter and progress are then read
     * with get_member_progress and stored in the session.
     */
    public void resetProgress() {
        // Reuses BaseActivity's dialog and creates it only on first use.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage("Ulang Progres..");
        // Not cancelable, so the user cannot dismiss it while the reset and the follow-up read are
        // still running.
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
        accountService.resetProgress(Tools.generateToken(), session.getKeyMemberId()).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    // The server's message is shown whether or not the result is "ok".
                    Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getResult().equalsIgnoreCase("ok")) {
                        getProgress();
                        // Returning here leaves the dialog up; getProgress dismisses it when its
                        // own request ends.
                        return;
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    public void getProgress() {
        // Unlike the reset, which sends the member id, this read is keyed by
        // session.getActiveInformation().
        accountService.getMemberProgress(session.getActiveInformation(), Tools.generateToken()).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Dismissed first, so the dialog closes on every response, including a failed or
                // non-ok one, which leaves the stored progress unchanged.
                dismissProgressDialog();
                if (response.isSuccessful() && response.body().getResult().equalsIgnoreCase("ok")) {
                    session.setKeyCounter(response.body().getReset_counter());
                    // Integer.valueOf turns the progress text into a number, e.g. "42" into 42.
                    session.setKeyProgress(Integer.valueOf(response.body().getProgress()));
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }
}
