package com.example.shopapp;

import android.app.Application;

import standin.keystore.AndroidKeyStoreProvider;

/**
 * The host's part under Robolectric: the device's AndroidKeyStore provider, which Robolectric
 * lacks, is put in place before the app runs.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AndroidKeyStoreProvider.install();
    }
}
