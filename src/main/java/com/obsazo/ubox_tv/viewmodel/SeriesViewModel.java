/*
 * Supplies the data for a browsable, filterable list screen. Subcategories, genres and languages
 * feed the filter choices, subcategory content fills the list, and search returns matches for
 * chosen filters. Each request goes to the Repository together with a dedicated LiveData stream,
 * so results never share a stream and the calls need no fixed order. Its code is the same as
 * MoviesViewModel's and TvShowViewModel's, which call the same repository methods with no
 * distinguishing parameter.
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

public class SeriesViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;

    /**
     * HomeViewModel requests the same data, but this stream belongs only to this instance.
     */
    private MutableLiveData<Result<SubCatRespModel>> responseSubCatLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<GenreRespModel>> responseGenreLiveData = new MutableLiveData<>();
    /**
     * This stream carries a plain List of languages, not a wrapper model like the genre and
     * subcategory streams.
     */
    private MutableLiveData<Result<List<LanguageRespModel>>> responseLanguageLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<SubCatContentRespModel>> responseSubCatContentLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<SearchRespModel>> responseSearchLiveData = new MutableLiveData<>();

    public SeriesViewModel(Repository repository, UserSessionManager session) {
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
     * Here Context precedes the category, while getSearch takes Context as its last argument.
     */
    public void getSubCatContent(Context context, String category) {
        repository.getSubCatContent(responseSubCatContentLiveData, context, category);
    }

    /**
     * All four filters are Strings, so SearchReqModel matches them by position alone. Swapping
     * keyWord and genreId still compiles but sends each value in the other's field.
     */
    public void getSearch(String keyWord, String genreId, String year, String langId, Context context) {
        // The values are not validated, so empty or null filters pass straight into the new
        // request object.
        repository.getSearch(new SearchReqModel(keyWord, genreId, year, langId), responseSearchLiveData, context);
    }
}
