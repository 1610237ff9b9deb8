/*
 * Backs a paged poster grid. It holds one SubCatContentRespModel, passes each later page to its
 * copy method and tells the grid to redraw. posterView is the shared cell builder, also used by
 * SearchGridAdapter: it fills a reused or newly inflated video_grid_item with the name and hands
 * the poster URL to Glide.
 */
package com.obsazo.ubox_tv.view.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.service.model.SubCatContentRespModel;

/**
 * Grid of posters with their names. Later pages are appended to the same model.
 */
public class VideoGridAdapter extends BaseAdapter {

    private final SubCatContentRespModel items;
    private final Context context;

    public VideoGridAdapter(SubCatContentRespModel items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void addPage(SubCatContentRespModel page) {
        items.copy(page);
        // Without this call the grid keeps its old count and never shows the new rows.
        notifyDataSetChanged();
    }

    public SubCatContentRespModel getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.getData().getContent().size();
    }

    @Override
    public SubCatContentRespModel.Data.Content getItem(int position) {
        return items.getData().getContent().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The storage URL is read from the held model's meta for every cell.
        return posterView(context, convertView, parent, items.getMeta().getStorageUrl(), getItem(position));
    }

    /**
     * The poster comes from storageUrl + image_path + image_name.
     */
    static View posterView(Context context, View convertView, ViewGroup parent, String storageUrl, SubCatContentRespModel.Data.Content content) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.video_grid_item, parent, false);
        ((TextView) view.findViewById(R.id.videoName)).setText(content.getVideo_name());
        // Glide cancels any earlier load into the same ImageView, so a reused cell does not end up
        // showing an old poster.
        Glide.with(context).load(storageUrl + content.getImage_path() + content.getImage_name())
                .into((ImageView) view.findViewById(R.id.videoImage));
        return view;
    }
}
