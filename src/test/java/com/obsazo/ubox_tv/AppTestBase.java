package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obsazo.ubox_tv.stub.ContentServer;
import com.obsazo.ubox_tv.view.ui.LoginActivity;
import com.obsazo.ubox_tv.view.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in content server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private final List<FragmentActivity> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        ContentServer.ensureRunning();
    }

    @Before
    public void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                if (activity instanceof FragmentActivity) {
                    screens.add((FragmentActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Takes the test's screens down to no fragment, so that no slider timer or player of theirs
     * goes on into the next test.
     */
    @After
    public void takeDownScreens() {
        for (FragmentActivity screen : screens) {
            FragmentManager fragments = screen.getSupportFragmentManager();
            if (!fragments.isDestroyed()) {
                FragmentTransaction removal = fragments.beginTransaction();
                fragments.getFragments().forEach(removal::remove);
                removal.commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Runs the main looper while the answers of the server arrive, until the condition holds. The
     * clock moves on by 20 ms a step, so that the player plays too.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits until the container shows a fragment of the given type, and returns it. */
    public static <T extends Fragment> T shown(FragmentActivity activity, int container, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(container))
                && activity.getSupportFragmentManager().findFragmentById(container).getView() != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(container));
    }

    /** Picks the spinner entry with the given label. */
    public static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the spinner");
    }

    /** Shows the details screen of a video, as the lists open it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openDetails(MainActivity main, T details, int videoId) {
        Bundle args = new Bundle();
        args.putInt("video_id", videoId);
        details.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, details).commit();
        return shown(main, R.id.fragment, (Class<T>) details.getClass());
    }

    /** The player that a player fragment plays with. */
    public static SimpleExoPlayer player(Fragment playerFragment) {
        return (SimpleExoPlayer) ((PlayerView) playerFragment.getView().findViewById(R.id.playerView)).getPlayer();
    }

    /** What the player plays now. */
    public static String playing(SimpleExoPlayer player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** Logs this device in through the login screen. */
    public static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Logs in and opens the main screen, once its content is revealed. */
    public static MainActivity openMain() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("main content", () -> main.findViewById(R.id.rootView).getVisibility() == View.VISIBLE);
        return main;
    }
}
