package com.evtador.app;

import android.app.Application;

import com.evtador.app.model.SharedPref;

/**
 * Opens the app's SharedPreferences once, so SharedPref's static getters work on every screen.
 */
public class EvtadorApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPref.init(this);
    }
}
