/*
 * Dagger injector for MainActivity: injectMembers takes a ViewModelFactory from its provider and
 * assigns it to the activity's viewModelFactory field. It reaches that field directly, so the
 * field must not be private.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public MainActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new MainActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Takes a new value from the provider on each injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static entry point that writes the given ViewModelFactory into the field, with no provider
   * required.
   */
  public static void injectViewModelFactory(
      MainActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
