/*
 * Adapts UtilsModule.getRequestHeader, which turns a UserSessionManager into an OkHttpClient, to a
 * Dagger provider.
 */
package com.obsazo.ubox_tv.di;

import com.obsazo.ubox_tv.data.UserSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UtilsModule_GetRequestHeaderFactory implements Factory<OkHttpClient> {
  private final UtilsModule module;

  private final Provider<UserSessionManager> userSessionProvider;

  public UtilsModule_GetRequestHeaderFactory(UtilsModule module,
      Provider<UserSessionManager> userSessionProvider) {
    this.module = module;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // Fetches the session manager from its provider on each get and calls the module again; a null
    // client throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.getRequestHeader(userSessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(UtilsModule module,
      Provider<UserSessionManager> userSessionProvider) {
    return new UtilsModule_GetRequestHeaderFactory(module, userSessionProvider);
  }

  /** Proxies {@link UtilsModule#getRequestHeader(UserSessionManager)}. */
  public static OkHttpClient proxyGetRequestHeader(UtilsModule instance,
      UserSessionManager userSessionManager) {
    // Direct call with a caller-supplied session manager, with no null check on the result.
    return instance.getRequestHeader(userSessionManager);
  }
}
