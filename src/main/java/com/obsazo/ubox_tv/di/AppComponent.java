/*
 * Declares the Dagger component that builds its objects from AppModule and UtilsModule and fills
 * fields in the listed activities and fragments. Each doInjection overload takes one target type.
 * Java picks the overload by the argument's static type, so a caller must pass its own concrete
 * class for its fields to be set.
 */
package com.obsazo.ubox_tv.di;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.view.ui.HomeFragment;
import com.obsazo.ubox_tv.view.ui.LoginActivity;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.MoviesFragment;
import com.obsazo.ubox_tv.view.ui.SearchFragment;
import com.obsazo.ubox_tv.view.ui.SeriesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.SeriesFragment;
import com.obsazo.ubox_tv.view.ui.TvChannelsFragment;
import com.obsazo.ubox_tv.view.ui.TvShowFragment;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton scope is why the generated DaggerAppComponent wraps each provider so one instance per
 * component is shared.
 */
@Singleton
@Component(modules = {AppModule.class, UtilsModule.class})
public interface AppComponent {
    void doInjection(ApplicationClass applicationClass);

    void doInjection(LoginActivity loginActivity);

    void doInjection(MoviesDetailsFragment moviesDetailsFragment);

    void doInjection(MoviesFragment moviesFragment);

    void doInjection(SearchFragment searchFragment);

    void doInjection(SeriesDetailsFragment seriesDetailsFragment);

    void doInjection(SeriesFragment seriesFragment);

    void doInjection(TvChannelsFragment tvChannelsFragment);

    void doInjection(TvShowFragment tvShowFragment);

    void doInjection(VideoPlayerV2Fragment videoPlayerV2Fragment);

    void doInjection(HomeFragment homeFragment);

    void doInjection(MainActivity mainActivity);
}
