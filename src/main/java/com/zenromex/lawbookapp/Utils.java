/*
 * Platform and UI helpers: a styled Snackbar, opening the store page for rating, opening a URL,
 * composing an SMS from a "number,text" string, Base64-to-text decoding and the SHA-1 fingerprint
 * of the app's signing certificate. Each method takes the Context it needs, and the class keeps no
 * state apart from its log tag.
 */
package com.zenromex.lawbookapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class Utils {
    private static final String TAG = "Utils";

    /** Show snack_bar **/
    public void showSnackBar(View view, int msg, Context context){
        Typeface myFont = ResourcesCompat.getFont(context, R.font.regular);
        Snackbar snackbar = Snackbar
                .make(view, msg, Snackbar.LENGTH_SHORT)
                .setActionTextColor(context.getResources().getColor(R.color.colorWhite));
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        TextView tv = sbView.findViewById(R.id.snackbar_text);

        tv.setTypeface(myFont);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        snackbar.show();
    }

    public void openAppRating(Context context) {
        // you can also use BuildConfig.APPLICATION_ID
        String appId = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        // The loop stops at the first match, so at most one activity is started here.
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                // this make sure it still go to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);

                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_link) + appId));
            context.startActivity(webIntent);
        }
    }

    /**
     * Returns "" for null; malformed Base64 makes Base64.decode throw IllegalArgumentException.
     * UTF-8 is always available in Java, so the catch is not expected to run; if it did, null
     * would be returned.
     */
    public String decodeBase64(String data) {
        if (data == null) return "";

        byte[] decodedBytes;
        decodedBytes = Base64.decode(data, Base64.DEFAULT);

        String decodeTextData = null;
        try {
            decodeTextData = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "" + e.getMessage());
        }

        return decodeTextData;
    }

    /**
     * An empty link does nothing; a null link throws NullPointerException at isEmpty().
     */
    public void openSpecificUrl(Context context, String link) {
        if (!link.isEmpty()) {
            Uri myUri = Uri.parse(link);
            context.startActivity(new Intent(Intent.ACTION_VIEW, myUri));
        }
    }

    /**
     * Parses the argument as "number,text": "100,Hi" gives number "100" and text "Hi". Only the
     * first two comma-separated parts are used, so "100,a,b" sends just "a". With no number, as
     * for "" or ",Hi", nothing is started. The SMS app opens with the text prefilled under
     * Constants.SMS_body.
     */
    public void sendSMS(Context context, String intent) {
        String number = "";
        String text = "";
        String[] sendSMS = intent.split(",");
        if (sendSMS.length > 1)
            text = sendSMS[1];
        if (sendSMS.length > 0)
            number = sendSMS[0];

        if (!number.isEmpty()) {
            Uri myUri = Uri.parse(Constants.SMSTO + number);
            Intent intentSms = new Intent(Intent.ACTION_SENDTO, myUri);
            intentSms.putExtra(Constants.SMS_body, text);
            context.startActivity(intentSms);
        }
    }

    /**
     * Takes the first signature of this package, parses it as an X.509 certificate and hashes its
     * DER encoding with SHA-1, giving colon-separated upper-case hex pairs. Checked exceptions are
     * printed, not rethrown; if hashing or encoding fails, null is returned.
     */
    public String getCertificateSHA1Fingerprint(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();

        CertificateFactory certificateFactory = null;
        InputStream input = new ByteArrayInputStream(cert);
        try {
            certificateFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate certificate = null;
        try {
            certificate = (X509Certificate) certificateFactory.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(certificate.getEncoded());
            hexString = byte2HexFormatted(digest);

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return hexString;
    }

    /**
     * Integer.toHexString sign-extends negative bytes, so only the last two digits are kept: byte
     * 0xAB is -85, giving "ffffffab", then "ab". One-digit results get a leading zero, so 0x0A
     * gives "0a". The array {0x0A, 0xAB} therefore becomes "0A:AB".
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }
}
