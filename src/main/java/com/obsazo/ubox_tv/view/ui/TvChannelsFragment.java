/*
 * Shows a TV screen with a row of category buttons, a vertical list of channel buttons and a
 * player area. The starting positions come from the "currentCat" and "currentChannel" arguments,
 * or are 0 when there are no arguments. After injection, the view model is asked for categories.
 * Once they arrive, the category row is built and channels are requested; once the channels
 * arrive, the list for the current category is built and playback starts. The fields currentCat,
 * currentChannel, urls and titles are shared by the builders, the click handlers and
 * playTvChannel, which hands the parallel lists to a new player fragment.
 */
package com.obsazo.ubox_tv.view.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.VideoPlayer.models.InfoChanal;
import com.obsazo.ubox_tv.service.model.TvCatRespModel;
import com.obsazo.ubox_tv.service.model.TvChannelsRespModel;
import com.obsazo.ubox_tv.utils.CatButtonList;
import com.obsazo.ubox_tv.utils.Result;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.viewmodel.TvChannelsViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

public class TvChannelsFragment extends Fragment {

    /**
     * Created in onActivityCreated; initTvCats also reads its session to choose the label
     * language.
     */
    private TvChannelsViewModel mViewModel;
    /**
     * This screen's category and channel buttons, cleared whenever their row is built again.
     */
    public ArrayList<Button> catButtons = new ArrayList<>();
    /**
     * Channel buttons of the current category in display order, refilled by each initTvChannels
     * call.
     */
    public ArrayList<Button> channelButtons = new ArrayList<>();
    private String tvUrl;

    /**
     * Rebuilt from catButtons after each category row; channelButtonList likewise wraps
     * channelButtons.
     */
    public CatButtonList catButtonList;
    public CatButtonList channelButtonList;
    private LinearLayout tvChannelsLayout, tvCats;
    private ScrollView tvChannels;
    /**
     * Last category response; initTvChannels indexes it with currentCat, so it must be set before
     * any channel list is built.
     */
    private TvCatRespModel tvCatRespModels;
    /**
     * Subset of the channel response whose cat_id matches the current category, keeping the same
     * meta.
     */
    private TvChannelsRespModel tvChannelsCurrent;
    /**
     * Index into the category data, equal to the id of the category button last clicked.
     */
    private int currentCat;
    /**
     * Position within the current category's filtered channels, passed to the player as
     * "currentChannel".
     */
    private int currentChannel;
    /**
     * Parallel to urls: entry i is the name of filtered channel i, and urls holds that channel's
     * stream_type value.
     */
    private ArrayList<String> titles;
    private ArrayList<String> urls;
    private Typeface myFont;
    /**
     * Full channel response, kept so that a category click can filter it again without a new
     * request.
     */
    private TvChannelsRespModel tvChannelsRespModels;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.tv_channels_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For example, arguments with currentCat 2 and currentChannel 4 reopen the third category
        // at its fifth channel.
        if (getArguments() != null){
             currentCat = getArguments().getInt("currentCat");
             currentChannel = getArguments().getInt("currentChannel");
        }else {
             currentCat = 0;
             currentChannel = 0;
        }
        System.out.println("--------currentCat------- "+currentCat);

        tvCats = view.findViewById(R.id.tvCats);
        tvChannels = view.findViewById(R.id.tvChannels);

        // The channel buttons go into this layout rather than straight into the ScrollView, since
        // a ScrollView holds only one direct child.
        tvChannelsLayout = new LinearLayout(getActivity());
        tvChannelsLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        tvChannelsLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tvChannelsLayout.setLayoutParams(layoutParams);
        tvChannels.addView(tvChannelsLayout);

