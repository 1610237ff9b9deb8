/*
 * Shows the details of one video and starts its player next to them. onViewCreated reads
 * "video_id" and "isTvShow" from the arguments and binds the views. onActivityCreated then injects
 * the factory, requests "/api/videoDetail?id=" plus that id from MoviesDetailsViewModel and starts
 * observing. That order matters because the observer writes into the views bound earlier. Each
 * delivered result fills the text views, loads the poster with Glide and replaces the fragment6
 * container with a VideoPlayerV2Fragment that carries a MovieClass of built URLs. The Back button
 * removes that player and returns the main container to the TV show or movie list.
 */
package com.obsazo.ubox_tv.view.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.VideoPlayer.models.MovieClass;
import com.obsazo.ubox_tv.service.model.DetailsRespModel;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.viewmodel.MoviesDetailsViewModel;

import javax.inject.Inject;

public class MoviesDetailsFragment extends Fragment {

    /**
     * Assigned in onActivityCreated. updateMovieDetails and the language check read its session to
     * pick Arabic or default text.
     */
    private MoviesDetailsViewModel mViewModel;
    /**
     * Filled by doInjection in onActivityCreated, which must run before the ViewModelProvider call
     * that reads it.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Video id taken from the arguments. Without arguments it stays 0, and the request is sent
     * with "id=0".
     */
    private int id;
    private ImageView movieImage;
    private TextView movieName, genre, description, views, imbd, familyAlert, year;
    private Button back;
    /**
     * Picks the list Back returns to. MoviesFragment opens this screen without the flag, so from
     * there it stays false and Back returns to MoviesFragment.
     */
    public boolean isTvShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.movies_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, both id and isTvShow keep their field defaults.
        if (getArguments() != null) {
            id = getArguments().getInt("video_id");
            isTvShow = getArguments().getBoolean("isTvShow");

        }

        movieImage = view.findViewById(R.id.mov_img);
        movieName = view.findViewById(R.id.movieName);
        genre = view.findViewById(R.id.genre);
        description = view.findViewById(R.id.description);
        views = view.findViewById(R.id.views);
        imbd = view.findViewById(R.id.imbd);
        familyAlert = view.findViewById(R.id.familyAlert);
        year = view.findViewById(R.id.year);

