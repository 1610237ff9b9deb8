/*
 * Plays a splash video bundled as a raw resource, with its controller attached but hidden. When
 * playback ends, it opens MainActivity if the session manager reports a login, or LoginActivity if
 * not, and then finishes itself.
 */
package com.obsazo.ubox_tv.view.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.data.UserSessionManager;

public class SplashActivity extends ParentActivity {
    private UserSessionManager mUserSessionManager;
    private VideoView videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserSessionManager = new UserSessionManager(this);
        setContentView(R.layout.activity_splash);
        // Video is a packaged resource addressed by its id in android.resource URI form.
        Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
        videoPlayer = findViewById(R.id.video_splash);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoPlayer);
        controller.setMediaPlayer(videoPlayer);
        // The controller stays attached to the player but is hidden, so no playback controls
        // appear.
        controller.setVisibility(View.GONE);
        videoPlayer.setMediaController(controller);

        // The listener is set before the URI is given and playback starts, so the end of playback
        // can never be missed.
        videoPlayer.setOnCompletionListener(mp -> {
            System.out.println("-------splash-------");
            if (mUserSessionManager.isLoggedIn()) {
                System.out.println("SplashActivity_if");
                Intent mainIntent = new Intent(this, MainActivity.class);
                // Clearing the task leaves no earlier activity to go back to from the main screen.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }
            else {
                System.out.println("SplashActivity_else");
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
            // Runs in both branches, so the splash never stays in the back stack.
            finish();
        });

        videoPlayer.setVideoURI(path);
        videoPlayer.start();

    }
}
