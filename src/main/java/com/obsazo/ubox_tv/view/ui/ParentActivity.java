/*
 * Forces the app language stored in UserSessionManager onto this activity's resources whenever the
 * activity is created, resumed or reconfigured, so subclasses load strings and layout direction in
 * that language.
 */
package com.obsazo.ubox_tv.view.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;

import com.obsazo.ubox_tv.data.UserSessionManager;

import java.util.Locale;

public class ParentActivity extends AppCompatActivity {

   UserSessionManager mPreferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before changeLang runs, because changeLang reads it and may write
        // to it.
        mPreferencesManager=new UserSessionManager(this);
        changeLang(mPreferencesManager.getKeyLang());
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeLang(mPreferencesManager.getKeyLang());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored language is reapplied after the superclass handles the new configuration, so
        // the chosen language wins over it.
        changeLang(mPreferencesManager.getKeyLang());

    }

    public void changeLang(String setLang) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();

        // Takes the language code of the device's first system locale, e.g. "en" for English (US).
        // It is used only when nothing is stored yet, and is then saved so later calls reuse it.
        String language = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        if(setLang.equals("")){
            mPreferencesManager.setKeyLang(language);
            setLang = language;
        }

        Locale locale=new Locale(setLang);
        Locale.setDefault(locale);
        // A locale such as "ar" gives a right-to-left layout.
        config.setLayoutDirection(new  Locale(setLang));
        config.setLocale(locale);

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
