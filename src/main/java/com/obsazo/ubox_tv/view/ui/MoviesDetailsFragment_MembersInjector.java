/*
 * Fills MoviesDetailsFragment's viewModelFactory field from a Provider. create wraps the provider;
 * each injectMembers call asks it for a factory and passes that to injectViewModelFactory, which
 * writes the field directly. This is why the field is package-visible rather than private.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoviesDetailsFragment_MembersInjector implements MembersInjector<MoviesDetailsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public MoviesDetailsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MoviesDetailsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new MoviesDetailsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MoviesDetailsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MoviesDetailsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
