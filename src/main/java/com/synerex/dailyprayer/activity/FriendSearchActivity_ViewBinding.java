/*
 * Binds the view fields of FriendSearchActivity to views found by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the activity's layout must already be set when binding runs. Each lookup throws if the
 * id is not found or the view has another type. The binding can be undone only once, because a
 * second unbind call throws.
 */
package com.synerex.dailyprayer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synerex.dailyprayer.R;

public class FriendSearchActivity_ViewBinding implements Unbinder {
  private FriendSearchActivity target;

  @UiThread
  public FriendSearchActivity_ViewBinding(FriendSearchActivity target) {
    // The decor view holds the whole window, so any id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSearchActivity_ViewBinding(FriendSearchActivity target, View source) {
    this.target = target;

    // The message string is used only in the exception thrown when the view is missing or has the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listFriend, "field 'recyclerView'", RecyclerView.class);
    target.txtFriendCount = Utils.findRequiredViewAsType(source, R.id.txtFriendCount, "field 'txtFriendCount'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'rlEmpty'", RelativeLayout.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainerList, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.input_search_query, "field 'editSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSearchActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of writing nulls a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtFriendCount = null;
    target.toolbar = null;
    target.rlEmpty = null;
    target.txtMessage = null;
    target.swipeLayout = null;
    target.editSearch = null;
  }
}
