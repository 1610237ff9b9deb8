/*
 * Backs a grid of episode titles from a list it keeps a reference to. Each cell is a bare
 * TextView, inflated from episodes_grid_item or taken from the view the grid offers for reuse.
 */
package com.obsazo.ubox_tv.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.service.model.DetailsRespModel;

import java.util.List;

/**
 * One cell per episode of the chosen season, showing its title.
 */
public class EpisodesGridAdapter extends BaseAdapter {

    private final List<DetailsRespModel.Data.Episodes> episodes;
    private final Context context;

    public EpisodesGridAdapter(List<DetailsRespModel.Data.Episodes> episodes, Context context) {
        this.episodes = episodes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public DetailsRespModel.Data.Episodes getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The episode's own id becomes the item id, so click listeners receive it directly as
        // their id argument.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the root view of episodes_grid_item is a TextView; a view offered for
        // reuse is only given new text.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.episodes_grid_item, parent, false));
        view.setText(getItem(position).getTitle());
        return view;
    }
}
