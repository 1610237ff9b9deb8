/*
 * Shows a series' details screen. It requests the video's details by id, fills the text views and
 * poster from the response, builds one button per season plus a grid of that season's episodes,
 * and plays an episode in the inner fragment6 container. The observer stores storageUrl before
 * calling updateSeriesDetails, because initEpisodesList joins it with each episode's paths. Each
 * episode list rebuilds five parallel lists whose entries at one index describe one episode, and
 * playEpisode turns them into EpisodesDetails for VideoPlayerV2Fragment. A static field exposes
 * the fragment while its view exists.
 */
package com.obsazo.ubox_tv.view.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.VideoPlayer.models.EpisodesDetails;
import com.obsazo.ubox_tv.service.model.DetailsRespModel;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.view.adpter.EpisodesGridAdapter;
import com.obsazo.ubox_tv.viewmodel.SeriesDetailsViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SeriesDetailsFragment extends Fragment {
    /**
     * Holds the video id from the "video_id" argument; it stays 0 without arguments and is
     * inserted into the details request path.
     */
    private int id;
    private SeriesDetailsViewModel mViewModel;
    private TextView seriesName,genre,description,views,imbd,familyAlert,year;
    private ImageView seriesImage;
    private LinearLayout seasonList;
    private GridView episodeList;
    private String storageUrl;
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    static SeriesDetailsFragment instance;
    /**
     * Loaded from assets in onViewCreated and applied to each season button; it stays null if the
     * fragment had no activity at that point.
     */
    private Typeface myFont;
    private Button back;
    /**
     * The container inside this layout that hosts the episode player.
     */
    public FrameLayout mFragment6;
    /**
     * Set from the "isTvShow" argument; it picks whether Back returns to TvShowFragment or
     * SeriesFragment.
     */
    public boolean isTvShow;


    /**
     * These are parallel lists for the episodes currently in the grid, where index j in each list
     * describes episode j. initEpisodesList rebuilds them and playEpisode reads them.
     */
    private ArrayList<String> streamUrls;
    private ArrayList<String> urls;
    private ArrayList<String> srts;
    private ArrayList<String> titles;
    private ArrayList<Integer> ids;

    /**
     * Returns the fragment whose view was created most recently, or null when there is none or its
     * view has been destroyed.
     */
    public static SeriesDetailsFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.series_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments()!=null) { //receiving the video id
            id = getArguments().getInt("video_id");
            // getBoolean yields false when the key is absent, so the back button then returns to
            // the series list.
            isTvShow = getArguments().getBoolean("isTvShow");
        }

        seriesImage = view.findViewById(R.id.mov_img);
        seriesName = view.findViewById(R.id.movieName);
        genre = view.findViewById(R.id.genre);
        description = view.findViewById(R.id.description);
        views = view.findViewById(R.id.views);
        imbd = view.findViewById(R.id.imbd);
        familyAlert = view.findViewById(R.id.familyAlert);
        year = view.findViewById(R.id.year);
        seasonList = view.findViewById(R.id.seasonList);
        episodeList = view.findViewById(R.id.episodeList);
        back = view.findViewById(R.id.back);
        mFragment6 = view.findViewById(R.id.fragment6);

        // The static reference is published only after all views are bound.
        instance = this;

        if (getActivity() != null) {
            myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/questv1_regular.otf");
        }

        back.setOnClickListener(view1 -> {
            if (getActivity() == null)
                return;
            // Any player in fragment6 is closed before this screen is replaced. The cast assumes
            // fragment6 holds a VideoPlayerV2Fragment, the type playEpisode places there.
            Fragment frag = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment6);
            if (frag!=null) {
                ((VideoPlayerV2Fragment) frag).closeFragment();
            }
            // Neither replacement is added to the back stack, so the list screen replaces this one
            // outright.
            if (isTvShow)
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment,new TvShowFragment(),TvShowFragment.class.getSimpleName())
                        .commit();
            else
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment,new SeriesFragment(),SeriesFragment.class.getSimpleName())
                        .commit();
        });

        back.setOnFocusChangeListener((v, hasFocus) -> {
            if (getActivity() == null)
                return;
            if (hasFocus) {
                Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_in_tv);
                back.startAnimation(anim);
                // Fill-after keeps the button at its scaled-in or scaled-out size once the
                // animation ends.
                anim.setFillAfter(true);
            } else {
                Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_out_tv);
                back.startAnimation(anim);
                anim.setFillAfter(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The static reference is cleared only if no newer fragment has replaced it, so tearing
        // down an old instance can't null out the current one.
        if (instance == this)
            instance = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            ((ApplicationClass) getActivity().getApplication())
                    .getAppComponent()
                    .doInjection(this);
            mViewModel = new ViewModelProvider(this,viewModelFactory).get(SeriesDetailsViewModel.class);
            // The id goes into the query string; e.g. id 42 requests "/api/videoDetail?id=42".
            mViewModel.getDetails("/api/videoDetail?id="+id, getContext());
        }
        observeViewModel(mViewModel);

        if(mViewModel.getSession().getKeyLang().equals("ar"))
            back.setBackgroundResource(R.drawable.back_icon);
        else
            back.setBackgroundResource(R.drawable.back_icon_en);
    }

    private void observeViewModel(SeriesDetailsViewModel viewModel) {
        // Binding to the view lifecycle means results arriving after the view is destroyed are not
        // delivered.
        viewModel.getResponseDetailsLiveDataObservable().observe(getViewLifecycleOwner(), detailsRespModelResult -> {

            if (detailsRespModelResult == null || detailsRespModelResult.getResult() == null)
                return;

            // This must be stored before updateSeriesDetails runs, because it builds the episode
            // URLs from it.
            storageUrl = detailsRespModelResult.getResult().getMeta().getStorageUrl();

            updateSeriesDetails(detailsRespModelResult.getResult());
        });
    }

    private void updateSeriesDetails(final DetailsRespModel detailsRespModel) {

        // Any exception here stops filling the remaining views and is ignored. An empty season
        // list is one cause.
        try {

            String genreText = "";

            if(mViewModel.getSession().getKeyLang().equals("ar")) {

                // Joins the genre names with commas and no comma after the last one; e.g. Drama
                // and Action give "Drama,Action", and no genres leave the text empty.
                for (int i = 0; i < detailsRespModel.getData().getVideo().getGenre().size(); i++) {
                    if (i != detailsRespModel.getData().getVideo().getGenre().size() - 1)
                        genreText += (detailsRespModel.getData().getVideo().getGenre().get(i).getName_ar() + ",");
                    else
                        genreText += detailsRespModel.getData().getVideo().getGenre().get(i).getName_ar();

                }

                genre.setText(genreText);
                description.setText(detailsRespModel.getData().getVideo().getDescription_ar());
            }else{
                // Same join, using the English names.
                for (int i = 0; i < detailsRespModel.getData().getVideo().getGenre().size(); i++) {
                    if (i != detailsRespModel.getData().getVideo().getGenre().size() - 1)
                        genreText += (detailsRespModel.getData().getVideo().getGenre().get(i).getName() + ",");
                    else
                        genreText += detailsRespModel.getData().getVideo().getGenre().get(i).getName();
                }
                genre.setText(genreText);
                description.setText(detailsRespModel.getData().getVideo().getDescription());
            }

            seriesName.setText(detailsRespModel.getData().getVideo().getVideo_name());

            // Shows the first episode's view count until another episode is selected; a series
            // without episodes yet shows none.
            if (!detailsRespModel.getData().getEpisodes().isEmpty())
                views.setText(String.valueOf(detailsRespModel.getData().getEpisodes().get(0).getView()));

            imbd.setText(detailsRespModel.getData().getVideo().getImdbrate());
            familyAlert.setText(detailsRespModel.getData().getVideo().getFamily_alert());
            year.setText(detailsRespModel.getData().getVideo().getYear());

            // An indeterminate spinner that the Glide listener hides whether the image loads or
            // fails.
            ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleLarge);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);

            seriesImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The poster URL is the response's storage URL, then the image path, then the file
            // name, joined with no separator added.
            String img = detailsRespModel.getMeta().getStorageUrl()+detailsRespModel.getData().getVideo().getImage_path()+detailsRespModel.getData().getVideo().getImage_name();
            Glide.with(this).load(img).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide continue its normal handling of the failure on
                    // the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide set the drawable into seriesImage as usual.
                    return false;
                }
            }).into(seriesImage);

            final List<DetailsRespModel.Data.Season> season =  detailsRespModel.getData().getVideo().getSeason();
            final List<DetailsRespModel.Data.Episodes> episodes =  detailsRespModel.getData().getEpisodes();

            // The first season's episodes are shown at once, which also autoplays its first
            // episode when that episode can be built.
            initSeasonList(season,episodes);
            initEpisodesList(getSeasonEpoisodes(season.get(0),episodes));

        } catch (Exception e) {

        }
    }

    /**
     * Builds one EpisodesDetails per entry of the parallel lists and opens VideoPlayerV2Fragment
     * in fragment6 with them, starting at list index i. All five lists must have the same length.
     * The method does nothing when the fragment is detached.
     */
    private void playEpisode(ArrayList<String> urls,ArrayList<String> streamUrls, ArrayList<String> titles, ArrayList<String> srts, ArrayList<Integer> ids, int i){
        if (getActivity() == null)
            return;
        Fragment fragment = new VideoPlayerV2Fragment();
        Bundle bundle=new Bundle();
        ArrayList<EpisodesDetails> episodesDetails = new ArrayList<>();
        for (int j=0; j<urls.size();j++){
            System.out.println("-----stream url----- "+streamUrls.get(j));

            EpisodesDetails ep = new EpisodesDetails();
            ep.setUrl(urls.get(j));
            ep.setStream_url(streamUrls.get(j));
            ep.setSrt(srts.get(j));
            ep.setId(ids.get(j));
            ep.setTitle(titles.get(j));
            episodesDetails.add(ep);
        }

        // "id" is the position in episodesDetails, not the episode's own id.
        bundle.putInt("id",i);
        bundle.putSerializable("episodesDetails", episodesDetails);
        fragment.setArguments(bundle);
        // Replacing fragment6 swaps any running player for the new one, and nothing is added to
        // the back stack.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment6, fragment, VideoPlayerV2Fragment.class.getSimpleName())
                .commit();
    }

    //UI
    private void initSeasonList(final List<DetailsRespModel.Data.Season> season,final List<DetailsRespModel.Data.Episodes> episodes){
        // Creates one button per season.
        for (int i=0;i<season.size();i++){
            final Button seasonButton = new Button(getActivity());
            // The button id is the season's index, which the click listener uses to find the
            // season again.
            seasonButton.setId(i);
            seasonButton.setBackgroundResource(R.drawable.style_button3);

            seasonButton.setTextColor(Color.parseColor("#FFFFFF"));
            seasonButton.setTypeface(myFont);

            seasonButton.setTextSize(15);
            // Weight 1 with zero height splits the column's height equally across the season
            // buttons.
            seasonButton.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            1.0f
                    )
            );
            seasonButton.setPadding(5,5,5,5);


            if(mViewModel.getSession().getKeyLang().equals("ar"))
                seasonButton.setText(season.get(i).getTitle_ar());
            else
                seasonButton.setText(season.get(i).getTitle());

            seasonButton.requestFocus();

            seasonButton.setOnClickListener(view -> {
                // Clicking a season rebuilds the episode grid and its parallel lists for that
                // season.
                final List<DetailsRespModel.Data.Episodes> epList = getSeasonEpoisodes(season.get(view.getId()),episodes);
                initEpisodesList(epList);
            });
            seasonList.addView(seasonButton);
        }
    }
    /**
     * Returns, in their original order, the episodes whose season_id equals the season's id; e.g.
     * season 7 with episodes in seasons [7, 8, 7] yields the first and third. Returns an empty
     * list when none match.
     */
    private List<DetailsRespModel.Data.Episodes> getSeasonEpoisodes(final DetailsRespModel.Data.Season season, final List<DetailsRespModel.Data.Episodes> episodes){
        final List<DetailsRespModel.Data.Episodes> episodesList = new ArrayList<>();
        for (int i=0;i<episodes.size();i++){
            if(episodes.get(i).getSeason_id()==season.getId())
                episodesList.add(episodes.get(i));
        }
        return episodesList;
    }
    /**
     * Shows the given episodes in the grid and rebuilds the parallel playback lists for them. When
     * every episode built without error, it shows the first episode's view count and starts
     * playing it.
     */
    private void initEpisodesList(final List<DetailsRespModel.Data.Episodes> episodes){
        final EpisodesGridAdapter episodesGridAdapter = new EpisodesGridAdapter(episodes,getContext());
        episodeList.setAdapter(episodesGridAdapter);

        // Fresh lists are created each time, so their indexes match this grid and not a season
        // shown earlier.
        streamUrls = new ArrayList<>();
        urls = new ArrayList<>();
        srts = new ArrayList<>();
        titles = new ArrayList<>();
        ids = new ArrayList<>();

        // If building any episode throws, the flag blocks autoplay and no item listener is set for
        // this list. A season without episodes has nothing to play either.
        boolean nothingToPlay = episodes.isEmpty();
        for (int i=0;i<episodes.size();i++){
            try {
                String stream = null;
                // An episode without a stream path gets null here; it is still added so the
                // indexes stay aligned.
                if(episodesGridAdapter.getItem(i).getStream_path()!=null)
                    stream = storageUrl+ episodesGridAdapter.getItem(i).getStream_path() +episodesGridAdapter.getItem(i).getStream_file();
                String url = storageUrl+ episodesGridAdapter.getItem(i).getFile_path() +episodesGridAdapter.getItem(i).getFile_name();
                // The subtitle URL follows the same storageUrl + path + file pattern; a null from
                // getSrt() throws here and sets the flag.
                String srt = storageUrl+ episodesGridAdapter.getItem(i).getSrt().getSrt_path() +episodesGridAdapter.getItem(i).getSrt().getSrt_file();
                String title = episodesGridAdapter.getItem(i).getTitle();
                int id = episodesGridAdapter.getItem(i).getId();

                streamUrls.add(stream);
                urls.add(url);
                srts.add(srt);
                titles.add(title);

                ids.add(id);
            }catch (Exception e){
                nothingToPlay=true;
            }
        }

        if(!nothingToPlay) {
            views.setText(String.valueOf(episodesGridAdapter.getItem(0).getView()));

            playEpisode(urls,streamUrls, titles, srts, ids, 0);

            // Grid position i matches list index i, because both come from the same episodes list
            // in the same order.
            episodeList.setOnItemClickListener((adapterView, view, i, l) -> {
                views.setText(String.valueOf(episodesGridAdapter.getItem(i).getView()));
                playEpisode(urls,streamUrls, titles, srts, ids, i);
            });
        }

    }


}
