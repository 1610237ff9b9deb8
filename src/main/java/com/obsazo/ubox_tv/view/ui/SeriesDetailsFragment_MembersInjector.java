/*
 * Fills the viewModelFactory field of a SeriesDetailsFragment through Dagger's MembersInjector
 * contract. injectMembers asks the stored provider for a factory on each call and passes it to the
 * static injectViewModelFactory, which can also be called directly.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeriesDetailsFragment_MembersInjector implements MembersInjector<SeriesDetailsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SeriesDetailsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SeriesDetailsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SeriesDetailsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SeriesDetailsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SeriesDetailsFragment instance,
      ViewModelFactory viewModelFactory) {
    // This is a direct field write, so SeriesDetailsFragment's field must stay non-private.
    instance.viewModelFactory = viewModelFactory;
  }
}
