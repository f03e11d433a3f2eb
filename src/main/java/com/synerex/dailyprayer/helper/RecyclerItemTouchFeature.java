package com.synerex.dailyprayer.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Swipe callback for the favorite rows: the same as RecyclerItemTouchHelper, with its own
 * listener type.
 */
public class RecyclerItemTouchFeature extends RecyclerItemTouchHelper {

    public RecyclerItemTouchFeature(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs, listener::onSwiped);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
