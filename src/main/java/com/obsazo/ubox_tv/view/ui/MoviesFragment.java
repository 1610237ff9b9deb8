/*
 * Lets the user browse movies. It shows a column of sub-category buttons, a paged grid of one
 * sub-category's videos, and year, genre and language spinners for searching. onActivityCreated
 * injects the view model, requests sub-categories, genres and languages, and builds the year list.
 * The observers then fill the buttons and spinners, and a sub-category response also loads the
 * grid for the first matching sub-category. The shared fields id (current sub-category),
 * isFirstPage (replace the grid or append to it) and isSearchResult (stop paging) link the button
 * clicks, the search, the scroll listener and the response handlers. Clicking a grid item opens
 * MoviesDetailsFragment with its "video_id".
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.data.UserSessionManager;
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
import com.obsazo.ubox_tv.viewmodel.MoviesViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class MoviesFragment extends Fragment {

    /**
     * Assigned in onActivityCreated. The search click and scroll handlers are installed earlier,
     * in onViewCreated, and use it only when the user acts.
     */
    private MoviesViewModel mViewModel;
    @Inject
    ViewModelFactory viewModelFactory;
    private Spinner spYear, spGenre, spLanguage;
    private Button btnSearch;
    /**
     * Each label list starts with a placeholder at index 0. genreId and languageId hold only ids,
     * so spinner position p maps to id index p - 1.
     */
    private ArrayList<String> years, genres, languages;
    private List<String> genreId, languageId;
    private LinearLayout moviesCat;
    private GridView moviesList;
    private Typeface myFont;
    private UserSessionManager session;
    /**
     * Created for a first page and extended through addPage for later ones.
     */
    private VideoGridAdapter videoGridAdapter;
    /**
     * When true, the next content response replaces the grid; the scroll listener sets it false so
     * pages are appended instead. A category click and a search set it back to true.
     */
    private boolean isFirstPage = true;
    /** True while the grid shows search results, which have no further pages. */
    private boolean isSearchResult;
    /**
     * Current sub-category id. It stays 0 until the first sub-category response sets it, and a
     * category click changes it.
     */
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.movies_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        session = new UserSessionManager(getContext());

        moviesCat = view.findViewById(R.id.moviesCat);
        spYear = view.findViewById(R.id.spYear);
        spGenre = view.findViewById(R.id.spGenre);
        spLanguage = view.findViewById(R.id.spLanguage);
        moviesList = view.findViewById(R.id.moviesList);
        btnSearch = view.findViewById(R.id.btnSearch);


        // Sets which D-pad direction leads from the language spinner to the search button: left
        // for "ar", right for "en". Any other language keeps the default focus order.
        if (session.getKeyLang().equals("ar")) {
            spLanguage.setNextFocusLeftId(btnSearch.getId());
        } else if (session.getKeyLang().equals("en")) {
            spLanguage.setNextFocusRightId(btnSearch.getId());
        }

        if (getActivity() != null) {
            // Used by the category buttons. It stays null if the fragment is detached at this
            // point.
            myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/questv1_regular.otf");
        }

        btnSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in_tv);
                btnSearch.startAnimation(animation);
                animation.setFillAfter(true);
            } else {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out_tv);
                btnSearch.startAnimation(animation);
                animation.setFillAfter(true);
            }
        });

        btnSearch.setOnClickListener(v -> {
            // Position 0 of each spinner is the placeholder label, not a filter value
            String year = null;
            // The year is sent as the spinner's own text, so position 1 sends the current year.
            // For genre, position 3 sends genreId.get(2). Filters left on the placeholder are sent
            // as null, and so is the text query.
            if (spYear.getSelectedItemPosition() != 0) {
                year = spYear.getSelectedItem().toString();
            }
            String genre = null;
            if (spGenre.getSelectedItemPosition() > 0) {
                genre = genreId.get((spGenre.getSelectedItemPosition() - 1));
            }

            String language = null;
            if (spLanguage.getSelectedItemPosition() > 0) {
                language = languageId.get((spLanguage.getSelectedItemPosition() - 1));
            }
            // The answer arrives through the search observer and then initMoviesListSearch.
            mViewModel.getSearch(null, genre, year, language, getContext());
        });

        // Only installs the scroll listener. It does not touch mViewModel until a page after the
        // first is requested.
        loadNextPage();

        moviesList.setSelector(new ColorDrawable(0x36FFFFFF));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((ApplicationClass) getActivity().getApplication()).getAppComponent().doInjection(this);
        }

        if (getActivity() != null) {
            mViewModel = new ViewModelProvider(this, viewModelFactory).get(MoviesViewModel.class);
            // The three requests answer through the observers below. The year spinner needs no
            // request because it is built from the calendar.
            mViewModel.getSubCat(getActivity());
            mViewModel.getGenre(getActivity());
            mViewModel.getLanguage(getActivity());
            initYearSpinner();
        }
        observeViewModel(mViewModel);
    }


    private void observeViewModel(MoviesViewModel viewModel) {
        // Each sub-category response rebuilds the buttons first. This step sets id to the first
        // cat_id 1 entry, and only then is that entry's content requested.
        viewModel.getResponseSubCatLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SubCatRespModel>>() {
            @Override
            public void onChanged(Result<SubCatRespModel> subCatRespModelResult) {
                if (subCatRespModelResult != null && subCatRespModelResult.getResult() != null) {
                    initMoviesCat(subCatRespModelResult.getResult());
                    viewModel.getSubCatContent(getActivity(), "/api/subCat/content?sub_cat_id=" + id);
                }
            }
        });

        viewModel.getResponseGenreLiveDataObservable().observe(getViewLifecycleOwner(), genreRespModelResult -> {
            if (genreRespModelResult != null && genreRespModelResult.getResult() != null) {
                initGenreSpinner(genreRespModelResult.getResult());
            }
        });

        viewModel.getResponseLanguageLiveDataObservable().observe(getViewLifecycleOwner(), languageRespModel -> {
            if (languageRespModel != null && languageRespModel.getResult() != null) {
                initLanguageSpinner(languageRespModel.getResult());
            }
        });

        // Plain content clears the search flag, so scrolling can request further pages again.
        viewModel.getResponseSubCatContentLiveDataObservable().observe(getViewLifecycleOwner(), subCatContentRespModelResult -> {
            if (subCatContentRespModelResult != null && subCatContentRespModelResult.getResult() != null) {
                isSearchResult = false;
                initMoviesList(subCatContentRespModelResult.getResult());
            }
        });

        viewModel.getResponseSearchLiveDataObservable().observe(getViewLifecycleOwner(), respModelResult -> {
            if (respModelResult != null && respModelResult.getResult() != null) {
                initMoviesListSearch(respModelResult.getResult());
            }
        });
    }

    /**
     * Only entries with cat_id 1 become buttons, and the first of them becomes id. For example,
     * data [(cat 2, id 5), (cat 1, id 8), (cat 1, id 9)] gives buttons 8 and 9, sets id to 8 and
     * focuses button 8. With no cat_id 1 entries, the column is empty and id keeps its value.
     */
    private void initMoviesCat(SubCatRespModel respModel) {
        moviesCat.removeAllViews();
        boolean isFirstMatch = true;
        for (int i = 0; i < respModel.getData().size(); i++) {

            if (respModel.getData().get(i).getCat_id() == 1) {
                if (isFirstMatch) {
                    id = respModel.getData().get(i).getId();
                    isFirstMatch = false;
                }
                Button button = new Button(getActivity());
                // The sub-category id doubles as the view id; the click handler reads it back with
                // v.getId().
                button.setId(respModel.getData().get(i).getId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    button.setFocusedByDefault(true);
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
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                button.setLayoutParams(params);
                button.setPaddingRelative(15, 15, 15, 15);
                if (mViewModel.getSession().getKeyLang().equals("ar")) {
                    button.setText(respModel.getData().get(i).getName_ar());
                    button.setBackgroundResource(R.drawable.style_button8);
                } else {
                    button.setText(respModel.getData().get(i).getName());
                    button.setBackgroundResource(R.drawable.style_button2);
                }

                // The first entry with cat_id 1, the one shown, takes the focus.
                if (id == respModel.getData().get(i).getId()) {
                    button.requestFocus();
                }
                // A click loads the first page of that sub-category and resets all three spinners
                // to their placeholders, so the filters shown match the fresh list.
                button.setOnClickListener((View v) -> {
                    isFirstPage = true;
                    id = v.getId();
                    mViewModel.getSubCatContent(getActivity(), "/api/subCat/content?sub_cat_id=" + id);
                    spLanguage.setSelection(0);
                    spGenre.setSelection(0);
                    spYear.setSelection(0);
                });

                moviesCat.addView(button);
            }
        }
    }

    /**
     * A first page builds a new adapter. A later page is appended to the existing adapter, which
     * is set again. The selected position is read before that and restored after, so the D-pad
     * selection stays on the same item instead of moving.
     */
    private void initMoviesList(SubCatContentRespModel respModel) {

        if (isFirstPage) {
            videoGridAdapter = new VideoGridAdapter(respModel, getContext());
            moviesList.setAdapter(videoGridAdapter);

        } else {
            int first = moviesList.getSelectedItemPosition();
            videoGridAdapter.addPage(respModel);
            moviesList.setAdapter(videoGridAdapter);
            moviesList.setSelection(first);
        }

        // Reinstalled on every load so it always reads the current adapter. The adapter's item id,
        // cast to int, becomes "video_id". isTvShow is not passed, so Back on the details screen
        // comes back here.
        moviesList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Fragment movieDetailsFragment = new MoviesDetailsFragment();
            Bundle args = new Bundle();
            args.putInt("video_id", (int) videoGridAdapter.getItemId(position));
            movieDetailsFragment.setArguments(args);
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment, movieDetailsFragment, MoviesDetailsFragment.class.getSimpleName()).commit();
            }
        });
    }

    /**
     * Keeps only the result groups whose sub_cat_id equals the current id and wraps each one as a
     * SubCatContentRespModel, so the grid code can be reused. Because isFirstPage is true, each
     * matching group replaces the grid, and when several match, the last one is shown. When none
     * match, a toast appears and the grid is emptied.
     */
    private void initMoviesListSearch(SearchRespModel respModel) {
        boolean nothingFound = true;
        isFirstPage = true;
        // Blocks the scroll listener from replacing search results with plain sub-category pages.
        isSearchResult = true;
        for (int i = 0; i < respModel.getData().getMovies_series().size(); i++) {
            SubCatContentRespModel.Data data;
            if (respModel.getData().getMovies_series().get(i).getSub_cat_id() == id) {
                data = new SubCatContentRespModel.Data(respModel.getData().getMovies_series().get(i).getContent());
                Meta meta = respModel.getMeta();
                SubCatContentRespModel subCatContentRespModel = new SubCatContentRespModel(meta, data);
                initMoviesList(subCatContentRespModel);
                nothingFound = false;
            }
        }
        if (nothingFound) {
            Toast.makeText(getActivity(), getString(R.string.no_found_movies), Toast.LENGTH_SHORT).show();
            moviesList.setAdapter(null);
        }
    }

    /**
     * Fills the labels in the session language, with the ids in parallel. For example, [Action id
     * 4, Drama id 7] gives the labels [placeholder, Action, Drama] and the ids ["4", "7"], so
     * choosing Drama (position 2) sends "7".
     */
    private void initGenreSpinner(GenreRespModel respModel) {
        genres = new ArrayList<>();
        genreId = new ArrayList<>();
        genres.add(getString(R.string.gener));
        for (int i = 0; i < respModel.getData().size(); i++) {
            if (mViewModel.getSession().getKeyLang().equals("ar")) {
                genres.add(respModel.getData().get(i).getName_ar());
            } else {
                genres.add(respModel.getData().get(i).getName());
            }
            genreId.add(String.valueOf(respModel.getData().get(i).getId()));
        }
        if (getActivity() != null) {
            ArrayAdapter<String> gAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, genres);
            gAdapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spGenre.setAdapter(gAdapter);
        }
    }

    /**
     * Follows the same placeholder and parallel-id scheme as the genre spinner, but takes a plain
     * list instead of a response's data.
     */
    private void initLanguageSpinner(List<LanguageRespModel> respModel) {
        languages = new ArrayList<>();
        languageId = new ArrayList<>();
        languages.add(getString(R.string.lang));
        for (int i = 0; i < respModel.size(); i++) {
            if (mViewModel.getSession().getKeyLang().equals("ar")) {
                languages.add(respModel.get(i).getLang_name_ar());
            } else {
                languages.add(respModel.get(i).getLang_name());
            }
            languageId.add(String.valueOf(respModel.get(i).getId()));
        }
        if (getActivity() != null) {
            ArrayAdapter<String> lAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, languages);
            lAdapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spLanguage.setAdapter(lAdapter);
        }
    }

    private void initYearSpinner() {
        years = getYears();
        if (getActivity() != null) {
            ArrayAdapter<String> yAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, years);
            yAdapter.setDropDownViewResource(R.layout.spinner_item_inside);
            spYear.setAdapter(yAdapter);
        }
    }

    /**
     * Builds a placeholder followed by every year from the current one down to 1900 inclusive,
     * which is (current year − 1900 + 2) entries in all.
     */
    public ArrayList<String> getYears() {
        ArrayList<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        years.add(getString(R.string.year));
        for (int i = thisYear; i >= 1900; i--) {
            years.add(Integer.toString(i));
        }
        return years;
    }

    /**
     * The listener marks the next response as a later page, so initMoviesList appends it. It asks
     * for the same sub-category with "&page=" added.
     */
    public void loadNextPage() {
        moviesList.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                System.out.println("------page------ " + page);
                // Page 1 is skipped, because the first page comes from the category load or click.
                // Later pages request plain sub-category content for the current id, so none is
                // asked for while search results are shown.
                if (page != 1 && !isSearchResult) {
                    isFirstPage = false;
                    mViewModel.getSubCatContent(getActivity(), "/api/subCat/content?sub_cat_id=" + id + "&page=" + page);
                    return true;
                }
                return false;
            }
        });
    }

}
