/*
 * Binds each view field of FavoriteDetailActivity by looking its id up under a root view, by
 * default the window's decor view, and unbind sets those fields back to null.
 */
package com.synerex.dailyprayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.helper.NestedWebView;

public class FavoriteDetailActivity_ViewBinding implements Unbinder {
  private FavoriteDetailActivity target;

  @UiThread
  public FavoriteDetailActivity_ViewBinding(FavoriteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteDetailActivity_ViewBinding(FavoriteDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the field name in the message appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", NestedWebView.class);
    target.btnFont = Utils.findRequiredViewAsType(source, R.id.btnFont, "field 'btnFont'", ImageButton.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.bannerHome, "field 'imgBanner'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webAudio, "field 'webView'", WebView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", ImageButton.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteDetailActivity target = this.target;
    // target is cleared first, so a second unbind throws IllegalStateException instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.wvContent = null;
    target.btnFont = null;
    target.txtTitle = null;
    target.imgBanner = null;
    target.webView = null;
    target.btnShare = null;
    target.llBottom = null;
  }
}
