package com.zenromex.lawbookapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenromex.lawbookapp.Activities.BaseActivity;
import com.zenromex.lawbookapp.Activities.Favorites;
import com.zenromex.lawbookapp.Activities.MainActivity;
import com.zenromex.lawbookapp.Activities.Second_Activity;
import com.zenromex.lawbookapp.Activities.ThirdActivity;
import com.zenromex.lawbookapp.Entity.Ad;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

/**
 * The host's part of a run, as a device gives it: a signing certificate for the installed package
 * and AES/CBC/PKCS7Padding. It also clears the app's static state, which outlives one test in
 * Robolectric's JVM, and drives the main looper and the activities the app starts.
 */
public final class Host {

    private Host() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setUp() throws Exception {
        try (InputStream in = Host.class.getResourceAsStream("/app-cert.der")) {
            PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
            info.signatures = new Signature[]{new Signature(in.readAllBytes())};
        }
        try {
            Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (GeneralSecurityException e) {
            Security.addProvider(new BouncyCastleProvider());
        }
        setStatic(PreferenceManager.class, "myInstance", null);
        setStatic(MyDBHandler.class, "sqLiteDatabase", null);
        setStatic(AdMobManager.class, "instance", null);
        setStatic(AppBrainManager.class, "instance", null);
        MyDBHandler.setInstance();
        Constants.IS_GOOGLE_ADMOB = false;
        Constants.IS_GOOGLE_APPBRAIN = false;
        BaseActivity.adObj = null;
        BaseActivity.adMobManager = null;
        BaseActivity.appBrainManager = null;
        MainActivity.mainActivityIns = null;
        Second_Activity.secondInstance = null;
        Favorites.favoritesInstance = null;
        ThirdActivity.thirdIns = null;
        ThirdActivity.thirdIns2 = null;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Stores a configuration as Splash would after fetching it, ids already decoded. */
    public static void storeConfig(String json) {
        PreferenceManager.getInstance(app()).setAdObj(new Gson().fromJson(json, Ad.class));
    }

    /** No network: Home then asks neither the configuration's dialog nor any store page. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static void language(String code) {
        PreferenceManager.getInstance(app()).setCurrentLanguage(code);
        PreferenceManager.getInstance(app()).setAppVersionCode(BuildConfig.VERSION_CODE);
    }

    /**
     * Runs the main looper until the condition holds, its clock keeping pace with the real time
     * that the network takes.
     */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idleFor(20);
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The text of the snackbar the activity shows, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The view of a list row, after laying the list out as a screen would. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, checking that it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        return start(type, intent);
    }
}
