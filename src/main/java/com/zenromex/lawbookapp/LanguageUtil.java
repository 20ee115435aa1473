package com.zenromex.lawbookapp;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Applies the language code to the context's resources: locale, and with it the layout
     * direction. An empty code (nothing stored yet) leaves the device's locale in place.
     */
    public static void changeLanguage(Context context, String code) {
        if (code == null || code.isEmpty())
            return;
        Locale locale = new Locale(code);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
