/*
 * Dagger factory for the Api binding: on each get call it pulls a Retrofit from its provider and
 * passes it to UtilsModule.getApiCallInterface, so the Retrofit is only requested at the moment an
 * Api is.
 */
package com.obsazo.ubox_tv.di;

import com.obsazo.ubox_tv.service.repository.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UtilsModule_GetApiCallInterfaceFactory implements Factory<Api> {
  private final UtilsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UtilsModule_GetApiCallInterfaceFactory(UtilsModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Api get() {
    // A null from the module throws a NullPointerException here with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(module.getApiCallInterface(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Api> create(UtilsModule module, Provider<Retrofit> retrofitProvider) {
    return new UtilsModule_GetApiCallInterfaceFactory(module, retrofitProvider);
  }
}
