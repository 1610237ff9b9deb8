/*
 * Implements AppComponent by building a chain of memoized providers once at construction and
 * giving each injection target a ViewModelFactory. initialize links the context, session manager,
 * OkHttp client, Retrofit, Api and Repository providers in dependency order. Each provider is
 * wrapped in DoubleCheck, so its object is created at most once and only when first needed. Each
 * doInjection overload forwards to an inject method that sets the target's viewModelFactory
 * member. Instances come only from Builder.build, which requires an AppModule.
 */
package com.obsazo.ubox_tv.di;

import android.content.Context;

import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.repository.Api;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.ViewModelFactory;
import com.obsazo.ubox_tv.view.ui.HomeFragment;
import com.obsazo.ubox_tv.view.ui.HomeFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.LoginActivity;
import com.obsazo.ubox_tv.view.ui.LoginActivity_MembersInjector;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MainActivity_MembersInjector;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.MoviesFragment;
import com.obsazo.ubox_tv.view.ui.MoviesFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.SearchFragment;
import com.obsazo.ubox_tv.view.ui.SearchFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.SeriesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.SeriesDetailsFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.SeriesFragment;
import com.obsazo.ubox_tv.view.ui.SeriesFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.TvChannelsFragment;
import com.obsazo.ubox_tv.view.ui.TvChannelsFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.TvShowFragment;
import com.obsazo.ubox_tv.view.ui.TvShowFragment_MembersInjector;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is set once in initialize and later ones read earlier ones, so the
   * assignment order there matters.
   */
  private Provider<Context> provideContextProvider;

  private Provider<UserSessionManager> getUserSessionProvider;

  private Provider<OkHttpClient> getRequestHeaderProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<Api> getApiCallInterfaceProvider;

  private Provider<Repository> getRepositoryProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Makes a new ViewModelFactory on every call. The Repository and UserSessionManager inside it
   * come from DoubleCheck providers, so all targets share the same two objects.
   */
  private ViewModelFactory getViewModelFactory() {
    return new ViewModelFactory(getRepositoryProvider.get(), getUserSessionProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each line hands the provider built just above to the next factory; moving a line above its
    // dependency would capture a still-null field that fails when first resolved.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.getUserSessionProvider = DoubleCheck.provider(UtilsModule_GetUserSessionFactory.create(builder.utilsModule, provideContextProvider));
    this.getRequestHeaderProvider = DoubleCheck.provider(UtilsModule_GetRequestHeaderFactory.create(builder.utilsModule, getUserSessionProvider));
    // Retrofit is built from this client and Api from that Retrofit, so one request client serves
    // every Api call for the life of the component.
    this.provideRetrofitProvider = DoubleCheck.provider(UtilsModule_ProvideRetrofitFactory.create(builder.utilsModule, getRequestHeaderProvider));
    this.getApiCallInterfaceProvider = DoubleCheck.provider(UtilsModule_GetApiCallInterfaceFactory.create(builder.utilsModule, provideRetrofitProvider));
    this.getRepositoryProvider = DoubleCheck.provider(UtilsModule_GetRepositoryFactory.create(builder.utilsModule, getApiCallInterfaceProvider));
  }

  @Override
  public void doInjection(ApplicationClass applicationClass) {

  }

  @Override
  public void doInjection(LoginActivity loginActivity) {
    // Injection happens at call time, so a target must call doInjection before it reads its
    // viewModelFactory member.
    injectLoginActivity(loginActivity);
  }

  @Override
  public void doInjection(MoviesDetailsFragment moviesDetailsFragment) {
    injectMoviesDetailsFragment(moviesDetailsFragment);
  }

  @Override
  public void doInjection(MoviesFragment moviesFragment) {
    injectMoviesFragment(moviesFragment);
  }

  @Override
  public void doInjection(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  @Override
  public void doInjection(SeriesDetailsFragment seriesDetailsFragment) {
    injectSeriesDetailsFragment(seriesDetailsFragment);
  }

  @Override
  public void doInjection(SeriesFragment seriesFragment) {
    injectSeriesFragment(seriesFragment);
  }

  @Override
  public void doInjection(TvChannelsFragment tvChannelsFragment) {
    injectTvChannelsFragment(tvChannelsFragment);
  }

  @Override
  public void doInjection(TvShowFragment tvShowFragment) {
    injectTvShowFragment(tvShowFragment);
  }

  @Override
  public void doInjection(VideoPlayerV2Fragment videoPlayerV2Fragment) {

  }

  @Override
  public void doInjection(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void doInjection(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  /**
   * Sets only the viewModelFactory member, with a fresh factory per call, and returns the same
   * instance it received.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private MoviesDetailsFragment injectMoviesDetailsFragment(MoviesDetailsFragment instance) {
    MoviesDetailsFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private MoviesFragment injectMoviesFragment(MoviesFragment instance) {
    MoviesFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private SeriesDetailsFragment injectSeriesDetailsFragment(SeriesDetailsFragment instance) {
    SeriesDetailsFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private SeriesFragment injectSeriesFragment(SeriesFragment instance) {
    SeriesFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private TvChannelsFragment injectTvChannelsFragment(TvChannelsFragment instance) {
    TvChannelsFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private TvShowFragment injectTvShowFragment(TvShowFragment instance) {
    TvShowFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
    return instance;
  }

  /**
   * Holds the modules until build; initialize reads them straight from these fields.
   */
  public static final class Builder {
    private AppModule appModule;

    private UtilsModule utilsModule;

    private Builder() {
    }

    public AppComponent build() {
      // AppModule is mandatory because it backs the Context provider; build throws
      // IllegalStateException naming the class if it was never set.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // UtilsModule instead falls back to a new instance made with its no-argument constructor.
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null argument throws at once from checkNotNull rather than later at build time.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder utilsModule(UtilsModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }
  }
}
