/*
 * Stores a Repository and a session at construction but exposes neither and makes no requests. It
 * has no streams, getters or methods besides the constructor.
 */
package com.obsazo.ubox_tv.viewmodel;

import androidx.lifecycle.ViewModel;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.repository.Repository;

public class TvShowDetailsViewModel extends ViewModel {

    private Repository repository;
    private UserSessionManager session;

    public TvShowDetailsViewModel(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }
}
