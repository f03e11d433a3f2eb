/*
 * Hosts one prayer day as swipeable tabs whose fragments BlankFragmentPagerAdapter supplies from
 * prayer_id. Creating the screen clears pending notifications, then reads the extras before
 * building the toolbar, whose title depends on type and tanggal. refreshTabs is public so that a
 * fragment can rebuild the tab icons after it saves a done mark.
 */
package com.synerex.dailyprayer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.BlankFragmentPagerAdapter;
import com.synerex.dailyprayer.helper.Tools;


/**
 * One day's prayer in three tabs (Pagi, Siang, Malam). Extras: prayer_id, type ("today" from the
 * alarm and the home screen) and tanggal (yyyy-MM-dd).
 */
public class TodayActivity extends BaseActivity {

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    BlankFragmentPagerAdapter adapter;

    String prayer_id, type, tanggal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        // Runs each time the screen is created, whichever screen opened it.
        Tools.clearNotifications(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        prayer_id = getIntent().getStringExtra("prayer_id");
        type = getIntent().getStringExtra("type");
        tanggal = getIntent().getStringExtra("tanggal");
        // Must follow the extras reads, because initToolbar uses type and tanggal.
        initToolbar();

        adapter = new BlankFragmentPagerAdapter(getSupportFragmentManager(), this, prayer_id);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so refreshTabs after it has tabs
        // to decorate.
        tabLayout.setupWithViewPager(viewPager);
        refreshTabs();
    }

    /**
     * Rebuilds every tab view, so the done / unsent icons follow the stored ActivityCheck rows.
     */
    public void refreshTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Cleared first so each tab takes a freshly built view instead of keeping its current
            // one.
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        // Any type other than "today", such as "search", shows the date from tanggal, parsed from
        // yyyy-MM-dd and formatted again by Tools.formatDate.
        toolbar.setTitle("today".equals(type) ? "Ibadah Hari Ini" : "Ibadah " + Tools.formatDate(Tools.getDateFromStringStd(tanggal)));
    }
}
