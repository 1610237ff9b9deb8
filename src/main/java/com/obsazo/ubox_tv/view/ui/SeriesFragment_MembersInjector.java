/*
 * Sets the fragment's viewModelFactory field as a Dagger members injector: injectMembers takes a
 * value from the provider on each call and hands it to the static injectViewModelFactory.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeriesFragment_MembersInjector implements MembersInjector<SeriesFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SeriesFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SeriesFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SeriesFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SeriesFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SeriesFragment instance,
      ViewModelFactory viewModelFactory) {
    // The field is package-visible, so this class, in the same package, writes it directly.
    instance.viewModelFactory = viewModelFactory;
  }
}
