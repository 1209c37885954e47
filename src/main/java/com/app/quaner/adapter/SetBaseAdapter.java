package com.app.quaner.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the caller's own list: updateData and addAll change that same list, so the
 * caller's reference stays current. Subclasses write getView.
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public SetBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list == null ? new ArrayList<T>() : list;
    }

    /** Replaces the items with the given ones; null empties the list. */
    public void updateData(List<T> list) {
        if (list != mList) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
