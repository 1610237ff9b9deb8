package com.obsazo.ubox_tv;

import android.app.Application;

import com.obsazo.ubox_tv.di.AppComponent;
import com.obsazo.ubox_tv.di.AppModule;
import com.obsazo.ubox_tv.di.DaggerAppComponent;

/**
 * Builds the app-wide component once; every activity and fragment injects itself from it.
 */
public class ApplicationClass extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        appComponent.doInjection(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
