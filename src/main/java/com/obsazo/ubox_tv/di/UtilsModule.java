/*
 * Builds the network and data stack as singletons, each from the one before it. The session
 * manager comes from the Context, and an OkHttp client stamps every request with JSON and bearer
 * headers from that session. Retrofit sits on that client, the Api comes from Retrofit and the
 * Repository from the Api. The view model factory has no scope, so a new one is built whenever it
 * is asked for, but it always wraps the shared Repository and session.
 */
package com.obsazo.ubox_tv.di;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.repository.Api;
import com.obsazo.ubox_tv.service.repository.Repository;
import com.obsazo.ubox_tv.utils.ViewModelFactory;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class UtilsModule {

    @Provides
    @Singleton
    UserSessionManager getUserSession(Context context) {
        return new UserSessionManager(context);
    }

    /**
     * The headers are read from the session on every request, so the token stored at login is
     * sent from then on by the same client.
     */
    @Provides
    @Singleton
    OkHttpClient getRequestHeader(UserSessionManager userSessionManager) {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .header("Authorization", "Bearer " + userSessionManager.getKeyToken())
                        .build()))
                .build();
    }

    /**
     * Callbacks are delivered on the main thread, where Repository sets its LiveData values.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    @Provides
    @Singleton
    Api getApiCallInterface(Retrofit retrofit) {
        // Retrofit builds the Api implementation from its annotated methods; because of the
        // singleton scope this happens once per component.
        return retrofit.create(Api.class);
    }

    @Provides
    @Singleton
    Repository getRepository(Api api) {
        return new Repository(api);
    }

    @Provides
    ViewModelProvider.Factory getViewModelFactory(Repository myRepository, UserSessionManager myUserSession) {
        return new ViewModelFactory(myRepository, myUserSession);
    }
}
