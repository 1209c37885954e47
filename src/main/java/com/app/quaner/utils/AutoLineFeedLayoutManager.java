package com.app.quaner.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right in their own sizes and starts a new line when the next one
 * doesn't fit; the list is as high as its lines and doesn't scroll.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View item = recycler.getViewForPosition(i);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
            int width = getDecoratedMeasuredWidth(item) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(item) + params.topMargin + params.bottomMargin;
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(item, x, y, x + width, y + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
