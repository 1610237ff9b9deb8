/*
 * Fills the viewModelFactory field of a MoviesFragment through Dagger's MembersInjector contract.
 * create or the constructor keeps the provider, and injectMembers asks that provider for a factory
 * on each call and passes it to the static injectViewModelFactory.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoviesFragment_MembersInjector implements MembersInjector<MoviesFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public MoviesFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MoviesFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new MoviesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MoviesFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MoviesFragment instance,
      ViewModelFactory viewModelFactory) {
    // This is a direct field write, so the field must stay non-private for this class to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
