/*
 * Adapts UtilsModule.getViewModelFactory to a Dagger provider of ViewModelProvider.Factory,
 * combining a Repository and a UserSessionManager taken from their own providers.
 */
package com.obsazo.ubox_tv.di;

import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_GetViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final UtilsModule module;

  private final Provider<Repository> myRepositoryProvider;

  private final Provider<UserSessionManager> myUserSessionProvider;

  public UtilsModule_GetViewModelFactoryFactory(UtilsModule module,
      Provider<Repository> myRepositoryProvider,
      Provider<UserSessionManager> myUserSessionProvider) {
    this.module = module;
    this.myRepositoryProvider = myRepositoryProvider;
    this.myUserSessionProvider = myUserSessionProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // Resolves both providers on every get, repository first, and runs the module method again
    // each time; a null factory throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.getViewModelFactory(myRepositoryProvider.get(), myUserSessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewModelProvider.Factory> create(UtilsModule module,
      Provider<Repository> myRepositoryProvider,
      Provider<UserSessionManager> myUserSessionProvider) {
    // Only stores the three arguments; no provider is resolved until get is called.
    return new UtilsModule_GetViewModelFactoryFactory(module, myRepositoryProvider, myUserSessionProvider);
  }

  /** Proxies {@link UtilsModule#getViewModelFactory(Repository, UserSessionManager)}. */
  public static ViewModelProvider.Factory proxyGetViewModelFactory(UtilsModule instance,
      Repository myRepository, UserSessionManager myUserSession) {
    // Direct call for callers that already hold both objects; skips the providers and the null
    // check.
    return instance.getViewModelFactory(myRepository, myUserSession);
  }
}
