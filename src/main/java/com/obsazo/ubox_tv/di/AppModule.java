/*
 * Gives the dependency graph the Context handed to the constructor; ApplicationClass passes
 * itself, so this is the application context.
 */
package com.obsazo.ubox_tv.di;

import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }
}
