/*
 * Initializes the Mobile Ads SDK when the application starts, using the app ID held in a string
 * resource.
 */
package com.test.lotterynumbergenerator;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class App extends Application {
    @Override public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getApplicationContext().getString(R.string.adbID));
    }
}
