package com.synerex.dailyprayer.helper;

/**
 * Holds the delegate a popover reports its show and dismiss steps to. No popover is shown in the
 * app; FavoriteDetailActivity only implements the delegate.
 */
public class PopoverView {

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }
}
