package com.obsazo.ubox_tv.VideoPlayer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obsazo.ubox_tv.R;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

/**
 * The quality dialog: lists the tracks that the selector mapped to one renderer and applies the
 * one the user picks, through ExoPlayer UI's own track selection dialog.
 */
public class NewTrackSelectionView {

    public static Dialog getDialog(Activity activity, Fragment fragment, View view, DefaultTrackSelector trackSelector, int rendererIndex) {
        Dialog dialog = new TrackSelectionDialogBuilder(activity, activity.getString(R.string.quality), trackSelector, rendererIndex)
                .setShowDisableOption(false)
                .build();
        dialog.show();
        return dialog;
    }
}
