/*
 * Shows a grid of TV-show content for the subcategories whose cat_id is 7, with a column of
 * subcategory buttons, year, genre and language filter spinners, and a search button.
 * onActivityCreated injects the view-model factory, asks the view model for subcategories, genres
 * and languages, and registers observers whose replies build the buttons, fill the spinners and
 * load the grid. A subcategory reply picks the first cat-7 entry and requests its content; content
 * replies either replace the grid or append a page, depending on the shared firstPage flag. The
 * scroll listener set in onViewCreated requests later pages, while search replies replace the grid
 * and stop paging through isSearchResult. Clicking a grid item opens a movie or series details
 * fragment.
 */
package com.obsazo.ubox_tv.view.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.service.model.GenreRespModel;
import com.obsazo.ubox_tv.service.model.LanguageRespModel;
import com.obsazo.ubox_tv.service.model.Meta;
import com.obsazo.ubox_tv.service.model.SearchRespModel;
import com.obsazo.ubox_tv.service.model.SubCatContentRespModel;
import com.obsazo.ubox_tv.service.model.SubCatRespModel;
import com.obsazo.ubox_tv.utils.EndlessScrollListener;
import com.obsazo.ubox_tv.utils.Result;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.view.adpter.VideoGridAdapter;
import com.obsazo.ubox_tv.viewmodel.TvShowViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class TvShowFragment extends Fragment {

    /**
     * Filled by doInjection in onActivityCreated; it must be set before the ViewModelProvider call
     * there, which uses it to build the view model.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    private TvShowViewModel mViewModel;

    private LinearLayout tvShowCat;
    private VideoGridAdapter videoGridAdapter;
    private GridView tvShowList;
    private Spinner spYear, spGenre, spLanguage;
    /**
     * When true, the next content reply builds a new adapter and replaces the grid; when false, it
     * appends a page. The scroll listener sets it false, while subcategory clicks and search
     * replies set it true.
     */
    private boolean firstPage = true;
    /** True while the grid shows search results, which have no further pages. */
    private boolean isSearchResult;
    private Button btnSearch;
    private ArrayList<String> years;
    private ArrayList<String> geners, languages;
    /**
     * Server ids parallel to the spinner entries, shifted by one because spinner position 0 holds
     * the prompt label.
     */
    private List<String> languageId, genreId;
    /**
     * Id of the subcategory on show; it goes into every content URL and selects which search group
     * is displayed. It stays 0 until a cat-7 subcategory arrives.
     */
    private int id;
    private Typeface myFont;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_show_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvShowCat = view.findViewById(R.id.tvShowCat);
        spYear = view.findViewById(R.id.spYear);
        spGenre = view.findViewById(R.id.spGenre);
        spLanguage = view.findViewById(R.id.spLanguage);
        tvShowList = view.findViewById(R.id.tvShowList);
        btnSearch = view.findViewById(R.id.btnSearch);


        Button btnTvShow = getActivity().findViewById(R.id.tvShow);
        btnTvShow.requestFocus();

        if (getActivity() != null) {
            myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/questv1_regular.otf");
        }

        // Zooms the button in on focus and out when focus is lost; setFillAfter keeps the scaled
        // size once the animation ends.
        btnSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Animation zoomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in_tv);
                    btnSearch.startAnimation(zoomAnimation);
                    zoomAnimation.setFillAfter(true);
                } else {
                    Animation zoomAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out_tv);
                    btnSearch.startAnimation(zoomAnimation);
                    zoomAnimation.setFillAfter(true);
                }
            }
        });

        btnSearch.setOnClickListener(v -> {
            String selectedYear = null, selectedGenre = null, selectedLanguage = null;

            // Position 0 is the prompt label; any other position holds the year text itself, such
            // as "1999", which is sent as is.
            if (spYear.getSelectedItemPosition() != 0) {
                selectedYear = spYear.getSelectedItem().toString();
            } else {
                selectedYear = null;
            }

            // A spinner whose list has not arrived reports -1, which means no filter too.
            if (spGenre.getSelectedItemPosition() > 0) {
                // Example: the third genre in the reply sits at spinner position 3 and maps to
                // genreId.get(2).
                selectedGenre = genreId.get(spGenre.getSelectedItemPosition() - 1);
            } else {
                selectedGenre = null;
            }

            if (spLanguage.getSelectedItemPosition() > 0) {
                selectedLanguage = languageId.get(spLanguage.getSelectedItemPosition() - 1);
            } else {
                selectedLanguage = null;
            }

            // The reply goes to the search observer, which shows only the results that belong to
            // the current subcategory.
            mViewModel.getSearch(null, selectedGenre, selectedYear, selectedLanguage, getContext());
        });

        // The listener is attached before any content arrives; the grid's first page comes from
        // the subcategory request instead.
        loadNextPage();

        // A translucent white ARGB colour, so the grid's focused cell is highlighted without
        // hiding its poster.
        tvShowList.setSelector(new ColorDrawable(0x36ffffff));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            ((ApplicationClass) getActivity().getApplication()).getAppComponent().doInjection(TvShowFragment.this);
            // The factory exists only after the injection above, so these two steps must stay in
            // this order. The three requests are answered through the observers registered just
            // below.
            mViewModel = new ViewModelProvider(this, viewModelFactory).get(TvShowViewModel.class);
            mViewModel.getSubCat(getActivity());
            mViewModel.getGenre(getActivity());
            mViewModel.getLanguage(getActivity());
            initYearSpinner();
        }
        observeViewModel(mViewModel);
    }

    /**
     * Observers are bound to the view's lifecycle, so they stop when the view is destroyed and are
     * registered again when the fragment gets a new view.
     */
    private void observeViewModel(TvShowViewModel viewModel) {
        viewModel.getResponseSubCatLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SubCatRespModel>>() {
            @Override
            public void onChanged(Result<SubCatRespModel> result) {
                if (result != null && result.getResult() != null) {
                    initTvShowCat(result.getResult());
                    // initTvShowCat has just set id to the first cat-7 subcategory. If there is
                    // none, id keeps its earlier value, which is 0 on the first load.
                    viewModel.getSubCatContent(getContext(), "/api/subCat/content?sub_cat_id=" + id);
                }
            }
        });
        viewModel.getResponseGenreLiveDataObservable().observe(getViewLifecycleOwner(), result -> {
            if (result != null && result.getResult() != null) {
                initGenreSpinner(result.getResult());
            }
        });
        viewModel.getResponseLanguageLiveDataObservable().observe(getViewLifecycleOwner(), result -> {
            if (result != null && result.getResult() != null) {
                initLanguageSpinner(result.getResult());
            }
        });
        viewModel.getResponseSubCatContentLiveDataObservable().observe(getViewLifecycleOwner(), result -> {
            if (result != null && result.getResult() != null) {
                // A plain content reply ends search mode, so scrolling can request further pages
                // again.
                isSearchResult = false;
                initTvShowList(result.getResult());
            }
        });
        viewModel.getResponseSearchLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SearchRespModel>>() {
            @Override
            public void onChanged(Result<SearchRespModel> result) {
                if (result != null && result.getResult() != null) {
                    initTvShowListSearch(result.getResult());
                }
            }
        });
    }

    /**
     * Rebuilds the subcategory column from scratch. Each button is given height 0 and weight 1, so
     * in a vertical layout the buttons share the height evenly.
     */
    private void initTvShowCat(SubCatRespModel subCatRespModel) {
        tvShowCat.removeAllViews();

        boolean firstTimeLoad = true;

        for (int i = 0; i < subCatRespModel.getData().size(); i++) {
            if (subCatRespModel.getData().get(i).getCat_id() == 7) {
                // Only the first cat-7 entry sets id, and it becomes the subcategory shown by
                // default.
                if (firstTimeLoad) {
                    id = subCatRespModel.getData().get(i).getId();
                    firstTimeLoad = false;
                }

                final Button btn = new Button(getActivity());

                // The button id is the subcategory id, which the click handler reads back through
                // v.getId().
                btn.setId(subCatRespModel.getData().get(i).getId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    btn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }

                btn.setTextColor(Color.parseColor("#BDBBBB"));

                btn.setOnFocusChangeListener((view, isHasFocus) -> {
                    if (isHasFocus) {
                        btn.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        btn.setTextColor(Color.parseColor("#BDBBBB"));
                    }

                });

                btn.setFocusable(true);
                btn.setFocusableInTouchMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    btn.setFocusedByDefault(true);
                }
                btn.setTypeface(myFont);
                btn.setTextSize(17);
                btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
                btn.setPaddingRelative(15, 15, 15, 15);

                // With the Arabic language setting, the button shows name_ar and uses a different
                // background drawable.
                if (mViewModel.getSession().getKeyLang().equals("ar")) {
                    btn.setText(subCatRespModel.getData().get(i).getName_ar());
                    btn.setBackgroundResource(R.drawable.style_button8);
                } else {
                    btn.setText(subCatRespModel.getData().get(i).getName());
                    btn.setBackgroundResource(R.drawable.style_button2);
                }

                // The first entry with cat_id 7, the one shown, takes the focus.
                if (id == subCatRespModel.getData().get(i).getId()) {
                    btn.requestFocus();
                }

                btn.setOnClickListener(v -> {
                    // Resetting firstPage makes the reply replace the grid. The spinners return to
                    // their prompt labels, so a later search starts without filters.
                    firstPage = true;
                    id = v.getId();
                    mViewModel.getSubCatContent(getContext(), "/api/subCat/content?sub_cat_id=" + (id));
                    spLanguage.setSelection(0);
                    spGenre.setSelection(0);
                    spYear.setSelection(0);
                });

                tvShowCat.addView(btn);
            }
        }

    }

    /**
     * On a later page, addPage extends the existing adapter, and the saved selection is restored
     * after the adapter is set again. For example, focus on item 19 stays on item 19 while items
     * 20 and up appear.
     */
    private void initTvShowList(SubCatContentRespModel subCatContentRespModel) {
        if (firstPage) {
            videoGridAdapter = new VideoGridAdapter(subCatContentRespModel, getContext());
            tvShowList.setAdapter(videoGridAdapter);
        } else {
            int lastIndex = tvShowList.getSelectedItemPosition();
            videoGridAdapter.addPage(subCatContentRespModel);
            tvShowList.setAdapter(videoGridAdapter);
            tvShowList.setSelection(lastIndex);
        }


        // Set again on each reply, but it reads the adapter's items at click time, so it always
        // matches the list on screen.
        tvShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // is_series 0 opens movie details and 1 opens series details, while any other
                // value does nothing. Both pass the adapter's item id, cast to int, as video_id,
                // together with isTvShow true.
                if (videoGridAdapter.getItems().getData().getContent().get(position).getIs_series() == 0) {
                    Fragment fragment = new MoviesDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_id", (int) videoGridAdapter.getItemId(position));
                    bundle.putBoolean("isTvShow", true);
                    fragment.setArguments(bundle);
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment, fragment, MoviesDetailsFragment.class.getSimpleName()).commit();
                    }
                } else if (videoGridAdapter.getItems().getData().getContent().get(position).getIs_series() == 1) {
                    Fragment fragment = new SeriesDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_id", (int) videoGridAdapter.getItemId(position));
                    bundle.putBoolean("isTvShow", true);
                    fragment.setArguments(bundle);
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment, fragment, SeriesDetailsFragment.class.getSimpleName()).commit();
                    }
                }
            }
        });
    }

    /**
     * Setting firstPage makes the matching group replace the grid, and isSearchResult stops the
     * scroll listener from paging. Each movies_series group whose sub_cat_id equals id is wrapped
     * as a content model carrying the search meta.
     */
    private void initTvShowListSearch(SearchRespModel searchRespModel) {
        firstPage = true;
        isSearchResult = true;
        boolean search = false;

        for (int i = 0; i < searchRespModel.getData().getMovies_series().size(); i++) {
            if (searchRespModel.getData().getMovies_series().get(i).getSub_cat_id() == id) {
                SubCatContentRespModel.Data subCatData = new SubCatContentRespModel.Data(searchRespModel.getData().getMovies_series().get(i).getContent());

                Meta meta = searchRespModel.getMeta();
                SubCatContentRespModel subCatContentRespModel = new SubCatContentRespModel(meta, subCatData);
                // firstPage stays true through the loop, so if several groups match, each one
                // replaces the grid and the last one is left showing.
                initTvShowList(subCatContentRespModel);

                search = true;
            }
        }

        // When no group belongs to the current subcategory, the grid is emptied.
        if (!search)
            tvShowList.setAdapter(null);

    }


    /**
     * Position 0 is the prompt label, followed by the names in reply order; genreId keeps the same
     * order without the prompt and stores the ids as strings for the search call.
     */
    private void initGenreSpinner(GenreRespModel genreRespModel) {
        geners = new ArrayList<>();
        genreId = new ArrayList<>();

        geners.add(getString(R.string.gener));

        for (int i = 0; i < genreRespModel.getData().size(); i++) {
            if (mViewModel.getSession().getKeyLang().equals("ar"))
                geners.add(genreRespModel.getData().get(i).getName_ar());
            else
                geners.add(genreRespModel.getData().get(i).getName());
            genreId.add(String.valueOf(genreRespModel.getData().get(i).getId()));
        }

        if (getActivity() != null) {
            ArrayAdapter<String> gAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, geners);
            gAdapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spGenre.setAdapter(gAdapter);
        }
    }

    /**
     * Built the same way as the genre spinner: a prompt at 0, then localized names, with
     * languageId kept one position behind.
     */
    private void initLanguageSpinner(List<LanguageRespModel> languageRespModels) {
        languages = new ArrayList<>();
        languageId = new ArrayList<>();

        languages.add(getString(R.string.lang));
        for (int i = 0; i < languageRespModels.size(); i++) {
            if (mViewModel.getSession().getKeyLang().equals("ar"))
                languages.add(languageRespModels.get(i).getLang_name_ar());
            else
                languages.add(languageRespModels.get(i).getLang_name());
            languageId.add(String.valueOf(languageRespModels.get(i).getId()));
        }

        if (getActivity() != null) {
            ArrayAdapter<String> lAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, languages);
            lAdapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spLanguage.setAdapter(lAdapter);
        }
    }


    private void initYearSpinner() {
        if (getActivity() != null) {
            years = getYears();
            ArrayAdapter<String> yAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, years);
            yAdapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spYear.setAdapter(yAdapter);
        }
    }

    /**
     * Returns the prompt followed by the years in descending order, from the current year down to
     * 1900. Position 1 is therefore the current year, and the list holds thisYear − 1900 + 2
     * entries.
     */
    public ArrayList<String> getYears() {
        int lastYears = 1900;
        ArrayList<String> list = new ArrayList<>();

        list.add(getString(R.string.year));

        // Get Current Year
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);

        for (int i = thisYear; i >= lastYears; i--) {
            list.add(String.valueOf(i));
        }
        return list;
    }


    /**
     * Only installs the scroll listener; the page requests themselves start from onLoadMore as the
     * grid scrolls.
     */
    public void loadNextPage() {
        tvShowList.setOnScrollListener(new EndlessScrollListener() {

            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                System.out.println("------page------ " + page);
                // Page 1 is already loaded by the plain subcategory request, so only later pages
                // are fetched, and none while search results are shown; firstPage false makes the
                // reply append. Returns true only when a request was sent.
                if (page != 1 && !isSearchResult) {
                    firstPage = false;
                    mViewModel.getSubCatContent(getActivity(), "/api/subCat/content?sub_cat_id=" + (id) + "&page=" + page);
                    return true;
                }
                return false;
            }
        });
    }

}
