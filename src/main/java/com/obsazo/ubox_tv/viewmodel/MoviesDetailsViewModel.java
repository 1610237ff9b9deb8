/*
 * Loads one item's details through the Repository into a single LiveData stream that the details
 * screen observes, and it exposes the shared session.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.DetailsRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;

public class MoviesDetailsViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;
    private MutableLiveData<Result<DetailsRespModel>> responseDetailsLiveData = new MutableLiveData<>();

    public MoviesDetailsViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public MutableLiveData<Result<DetailsRespModel>> getResponseDetailsLiveDataObservable() {
        return responseDetailsLiveData;
    }

    public UserSessionManager getSession() {
        return session;
    }

    /**
     * The id is taken first but passed last to the repository. Every call reuses the same stream,
     * so observers see only the latest value set there.
     */
    public void getDetails(String id, Context context) {
        repository.getDetails(responseDetailsLiveData, context, id);
    }
}
