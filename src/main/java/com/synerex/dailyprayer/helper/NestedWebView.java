/*
 * Makes a WebView a nested scrolling child. onTouchEvent offers each vertical drag step to the
 * parent first, lets the WebView scroll its page, then reports the used and unused parts back to
 * the parent. Every NestedScrollingChild method forwards to one NestedScrollingChildHelper. lastY
 * and the consumed array carry state between the events of one gesture. DOWN must start the nested
 * scroll and UP or CANCEL stops it, so the parent is only involved between them.
 */
package com.synerex.dailyprayer.helper;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that offers its vertical drags to a nested scrolling parent (such as a bottom sheet in
 * a CoordinatorLayout) before and after scrolling its own page.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {
    private NestedScrollingChildHelper childHelper;
    /**
     * A reused output array for dispatchNestedPreScroll; index 1 receives the vertical pixels the
     * parent took.
     */
    private final int[] consumed = new int[2];
    /**
     * The raw Y of the previous event in the current gesture.
     */
    private int lastY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childHelper = new NestedScrollingChildHelper(this);
        // Enables nested scrolling now that childHelper exists; any call to the override before
        // this point did nothing.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Screen coordinates, so the delta stays right while the parent moves this view.
        int y = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up. Example: lastY 500 and y 470 give dy
                // 30, a request to scroll the content down by 30.
                int dy = lastY - y;
                lastY = y;
                if (dispatchNestedPreScroll(0, dy, consumed, null)) {
                    // The parent's share is removed: if the parent takes 20 of 30, dy is left at
                    // 10.
                    dy -= consumed[1];
                }
                // The WebView's own scroll is measured as the change in scrollY around its normal
                // handling. Example: with dy 10 and 4 pixels scrolled, the parent is told 4
                // consumed and 6 unconsumed, as happens at the page's end.
                int before = getScrollY();
                boolean handled = super.onTouchEvent(ev);
                int scrolled = getScrollY() - before;
                dispatchNestedScroll(0, scrolled, 0, dy - scrolled, null);
                // Returning here stops the same MOVE event from being passed to the WebView a
                // second time by the call at the end.
                return handled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // DOWN, UP, CANCEL and any other action get normal WebView handling after the
        // nested-scroll bookkeeping.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // View's constructor may call this before childHelper exists.
        if (childHelper != null) childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Reports false until the helper exists, matching the guard in setNestedScrollingEnabled.
        return childHelper != null && childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
