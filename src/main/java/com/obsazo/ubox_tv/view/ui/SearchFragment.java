/*
 * Runs a search for the query passed in its "title" argument and shows the results as a column of
 * category buttons beside a grid of titles. After injection, the SearchViewModel is asked for
 * results. The observer stores the storage URL, builds one button per category and fills the grid
 * with the first category's content. Clicking a category button swaps the grid's content, and
 * clicking a grid item opens the movie or series details screen.
 */
package com.obsazo.ubox_tv.view.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.service.model.SearchRespModel;
import com.obsazo.ubox_tv.utils.Result;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.view.adpter.SearchGridAdapter;
import com.obsazo.ubox_tv.viewmodel.SearchViewModel;

import java.util.List;

import javax.inject.Inject;

public class SearchFragment extends Fragment {

    /**
     * Holds the search query read from the "title" argument; it stays null when no arguments were
     * given.
     */
    private String title;
    /**
     * Holds the storage URL from the latest response's metadata, which is handed to each new grid
     * adapter; it must be set before initSearchList runs.
     */
    private String storageUrl;
    private SearchViewModel mViewModel;
    private LinearLayout searchCat;
    private GridView searchList;
    private SearchGridAdapter searchGridAdapter;

    @Inject
    ViewModelFactory viewModelFactory;


    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if(getArguments()!=null){//receiving the name
           title = getArguments().getString("title");
        }


        searchCat = view.findViewById(R.id.searchCat);
        searchList = view.findViewById(R.id.searchList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        ((ApplicationClass) getActivity().getApplication())
                .getAppComponent()
                .doInjection(this);

        // viewModelFactory is set only by the doInjection call above, so this line has to follow
        // it.
        mViewModel = new ViewModelProvider(this,viewModelFactory).get(SearchViewModel.class);
        // Starts the search with the query alone; the results are read through the observer
        // attached next.
        mViewModel.getSearch(title, null,null,null, getContext());

        observeViewModel(mViewModel);
        mViewModel.getSession().setKeyIsSearch(true);

    }

    private void observeViewModel(SearchViewModel viewModel) {
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // callbacks don't touch a stale searchCat or searchList.
        viewModel.getResponseSearchLiveDataObservable().observe(getViewLifecycleOwner(), new Observer<Result<SearchRespModel>>() {
            @Override
            public void onChanged(Result<SearchRespModel> searchRespModelResult) {

                if (searchRespModelResult == null || searchRespModelResult.getResult() == null)
                    return;

                // An empty category list only shows a toast, and the previous buttons and grid
                // stay as they were.
                if (searchRespModelResult.getResult().getData().getMovies_series().isEmpty()){
                    Toast.makeText(getContext(), getString(R.string.no_found), Toast.LENGTH_LONG).show();

                }else {
                    // This is assigned before the two init calls because initSearchList passes it
                    // to the adapter.
                    storageUrl = searchRespModelResult.getResult().getMeta().getStorageUrl();
                    initSearchCat(searchRespModelResult.getResult().getData().getMovies_series());
                    initSearchList(searchRespModelResult.getResult().getData().getMovies_series().get(0));
                }
            }
        });
    }

    /**
     * Shows one category's content in the grid, replacing the adapter on each call, and wires item
     * clicks to open details for that item.
     */
    private void initSearchList(final SearchRespModel.Data.MovieSeries movieSeries){

        searchGridAdapter = new SearchGridAdapter(movieSeries, getContext(),storageUrl);
        searchList.setAdapter(searchGridAdapter);

        searchList.setOnItemClickListener((adapterView, view, i, l) -> {
            Fragment fragment;
            // An is_series value of 1 opens the series screen; any other value opens the movie
            // screen.
            if(movieSeries.getContent().get(i).getIs_series()==1)
                fragment = new SeriesDetailsFragment();
            else
                fragment = new MoviesDetailsFragment();

            Bundle bundle=new Bundle();
            // The adapter's item id, cast to int, is what the details screens read as "video_id".
            bundle.putInt("video_id", (int) searchGridAdapter.getItemId(i));
            fragment.setArguments(bundle);
            // The transaction is added to the back stack so Back returns to these search results;
            // it is skipped when the fragment is detached.
            if(getActivity()!=null)
            getActivity().getSupportFragmentManager()
                    .beginTransaction().addToBackStack(null)
                    .replace(R.id.fragment, fragment, MoviesDetailsFragment.class.getSimpleName())
                    .commit();

        });
    }

    /**
     * Rebuilds the category column with one button per category, each taking an equal share of the
     * height.
     */
    private void initSearchCat(List<SearchRespModel.Data.MovieSeries> movieSeries){
        // Clears buttons from an earlier result so repeated responses don't stack them.
        searchCat.removeAllViews();
        for (int i=0;i<movieSeries.size();i++){
            final Button catButton = new Button(getActivity());
            // The button id is its list index, which the click listener reads back to pick the
            // category; e.g. the third button has id 2 and shows movieSeries.get(2).
            catButton.setId(i);
            catButton.setBackgroundResource(R.drawable.style_button2);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                catButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            catButton.setTextColor(Color.parseColor("#BDBBBB"));

            // Focused text turns white and unfocused text returns to the grey default, giving the
            // TV focus a visible highlight.
            catButton.setOnFocusChangeListener((view, hasFocus) -> {
                if(hasFocus)
                    catButton.setTextColor(Color.parseColor("#FFFFFF"));
                else
                    catButton.setTextColor(Color.parseColor("#BDBBBB"));
            });

            catButton.setTextSize(17);
            catButton.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0,
                            1.0f
                    )
            );
            catButton.setPaddingRelative(20,0,20,0);

            // Uses Arabic names when the stored language is "ar" and English names for every other
            // language.
            if(mViewModel.getSession().getKeyLang().equals("ar"))
                catButton.setText(movieSeries.get(i).getArabic_name());
            else
                catButton.setText(movieSeries.get(i).getEnglish_name());

            if(i==0)
                catButton.requestFocus();

            catButton.setOnClickListener(view -> {
                initSearchList(movieSeries.get(view.getId()));
            });
            searchCat.addView(catButton);
        }
    }



}
