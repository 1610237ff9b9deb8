/*
 * Supports a filterable catalog screen. It fetches subcategories, genres and languages to fill the
 * filters, content for a chosen subcategory, and search results for the selected filters. Each
 * fetch goes to the Repository with its own LiveData stream, so the five requests can run in any
 * order without overwriting one another. The fields, methods and repository calls match
 * SeriesViewModel and TvShowViewModel line for line, so those screens differ only in which
 * instance they hold.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.GenreRespModel;
import com.obsazo.ubox_tv.service.model.LanguageRespModel;
import com.obsazo.ubox_tv.service.model.SearchReqModel;
import com.obsazo.ubox_tv.service.model.SearchRespModel;
import com.obsazo.ubox_tv.service.model.SubCatContentRespModel;
import com.obsazo.ubox_tv.service.model.SubCatRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;

import java.util.List;

public class MoviesViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;

    /**
     * HomeViewModel makes the same repository call, but each ViewModel instance fills its own
     * separate stream.
     */
    private MutableLiveData<Result<SubCatRespModel>> responseSubCatLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<GenreRespModel>> responseGenreLiveData = new MutableLiveData<>();
    /**
     * Languages arrive as a bare List rather than a wrapper model, unlike genres and
     * subcategories.
     */
    private MutableLiveData<Result<List<LanguageRespModel>>> responseLanguageLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<SubCatContentRespModel>> responseSubCatContentLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<SearchRespModel>> responseSearchLiveData = new MutableLiveData<>();

    public MoviesViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public UserSessionManager getSession() {
        return session;
    }

    public MutableLiveData<Result<SubCatRespModel>> getResponseSubCatLiveDataObservable() {
        return responseSubCatLiveData;
    }

    public MutableLiveData<Result<GenreRespModel>> getResponseGenreLiveDataObservable() {
        return responseGenreLiveData;
    }

    public MutableLiveData<Result<List<LanguageRespModel>>> getResponseLanguageLiveDataObservable() {
        return responseLanguageLiveData;
    }

    public MutableLiveData<Result<SubCatContentRespModel>> getResponseSubCatContentLiveDataObservable() {
        return responseSubCatContentLiveData;
    }

    public MutableLiveData<Result<SearchRespModel>> getResponseSearchLiveDataObservable() {
        return responseSearchLiveData;
    }

    public void getSubCat(Context context) {
        repository.getSubCat(responseSubCatLiveData, context);
    }

    public void getGenre(Context context) {
        repository.getGenre(responseGenreLiveData, context);
    }

    public void getLanguage(Context context) {
        repository.getLanguage(responseLanguageLiveData, context);
    }

    /**
     * Context comes first here, the reverse of getSearch, where it comes last.
     */
    public void getSubCatContent(Context context, String category) {
        repository.getSubCatContent(responseSubCatContentLiveData, context, category);
    }

    /**
     * All four filters are Strings, so SearchReqModel relies on position alone. Swapping genreId
     * and year still compiles but sends each value in the other's field.
     */
    public void getSearch(String keyWord, String genreId, String year, String langId, Context context) {
        // No filter is checked here, so empty or null strings go into the request exactly as
        // given.
        repository.getSearch(new SearchReqModel(keyWord, genreId, year, langId), responseSearchLiveData, context);
    }
}
