/*
 * Links each view field of FriendRequestDetailActivity to the view with the matching id under a
 * root view, and clears those fields again on unbind. The one-argument constructor uses the
 * window's decor view as the root. Each binding can be unbound only once, because unbind nulls its
 * target and a second call throws.
 */
package com.synerex.dailyprayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synerex.dailyprayer.R;

public class FriendRequestDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private FriendRequestDetailActivity target;

  @UiThread
  public FriendRequestDetailActivity_ViewBinding(FriendRequestDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRequestDetailActivity_ViewBinding(FriendRequestDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is missing from
    // the root or the view is not of the given class. Every id below must therefore exist in the
    // layout when binding happens. The two button fields use the btnMessage and btnDelete ids.
    target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.btnMessage, "field 'buttonLeft'", TextView.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'buttonRight'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtFriend = Utils.findRequiredViewAsType(source, R.id.txtFriend, "field 'txtFriend'", TextView.class);
    target.txtGereja = Utils.findRequiredViewAsType(source, R.id.txtGereja, "field 'txtGereja'", TextView.class);
    target.txtProvince = Utils.findRequiredViewAsType(source, R.id.txtProvince, "field 'txtProvince'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvActivity, "field 'recyclerView'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainerList, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the activity can no longer be reached through this binding.
    this.target = null;

    target.buttonLeft = null;
    target.buttonRight = null;
    target.txtName = null;
    target.txtFriend = null;
    target.txtGereja = null;
    target.txtProvince = null;
    target.recyclerView = null;
    target.rlEmpty = null;
    target.imgProfile = null;
    target.toolbar = null;
    target.swipeLayout = null;
  }
}
