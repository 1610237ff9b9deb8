/*
 * Loads live TV categories and the channel list through the Repository, each into its own LiveData
 * stream that the screen reads through the getters. Neither request takes the other's result as
 * input, so the two can be started in either order. The class holds no other state beyond the
 * repository and session.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.TvCatRespModel;
import com.obsazo.ubox_tv.service.model.TvChannelsRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;

public class TvChannelsViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;
    private MutableLiveData<Result<TvCatRespModel>> responseTvCatsLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<TvChannelsRespModel>> responseTvChannelsLiveData = new MutableLiveData<>();

    public TvChannelsViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public UserSessionManager getSession() {
        return session;
    }

    public MutableLiveData<Result<TvCatRespModel>> getResponseTvCatsLiveDataObservable() {
        return responseTvCatsLiveData;
    }

    public MutableLiveData<Result<TvChannelsRespModel>> getResponseTvChannelsLiveDataObservable() {
        return responseTvChannelsLiveData;
    }


    public void getTvCats(Context context) {
        repository.getTvCats(responseTvCatsLiveData, context);
    }

    /**
     * Unlike getSubCatContent in the catalog ViewModels, this call passes no category. The channel
     * request therefore cannot be narrowed to a category from getTvCats at this level.
     */
    public void getTvChannels(Context context) {
        repository.getTvChannels(responseTvChannelsLiveData, context);
    }
}