        if(getActivity() != null){
            // Loaded only when an activity is attached; the category buttons use this font.
            myFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/questv1_regular.otf");
        }
    }

    @Inject
    ViewModelFactory viewModelFactory;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null){
            ((ApplicationClass) getActivity().getApplication()).getAppComponent().doInjection(this);
            mViewModel = new ViewModelProvider(this, viewModelFactory).get(TvChannelsViewModel.class);
            // Starts the category request; the channel request follows from the category observer.
            mViewModel.getTvCats(getActivity());

        }

        observeViewModel(mViewModel);

    }

    private void observeViewModel(TvChannelsViewModel mViewModel) {
        // Both observers are tied to the view lifecycle owner, so they stop receiving updates when
        // the view is destroyed.
        mViewModel.getResponseTvCatsLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<TvCatRespModel>>() {
            @Override
            public void onChanged(Result<TvCatRespModel> tvCatRespModelResult) {
                if (tvCatRespModelResult != null && tvCatRespModelResult.getResult() != null) {
                    System.out.println("--------Tv Cat------- " + tvCatRespModelResult.getResult());
                    // Stored before initTvCats and the channel request, because initTvChannels
                    // later reads it by index.
                    tvCatRespModels = tvCatRespModelResult.getResult();
                    initTvCats(tvCatRespModelResult.getResult());
                    // Channels are loaded only once the categories are known
                    mViewModel.getTvChannels(getActivity());
                }
            }
        });

        mViewModel.getResponseTvChannelsLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<TvChannelsRespModel>>() {
            @Override
            public void onChanged(Result<TvChannelsRespModel> tvChannelsRespModelResult) {
                if (tvChannelsRespModelResult != null && tvChannelsRespModelResult.getResult() != null) {
                    tvUrl = tvChannelsRespModelResult.getResult().getMeta().getTvUrl();
                    System.out.println("---------Tv Channels------- " + tvChannelsRespModelResult.getResult());
                    tvChannelsRespModels = tvChannelsRespModelResult.getResult();
                    // Builds the list for currentCat, which also fills urls and titles;
                    // playTvChannel then starts playback at currentChannel.
                    initTvChannels(tvChannelsRespModelResult.getResult());
                    playTvChannel(urls,titles);

                }
            }
        });
    }

    private void initTvCats(TvCatRespModel tvCatRespModelResult) {
        if (tvCatRespModelResult != null){
            catButtons.clear();

            for (int i = 0 ; i < tvCatRespModelResult.getData().size();i++){
                Button button = new Button(getActivity());
                button.setClickable(true);
                // The id is the category's index, which the click handler reads back as
                // currentCat; with n categories the ids run from 0 to n-1.
                button.setId(i);
                button.setBackgroundResource(R.drawable.style_button1);
                button.setTextColor(Color.parseColor("#FFFFFF"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                catButtons.add(button);
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                // On API 26 and up, every button is marked as focused by default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                button.setFocusedByDefault(true);
                button.setTypeface(myFont);
                button.setPadding(25,10,25,10);
                layoutParams.setMargins(0,0,30,0);
                button.setLayoutParams(layoutParams);
                // The session's language key picks the label: "ar" gives the Arabic name, and any
                // other value gives the default name.
                if (mViewModel.getSession().getKeyLang().equals("ar")){
                    button.setText(tvCatRespModelResult.getData().get(i).getCat_name_ar());
                }else {
                    button.setText(tvCatRespModelResult.getData().get(i).getCat_name());
                }

                button.setOnClickListener(view -> {
                    currentCat = view.getId();
                    // Rebuilds the channel list for the clicked category from the stored full
                    // response.
                    initTvChannels(tvChannelsRespModels);


                    // These lists are rebuilt from tvChannelsCurrent just as initTvChannels did;
                    // no playback starts here, so the stream changes only when a channel button is
                    // clicked.
                    urls = new ArrayList<>();
                    titles = new ArrayList<>();
                    if (tvChannelsCurrent !=null){

                        for (int j = 0; j < tvChannelsCurrent.getData().size(); j++) {
                            String name = tvChannelsCurrent.getData().get(j).getChannel_name();
                            String streamKey = tvChannelsCurrent.getData().get(j).getStream_type();
                            urls.add(streamKey);
                            titles.add(name);
                        }

                    }



                });

                tvCats.addView(button);
            }
            catButtonList = new CatButtonList(catButtons);
        }
    }

    private void initTvChannels(TvChannelsRespModel tvChannelsRespModelResult) {
        // Old buttons and the list are cleared first, so each call shows only the channels of
        // currentCat.
        tvChannelsLayout.removeAllViews();
        channelButtons.clear();
        ArrayList<TvChannelsRespModel.Data> listChannels = new ArrayList<TvChannelsRespModel.Data>();
        if (tvChannelsRespModelResult != null){
            int idxButton = 0;
            for (int i = 0 ; i < tvChannelsRespModelResult.getData().size();i++){
                // A channel is kept only when its cat_id equals the id of the category at index
                // currentCat; idxButton counts kept channels only.
                if (tvCatRespModels.getData().get(currentCat).getId() == tvChannelsRespModelResult.getData().get(i).getCat_id()){

                    listChannels.add(tvChannelsRespModelResult.getData().get(i));
                    Button button = new Button(getActivity());
                    button.setBackgroundResource(R.drawable.style_button1);
                    button.setTextColor(Color.parseColor("#FFFFFF"));
                    // Channel button ids follow the category button ids
                    button.setId(tvCatRespModels.getData().size() + idxButton);
                    // Height 0 with weight 1 makes all channel buttons share the layout's height
                    // equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                    channelButtons.add(button);
                    layoutParams.setMargins(20,10,20,10);
                    button.setLayoutParams(layoutParams);
                    button.setText(tvChannelsRespModelResult.getData().get(i).getChannel_name());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Subtracting the category count recovers the position in the filtered
                            // list: with 5 categories, the third kept channel has id 7, giving
                            // currentChannel 2.
                            currentChannel = v.getId() - tvCatRespModels.getData().size();
                            // Plays from urls and titles as they stand at click time, which hold
                            // the channels of the category built last.
                            playTvChannel(urls, titles);

                        }
                    });

                    button.setFocusable(true);
                    button.setFocusableInTouchMode(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    button.setFocusedByDefault(true);
                    tvChannelsLayout.addView(button);
                    idxButton++;

                }


            }
            channelButtonList = new CatButtonList(channelButtons);
            // Keeps the filtered channels for the category click handler, together with the full
            // response's meta.
            tvChannelsCurrent = new TvChannelsRespModel(tvChannelsRespModelResult.getMeta(), listChannels);

            // Entry i of both lists matches channel button i, so a button's position is also its
            // index here.
            urls = new ArrayList<>();
            titles = new ArrayList<>();
            for (int i = 0; i < tvChannelsCurrent.getData().size(); i++) {
                String name = tvChannelsCurrent.getData().get(i).getChannel_name();
                String streamKey = tvChannelsCurrent.getData().get(i).getStream_type();
                urls.add(streamKey);
                titles.add(name);
            }

        }

    }

    /**
     * Pairs urls[i] with titles[i] into InfoChanal items; titles must be at least as long as urls.
     */
    private void playTvChannel(ArrayList<String> urls, ArrayList<String> titles) {
        if (getActivity() != null) {
            Fragment fragment = new VideoPlayerV2Fragment();
                Bundle bundle = new Bundle();
                ArrayList<InfoChanal> infoChannels = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    InfoChanal infoChanal = new InfoChanal();
                    infoChanal.setStream_type(urls.get(i));
                    infoChanal.setChannel_name(titles.get(i));
                    infoChannels.add(infoChanal);
                }
                // The player receives the list under "infoChannel" and its start index under
                // "currentChannel".
                bundle.putSerializable("infoChannel", infoChannels);
                bundle.putInt("currentChannel", currentChannel);
                fragment.setArguments(bundle);
                // replace swaps out any fragment already in tvPlayerView, so only one player is
                // shown there; commit runs the change asynchronously.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.tvPlayerView, fragment, VideoPlayerV2Fragment.class.getSimpleName())
                        .commit();

        }

    }

}
