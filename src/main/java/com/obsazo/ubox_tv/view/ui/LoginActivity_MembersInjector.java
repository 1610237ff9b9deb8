/*
 * Dagger injector for LoginActivity: injectMembers takes a ViewModelFactory from its provider and
 * stores it in the activity's viewModelFactory field. Because it assigns the field directly, that
 * field cannot be private.
 */
package com.obsazo.ubox_tv.view.ui;

import com.obsazo.ubox_tv.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public LoginActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new LoginActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Takes a new value from the provider on each injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static entry point that writes any ViewModelFactory it is given into the field, with no
   * provider involved.
   */
  public static void injectViewModelFactory(
      LoginActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
