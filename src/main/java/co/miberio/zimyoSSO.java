/*
 * Lets JavaScript hand a map of values to another app. goForSingleSignIn turns the map into a
 * Bundle. If the target package is installed, it launches that package with the values as intent
 * extras; if not, it opens the package's Play Store page. The Bundle is kept in savedBundle, so
 * openPlayStoreAppLink appends whatever the latest goForSingleSignIn call stored, or nothing if
 * none has run.
 */
package co.miberio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Set;

public class zimyoSSO extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;
    private Bundle savedBundle;

    zimyoSSO(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactContext = reactApplicationContext;
    }

    @ReactMethod
    public void goForSingleSignIn(String packageName, ReadableMap readableMap) {
        // Stored before the branch because the store-link path reads the values from this field
        // instead of taking them as an argument.
        savedBundle = Arguments.toBundle(readableMap);
        if (appInstalledOrNot(packageName)) {
            Intent in = reactContext.getPackageManager().getLaunchIntentForPackage(packageName);
            // An installed package can still have no launch intent; in that case the call ends
            // quietly and no store page is opened.
            if (in == null) return;
            in.putExtras(savedBundle);
            reactContext.startActivity(in);
        } else openPlayStoreAppLink(packageName, true);
    }

    @ReactMethod
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = reactContext.getPackageManager();
        boolean app_installed;
        try {
            // Only NameNotFoundException counts as not installed; the returned package info itself
            // is ignored.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @ReactMethod
    private void openPlayStoreAppLink(String packageName, boolean webLink) {
        // Opening the store view needs a current activity; without one the error is logged and
        // nothing opens.
        final Activity activity = getCurrentActivity();
        try {
            if (activity != null) {
                StringBuilder link = new StringBuilder();
                if (!webLink) {
                    link.append("market://details?id=");
                } else {
                    link.append("https://play.google.com/store/apps/details?id=");
                }
                link.append(packageName);
                link.append("&launch=true");
                if (savedBundle != null) {
                    Set<String> keys = savedBundle.keySet();
                    // Each entry is appended as "&key=value", both URL-encoded, using the value's
                    // string form. For example, {token=abc} gives
                    // "...id=pkg&launch=true&token=abc".
                    for (String key : keys) {
                        link.append("&" + Uri.encode(key) + "="
                                + Uri.encode(String.valueOf(savedBundle.get(key))));
                    }
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString()))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                Log.e("zimyoSSO", "Current activity is null");
            }
        } catch (ActivityNotFoundException anfe) {
            // If no app handles the https link, this retries once with the market scheme. The
            // retry passes false, so a second failure is swallowed instead of recursing again.
            if (webLink) openPlayStoreAppLink(packageName, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "zimyoSSO";
    }

}
