/*
 * Shows one message taken from the intent extras, with a back arrow that closes the screen.
 * Nothing is loaded from storage or the network; the three texts are set once in onCreate.
 */
package com.synerex.dailyprayer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.synerex.dailyprayer.R;

/**
 * One message opened from the inbox: title, the sent time ("receiveDate" carries the raw sent
 * string) and body.
 */
public class InboxDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("Pesan");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with them; a single missing key only leaves that text empty.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.txtTitle)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.txtDate)).setText(bundle.getString("receiveDate"));
        ((TextView) findViewById(R.id.txtBody)).setText(bundle.getString("body"));
    }
}
