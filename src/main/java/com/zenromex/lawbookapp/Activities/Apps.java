/*
 * Installs MultiDex as soon as the base context is attached, before other application startup code
 * runs.
 */
package com.zenromex.lawbookapp.Activities;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class Apps extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
