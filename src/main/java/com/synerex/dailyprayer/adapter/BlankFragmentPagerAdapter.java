/*
 * Three-page pager whose page for position p is BlankFragment.newInstance(p + 1), so pages are
 * numbered 1 to 3. Tabs are custom views built by getTabView: each takes its title from tabTitles
 * and an icon from PrayerHelper.checkActivityDone for this adapter's prayer_id and the same page
 * number. getPageTitle returns null, so the only visible tab text is what getTabView sets.
 */
package com.synerex.dailyprayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.fragment.BlankFragment;
import com.synerex.dailyprayer.realm.PrayerHelper;

import io.realm.Realm;

public class BlankFragmentPagerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 3;
    private Context context;
    /**
     * Indexed by tab position 0 to 2, matching PAGE_COUNT.
     */
    private String tabTitles[] = new String[] { "Pagi", "Siang", "Malam" };

    PrayerHelper prayerHelper;

    Realm realm;

    String prayer_id;

    public BlankFragmentPagerAdapter(FragmentManager fm, Context context, String prayer_id) {
        super(fm);
        this.context = context;

        realm = Realm.getDefaultInstance();
        prayerHelper = new PrayerHelper(realm);

        this.prayer_id = prayer_id;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 becomes page 1, the same numbering getTabView passes to checkActivityDone.
        return BlankFragment.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        txtTitle.setTextColor(Color.parseColor("#AAAAAA"));
        txtTitle.setText(tabTitles[position]);

        // Status 1 shows the done icon, 2 the unsent icon, and any other value the plain check
        // icon; e.g. tab 0 asks about activity "1".
        int activity_status = prayerHelper.checkActivityDone(prayer_id, String.valueOf(position + 1));

        ImageView imgCheck = (ImageView) v.findViewById(R.id.imgCheck);

        if(activity_status == 1){
            imgCheck.setImageResource(R.drawable.ic_activity_done);
        }else if(activity_status == 2){
            imgCheck.setImageResource(R.drawable.ic_activity_unsent);
        }else{
            imgCheck.setImageResource(R.drawable.ic_activity_check);
        }

        return v;
    }
}
