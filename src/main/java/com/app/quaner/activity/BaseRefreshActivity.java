package com.app.quaner.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;

/**
 * A screen with a paged list that is pulled to refresh and loads its next page when scrolled to
 * the end. Its layout holds one SwipeRefreshLayout around the ListView (found by type, whatever
 * their ids). The list gets one header (the "no data" line, position 0) and one footer (loading /
 * no more, shown through listViewFooterView). Pages count from 0.
 * Subclasses fetch in refreshData (replace) and loadData (append, page as set), and clear
 * isRefreshing / isLoading when the answer is in; a short page sets isOver.
 */
public abstract class BaseRefreshActivity extends BaseActivity {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView mListView;
    protected View listViewFooterView;
    protected View noMoreText;
    protected View loadingText;
    private View noDataText;

    protected boolean isLoading;
    protected boolean isRefreshing;
    protected boolean isOver;
    protected int page;
    protected final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeRefreshLayout = find(getWindow().getDecorView(), SwipeRefreshLayout.class);
        mListView = find(swipeRefreshLayout, ListView.class);

        View header = LayoutInflater.from(this).inflate(R.layout.view_list_nodata, mListView, false);
        noDataText = header.findViewById(R.id.tv_nodata);
        mListView.addHeaderView(header, null, false);
        View footer = LayoutInflater.from(this).inflate(R.layout.view_list_footer, mListView, false);
        listViewFooterView = footer.findViewById(R.id.fl_footer);
        loadingText = footer.findViewById(R.id.tv_loading);
        noMoreText = footer.findViewById(R.id.tv_nomore);
        mListView.addFooterView(footer, null, false);

        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /** Loads the list again from the first page, unless a refresh is under way. */
    protected void refresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        isOver = false;
        page = 0;
        listViewFooterView.setVisibility(View.GONE);
        refreshData();
    }

    private void loadMore() {
        if (isLoading || isRefreshing || isOver) {
            return;
        }
        isLoading = true;
        listViewFooterView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        noMoreText.setVisibility(View.GONE);
        loadData();
    }

    /** Shows or hides the "no data" line above the list. */
    protected void setNoData(boolean noData) {
        noDataText.setVisibility(noData ? View.VISIBLE : View.GONE);
    }

    /** Fetches the next page and appends it. */
    protected abstract void loadData();

    /** Fetches the first page and replaces the list with it. */
    protected abstract void refreshData();

    /** The first view of the type in the tree, depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
