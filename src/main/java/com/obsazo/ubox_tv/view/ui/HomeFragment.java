/*
 * Builds a TV home screen from view-model data: an image slider, a row of category buttons and a
 * row of ten poster slots. The slider and sub categories are requested once the activity exists.
 * Each observer builds its part of the layout when a payload arrives, and the sub-category
 * observer then asks for the latest movies, so the poster row fills after the button row. Category
 * buttons send further movie requests and show progressBar3, which only the last-movies observer
 * hides again. A Timer in swipeTimer advances the slider every three seconds through a Handler,
 * and the static currentPage and NUM_PAGES hold its position.
 */
package com.obsazo.ubox_tv.view.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.service.model.LastMoviesRespModel;
import com.obsazo.ubox_tv.service.model.SliderRespModel;
import com.obsazo.ubox_tv.service.model.SubCatRespModel;
import com.obsazo.ubox_tv.utils.Result;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.view.adpter.SlidingImageAdapter;
import com.obsazo.ubox_tv.viewmodel.HomeViewModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class HomeFragment extends Fragment {

    private HomeViewModel mViewModel;
    private Typeface myFont;
    private Button btnHome;
    private View view;
    private int version;
    @Inject
    ViewModelFactory viewModelFactory;
    private ViewPager mPager;
    private LinearLayout moviesCat;
    private LinearLayout lastMovies;
    private ProgressBar progressBar3;
    /**
     * Static, so it is shared by every instance of this fragment and survives a rebuilt view. It
     * holds the next page index the timer will show.
     */
    private static int currentPage = 0;
    /**
     * Slide count of the latest slider response, and the value at which currentPage wraps back to
     * 0.
     */
    private static int NUM_PAGES = 0;
    /** Auto-advances the slider; cancelled when the slider is built again or the view goes. */
    private Timer swipeTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment, container, false);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        try {
            // versionCode comes from the PackageManager. On NameNotFoundException the field keeps
            // its default of 0.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mPager = view.findViewById(R.id.viewpager);
        moviesCat = view.findViewById(R.id.moviesCat);
        lastMovies = view.findViewById(R.id.lastMovies);
        progressBar3 = view.findViewById(R.id.progressBar3);
        // This button belongs to the host activity's layout, not this fragment's, so focus starts
        // on the activity's home button when this screen appears.
        btnHome = getActivity().findViewById(R.id.home);
        btnHome.requestFocus();
        if (getActivity() != null) {
            // The font is read from the app assets and applied to every button that addMoviesCat
            // builds.
            myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/questv1_regular.otf");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((ApplicationClass) (getActivity().getApplication())).getAppComponent().doInjection(this);
            mViewModel = new ViewModelProvider(this, viewModelFactory).get(HomeViewModel.class);
            // Only the slider and sub categories are requested here. Last movies wait for the
            // sub-category observer.
            mViewModel.getSlider(getActivity());
            mViewModel.getSubCat(getActivity());
        }
        observeViewModel(mViewModel);
    }

    @Override
    public void onDestroyView() {
        // Stops the slider timer, so no further ticks post page changes to a pager whose view is
        // gone.
        if (swipeTimer != null)
            swipeTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Every observer skips a null Result. The slider and sub-category observers also skip one
     * whose getResult is null. All three are bound to getViewLifecycleOwner, so they are removed
     * when the view is destroyed.
     */
    private void observeViewModel(HomeViewModel mViewModel) {
        mViewModel.getResponseSliderLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SliderRespModel>>() {
            @Override
            public void onChanged(Result<SliderRespModel> sliderRespModelResult) {
                if (sliderRespModelResult != null) {
                    if (sliderRespModelResult.getResult() != null) {
                        System.out.println("------slider------ " + sliderRespModelResult.getResult().getData().getSlider().size());
                        initViewPager(sliderRespModelResult.getResult());
                    }
                }
            }
        });
        mViewModel.getResponseLastMoviesLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<LastMoviesRespModel>>() {
            @Override
            public void onChanged(Result<LastMoviesRespModel> lastMoviesRespModelResult) {
                if (lastMoviesRespModelResult != null) {
                    // The spinner is hidden before the payload check, so it also clears when the
                    // Result carries no movies.
                    progressBar3.setVisibility(View.GONE);
                    if (lastMoviesRespModelResult.getResult() != null) {
                        initLastMoviesList(lastMoviesRespModelResult.getResult());
                    }
                }
            }
        });
        mViewModel.getResponseSubCatLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SubCatRespModel>>() {
            @Override
            public void onChanged(Result<SubCatRespModel> subCatRespModelResult) {
                if (subCatRespModelResult != null) {
                    if (subCatRespModelResult.getResult() != null) {
                        System.out.println("------sub cat------ " + subCatRespModelResult.getResult());
                        // addMoviesCat appends to moviesCat without clearing it, so each delivery
                        // adds another full set of buttons.
                        addMoviesCat(subCatRespModelResult.getResult());
                        // The latest movies are fetched only after the category row exists, and
                        // their observer then fills the poster row.
                        mViewModel.getLastMovies(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Sets a new adapter on the pager, links the dot indicator, records the page count and
     * restarts the auto-advance timer. A later slider response therefore replaces both the pages
     * and the timer.
     */
    private void initViewPager(SliderRespModel sliderRespModel) {
        SlidingImageAdapter slidingImageAdapter = new SlidingImageAdapter(getContext(), sliderRespModel);
        mPager.setAdapter(slidingImageAdapter);

        CirclePageIndicator circlePageIndicator = view.findViewById(R.id.indicator);

        circlePageIndicator.setViewPager(mPager);
        // density turns dp into pixels: the radius of 5 dp becomes 10 px at a density of 2.0.
        float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        circlePageIndicator.setRadius(5 * density);

        // The count comes from the same slider list the adapter was given, so the wrap point
        // matches the pages shown.
        NUM_PAGES = sliderRespModel.getData().getSlider().size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Shows currentPage and then moves it on, wrapping to 0 once it reaches NUM_PAGES. With 3
        // slides the ticks show pages 0, 1, 2, 0, 1 and so on.
        final Runnable Update = () -> {
            if (currentPage == NUM_PAGES) {
                currentPage = 0;
            }
            mPager.setCurrentItem(currentPage++, true);
        };
        // Cancelling the earlier timer keeps just one timer ticking when the slider arrives again.
        if (swipeTimer != null)
            swipeTimer.cancel();
        swipeTimer = new Timer();
        // TimerTask.run executes on the Timer's own background thread, so it only posts Update to
        // the handler and never touches the pager. The first tick comes after 3000 ms and the next
        // ones every 3000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A manual swipe moves currentPage past the chosen page, so auto-advance resumes
                // from there rather than from its own count.
                currentPage = position + 1;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    /**
     * Rebuilds the poster row as ten equal-width slots. Each slot has width 0 and weight 1, and
     * all of them share slotParams with 10 px margins. With 7 movies, ids 0 to 6 hold the movies
     * and 7 to 9 are padding; with 12 movies only the first ten are shown.
     */
    private void initLastMoviesList(LastMoviesRespModel lastMoviesRespModel) {
        // The row is cleared first, so a new response replaces the earlier slots instead of adding
        // to them.
        lastMovies.removeAllViews();
        LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        if (lastMoviesRespModel.getData().size() < 10) {
            int emptySlots = 10 - lastMoviesRespModel.getData().size();
            for (int i = 0; i < lastMoviesRespModel.getData().size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleLarge);
                progressBar.setIndeterminate(true);
                // The list index doubles as the view id, and the click handler reads it back to
                // find this movie.
                imageView.setId(i);
                progressBar.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The URL joins the storage base, the image path and the image name as they are,
                // with no separator added.
                String pathUrl = lastMoviesRespModel.getMeta().getStorageUrl() + lastMoviesRespModel.getData().get(i).getImage_path() + lastMoviesRespModel.getData().get(i).getImage_name();
                // Glide.with(this) ties the load to the fragment's lifecycle. The listener only
                // hides the slot's progress bar and returns false, so Glide still sets the
                // drawable on the image view.
                Glide.with(this)
                        .load(pathUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imageView);
                imageView.setClickable(true);
                imageView.setFocusable(true);
                slotParams.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(slotParams);
                // Opens MoviesDetailsFragment for the movie at this slot's index and passes its id
                // under "video_id". The new fragment replaces whatever R.id.fragment holds, and no
                // back-stack entry is added.
                imageView.setOnClickListener(v -> {
                    Fragment fragment = new MoviesDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_id", lastMoviesRespModel.getData().get(v.getId()).getId());
                    fragment.setArguments(bundle);
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment, fragment, MoviesDetailsFragment.class.getSimpleName())
                                .commit();
                    }
                });
                // Gaining focus plays scale_in_tv and losing it plays scale_out_tv. setFillAfter
                // keeps the scaled size after the animation ends, which leaves the focused poster
                // enlarged.
                imageView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (getActivity() != null) {
                        Animation zoom;
                        if (hasFocus) {
                            zoom = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_in_tv);
                        } else {
                            zoom = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_out_tv);
                        }
                        imageView.startAnimation(zoom);
                        zoom.setFillAfter(true);
                    }
                });
                lastMovies.addView(imageView);
            }
            // Pads the row up to ten slots, so the weights keep each poster the same width
            // whatever the movie count.
            for (int i = 0; i < emptySlots; i++) {
                ImageView imageView = new ImageView(getActivity());
                ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleLarge);
                progressBar.setIndeterminate(true);
                // A padding slot's id is its slot, past the end of the list, so it opens no movie.
                imageView.setId(lastMoviesRespModel.getData().size() + i);
                progressBar.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String pathUrl = "";
                Glide.with(this)
                        .load(pathUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imageView);
                imageView.setClickable(true);
                imageView.setFocusable(true);
                slotParams.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(slotParams);
                imageView.setOnClickListener(v -> {
                    if (v.getId() >= lastMoviesRespModel.getData().size())
                        return;
                    Fragment fragment = new MoviesDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_id", lastMoviesRespModel.getData().get(v.getId()).getId());
                    fragment.setArguments(bundle);
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment, fragment, MoviesDetailsFragment.class.getSimpleName())
                                .commit();
                    }
                });
                imageView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (getActivity() != null) {
                        Animation zoom;
                        if (hasFocus) {
                            zoom = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_in_tv);
                            imageView.startAnimation(zoom);
                            zoom.setFillAfter(true);
                        } else {
                            zoom = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_out_tv);
                            imageView.startAnimation(zoom);
                            zoom.setFillAfter(true);
                        }
                    }
                });
                lastMovies.addView(imageView);
            }
        } else {
            // With ten or more movies, the first ten fill the row and the rest are not shown.
            for (int i = 0; i < 10; i++) {
                ImageView imageView = new ImageView(getActivity());
                ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleLarge);
                progressBar.setIndeterminate(true);
                imageView.setId(i);
                progressBar.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String pathUrl = lastMoviesRespModel.getMeta().getStorageUrl() + lastMoviesRespModel.getData().get(i).getImage_path() + lastMoviesRespModel.getData().get(i).getImage_name();
                Glide.with(this)
                        .load(pathUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imageView);
                imageView.setClickable(true);
                imageView.setFocusable(true);
                slotParams.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(slotParams);
                imageView.setOnClickListener(v -> {
                    Fragment fragment = new MoviesDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_id", lastMoviesRespModel.getData().get(v.getId()).getId());
                    fragment.setArguments(bundle);
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment, fragment, MoviesDetailsFragment.class.getSimpleName())
                                .commit();
                    }
                });
                imageView.setOnFocusChangeListener((v, hasFocus) -> {
                    if (getActivity() != null) {
                        Animation zoom;
                        if (hasFocus) {
                            zoom = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_in_tv);
                        } else {
                            zoom = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_out_tv);
                        }
                        imageView.startAnimation(zoom);
                        zoom.setFillAfter(true);
                    }
                });
                lastMovies.addView(imageView);
            }
        }
    }

    /**
     * Adds a fixed "last movies" button, then one button per sub category whose cat_id is 1, in
     * the order of the response.
     */
    @SuppressLint("ResourceType")
    public void addMoviesCat(SubCatRespModel subCatRespModel) {
        Button btn = new Button(getActivity());
        // The fixed button gets id 0. Category buttons take their sub-category id, which their
        // click handler reads back.
        btn.setId(0);
        btn.setBackgroundResource(R.drawable.style_button1);
        btn.setPadding(20, 0, 20, 0);
        btn.setTextColor(Color.parseColor("#FFFFFF"));
        btn.setTypeface(myFont);
        btn.setTextSize(15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, every button built here is flagged as focused by default.
            btn.setFocusedByDefault(true);
        }
        layoutParams.setMargins(0, 0, 50, 0);
        btn.setLayoutParams(layoutParams);
        btn.setText(getString(R.string.last_movies));
        // Shows progressBar3 and requests the latest movies again. The last-movies observer then
        // rebuilds the poster row and hides the bar.
        btn.setOnClickListener(v -> {
            progressBar3.setVisibility(View.VISIBLE);
            mViewModel.getLastMovies(getContext());
        });
        moviesCat.addView(btn);
        for (int i = 0; i < subCatRespModel.getData().size(); i++) {
            // Only sub categories with cat_id 1 get a button; all others are skipped.
            if (subCatRespModel.getData().get(i).getCat_id() == 1) {
                Button catButton = new Button(getActivity());
                catButton.setId(subCatRespModel.getData().get(i).getId());
                catButton.setBackgroundResource(R.drawable.style_button1);
                catButton.setTextColor(Color.parseColor("#FFFFFF"));
                catButton.setTypeface(myFont);
                catButton.setTextSize(15);
                LinearLayout.LayoutParams catParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                catButton.setFocusable(true);
                catButton.setFocusableInTouchMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    catButton.setFocusedByDefault(true);
                }
                catParams.setMargins(0, 0, 50, 0);
                catButton.setPadding(20, 0, 20, 0);
                catButton.setLayoutParams(catParams);
                // The label follows the session language: name_ar when it is "ar", and name for
                // any other value.
                if (mViewModel.getSession().getKeyLang().equals("ar")) {
                    catButton.setText(subCatRespModel.getData().get(i).getName_ar());
                } else {
                    catButton.setText(subCatRespModel.getData().get(i).getName());
                }
                catButton.setOnClickListener(v -> {
                    progressBar3.setVisibility(View.VISIBLE);
                    // The request path is built from the button's id, which is the sub-category
                    // id: id 12 asks for "home/movies/12".
                    mViewModel.getHomeMovies("home/movies/" + v.getId(),getContext());
                });
                moviesCat.addView(catButton);
            }
        }
    }

}
