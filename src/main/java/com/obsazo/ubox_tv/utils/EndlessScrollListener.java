package com.obsazo.ubox_tv.utils;

import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Asks for the next page when the list is scrolled near its end. The adapter that is set holds
 * page 1, so the first request is for page 2. Only one request runs at a time: the next one waits
 * until the list has grown, and a new adapter starts again at page 1.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private Adapter adapter;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    /**
     * Returns true when a request for the page was sent.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getAdapter() != adapter) {
            adapter = view.getAdapter();
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = false;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
