package com.master.booster;

import android.app.Application;

import com.master.booster.data.SettingsStore;

/**
 * Makes the settings store at start, so that screens may read it without a Context.
 */
public class BoosterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsStore.getInstance(this);
    }
}
