/*
 * Feeds a ViewPager one image per slider entry. Each page is a new ImageView, added to the
 * container when it is instantiated and removed when it is destroyed, and the view itself is the
 * key that ViewPager uses to match pages. Images are fetched by the shared ImageLoader singleton.
 */
package com.obsazo.ubox_tv.view.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obsazo.ubox_tv.service.model.SliderRespModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page per slider image, loaded by the ImageLoader that MainActivity initialises.
 */
public class SlidingImageAdapter extends PagerAdapter {

    private final Context context;
    private final SliderRespModel sliderRespModel;

    public SlidingImageAdapter(Context context, SliderRespModel sliderRespModel) {
        this.context = context;
        this.sliderRespModel = sliderRespModel;
    }

    @Override
    public int getCount() {
        return sliderRespModel.getData().getSlider().size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        SliderRespModel.Data.Slider slider = sliderRespModel.getData().getSlider().get(position);
        // The address joins the storage URL, image_path and image with nothing between them, so
        // the parts must carry their own slashes.
        ImageLoader.getInstance().displayImage(sliderRespModel.getMeta().getStorageUrl() + slider.getImage_path() + slider.getImage(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
