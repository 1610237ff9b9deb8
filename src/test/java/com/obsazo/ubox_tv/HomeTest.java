/*
 * Checks the home screen: a slider with its page indicator and one timer thread, the category
 * buttons and ten poster slots. Clicking a poster opens movie details and ends the slider's timer.
 * Back on home, a category click loads the comedy posters and the slider advances by itself.
 * Clicks on empty slots open nothing, while a filled slot opens its movie.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.obsazo.ubox_tv.view.ui.HomeFragment;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.obsazo.ubox_tv.viewmodel.HomeViewModel;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;

import java.util.Set;
import java.util.stream.Collectors;

public class HomeTest extends AppTestBase {

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so comparing snapshots picks out
     * the slider's timer from timers already running.
     */
    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void homeShowsTheSliderTheMovieCategoriesAndTheirPosters() {
        Set<Thread> before = timers();
        MainActivity main = openMain();
        HomeFragment home = shown(main, R.id.fragment, HomeFragment.class);
        ViewPager slider = home.getView().findViewById(R.id.viewpager);
        LinearLayout categories = home.getView().findViewById(R.id.moviesCat);
        LinearLayout posters = home.getView().findViewById(R.id.lastMovies);
        waitUntil("slider", () -> slider.getAdapter() != null);
        // The difference between the two snapshots is what the slider started, and a size of 1
        // shows it starts a single timer.
        Set<Thread> sliderTimer = timers();
        sliderTimer.removeAll(before);
        assertEquals(1, sliderTimer.size());
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(CirclePageIndicator.class, home.getView().findViewById(R.id.indicator).getClass());
        waitUntil("categories", () -> categories.getChildCount() == 4);
        assertEquals("Latest movies", ((Button) categories.getChildAt(0)).getText().toString());
        assertEquals("Comedy Movies", ((Button) categories.getChildAt(2)).getText().toString());
        waitUntil("posters", () -> posters.getChildCount() == 10);

        // the latest movies come newest first
        posters.getChildAt(0).performClick();
        // The first poster is the newest movie, id 10.
        assertEquals(10, shown(main, R.id.fragment, MoviesDetailsFragment.class).getArguments().getInt("video_id"));
        // the slider that was left stops
        waitUntil("the slider's timer to end", () -> !sliderTimer.iterator().next().isAlive());

        main.findViewById(R.id.home).performClick();
        HomeFragment again = shown(main, R.id.fragment, HomeFragment.class);
        LinearLayout row = again.getView().findViewById(R.id.moviesCat);
        LinearLayout slots = again.getView().findViewById(R.id.lastMovies);
        waitUntil("categories again", () -> row.getChildCount() == 4 && slots.getChildCount() == 10);
        row.getChildAt(2).performClick();
        // Reads the view model's last-movies data directly. The comedy list has two entries, which
        // leaves most slots empty.
        waitUntil("comedy posters", () -> new ViewModelProvider(again).get(HomeViewModel.class)
                .getResponseLastMoviesLiveDataObservable().getValue().getResult().getData().size() == 2);
        // the slider moves on by itself
        ViewPager sliderAgain = again.getView().findViewById(R.id.viewpager);
        waitUntil("slider to advance", () -> sliderAgain.getCurrentItem() != 0);

        // an empty slot opens nothing
        slots.getChildAt(2).performClick();
        slots.getChildAt(5).performClick();
        // Idling runs anything the clicks posted, so the unchanged fragment shows that no
        // transaction was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again, main.getSupportFragmentManager().findFragmentById(R.id.fragment));
        slots.getChildAt(1).performClick();
        // The second slot holds the next newest movie, id 9.
        assertEquals(9, shown(main, R.id.fragment, MoviesDetailsFragment.class).getArguments().getInt("video_id"));
    }
}
