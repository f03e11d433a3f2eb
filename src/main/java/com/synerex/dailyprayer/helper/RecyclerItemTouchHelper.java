/*
 * Sends an ItemTouchHelper's selection, drawing and clearing of a row to the row's
 * view_foreground, so itemView itself stays in place. The drag and swipe directions come from the
 * constructor. A completed swipe arrives at onSwiped, which forwards it to the listener given at
 * construction.
 */
package com.synerex.dailyprayer.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.synerex.dailyprayer.R;

/**
 * Swipe callback for rows with a view_foreground over a view_background (the inbox and favorite
 * rows): only the foreground slides, uncovering the background, and a finished swipe is handed to
 * the listener with the row's adapter position.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    /**
     * The lookup runs on every select, draw and clear, so rows need no holder field for it. Every
     * row used with this callback must contain a view with id view_foreground.
     */
    private static View foreground(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.itemView.findViewById(R.id.view_foreground);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Always accepts a move without reordering anything. With SimpleCallback, drags only
        // happen when dragDirs is non-zero.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The helper passes a null holder when the state returns to idle, so only a newly selected
        // row's foreground is lifted.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(foreground(viewHolder));
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Translating only the foreground by dX is what uncovers the background under it during a
        // swipe.
        getDefaultUIUtil().onDraw(c, recyclerView, foreground(viewHolder), dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's translation when the row is released, so a recycled holder
        // starts aligned.
        getDefaultUIUtil().clearView(foreground(viewHolder));
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is read at the moment the swipe ends and is passed along with the
        // direction.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
