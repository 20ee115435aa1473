/*
 * Holds reading settings (font names, text size), rating-bar and click counters, and a database
 * version in a private preferences file named "sharedBook". The constructor caches an 8-character
 * font prefix and the size in public fields. MyDBHandler compares getDBVersion() with its own
 * version to decide when to copy its database again.
 */
package com.zenromex.lawbookapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedManager {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;

    private String prefName = "sharedBook";

    /**
     * First 8 characters of the stored bold font name, taken at construction; afterwards only the
     * null branches of setFontR and setFontB change it.
     */
    public String font;
    /**
     * Copy of the stored size taken at construction; afterwards only setSize(0) updates it.
     */
    public int size;

    private static final String key_counter_show_ratingBar = "counterShowRatingBar";
    private static final String key_state_click_ratingBar = "StatClickRatingBar";
    private static final String key_version_code = "versionCode";

    /**
     * A stored fontB shorter than 8 characters makes substring throw
     * StringIndexOutOfBoundsException here; the default name gives "IRANShar".
     */
    public SharedManager(Context context){
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.context = context;

        //region Font
        font = getFontB().substring(0, 8);
        //endregion

        size = getSize();

    }




    public void setDBVersion(int newVersion) {
        editor.putInt("DBVersion", newVersion);
        editor.apply();
    }

    /**
     * 0 when never set, which is below MyDBHandler's version 1 and so triggers its first asset
     * copy.
     */
    public int getDBVersion() {
        return sharedPreferences.getInt("DBVersion", 0 );
    }


    public String getFontR() {
        return sharedPreferences.getString("fontR", "IRANSharp(FaNum)Mobile_Regular");

    }

    /**
     * A null argument stores the default regular font name and resets font to "IRANShar", the
     * first 8 characters of that default; setFontB does the same for the bold name.
     */
    public void setFontR(String fontR) {
        if (fontR != null) {
            editor.putString("fontR", fontR);
            editor.apply();
        } else {
            font = "IRANShar";
            editor.putString("fontR", "IRANSharp(FaNum)Mobile_Regular");
            editor.apply();
        }
    }

    public String getFontB() {
        return sharedPreferences.getString("fontB", "IRANSharp(FaNum)Mobile_Bold");

    }

    public void setFontB(String fontB ) {
        if (fontB != null) {
            editor.putString("fontB", fontB);
            editor.apply();
        } else {
            font = "IRANShar";
            editor.putString("fontB", "IRANSharp(FaNum)Mobile_Bold");
            editor.apply();
        }
    }


    /**
     * 0 means never set; setSize maps 0 to 2 before storing.
     */
    public int getSize() {
        return sharedPreferences.getInt("size", 0);
    }

    /**
     * Example: setSize(0) stores 2 and sets the field to 2, while setSize(3) stores 3 but leaves
     * the field at its old value.
     */
    public void setSize(int size) {
        if (size == 0) {
            this.size = 2;
            editor.putInt("size", 2);
            editor.apply();
        } else {
            editor.putInt("size", size);
            editor.apply();
        }
    }


    public int getCountclick() {
        return sharedPreferences.getInt("countClick", 0);
    }

    public void setCountclick(int countclick) {
        editor.putInt("countClick", countclick);
        editor.apply();
    }

    public int getCountThirdActivity(){
        return sharedPreferences.getInt("countThird", 0);
    }
    public void setCountThirdActivity(int countClickElements){
        editor.putInt("countThird", countClickElements);
        editor.apply();
    }



    /**
     * Free-form keys share the file with the fixed keys above, so a caller-chosen key equal to one
     * of them, such as "size", overwrites that setting.
     */
    public void set_string_value (String key, String value) {
        editor.putString(key, value).apply();
    }
    public String get_string_value (String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setStatClickRatingBar(boolean isClick){
        editor.putBoolean(key_state_click_ratingBar, isClick).apply();
    }
    public boolean isRatingBarClick() {
        return sharedPreferences.getBoolean(key_state_click_ratingBar, false);
    }
    public void setCounterShowRatingBar(int counter) {
        editor.putInt(key_counter_show_ratingBar, counter).apply();
    }

    /**
     * Defaults to 2, while the other counters here default to 0.
     */
    public int getCounterShowRatingBar(){
        return sharedPreferences.getInt(key_counter_show_ratingBar, 2);
    }

    public void setVersionCode(int versionCode){
        editor.putInt(key_version_code, versionCode).apply();
    }

    public int getVersionCode(){
        return sharedPreferences.getInt(key_version_code, 0);
    }
}
