/*
 * Wires the sheet's two zoom buttons and its night-mode switch straight to the host activity,
 * which is cast once when the view is built. The switch is first set from the night mode stored in
 * the session and only then gets its listener. While the sheet is open, each tap or toggle reaches
 * the host.
 */
package com.synerex.dailyprayer.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.core.CoreApplication;

/**
 * Font size and night mode sheet. Each choice is passed at once to the host activity, which must
 * implement OnFontSettingClick.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * The host receives these calls; onNightModeChange gets the switch's new checked state, boxed
     * to Boolean.
     */
    public interface OnFontSettingClick {
        void onZoomIn();

        void onZoomOut();

        void onNightModeChange(Boolean isNightMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        // The cast happens once, here: a host that does not implement OnFontSettingClick throws
        // ClassCastException when the sheet is built, not at the first tap. The variable is final
        // so the anonymous listeners below can capture it.
        final OnFontSettingClick listener = (OnFontSettingClick) getActivity();

        view.findViewById(R.id.btnZoomIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZoomIn();
            }
        });
        view.findViewById(R.id.btnZoomOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZoomOut();
            }
        });

        Switch switchNightMode = (Switch) view.findViewById(R.id.switchNightMode);
        // Set before the listener, so showing the current mode reports no change.
        switchNightMode.setChecked(CoreApplication.getInstance().getSession().getNightMode());
        switchNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on each user toggle, and also on any later setChecked call that changes the
                // state.
                listener.onNightModeChange(isChecked);
            }
        });
        return view;
    }
}
