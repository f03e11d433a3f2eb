/*
 * View binder for FriendDetailActivity: the constructor finds each view under a root view and
 * assigns it to the matching activity field, and unbind later reverses that. The lookups throw if
 * an id is missing or of the wrong type, so a bad layout fails at bind time rather than at first
 * use. unbind may be called only once, after which the activity holds no references to these
 * views.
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
 * Assigns FriendDetailActivity's bound views and wires the rlTeman row to onFriendClick. Both of
 * its layouts (activity_friend_detail and activity_unfriend) must hold every id below.
 */
public class FriendDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private FriendDetailActivity target;

  /**
   * Held only so unbind can detach its click listener.
   */
  private View rlTemanView;

  @UiThread
  public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
    // The window's decor view is the search root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error thrown when the view is missing or is not of
    // the given class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtGereja = Utils.findRequiredViewAsType(source, R.id.txtGereja, "field 'txtGereja'", TextView.class);
    target.txtProvince = Utils.findRequiredViewAsType(source, R.id.txtProvince, "field 'txtProvince'", TextView.class);
    target.txtFriend = Utils.findRequiredViewAsType(source, R.id.txtFriend, "field 'txtFriend'", TextView.class);
    // The field names differ from the ids: buttonLeft is R.id.btnMessage and buttonRight is
    // R.id.btnDelete.
    target.buttonLeft = Utils.findRequiredViewAsType(source, R.id.btnMessage, "field 'buttonLeft'", TextView.class);
    target.buttonRight = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'buttonRight'", TextView.class);
    target.progressPrayer = Utils.findRequiredViewAsType(source, R.id.progressPrayer, "field 'progressPrayer'", BootstrapProgressBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainerList, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvActivity, "field 'recyclerView'", RecyclerView.class);
    // Only the click is bound; the row is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.rlTeman, "method 'onFriendClick'");
    rlTemanView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset runs on the main
    // thread, so a quick double tap calls onFriendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the throw above.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on.
    target.toolbar = null;
    target.imgProfile = null;
    target.txtName = null;
    target.txtGereja = null;
    target.txtProvince = null;
    target.txtFriend = null;
    target.buttonLeft = null;
    target.buttonRight = null;
    target.progressPrayer = null;
    target.txtProgress = null;
    target.rlEmpty = null;
    target.swipeLayout = null;
    target.recyclerView = null;

    // Clearing the listener stops the row from keeping this binding and the activity reachable.
    rlTemanView.setOnClickListener(null);
    rlTemanView = null;
  }
}
