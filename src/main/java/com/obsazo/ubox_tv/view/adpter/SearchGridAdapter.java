/*
 * Shows one MovieSeries group's content as posters through VideoGridAdapter's cell builder, so
 * search results look like the category grids, with the caller's storage URL as the prefix of each
 * image address.
 */
package com.obsazo.ubox_tv.view.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsazo.ubox_tv.service.model.SearchRespModel;
import com.obsazo.ubox_tv.service.model.SubCatContentRespModel;

/**
 * The posters of one group of search results.
 */
public class SearchGridAdapter extends BaseAdapter {

    private final SearchRespModel.Data.MovieSeries movieSeries;
    private final Context context;
    private final String storageUrl;

    public SearchGridAdapter(SearchRespModel.Data.MovieSeries movieSeries, Context context, String storageUrl) {
        this.movieSeries = movieSeries;
        this.context = context;
        this.storageUrl = storageUrl;
    }

    @Override
    public int getCount() {
        // Reads the group's content list on each call rather than copying it, so the count follows
        // that list.
        return movieSeries.getContent().size();
    }

    @Override
    public SubCatContentRespModel.Data.Content getItem(int position) {
        return movieSeries.getContent().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each item is a content entry, and its id is the item id passed to click listeners.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return VideoGridAdapter.posterView(context, convertView, parent, storageUrl, getItem(position));
    }
}
