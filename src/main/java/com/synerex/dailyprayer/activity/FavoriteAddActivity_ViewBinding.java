/*
 * Binds the five required views of a FavoriteAddActivity (the date and time labels, the toolbar,
 * the save button and the note field) to its fields, and clears them on unbind. Each lookup throws
 * an exception naming the field if its view is missing or has another type. The save button's
 * click is wired in the activity, not here. unbind may be called once; a second call throws.
 */
package com.synerex.dailyprayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synerex.dailyprayer.R;

public class FavoriteAddActivity_ViewBinding implements Unbinder {
  private FavoriteAddActivity target;

  @UiThread
  public FavoriteAddActivity_ViewBinding(FavoriteAddActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteAddActivity_ViewBinding(FavoriteAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_prayer_date, "field 'tvDate'");
    target.tvDate = Utils.castView(view, R.id.tv_prayer_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_prayer_time, "field 'tvTime'");
    target.tvTime = Utils.castView(view, R.id.tv_prayer_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_simpan, "field 'btnSimpan'");
    target.btnSimpan = Utils.castView(view, R.id.btn_simpan, "field 'btnSimpan'", Button.class);
    view = Utils.findRequiredView(source, R.id.et_notes, "field 'etNotes'");
    target.etNotes = Utils.castView(view, R.id.et_notes, "field 'etNotes'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target at the start of unbind is what makes a repeated call fail the check above.
    this.target = null;

    target.tvDate = null;
    target.toolbar = null;
    target.tvTime = null;
    target.btnSimpan = null;
    target.etNotes = null;
  }
}
