/*
 * Checks that the splash plays its bundled video and, once the video completes, finishes and opens
 * login, or main when a session exists.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.obsazo.ubox_tv.view.ui.LoginActivity;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class SplashTest extends AppTestBase {

    /**
     * Builds a splash, checks that it starts the raw splash video, then fires completion through
     * the shadow's listener. The activity must finish on that completion.
     */
    private static SplashActivity playSplashToEnd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.video_splash));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("android.resource://com.obsazo.ubox_tv/" + R.raw.splash, video.getVideoURIString());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashOpensLoginThenMainOnceLoggedIn() {
        follow(playSplashToEnd(), LoginActivity.class);
        // After login(), the same completion leads to MainActivity instead of LoginActivity.
        login();
        follow(playSplashToEnd(), MainActivity.class);
    }
}
