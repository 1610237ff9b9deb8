package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obsazo.ubox_tv.view.ui.HomeFragment;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTheSliderTheMovieCategoriesAndTheirPosters() {
        MainActivity main = openMain();
        HomeFragment home = shown(main, R.id.fragment, HomeFragment.class);
        ViewPager slider = home.getView().findViewById(R.id.viewpager);
        LinearLayout categories = home.getView().findViewById(R.id.moviesCat);
        LinearLayout posters = home.getView().findViewById(R.id.lastMovies);
        waitUntil("slider", () -> slider.getAdapter() != null);
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(CirclePageIndicator.class, home.getView().findViewById(R.id.indicator).getClass());
        waitUntil("categories", () -> categories.getChildCount() == 4);
        assertEquals("Latest movies", ((Button) categories.getChildAt(0)).getText().toString());
        assertEquals("Comedy Movies", ((Button) categories.getChildAt(2)).getText().toString());
        waitUntil("posters", () -> posters.getChildCount() == 10);

        // the latest movies come newest first
        posters.getChildAt(0).performClick();
        assertEquals(10, shown(main, R.id.fragment, MoviesDetailsFragment.class).getArguments().getInt("video_id"));

        main.findViewById(R.id.home).performClick();
        HomeFragment again = shown(main, R.id.fragment, HomeFragment.class);
        LinearLayout row = again.getView().findViewById(R.id.moviesCat);
        LinearLayout slots = again.getView().findViewById(R.id.lastMovies);
        waitUntil("categories again", () -> row.getChildCount() == 4 && slots.getChildCount() == 10);
        row.getChildAt(2).performClick();
        waitUntil("comedy posters", () -> slots.getChildAt(2).getId() == 0);
        slots.getChildAt(1).performClick();
        assertEquals(9, shown(main, R.id.fragment, MoviesDetailsFragment.class).getArguments().getInt("video_id"));

        // the slider moves on by itself
        waitUntil("slider to advance", () -> slider.getCurrentItem() == 1);
    }
}
