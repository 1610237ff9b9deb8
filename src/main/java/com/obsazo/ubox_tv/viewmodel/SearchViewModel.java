/*
 * Runs a search through the Repository with a keyword plus genre, year and language filters, and
 * delivers the result in one LiveData stream for the screen. It repeats the search part of the
 * catalog ViewModels but has none of their filter-list loaders.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.SearchReqModel;
import com.obsazo.ubox_tv.service.model.SearchRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;

public class SearchViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;

    private MutableLiveData<Result<SearchRespModel>> responseSearchLiveData = new MutableLiveData<>();

    public SearchViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public UserSessionManager getSession() {
        return session;
    }

    public MutableLiveData<Result<SearchRespModel>> getResponseSearchLiveDataObservable() {
        return responseSearchLiveData;
    }

    public void getSearch(String keyWord, String genreId, String year, String langId, Context context) {
        // SearchReqModel matches the four String filters by position, so callers must keep this
        // order. A swapped pair still compiles and is sent unnoticed.
        repository.getSearch(new SearchReqModel(keyWord, genreId, year, langId), responseSearchLiveData, context);
    }
}
