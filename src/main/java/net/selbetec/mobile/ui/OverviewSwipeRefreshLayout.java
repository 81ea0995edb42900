/*
 * Decides whether a downward pull may start a refresh by asking the first RecyclerView found
 * inside the layout. It falls back to the stock check when there is no such list or it is hidden.
 */
package net.selbetec.mobile.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pull-to-refresh container of the overview (home) screen. Its child is a container that
 * holds the map and the station list, and a plain container can never scroll up, so the stock
 * check would start a refresh whenever the user pulls down, even with the list scrolled. Here the
 * list inside decides: a pull refreshes only when the list is at its top.
 */
public class OverviewSwipeRefreshLayout extends SwipeRefreshLayout {

    public OverviewSwipeRefreshLayout(Context context) {
        super(context);
    }

    public OverviewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // The list is searched again on every call, so one added or replaced after inflation is
        // still found.
        RecyclerView list = findList(this);
        if (list != null && list.getVisibility() == View.VISIBLE) {
            // Direction -1 asks whether the list can still move toward its top; true blocks the
            // refresh.
            return list.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    /**
     * The first RecyclerView below the given group, searched depth first.
     */
    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The search is depth first in child order, so a RecyclerView nested inside an earlier
            // sibling wins over a later, shallower one.
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
