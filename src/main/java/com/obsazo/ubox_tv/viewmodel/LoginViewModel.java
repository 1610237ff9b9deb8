/*
 * Starts a login request through the Repository and records the session as logged in with the
 * returned access token. hitLoginApi builds the request from a fixed account string and device
 * details from Helper, and the reply lands in responseLiveData. updateData needs a response of
 * that type, so it can only be called after a login result is available.
 */
package com.obsazo.ubox_tv.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.model.LoginReqModel;
import com.obsazo.ubox_tv.service.model.LoginRespModel;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.Helper;
import com.obsazo.ubox_tv.utils.Result;

public class LoginViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;
    private MutableLiveData<Result<LoginRespModel>> responseLiveData = new MutableLiveData<>();

    public LoginViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    public MutableLiveData<Result<LoginRespModel>> getResponseLiveDataObservable() {
        return responseLiveData;
    }

    public void hitLoginApi(Context context) {
        repository.login(new LoginReqModel("900ETest", Helper.getPassword(), Helper.getDeviceNumber(), Helper.getDeviceName()), responseLiveData, context);
    }

    /**
     * The logged-in flag is set before the token. If any getter in the chain returns null, a
     * NullPointerException is thrown after the flag is already true.
     */
    public void updateData(LoginRespModel respModel) {
        session.setLoggedIn(true);
        session.setKeyToken(respModel.getData().getToken_info().getAccess_token());
    }


}
