/*
 * Serves the main screen with two requests, an app update check and a text search, each passed to
 * the Repository with its own LiveData stream. The screen reads results through the getters.
 * Besides the two streams, the class keeps only the repository and the session.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.SearchTextRespModel;
import com.obsazo.ubox_tv.service.model.UpdateRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Result;

import java.util.List;

public class MainViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;

    private MutableLiveData<Result<UpdateRespModel>> responseUpdateLiveData = new MutableLiveData<>();
    private MutableLiveData<Result<List<SearchTextRespModel>>> responseSearchLiveData = new MutableLiveData<>();

    public MainViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public UserSessionManager getSession() {
        return session;
    }


    public MutableLiveData<Result<UpdateRespModel>> getResponseUpdateLiveData() {
        return responseUpdateLiveData;
    }

    public MutableLiveData<Result<List<SearchTextRespModel>>> getResponseSearchLiveData() {
        return responseSearchLiveData;
    }


    public void update(int versionId, Context context) {
        // The version id is appended to a fixed query string, so versionId 12 gives
        // "/api/apkVersion?type=tvbox&version_id=12"; the type value never changes.
        repository.update("/api/apkVersion?type=tvbox&version_id=" + versionId, responseUpdateLiveData, context);
    }

    public void search(Context context, String keyword) {
        // The argument order differs from update: the stream comes first and the keyword comes
        // last.
        repository.search(responseSearchLiveData, context, keyword);
    }
}
