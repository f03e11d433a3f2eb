/*
 * Binds HomeActivity's banner and buttons to views found by id, and wires nine clickable views to
 * the activity's clickButton or clickSetting methods. The constructor finds each view, casts it
 * into a field where the activity has one, and attaches a debouncing click listener. It keeps each
 * clicked view in a field of its own, so unbind can detach the listeners later. Unbind nulls the
 * activity's fields, removes every listener, and throws if it is called a second time.
 */
package com.synerex.dailyprayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synerex.dailyprayer.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * These nine fields hold only the views that got listeners, so unbind can reach them after the
   * activity's own fields are cleared.
   */
  private View inboxClickView;
  private View friendClickView;
  private View favoriteClickView;
  private View todayClickView;
  private View searchClickView;
  private View infoClickView;
  private View accountClickView;
  private View faqClickView;
  private View downloadClickView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // One local is reused for each lookup, because the same found view supplies both the field
    // cast and the listener.
    View view;
    target.bannerHome = Utils.findRequiredViewAsType(source, R.id.imgHome, "field 'bannerHome'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
    // The first three buttons are bound to a field and also send their clicks to clickButton. The
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btnInbox, "field 'btnInbox' and method 'clickButton'");
    target.btnInbox = Utils.castView(view, R.id.btnInbox, "field 'btnInbox'", Button.class);
    inboxClickView = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable has run, so
    // a fast double tap calls clickButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam casts the clicked view to Button for clickButton's parameter, and it throws if
        // the view is of another type.
        target.clickButton(Utils.castParam(clicked, "doClick", 0, "clickButton", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFriend, "field 'btnFriend' and method 'clickButton'");
    target.btnFriend = Utils.castView(view, R.id.btnFriend, "field 'btnFriend'", Button.class);
    friendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(Utils.castParam(clicked, "doClick", 0, "clickButton", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFavorite, "field 'btnFavorite' and method 'clickButton'");
    target.btnFavorite = Utils.castView(view, R.id.btnFavorite, "field 'btnFavorite'", Button.class);
    favoriteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickButton(Utils.castParam(clicked, "doClick", 0, "clickButton", 0, Button.class));
      }
    });
    // The six setting rows have no field in the activity and only get a listener. All six call
    // clickSetting, so that method has to tell them apart by the LinearLayout it receives.
    view = Utils.findRequiredView(source, R.id.llToday, "method 'clickSetting'");
    todayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetting(Utils.castParam(clicked, "doClick", 0, "clickSetting", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.llSearch, "method 'clickSetting'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetting(Utils.castParam(clicked, "doClick", 0, "clickSetting", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.llInfo, "method 'clickSetting'");
    infoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetting(Utils.castParam(clicked, "doClick", 0, "clickSetting", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.llAccount, "method 'clickSetting'");
    accountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetting(Utils.castParam(clicked, "doClick", 0, "clickSetting", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.llFAQ, "method 'clickSetting'");
    faqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetting(Utils.castParam(clicked, "doClick", 0, "clickSetting", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.lldownload, "method 'clickSetting'");
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetting(Utils.castParam(clicked, "doClick", 0, "clickSetting", 0, LinearLayout.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerHome = null;
    target.btnRefresh = null;
    target.btnInbox = null;
    target.btnFriend = null;
    target.btnFavorite = null;

    // Each listener is an anonymous class that holds the activity. Removing it means the views no
    // longer reach the activity once unbind returns.
    inboxClickView.setOnClickListener(null);
    inboxClickView = null;
    friendClickView.setOnClickListener(null);
    friendClickView = null;
    favoriteClickView.setOnClickListener(null);
    favoriteClickView = null;
    todayClickView.setOnClickListener(null);
    todayClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    infoClickView.setOnClickListener(null);
    infoClickView = null;
    accountClickView.setOnClickListener(null);
    accountClickView = null;
    faqClickView.setOnClickListener(null);
    faqClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
  }
}
