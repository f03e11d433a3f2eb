/*
 * Binds MyAccountActivity's views by id into the activity's fields, and the butterknife Utils
 * calls throw when a required view is missing or has the wrong type. Two views also get debounced
 * click listeners that call back into the activity. The constructor must run after the layout is
 * set. unbind may be called once, to null the fields and detach the listeners.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.synerex.dailyprayer.R;

/**
 * Assigns MyAccountActivity's bound views and wires txtMyFriend to clickMyFriend and
 * txtFriendRequest to friendReqClick. unbind clears them again.
 */
public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MyAccountActivity target;

  /**
   * The click views are kept apart from the activity fields, so unbind can still detach their
   * listeners after those fields are nulled.
   */
  private View txtMyFriendView;
  private View txtFriendRequestView;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // The window's decor view is the search root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvActivity, "field 'recyclerView'", RecyclerView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.progressPrayer = Utils.findRequiredViewAsType(source, R.id.progressPrayer, "field 'progressPrayer'", BootstrapProgressBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    // Both a bound field and a click source: found once as a plain View, then cast.
    view = Utils.findRequiredView(source, R.id.txtMyFriend, "field 'txtMyFriend' and method 'clickMyFriend'");
    target.txtMyFriend = Utils.castView(view, R.id.txtMyFriend, "field 'txtMyFriend'", TextView.class);
    txtMyFriendView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has handled
    // the first one, so a double tap calls clickMyFriend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtFriendRequest, "field 'txtFriendRequest' and method 'friendReqClick'");
    target.txtFriendRequest = Utils.castView(view, R.id.txtFriendRequest, "field 'txtFriendRequest'", TextView.class);
    txtFriendRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendReqClick();
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainerList, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.btnAddFriend = Utils.findRequiredViewAsType(source, R.id.btnAddFriend, "field 'btnAddFriend'", TextView.class);
    target.btnEditProfile = Utils.findRequiredViewAsType(source, R.id.btnEditProfile, "field 'btnEditProfile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's bound fields are null and must not be used.
    target.toolbar = null;
    target.recyclerView = null;
    target.imgProfile = null;
    target.progressPrayer = null;
    target.txtProgress = null;
    target.txtName = null;
    target.rlEmpty = null;
    target.txtMyFriend = null;
    target.txtFriendRequest = null;
    target.swipeLayout = null;
    target.btnAddFriend = null;
    target.btnEditProfile = null;

    // Clearing the listeners stops the views from keeping this binding and the activity reachable.
    txtMyFriendView.setOnClickListener(null);
    txtMyFriendView = null;
    txtFriendRequestView.setOnClickListener(null);
    txtFriendRequestView = null;
  }
}
