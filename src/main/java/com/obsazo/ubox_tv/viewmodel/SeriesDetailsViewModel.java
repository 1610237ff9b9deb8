/*
 * Fetches details for one id through the Repository into a single LiveData stream and exposes the
 * session. Its code is the same as MoviesDetailsViewModel's, including the repository call it
 * makes.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.DetailsRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;

public class SeriesDetailsViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;
    private MutableLiveData<Result<DetailsRespModel>> responseDetailsLiveData = new MutableLiveData<>();

    public SeriesDetailsViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public UserSessionManager getSession() {
        return session;
    }

    public MutableLiveData<Result<DetailsRespModel>> getResponseDetailsLiveDataObservable() {
        return responseDetailsLiveData;
    }

    /**
     * The id is passed last, after the stream and context. Repeated calls share one stream, so a
     * later id's result takes the place of an earlier one for observers.
     */
    public void getDetails(String id, Context context) {
        repository.getDetails(responseDetailsLiveData, context, id);
    }
}