        back = view.findViewById(R.id.back);
        // The player in fragment6 is closed first, then the main container is replaced. The cast
        // expects fragment6 to hold the VideoPlayerV2Fragment that playMovie puts there.
        back.setOnClickListener(v -> {
            if (getActivity() != null) {
                Fragment fragmentCurrent = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment6);
                if (fragmentCurrent != null) {
                    ((VideoPlayerV2Fragment) fragmentCurrent).closeFragment();
                }

                if (isTvShow) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new TvShowFragment(), TvShowFragment.class.getSimpleName()).commit();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new MoviesFragment(), MoviesFragment.class.getSimpleName()).commit();
                }
            }
        });
        // Scales the button up on D-pad focus and back down on blur. setFillAfter keeps the end
        // scale after the animation finishes, so the button stays enlarged while it has focus.
        back.setOnFocusChangeListener((v, hasFocus) -> {
            if (getActivity() != null) {
                Animation animation;
                if (hasFocus) {
                    animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_in_tv);
                } else {
                    animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_out_tv);
                }

                back.startAnimation(animation);
                animation.setFillAfter(true);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to happen before the factory is used two statements later.
        if (getActivity() != null) {
            ((ApplicationClass) getActivity().getApplication()).getAppComponent().doInjection(this);
        }

        if (getActivity() != null) {
            mViewModel = new ViewModelProvider(this, viewModelFactory).get(MoviesDetailsViewModel.class);
            mViewModel.getDetails("/api/videoDetail?id=" + id, getContext());
        }
        // getViewLifecycleOwner is valid here because onViewCreated has already run. Observing
        // this way ties updates to the view's lifetime.
        observeViewModel(mViewModel);

        // "ar" selects the Arabic back icon; any other language gets the English one.
        if (mViewModel.getSession().getKeyLang().equals("ar")) {
            back.setBackgroundResource(R.drawable.back_icon);
        } else {
            back.setBackgroundResource(R.drawable.back_icon_en);
        }
    }

    /**
     * Null responses and responses without a result are ignored, so the views keep their layout
     * defaults.
     */
    private void observeViewModel(MoviesDetailsViewModel viewModel) {

        viewModel.getResponseDetailsLiveDataObservable().observe(getViewLifecycleOwner(), respModel -> {
            if (respModel != null && respModel.getResult() != null) {
                updateMovieDetails(respModel.getResult());
            }
        });
    }

    /**
     * Joins the genre names with commas and adds none after the last. For example, the genres
     * Action and Drama give "Action,Drama", one genre gives just its name, and an empty list gives
     * "". For "ar" the _ar names and description are used, otherwise the default ones.
     */
    private void updateMovieDetails(DetailsRespModel respModel) {
        String allGenere = "";
        if (mViewModel.getSession().getKeyLang().equals("ar")) {
            for (int i = 0; i < respModel.getData().getVideo().getGenre().size(); i++) {
                if (i == (respModel.getData().getVideo().getGenre().size() - 1)) {
                    allGenere += respModel.getData().getVideo().getGenre().get(i).getName_ar();
                } else {
                    allGenere += (respModel.getData().getVideo().getGenre().get(i).getName_ar() + ",");
                }
            }
            genre.setText(allGenere);
            description.setText(respModel.getData().getVideo().getDescription_ar());
        } else {
            for (int i = 0; i < respModel.getData().getVideo().getGenre().size(); i++) {
                if (i == (respModel.getData().getVideo().getGenre().size() - 1)) {
                    allGenere += respModel.getData().getVideo().getGenre().get(i).getName();
                } else {
                    allGenere += (respModel.getData().getVideo().getGenre().get(i).getName() + ",");
                }
            }
            genre.setText(allGenere);
            description.setText(respModel.getData().getVideo().getDescription());
        }
        // The title, views, rating, family alert and year are the same in both languages.
        movieName.setText(respModel.getData().getVideo().getVideo_name());
        views.setText(String.valueOf(respModel.getData().getVideo().getMovie_detail().getView()));
        imbd.setText(respModel.getData().getVideo().getImdbrate());
        familyAlert.setText(respModel.getData().getVideo().getFamily_alert());
        year.setText(respModel.getData().getVideo().getYear());

        final ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        movieImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The three parts are joined with no separator added, so the storage URL, path and name
        // must already carry their slashes.
        String path = respModel.getMeta().getStorageUrl() + respModel.getData().getVideo().getImage_path() + respModel.getData().getVideo().getImage_name();
        // Both callbacks hide the progress bar and return false, so Glide still handles the result
        // on the target itself, placing the image or applying its failure handling.
        Glide.with(MoviesDetailsFragment.this).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(movieImage);

        // Stays null when the detail has no stream_path. In that case stream_file is not used.
        String streamPath = null;
        if (respModel.getData().getVideo().getMovie_detail().getStream_path() != null) {
            streamPath = respModel.getMeta().getStorageUrl() + respModel.getData().getVideo().getMovie_detail().getStream_path() + respModel.getData().getVideo().getMovie_detail().getStream_file();
        }
        // Runs on every delivered result, so each update replaces the player. The video and
        // subtitle URLs are always built, unlike the stream URL.
        playMovie(respModel.getMeta().getStorageUrl() + respModel.getData().getVideo().getMovie_detail().getVideo_path() + respModel.getData().getVideo().getMovie_detail().getVideo_file(),
                streamPath, respModel.getData().getVideo().getVideo_name(),
                respModel.getMeta().getStorageUrl() + respModel.getData().getVideo().getMovie_detail().getSrt().getSrt_path() + respModel.getData().getVideo().getMovie_detail().getSrt().getSrt_file(),
                respModel.getData().getVideo().getId());
    }

    /**
     * Packs the URLs, title and id into a MovieClass under the "movieClass" key and puts the
     * player into fragment6, where the Back handler later finds it. Nothing happens once the
     * fragment is detached.
     */
    private void playMovie(String url, String streamUrl, String movieTitle, String srt, int id) {
        if (getActivity() != null) {
            System.out.println("-----stream url----- " + streamUrl);
            Fragment playerFragment = new VideoPlayerV2Fragment();
            Bundle bundle = new Bundle();
            MovieClass movieClass = new MovieClass();
            movieClass.setId(id);
            movieClass.setUrl(url);
            movieClass.setStream_url(streamUrl);
            movieClass.setName(movieTitle);
            movieClass.setSrt(srt);
            bundle.putSerializable("movieClass", movieClass);
            playerFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment6, playerFragment, VideoPlayerV2Fragment.class.getSimpleName()).commit();
        }
    }

}
