/*
 * Sets a TvShowFragment's viewModelFactory field. The instance keeps a Provider, and each
 * injectMembers call takes a factory from it and passes it to the static setter, which writes the
 * package-visible field directly.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TvShowFragment_MembersInjector implements MembersInjector<TvShowFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TvShowFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TvShowFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new TvShowFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TvShowFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field without any checks; it has to run before the fragment builds its view model.
   */
  public static void injectViewModelFactory(TvShowFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
