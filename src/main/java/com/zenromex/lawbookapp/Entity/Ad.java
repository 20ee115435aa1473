/*
 * Holds the server's ad and app configuration in plain fields that Gson fills by reflection, along
 * with two nested read-only parts for the remote message and the update check. Keys missing from
 * the JSON leave strings and objects null, flags false and counts 0. Only the id strings and the
 * privacy link have setters, so they can be overwritten after parsing. The content rating, both
 * network flags and both nested parts keep whatever Gson read. The tests build instances the same
 * way, parsing loosely written JSON with only the keys they need.
 */
package com.zenromex.lawbookapp.Entity;

/**
 * The ad configuration as Gson reads it from the server's answer; the field names are the JSON
 * keys. The id fields arrive Base64-encoded and Splash stores them decoded.
 */
public class Ad {
    /**
     * Each is null when its key is absent, so a configuration that names only some ids leaves the
     * rest unset.
     */
    private String id, packagename, app_id, banner_id, inter_id, rate_id, native_id, reward_id;
    /**
     * content_rating has no setter and so can only come from parsing; an absent key leaves it
     * null.
     */
    private String privacy_google, content_rating;
    /**
     * Both flags are false when their key is missing, which turns that network off.
     */
    private boolean google_admob, google_apbrain;
    /**
     * getDialog and getAutoUpdate return null when the JSON has no such object, so callers must
     * check before reading their fields.
     */
    private Dialog dialog;
    private AutoUpdate autoUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInter_id() {
        return inter_id;
    }

    public void setInter_id(String inter_id) {
        this.inter_id = inter_id;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getPrivacy_google() {
        return privacy_google;
    }

    public void setPrivacy_google(String privacy_google) {
        this.privacy_google = privacy_google;
    }

    public String getContent_rating() {
        return content_rating;
    }

    public boolean isGoogle_admob() {
        return google_admob;
    }

    public boolean isGoogle_apbrain() {
        return google_apbrain;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public AutoUpdate getAutoUpdate() {
        return autoUpdate;
    }

    /**
     * The remote message Home shows: type "0" off, "1" opens intent_uri, "2" sends an SMS from
     * intent_body ("number,text").
     */
    public static class Dialog {
        /**
         * type is compared as text, so "1" and 1 in the JSON both arrive as the string "1" only if
         * Gson converts them; the tests always send strings.
         */
        private String type, intent_uri, intent_body, title, description, button_text_ok, button_text_cancel;
        /**
         * With skip_count 1, HomeTest expects the message on every second online start of Home,
         * and the counter to reset to 0 when it shows.
         */
        private int skip_count;
        /**
         * HomeTest expects a forced message's cancel button to finish Home instead of only closing
         * the dialog.
         */
        private boolean force;

        public String getType() {
            return type;
        }

        public String getIntent_uri() {
            return intent_uri;
        }

        public String getIntent_body() {
            return intent_body;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getButton_text_ok() {
            return button_text_ok;
        }

        public String getButton_text_cancel() {
            return button_text_cancel;
        }

        public int getSkip_count() {
            return skip_count;
        }

        public boolean isForce() {
            return force;
        }
    }

    /**
     * The update check: type "1" Play's in-app update, "2" a dialog when last_playstore_version is
     * above the app's version code.
     */
    public static class AutoUpdate {
        /**
         * The version is kept as a string; HomeTest expects no dialog for "2" and a dialog for
         * "3".
         */
        private String type, last_playstore_version, dialog_title, dialog_description, button_ok_text, button_cancel_text;
        /**
         * When force is set, HomeTest expects the update dialog's cancel button to finish Home.
         */
        private boolean force;

        public String getType() {
            return type;
        }

        public String getLast_playstore_version() {
            return last_playstore_version;
        }

        public String getDialog_title() {
            return dialog_title;
        }

        public String getDialog_description() {
            return dialog_description;
        }

        public String getButton_ok_text() {
            return button_ok_text;
        }

        public String getButton_cancel_text() {
            return button_cancel_text;
        }

        public boolean isForce() {
            return force;
        }
    }
}
