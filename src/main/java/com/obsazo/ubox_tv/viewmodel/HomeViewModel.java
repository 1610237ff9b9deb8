/*
 * Holds the home screen's request results in three LiveData streams and passes each load request
 * to the Repository along with the matching stream. The class never sets a stream's value itself,
 * so what observers see depends on what the repository writes there. The screen reads the streams
 * through the getters and starts each load with a Context it supplies. Two loaders share the
 * last-movies stream, so whichever result is written last is the one observers get.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.LastMoviesRespModel;
import com.obsazo.ubox_tv.service.model.SliderRespModel;
import com.obsazo.ubox_tv.service.model.SubCatRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;

public class HomeViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;

    private MutableLiveData<Result<SliderRespModel>> responseSliderLiveData = new MutableLiveData<>();
    /**
     * Both getLastMovies and getHomeMovies write to this stream, and an observer cannot tell from
     * the value alone which request filled it.
     */
    private MutableLiveData<Result<LastMoviesRespModel>> responseLastMoviesLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<SubCatRespModel>> responseSubCatLiveData = new MutableLiveData<>();

    public HomeViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public UserSessionManager getSession() {
        return session;
    }

    public MutableLiveData<Result<SliderRespModel>> getResponseSliderLiveDataObservable() {
        return responseSliderLiveData;
    }

    public MutableLiveData<Result<LastMoviesRespModel>> getResponseLastMoviesLiveDataObservable() {
        return responseLastMoviesLiveData;
    }

    public MutableLiveData<Result<SubCatRespModel>> getResponseSubCatLiveDataObservable() {
        return responseSubCatLiveData;
    }


    public void getSlider(Context context) {
        repository.getSlider(responseSliderLiveData, context);
    }

    public void getLastMovies(Context context) {
        // The path is fixed here, while getHomeMovies passes the caller's category through
        // unchanged.
        repository.getLastMovies("/latestmovie", responseLastMoviesLiveData, context);
    }

    public void getHomeMovies(String category, Context context) {
        repository.getHomeMovies(category, responseLastMoviesLiveData, context);
    }

    public void getSubCat(Context context) {
        repository.getSubCat(responseSubCatLiveData, context);
    }
}
