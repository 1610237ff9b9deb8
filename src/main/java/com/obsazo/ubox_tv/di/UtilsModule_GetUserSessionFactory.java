/*
 * Adapts UtilsModule.getUserSession to a Dagger provider that turns the component's Context into a
 * UserSessionManager.
 */
package com.obsazo.ubox_tv.di;

import android.content.Context;

import com.obsazo.ubox_tv.data.UserSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_GetUserSessionFactory implements Factory<UserSessionManager> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  public UtilsModule_GetUserSessionFactory(UtilsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSessionManager get() {
    // Each get asks the context provider first, then calls the module again; a null manager throws
    // NullPointerException. The single shared instance comes from the DoubleCheck wrapping in
    // DaggerAppComponent.
    return Preconditions.checkNotNull(module.getUserSession(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserSessionManager> create(UtilsModule module,
      Provider<Context> contextProvider) {
    return new UtilsModule_GetUserSessionFactory(module, contextProvider);
  }
}
