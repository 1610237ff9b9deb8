/*
 * Adapts UtilsModule.getRepository to a Dagger provider, resolving the Api provider each time get
 * runs.
 */
package com.obsazo.ubox_tv.di;

import com.obsazo.ubox_tv.service.repository.Api;
import com.obsazo.ubox_tv.service.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_GetRepositoryFactory implements Factory<Repository> {
  private final UtilsModule module;

  private final Provider<Api> apiProvider;

  public UtilsModule_GetRepositoryFactory(UtilsModule module, Provider<Api> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public Repository get() {
    // Calls the module method anew on each get; DoubleCheck in DaggerAppComponent is what makes
    // the Repository a single instance. A null result throws NullPointerException with the message
    // shown.
    return Preconditions.checkNotNull(module.getRepository(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Repository> create(UtilsModule module, Provider<Api> apiProvider) {
    return new UtilsModule_GetRepositoryFactory(module, apiProvider);
  }

  /** Proxies {@link UtilsModule#getRepository(Api)}. */
  public static Repository proxyGetRepository(UtilsModule instance, Api api) {
    // Calls the module method directly with a given Api, bypassing providers and the null check.
    return instance.getRepository(api);
  }
}
