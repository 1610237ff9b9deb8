/*
 * Checks MainActivity's top-level behaviour: the enforced-update gate, the search box with its
 * category spinner, the full search screen opened from the keyboard, and the menu with back
 * navigation. Screens swap in the R.id.fragment container, and detail screens also put a player in
 * R.id.fragment6; each check reads the expected fragment through shown. Every test starts from a
 * logged-in session, either through openMain or through login followed by building MainActivity.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.exoplayer2.ui.PlayerView;
import com.obsazo.ubox_tv.view.ui.HomeFragment;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.MoviesFragment;
import com.obsazo.ubox_tv.view.ui.SearchFragment;
import com.obsazo.ubox_tv.view.ui.SeriesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.SeriesFragment;
import com.obsazo.ubox_tv.view.ui.TvChannelsFragment;
import com.obsazo.ubox_tv.view.ui.TvShowFragment;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    @Test
    public void anEnforcedNewerVersionKeepsTheContentBehindTheUpdateDialog() throws Exception {
        login();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Setting the installed versionCode to zero makes the version the app requires newer than
        // the installed one, which brings up the update dialog.
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exit closes the dialog but does not reveal the content: rootView stays gone and the
        // loading view stays up.
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.rootView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());

        // A second MainActivity shows its own dialog; waiting for one other than the first keeps
        // the old dialog from satisfying the wait.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("second update dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        // Update opens the app's store page with ACTION_VIEW and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obsazo.ubox_tv", store.getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachKeystrokeSearchesTheChosenCategory() {
        MainActivity main = openMain();
        ((Spinner) main.findViewById(R.id.spKindOfSearch)).setSelection(1);
        EditText input = main.findViewById(R.id.inputSearch);
        LinearLayout results = main.findViewById(R.id.ll_search);
        // Setting the text alone starts the search; no editor action is needed.
        input.setText("night");
        waitUntil("results", () -> results.getChildCount() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.data).getVisibility());
        assertEquals(1, results.getChildCount());
        assertEquals("Night Signal (إشارة الليل)", ((Button) results.getChildAt(0)).getText().toString());

        // A term with no match clears the earlier results and shows tv_empty instead.
        input.setText("zzz");
        waitUntil("empty label", () -> main.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getChildCount());

        input.setText("night");
        waitUntil("results again", () -> results.getChildCount() == 1);
        // Choosing a result passes its id as video_id, here 3, to the details screen and hides the
        // results panel.
        results.getChildAt(0).performClick();
        MoviesDetailsFragment details = shown(main, R.id.fragment, MoviesDetailsFragment.class);
        assertEquals(3, details.getArguments().getInt("video_id"));
        assertEquals(View.GONE, main.findViewById(R.id.data).getVisibility());
    }

    @Test
    public void theKeyboardActionOpensTheFullSearch() {
        MainActivity main = openMain();
        EditText input = main.findViewById(R.id.inputSearch);
        input.setText("night");
        // The done action clears the box and opens SearchFragment, where the results are grouped
        // by category into buttons above a single grid.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", input.getText().toString());
        SearchFragment search = shown(main, R.id.fragment, SearchFragment.class);
        LinearLayout groups = search.getView().findViewById(R.id.searchCat);
        GridView grid = search.getView().findViewById(R.id.searchList);
        waitUntil("groups", () -> groups.getChildCount() == 2);
        assertEquals("Action Movies", ((Button) groups.getChildAt(0)).getText().toString());
        // Grid item ids are video ids: 3 is the movie found above in the first group, and 17 is
        // the first item of the second group.
        assertEquals(3, grid.getAdapter().getItemId(0));
        groups.getChildAt(1).performClick();
        assertEquals(17, grid.getAdapter().getItemId(0));
        // The id given here, 17, reaches the details screen as video_id, and that screen also puts
        // a player in fragment6.
        grid.performItemClick(null, 0, 17);
        assertEquals(17, shown(main, R.id.fragment, SeriesDetailsFragment.class).getArguments().getInt("video_id"));
        shown(main, R.id.fragment6, VideoPlayerV2Fragment.class);

        // Back walks from details to the same search screen and then home; the search fragment's
        // view is destroyed once it leaves, so back.getView() is null.
        main.onBackPressed();
        SearchFragment back = shown(main, R.id.fragment, SearchFragment.class);
        main.onBackPressed();
        shown(main, R.id.fragment, HomeFragment.class);
        assertNull(back.getView());

        // When nothing matches, the editor action ends in the Nothing found toast.
        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("toast", () -> "Nothing found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMenuSwitchesScreensAndBackWalksHome() {
        MainActivity main = openMain();
        // Each menu button replaces the content with its screen.
        main.findViewById(R.id.series).performClick();
        shown(main, R.id.fragment, SeriesFragment.class);
        main.findViewById(R.id.tvShow).performClick();
        shown(main, R.id.fragment, TvShowFragment.class);
        main.findViewById(R.id.tvChannals).performClick();
        shown(main, R.id.fragment, TvChannelsFragment.class);
        main.findViewById(R.id.home).performClick();
        shown(main, R.id.fragment, HomeFragment.class);
        main.findViewById(R.id.movies).performClick();
        GridView grid = shown(main, R.id.fragment, MoviesFragment.class).getView().findViewById(R.id.moviesList);
        // The adapter is set once the movies have loaded; the first item's own id is passed with
        // the click.
        waitUntil("movies", () -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        shown(main, R.id.fragment, MoviesDetailsFragment.class);
        VideoPlayerV2Fragment player = shown(main, R.id.fragment6, VideoPlayerV2Fragment.class);
        PlayerView playerView = player.getView().findViewById(R.id.playerView);

        main.onBackPressed();
        shown(main, R.id.fragment, MoviesFragment.class);
        // Leaving details detaches the player from its view, so the PlayerView holds no player.
        assertNull(playerView.getPlayer());
        // Back walks details, Movies, Home and then finishes, so the screens opened earlier from
        // the menu leave nothing to walk back through.
        main.onBackPressed();
        shown(main, R.id.fragment, HomeFragment.class);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
