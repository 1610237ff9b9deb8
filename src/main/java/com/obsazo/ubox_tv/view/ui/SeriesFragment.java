/*
 * Shows a TV browsing screen for series: a column of sub-category buttons, a grid of content, and
 * year, genre and language spinners with a search button. Once the activity exists, the fragment
 * injects the factory, builds the view model, requests sub-categories, genres and languages, and
 * observes five LiveData streams. A sub-category response sets the shared id to the first entry
 * with category 3 and requests that entry's content. Each content response either replaces the
 * grid adapter or appends a page, as isFirstPage decides. Scrolling requests more pages for the
 * same id, while search results are filtered to that id and stop paging through isSearchResult.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.obsazo.ubox_tv.viewmodel.SeriesViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class   SeriesFragment extends Fragment {

    @Inject
    ViewModelFactory viewModelFactory;

    private SeriesViewModel mViewModel;
    private Spinner spYear, spGenre, spLanguage;
    private ArrayList<String> years;
    private ArrayList<String> languages;
    private List<String> languageId;
    private ArrayList<String> geners;
    private List<String> genreId;
    private LinearLayout seriesCat;
    private GridView seriesList;
    private Button btnSearch;
    private VideoGridAdapter videoGridAdapter;

    /**
     * Sub-category currently shown; the content URLs are built from it, search results are matched
     * against it, and its first value comes from initSeriesCat.
     */
    private int id;
    private Typeface myFont;
    /**
     * Chooses what initSeriesList does with the next content response: true builds a new adapter,
     * false appends to the existing one.
     */
    private boolean isFirstPage  = true;
    /** True while the grid shows search results, which have no further pages. */
    private boolean isSearchResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.series_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seriesCat = view.findViewById(R.id.seriesCat);
        spYear = view.findViewById(R.id.spYear);
        spGenre = view.findViewById(R.id.spGenre);
        spLanguage = view.findViewById(R.id.spLanguage);
        seriesList = view.findViewById(R.id.seriesList);
        btnSearch = view.findViewById(R.id.btnSearch);

        // Focus goes to the activity's series button, so the D-pad starts on this section's entry.
        Button btnSeries = getActivity().findViewById(R.id.series);
        btnSeries.requestFocus();

        if (getActivity() != null)
        myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/questv1_regular.otf");

        // Scales the button up when it gains focus and back when it loses it; setFillAfter keeps
        // the end scale instead of snapping back.
        btnSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                Animation scaleIn = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in_tv);
                btnSearch.startAnimation(scaleIn);
                scaleIn.setFillAfter(true);
            }else {
                Animation scaleOut = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out_tv);
                btnSearch.startAnimation(scaleOut);
                scaleOut.setFillAfter(true);
            }
        });

        btnSearch.setOnClickListener(v -> {
            // The name filter is never set here, so search runs on genre, year and language alone.
            String name = null;
            String gener_id = null;
            String lang_id = null;
            String year;
            // Position 0 is the year placeholder, so any other position is a real year; for
            // example, position 1 sends the current year as text.
            if (spYear.getSelectedItemPosition() == 0) {
                year = null;
            } else {
                year = spYear.getSelectedItem().toString();
            }

            // A spinner whose list has not arrived reports -1, which means no filter too.
            if (spGenre.getSelectedItemPosition() <= 0) {
                gener_id = null;
            } else {
                // The display list has a placeholder at index 0 and the id list does not, so
                // position 3 maps to genreId.get(2).
                gener_id = genreId.get(spGenre.getSelectedItemPosition() - 1);
            }

            if (spLanguage.getSelectedItemPosition() <= 0) {
                lang_id = null;
            } else {
                lang_id = languageId.get(spLanguage.getSelectedItemPosition() - 1);
            }

            mViewModel.getSearch(name,gener_id,year,lang_id,getContext());
        });

        // Only installs the scroll listener here; the view model is used later, when onLoadMore
        // fires after onActivityCreated has set it.
        loadNextPage();

        seriesList.setSelector(new ColorDrawable(0x36FFFFFF));
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getActivity() != null){
            ((ApplicationClass)getActivity().getApplication()).getAppComponent().doInjection(this);
            mViewModel = new ViewModelProvider(this, viewModelFactory)
                    .get(SeriesViewModel.class);
            mViewModel.getSubCat(getActivity());
            mViewModel.getGenre(getActivity());
            mViewModel.getLanguage(getActivity());

            initYearSpinner();
        }
        // Runs after onViewCreated, so getViewLifecycleOwner is available and the views the
        // observers fill already exist.
        observeViewModel(mViewModel);

    }

    private void observeViewModel(final SeriesViewModel mViewModel) {
        mViewModel.getResponseSubCatLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SubCatRespModel>>() {
            @Override
            public void onChanged(Result<SubCatRespModel> subCatRespModelResult) {
                // The content request has to wait for this response, because initSeriesCat is what
                // sets id.
                if (subCatRespModelResult != null && subCatRespModelResult.getResult() != null){
                    initSeriesCat(subCatRespModelResult.getResult());
                    mViewModel.getSubCatContent(getContext(), "/api/subCat/content?sub_cat_id="+id);

                }
            }
        });

        mViewModel.getResponseGenreLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<GenreRespModel>>() {
            @Override
            public void onChanged(Result<GenreRespModel> genreRespModelResult) {
                if (genreRespModelResult != null && genreRespModelResult.getResult() != null){
                    initGenreSpinner(genreRespModelResult.getResult());
                }
            }
        });

        mViewModel.getResponseLanguageLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<List<LanguageRespModel>>>() {
            @Override
            public void onChanged(Result<List<LanguageRespModel>> languageRespModelResult) {
                if (languageRespModelResult != null && languageRespModelResult.getResult() != null){
                    initLanguageSpinner(languageRespModelResult.getResult());
                }
            }
        });

        mViewModel.getResponseSubCatContentLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SubCatContentRespModel>>() {
            @Override
            public void onChanged(Result<SubCatContentRespModel> subCatContentRespModelResult) {
                if (subCatContentRespModelResult != null && subCatContentRespModelResult.getResult() != null){
                    // Plain sub-category content turns paging back on after a search.
                    isSearchResult = false;
                    initSeriesList(subCatContentRespModelResult.getResult());
                }
            }
        });

        mViewModel.getResponseSearchLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SearchRespModel>>() {
            @Override
            public void onChanged(Result<SearchRespModel> searchRespModelResult) {
                if (searchRespModelResult != null && searchRespModelResult.getResult() != null){
                    initSeriesListSearch(searchRespModelResult.getResult());
                }
            }
        });
    }

    private void initSeriesCat(SubCatRespModel subCat) {

        seriesCat.removeAllViews();

        boolean firstSubCatId = true;

        for (int i = 0; i <subCat.getData().size(); i++) {
            // Only entries with category 3 get buttons; firstSubCatId makes the first such entry
            // the one shown, each time the list arrives.
            if (subCat.getData().get(i).getCat_id() == 3){

                if (firstSubCatId){
                    id = subCat.getData().get(i).getId();
                    firstSubCatId = false;
                }

                Button button = new Button(getActivity());
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    button.setFocusedByDefault(true);
                }
                // The view id carries the sub-category id, so the click handler reads it back with
                // v.getId().
                button.setId(subCat.getData().get(i).getId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                button.setTextColor(Color.parseColor("#BDBBBB"));
                button.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        button.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        button.setTextColor(Color.parseColor("#BDBBBB"));
                    }
                });
                button.setTypeface(myFont);
                button.setTextSize(17);
                // Zero size with weight 1 gives each button an equal share of the container.
                button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                button.setPaddingRelative(15, 15, 15, 15);

                // With the "ar" session language, buttons use the Arabic name and a different
                // background.
                if (mViewModel.getSession().getKeyLang().equals("ar")){
                    button.setText(subCat.getData().get(i).getName_ar());
                    button.setBackgroundResource(R.drawable.style_button8);
                }else{
                    button.setText(subCat.getData().get(i).getName());
                    button.setBackgroundResource(R.drawable.style_button2);
                }

                // The first series entry, the one shown, takes the focus.
                if (id == subCat.getData().get(i).getId()) {
                    button.requestFocus();
                }


                button.setOnClickListener(v -> {
                    id = v.getId();
                    // Starting from the first page makes the response rebuild the adapter instead
                    // of appending to the previous sub-category's list.
                    isFirstPage = true;
                    mViewModel.getSubCatContent(getContext(), "/api/subCat/content?sub_cat_id="+id);
                    // Resets all three filters to their placeholders so that a later search starts
                    // with no filters set.
                    spLanguage.setSelection(0);
                    spGenre.setSelection(0);
                    spYear.setSelection(0);
                });

                seriesCat.addView(button);
            }
        }
    }

    private void initSeriesList(SubCatContentRespModel subCatContent) {

        if (isFirstPage) {
            videoGridAdapter = new VideoGridAdapter(
                    subCatContent, getContext());
            seriesList.setAdapter(videoGridAdapter);
        } else {
            // Keeps the selected position, then restores it after re-setting the adapter, so D-pad
            // selection stays in place when a page is added.
            int currentPosition = seriesList.getSelectedItemPosition();
            videoGridAdapter.addPage(subCatContent);
            seriesList.setAdapter(videoGridAdapter);
            seriesList.setSelection(currentPosition);
        }


        // The listener is set again on each call; it opens the details screen with the adapter's
        // item id as "video_id", in place of this fragment.
        seriesList.setOnItemClickListener((parent, view, position, id) -> {
            Fragment fragment = new SeriesDetailsFragment();

            Bundle args = new Bundle();
            args.putInt("video_id", (int) videoGridAdapter.getItemId(position));
            fragment.setArguments(args);

            if (getActivity() != null){
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment, fragment, SeriesDetailsFragment.class.getSimpleName())
                        .commit();
            }
        });
    }

    private void initSeriesListSearch(SearchRespModel searchRespModel) {

        // Each match below goes through initSeriesList with isFirstPage set, so it builds a fresh
        // adapter.
        isFirstPage = true;
        isSearchResult = true;

        boolean nothingFound = true;

        for (int i = 0; i < searchRespModel.getData().getMovies_series().size(); i++) {
            // Only results in the shown sub-category count; each one is wrapped with the search
            // meta into a content model that the grid adapter accepts.
            if (searchRespModel.getData().getMovies_series().get(i).getSub_cat_id() == this.id){
                SubCatContentRespModel.Data data = new SubCatContentRespModel.Data(searchRespModel.getData().getMovies_series().get(i).getContent());
                Meta meta = searchRespModel.getMeta();
                SubCatContentRespModel subCatContentRespModel = new SubCatContentRespModel(meta, data);
                initSeriesList(subCatContentRespModel);
                nothingFound = false;
            }
        }
        // With no match, a toast is shown and the grid is cleared.
        if (nothingFound){
            Toast.makeText(getActivity(), getString(R.string.no_found_series), Toast.LENGTH_SHORT).show();
            seriesList.setAdapter(null);
        }
    }

    private void initGenreSpinner(GenreRespModel genreRespModel) {

        // Both lists are rebuilt on each response; four genres give five display entries with the
        // placeholder, and four ids.
        geners = new ArrayList<>();
        genreId = new ArrayList<>();
        geners.add(getString(R.string.gener));
        for (int i = 0; i <genreRespModel.getData().size(); i++) {
            if (mViewModel.getSession().getKeyLang().equals("ar")) {
                geners.add(genreRespModel.getData().get(i).getName_ar());
            }else {
                geners.add(genreRespModel.getData().get(i).getName());
            }
            genreId.add(String.valueOf(genreRespModel.getData().get(i).getId()));
        }

        if (getActivity() != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,geners);
            adapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spGenre.setAdapter(adapter);
        }

    }

    private void initLanguageSpinner(List<LanguageRespModel> languageRespModelList) {
        // Same layout as the genre lists: the placeholder sits only in the display list, so ids
        // are offset by one.
        languages = new ArrayList<>();
        languageId = new ArrayList<>();
        languages.add(getString(R.string.lang));
        for (int i = 0; i <languageRespModelList.size(); i++) {
            if (mViewModel.getSession().getKeyLang().equals("ar")){
                languages.add(languageRespModelList.get(i).getLang_name_ar());
            }else {
                languages.add(languageRespModelList.get(i).getLang_name());
            }
            languageId.add(String.valueOf(languageRespModelList.get(i).getId()));
        }

        if (getActivity() != null){
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,languages);
            adapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spLanguage.setAdapter(adapter);
        }

    }

    private void initYearSpinner() {
        if (getActivity() != null){
            // The list holds the placeholder plus one entry per year, so position 1 is always the
            // current year.
            years = getYears();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,years);
            adapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spYear.setAdapter(adapter);
        }

    }

    //method to get years from current year down to 1900
    public ArrayList<String> getYears() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.year));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year; i >= 1900; i--) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Page 0 is refused (returns false), and so is every page while search results are shown; any
     * other page is requested for the current id and appended.
     */
    public void loadNextPage() {
        // Installed once on the grid; the listener holds fragment state through isSearchResult, id
        // and mViewModel.
        seriesList.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                System.out.println("------page------ " + page);
                if (page != 0 && !isSearchResult)
                {
                    // Makes the coming content response append a page; for example, page 2
                    // requests "…&page=2".
                    isFirstPage = false;
                    mViewModel.getSubCatContent(getActivity(), "/api/subCat/content?sub_cat_id="+id+"&page="+page);
                    return true;
                } else
                    return false;
            }
        });
    }

}
