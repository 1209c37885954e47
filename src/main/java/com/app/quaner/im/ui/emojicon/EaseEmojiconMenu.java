/*
 * Builds its grid in the constructor and drives it from one BaseAdapter whose methods read
 * emojicons() afresh on each call, so the grid follows the current groups field. Taps go to the
 * listener inherited from EaseEmojiconMenuBase: emoji to onExpressionClicked, the last cell to
 * onDeleteImageClicked. init swaps in the group list and redraws, and setVisibility redraws again
 * on each show.
 */
package com.app.quaner.im.ui.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.quaner.R;
import com.app.quaner.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

/**
 * The emoji panel: a grid of the first group's emoji with the delete key last. The group list is
 * read each time the panel shows, so groups added to it after init show too.
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {

    private List<EaseEmojiconGroupEntity> groups = Collections.emptyList();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // One cell more than there are emoji, for the delete key, so with no groups the grid
            // still shows that key alone.
            return emojicons().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The delete key's position has no item and gives null.
            return position < emojicons().size() ? emojicons().get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are always ImageViews, since this adapter makes nothing else.
            ImageView icon = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
            // Each cell is 32 dp square, set again on recycled views too.
            int size = CommonUtils.dip2px(getContext(), 32);
            icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
            icon.setImageResource(position < emojicons().size() ? emojicons().get(position).getIcon() : R.drawable.ease_delete_expression);
            return icon;
        }
    };

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridView grid = new GridView(context);
        // Seven columns: 20 emoji plus the delete key fill exactly three rows.
        grid.setNumColumns(7);
        grid.setVerticalSpacing(CommonUtils.dip2px(context, 8));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps are dropped until a listener is set.
            if (listener == null) {
                return;
            }
            if (position < emojicons().size()) {
                listener.onExpressionClicked(emojicons().get(position));
            } else {
                listener.onDeleteImageClicked();
            }
        });
        // The grid fills the width at 120 dp tall; rows beyond that height scroll inside it.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 120)));
    }

    public void init(List<EaseEmojiconGroupEntity> groups) {
        // The list is kept, not copied, so later changes to it show on the next redraw.
        this.groups = groups;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            adapter.notifyDataSetChanged();
        }
    }

    private List<EaseEmojicon> emojicons() {
        // Only the first group is shown; any further groups are kept but not displayed here.
        return groups.isEmpty() ? Collections.<EaseEmojicon>emptyList() : groups.get(0).getEmojiconList();
    }
}
