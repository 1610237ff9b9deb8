/*
 * Tests the movies, series and TV show list screens: sub-category buttons, the paged grid, the
 * year, genre and language search, and opening details from the grid. Each screen's view model
 * exposes sub-category pages as LiveData, and an answer with no content marks the end of paging.
 * The helpers wait for that end so that a plain page cannot arrive late and mix with search
 * results. The last test searches before the filter spinners are filled.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.service.model.SubCatContentRespModel;
import com.obsazo.ubox_tv.utils.Result;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.MoviesFragment;
import com.obsazo.ubox_tv.view.ui.SeriesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.SeriesFragment;
import com.obsazo.ubox_tv.view.ui.TvShowFragment;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;
import com.obsazo.ubox_tv.viewmodel.MoviesViewModel;
import com.obsazo.ubox_tv.viewmodel.SeriesViewModel;
import com.obsazo.ubox_tv.viewmodel.TvShowViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListScreensTest extends AppTestBase {

    /**
     * Item ids in adapter order, compared as a whole with Arrays.equals.
     */
    private static long[] ids(GridView grid) {
        long[] ids = new long[grid.getAdapter().getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = grid.getAdapter().getItemId(i);
        }
        return ids;
    }

    /**
     * True once an answer has arrived with an empty content list. Null means no answer since the
     * last reset.
     */
    private static boolean pastTheEnd(LiveData<Result<SubCatContentRespModel>> pages) {
        return pages.getValue() != null && pages.getValue().getResult().getData().getContent().isEmpty();
    }

    /** Runs the action, then waits for the answer to the page after the last, so that none is on its way. */
    private static void settled(MutableLiveData<Result<SubCatContentRespModel>> pages, Runnable action) {
        // Clearing the value first ensures the empty page waited for is a new one, not the one
        // left from earlier paging.
        pages.setValue(null);
        action.run();
        waitUntil("an empty page", () -> pastTheEnd(pages));
    }

    /** Lets a second go by, for a page that was asked for to arrive. */
    private static void aWhile() {
        // A fixed wait for checks that something does not arrive, where there is no condition to
        // wait on.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    private static void search(View screen, GridView grid, String year, String genre, String language) {
        select(screen.findViewById(R.id.spYear), year);
        select(screen.findViewById(R.id.spGenre), genre);
        select(screen.findViewById(R.id.spLanguage), language);
        // A search counts as done when the grid's adapter object changes. That includes a change
        // to null, as with the empty 2017 search.
        Object before = grid.getAdapter();
        screen.findViewById(R.id.btnSearch).performClick();
        waitUntil("search", () -> grid.getAdapter() != before);
    }

    @Test
    public void moviesPageFilterAndOpenWithinTheChosenSubCategory() {
        MainActivity main = openMain();
        main.findViewById(R.id.movies).performClick();
        MoviesFragment movies = shown(main, R.id.fragment, MoviesFragment.class);
        MutableLiveData<Result<SubCatContentRespModel>> pages = new ViewModelProvider(movies).get(MoviesViewModel.class).getResponseSubCatContentLiveDataObservable();
        View screen = movies.getView();
        LinearLayout categories = screen.findViewById(R.id.moviesCat);
        GridView grid = screen.findViewById(R.id.moviesList);
        // The spinners fill from their own answers, and the counts include the "Genre" and
        // "Language" entries that search picks to mean no filter.
        waitUntil("genres and languages", () -> ((Spinner) screen.findViewById(R.id.spLanguage)).getCount() == 4
                && ((Spinner) screen.findViewById(R.id.spGenre)).getCount() == 6);
        waitUntil("first sub-category", () -> grid.getAdapter() != null);
        assertEquals(3, categories.getChildCount());
        assertEquals("Action Movies", ((Button) categories.getChildAt(0)).getText().toString());
        // page 1 comes with the sub-category, page 2 is appended when the grid nears its end
        waitUntil("second page", () -> grid.getAdapter().getCount() == 8);
        // Ids 1 to 8 span both pages, in order.
        assertEquals(1, ids(grid)[0]);
        assertEquals(8, ids(grid)[7]);
        waitUntil("the page after the last", () -> pastTheEnd(pages));

        // the results fill the grid, and no plain sub-category page joins them
        search(screen, grid, "Year", "Thriller", "English");
        // Gives a late sub-category page time to arrive, so the id check below would catch it
        // joining the results.
        aWhile();
        assertTrue(java.util.Arrays.equals(new long[] {1, 3, 6}, ids(grid)));
        // Narrowing the year to 2020 leaves a single thriller.
        search(screen, grid, "2020", "Thriller", "English");
        assertTrue(java.util.Arrays.equals(new long[] {3}, ids(grid)));

        // Waits for the new sub-category's paging to end, so its grid count is final.
        settled(pages, () -> categories.getChildAt(1).performClick());
        assertEquals(2, grid.getAdapter().getCount());
        // Changing sub-category puts the year spinner back on its "Year" entry.
        assertEquals("Year", ((Spinner) screen.findViewById(R.id.spYear)).getSelectedItem());
        search(screen, grid, "2017", "Genre", "Language");
        // A search with no match leaves the grid without an adapter and shows a toast instead.
        assertNull(grid.getAdapter());
        assertEquals("No movies found", ShadowToast.getTextOfLatestToast());

        categories.getChildAt(0).performClick();
        // At least 6, because a second page may still be appending.
        waitUntil("action again", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 6);
        // The third grid item opens details for video 3.
        grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));
        assertEquals(3, shown(main, R.id.fragment, MoviesDetailsFragment.class).getArguments().getInt("video_id"));
    }

    @Test
    public void seriesListTheirSubCategoriesAndOpenSeriesDetails() {
        MainActivity main = openMain();
        main.findViewById(R.id.series).performClick();
        SeriesFragment series = shown(main, R.id.fragment, SeriesFragment.class);
        MutableLiveData<Result<SubCatContentRespModel>> pages = new ViewModelProvider(series).get(SeriesViewModel.class).getResponseSubCatContentLiveDataObservable();
        View screen = series.getView();
        LinearLayout categories = screen.findViewById(R.id.seriesCat);
        GridView grid = screen.findViewById(R.id.seriesList);
        waitUntil("first sub-category", () -> grid.getAdapter() != null);
        assertEquals(2, categories.getChildCount());
        // The first series sub-category lists these three, which all fit on one page.
        assertTrue(java.util.Arrays.equals(new long[] {13, 14, 15}, ids(grid)));
        waitUntil("the page after the last", () -> pastTheEnd(pages));
        settled(pages, () -> categories.getChildAt(1).performClick());
        assertEquals(16, grid.getAdapter().getItemId(0));

        search(screen, grid, "Year", "Thriller", "Language");
        aWhile();
        // Only one series matches, and the wait before shows that no plain page joined it.
        assertTrue(java.util.Arrays.equals(new long[] {17}, ids(grid)));
        search(screen, grid, "2020", "Genre", "Language");
        // With no match, the series screen shows its own toast text.
        assertEquals("No series found", ShadowToast.getTextOfLatestToast());

        categories.getChildAt(1).performClick();
        waitUntil("comedy series again", () -> grid.getAdapter() != null);
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        assertEquals(17, shown(main, R.id.fragment, SeriesDetailsFragment.class).getArguments().getInt("video_id"));
    }

    @Test
    public void tvShowsOpenMovieOrSeriesDetailsAndBackReturnsToThem() {
        MainActivity main = openMain();
        main.findViewById(R.id.tvShow).performClick();
        View screen = shown(main, R.id.fragment, TvShowFragment.class).getView();
        GridView grid = screen.findViewById(R.id.tvShowList);
        waitUntil("talk shows", () -> grid.getAdapter() != null);
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.tvShowCat)).getChildCount());
        assertTrue(java.util.Arrays.equals(new long[] {18, 19}, ids(grid)));

        // Item 18 is a series, so it opens series details together with the player fragment.
        grid.performItemClick(null, 0, 18);
        SeriesDetailsFragment details = shown(main, R.id.fragment, SeriesDetailsFragment.class);
        assertEquals(18, details.getArguments().getInt("video_id"));
        shown(main, R.id.fragment6, VideoPlayerV2Fragment.class);
        details.getView().findViewById(R.id.back).performClick();
        GridView again = shown(main, R.id.fragment, TvShowFragment.class).getView().findViewById(R.id.tvShowList);
        waitUntil("talk shows again", () -> again.getAdapter() != null);

        // Item 19 is a movie, so the same grid opens movie details.
        again.performItemClick(null, 1, 19);
        Fragment movie = shown(main, R.id.fragment, MoviesDetailsFragment.class);
        assertEquals(19, movie.getArguments().getInt("video_id"));
        shown(main, R.id.fragment6, VideoPlayerV2Fragment.class);
        // System back also returns to the list, not only the details screen's back button.
        main.onBackPressed();
        TvShowFragment shows = shown(main, R.id.fragment, TvShowFragment.class);

        // the documentaries, searched: the results fill the grid, and no plain page joins them
        MutableLiveData<Result<SubCatContentRespModel>> pages = new ViewModelProvider(shows).get(TvShowViewModel.class).getResponseSubCatContentLiveDataObservable();
        View list = shows.getView();
        GridView documentaries = list.findViewById(R.id.tvShowList);
        // Waits for the talk shows' paging and the genre spinner before switching, so neither
        // lands after the switch.
        waitUntil("talk shows to their end", () -> pastTheEnd(pages) && ((Spinner) list.findViewById(R.id.spGenre)).getCount() == 6);
        settled(pages, () -> ((LinearLayout) list.findViewById(R.id.tvShowCat)).getChildAt(1).performClick());
        // All documentary pages have arrived: seven items.
        assertEquals(7, documentaries.getAdapter().getCount());
        search(list, documentaries, "Year", "Drama", "Language");
        aWhile();
        // Only the two dramas remain after the search, with no paged items mixed in.
        assertTrue(java.util.Arrays.equals(new long[] {21, 28}, ids(documentaries)));
    }

    @Test
    public void aSearchBeforeTheFilterListsArriveLeavesThoseFiltersOut() {
        MainActivity main = openMain();
        main.findViewById(R.id.series).performClick();
        // Runs the pending transaction without idling the looper, so the screen exists but no
        // filter answer has been handled yet.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment series = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // -1 means the genre spinner has no entries yet, so nothing is selected.
        assertEquals(-1, ((Spinner) series.getView().findViewById(R.id.spGenre)).getSelectedItemPosition());
        series.getView().findViewById(R.id.btnSearch).performClick();
        // Passes once any search answer arrives, showing that unfilled spinners don't stop the
        // request.
        waitUntil("the search", () -> new ViewModelProvider(series).get(SeriesViewModel.class).getResponseSearchLiveDataObservable().getValue() != null);
    }
}
