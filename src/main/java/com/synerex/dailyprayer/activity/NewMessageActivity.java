/*
 * Composes and sends one message to the recipient given in the intent. onCreate reads the extras
 * and wires the send button. sendMessage posts the session's active information, the recipient,
 * the title and the body. It shows the server's message in a toast and finishes only on an ok
 * result, so a rejected message stays open for editing.
 */
package com.synerex.dailyprayer.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.rest.ApiClient;
import com.synerex.dailyprayer.rest.MessageService;
import com.synerex.dailyprayer.retrofit.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a message to a friend: "mail_to" is the friend's email, "mail_name" the name shown. The
 * screen closes once the server accepts the message.
 */
public class NewMessageActivity extends BaseActivity {

    Toolbar toolbar;
    EditText editTitle;
    EditText editMessage;
    /**
     * Read once in onCreate and sent unchanged; the displayed name is not kept.
     */
    String mailTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        editTitle = (EditText) findViewById(R.id.editTitle);
        editMessage = (EditText) findViewById(R.id.editMessage);
        initToolbar();

        mailTo = getIntent().getStringExtra("mail_to");
        ((TextView) findViewById(R.id.txtTo)).setText("Kepada : " + getIntent().getStringExtra("mail_name"));
        ((Button) findViewById(R.id.btnSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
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
        toolbar.setTitle("Pesan Baru");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
    }

    /** code "message", beside the "like" and "request" codes of the other notifications. */
    public void sendMessage() {
        // Reuses the base class's dialog. It is not cancelable, so back cannot dismiss it while
        // the send is running.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage("Kirim Pesan..");
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
        // A new service proxy is created from ApiClient on each send.
        MessageService messageService = ApiClient.getClient().create(MessageService.class);
        // Title and body are read at send time and passed as typed, including empty text.
        messageService.sendMessage(Tools.generateToken(), session.getActiveInformation(), mailTo,
                editTitle.getText().toString(), editMessage.getText().toString(), "message")
                .enqueue(new Callback<GeneralResponse>() {
                    @Override
                    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful()) {
                            // Uses the application context, so the toast still shows after
                            // finish().
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // Only an ok result closes the screen; otherwise the text stays for
                            // another try. A transport failure only closes the dialog.
                            if (response.body().getResult().equalsIgnoreCase("ok")) {
                                finish();
                            }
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
