/*
 * Maps a requested view model class to a new instance built with the same Repository and
 * UserSessionManager, so all screens share one data layer and one session. ViewModelProvider calls
 * create only when its store holds no instance for that class yet. The chain of checks picks the
 * first listed class that can be assigned to the requested one, and any class that is not listed
 * fails with IllegalArgumentException.
 */
package com.obsazo.ubox_tv.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.viewmodel.HomeViewModel;
import com.obsazo.ubox_tv.viewmodel.LoginViewModel;
import com.obsazo.ubox_tv.viewmodel.MainViewModel;
import com.obsazo.ubox_tv.viewmodel.MoviesDetailsViewModel;
import com.obsazo.ubox_tv.viewmodel.MoviesViewModel;
import com.obsazo.ubox_tv.viewmodel.SearchViewModel;
import com.obsazo.ubox_tv.viewmodel.SeriesDetailsViewModel;
import com.obsazo.ubox_tv.viewmodel.SeriesViewModel;
import com.obsazo.ubox_tv.viewmodel.TvChannelsViewModel;
import com.obsazo.ubox_tv.viewmodel.TvShowDetailsViewModel;
import com.obsazo.ubox_tv.viewmodel.TvShowViewModel;

import javax.inject.Inject;

/**
 * Creates every view model of the app from the shared Repository and session.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * A singleton in UtilsModule, so every view model made here talks to the same Api client.
     */
    private final Repository repository;
    private final UserSessionManager session;

    @Inject
    public ViewModelFactory(Repository repository, UserSessionManager session) {
        this.repository = repository;
        this.session = session;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is LoginViewModel or one of its
        // supertypes, so a request for ViewModel itself would match this first branch.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            // The unchecked cast is sound because this branch runs only when T is LoginViewModel
            // or one of its supertypes.
            return (T) new LoginViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            return (T) new HomeViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(MoviesViewModel.class)) {
            return (T) new MoviesViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(SeriesViewModel.class)) {
            return (T) new SeriesViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(TvShowViewModel.class)) {
            return (T) new TvShowViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(TvChannelsViewModel.class)) {
            return (T) new TvChannelsViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(MoviesDetailsViewModel.class)) {
            return (T) new MoviesDetailsViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(SeriesDetailsViewModel.class)) {
            return (T) new SeriesDetailsViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(TvShowDetailsViewModel.class)) {
            return (T) new TvShowDetailsViewModel(repository, session);
        } else if (modelClass.isAssignableFrom(SearchViewModel.class)) {
            return (T) new SearchViewModel(repository, session);
        }
        // Reached for any class not in the chain above, for example a new view model that has no
        // branch here.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
