/*
 * Binds four required views of a FavoriteActivity (the list, the empty label, the swipe layout and
 * the toolbar) to its fields and clears them on unbind. Building the binding throws if any view is
 * missing or has another type. No listeners are attached here, so unbind only nulls fields; it
 * works once and throws on a second call.
 */
package com.synerex.dailyprayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synerex.dailyprayer.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_kosong, "field 'tvKosong'");
    target.tvKosong = Utils.castView(view, R.id.tv_kosong, "field 'tvKosong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = Utils.castView(view, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    // unbind nulls target as it runs, so a second call reaches this check and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvKosong = null;
    target.swipeLayout = null;
    target.toolbar = null;
  }
}
