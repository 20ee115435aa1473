/*
 * Wraps one private SharedPreferences file, named by Constants.PREFERENCE_MANAGER, behind a
 * process-wide singleton that stores an ad object as JSON, dialog counters, the app version code
 * and the current language. Every setter writes through the single Editor created in the
 * constructor and calls apply(), so writes are asynchronous.
 */
package com.zenromex.lawbookapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenromex.lawbookapp.Entity.Ad;

public class PreferenceManager {

    private static final String AD = "ad";
    private static final String VERSION_CODE = "version_code";
    private static final String CUSTOM_DIALOG_SKIP_COUNT = "custom_dialog_skip_count";
    private static final String CURRENT_LANGUAGE = "current_language";
    private static final String ENCRYPT_KEY = "encrypt_key";
    private static final String DECRYPT_KEY = "decrypt_key";
    private static final String RATE_DIALOG = "rate_dialog";

    private static PreferenceManager myInstance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * The first caller's context opens the preferences; later calls ignore their argument and
     * return the same instance.
     */
    public static PreferenceManager getInstance(Context context) {
        if (myInstance == null)
            myInstance = new PreferenceManager(context);

        return myInstance;
    }

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(Constants.PREFERENCE_MANAGER, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Gson returns null for a null string, so this gives null until setAdObj has stored an object.
     */
    public Ad getAdObj() {
        Gson gson = new Gson();
        String json = preferences.getString(AD, null);
        return gson.fromJson(json, Ad.class);
    }

    public void setAdObj(Ad advert) {
        Gson gson = new Gson();
        String json = gson.toJson(advert);
        editor.putString(AD, json).apply();
    }

    /**
     * 0 until a version code has been stored.
     */
    public int getAppVersionCode(){
        return preferences.getInt(VERSION_CODE, 0);
    }

    public void setAppVersionCode(int versionCode){
        editor.putInt(VERSION_CODE, versionCode).apply();
    }

    public int getCustomDialogSkipCount(){
        return preferences.getInt(CUSTOM_DIALOG_SKIP_COUNT, 0);
    }

    public void setCustomDialogSkipCount(int count){
        editor.putInt(CUSTOM_DIALOG_SKIP_COUNT, count).apply();
    }

    /**
     * Empty string until set; MyDBHandler treats any value other than Constants.PERSIAN as
     * English.
     */
    public String getCurrentLanguage(){
        return preferences.getString(CURRENT_LANGUAGE, "");
    }

    public void setCurrentLanguage(String language){
        editor.putString(CURRENT_LANGUAGE, language).apply();
    }

    /**
     * Both key getters fall back to the same fixed default when their key was never written.
     */
    public String getDecryptKey(){
        return preferences.getString(DECRYPT_KEY, "CRYPT_KEY_PLACEHOLDER");
    }



    public String getEncryptKey(){
        return preferences.getString(ENCRYPT_KEY, "CRYPT_KEY_PLACEHOLDER");
    }

    public int getRateDialogCount(){return preferences.getInt(RATE_DIALOG, 0);}

    public void setRateDialogCount(int count){
        editor.putInt(RATE_DIALOG, count).apply();
    }
}
