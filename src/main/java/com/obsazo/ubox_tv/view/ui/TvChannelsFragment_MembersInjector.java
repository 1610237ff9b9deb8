/*
 * Dagger members injector that fills TvChannelsFragment's package-visible viewModelFactory field
 * from a Provider; injectMembers calls the static injectViewModelFactory with a value taken from
 * the provider at that moment.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TvChannelsFragment_MembersInjector implements MembersInjector<TvChannelsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TvChannelsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TvChannelsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new TvChannelsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TvChannelsFragment instance) {
    // get() runs again on each injection, so the provider decides whether instances are shared.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      TvChannelsFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
