package com.allabex.mobilesdk.payments.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager with the given column count that always refuses vertical scrolling, so a
 * list using it never scrolls vertically.
 */
public class NonScrollingLayoutManager extends GridLayoutManager {
    public NonScrollingLayoutManager(Context context, int gridColumnCount) {
        super(context, gridColumnCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
