/*
 * Checks how the zimyoSSO module routes single sign-on under Robolectric. Each test builds a fresh
 * React context and gets the module through its package. It then shapes the package manager and
 * the current activity before making one goForSingleSignIn call. An installed app is expected to
 * be launched through the application, with the map entries as string extras. A missing app is
 * expected to get a store link opened through the current activity: first as https, then as market
 * when nothing handles https. Without a current activity, the call is expected to log and start
 * nothing.
 */
package co.miberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class zimyoSSOTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReactApplicationContext context;
    private zimyoSSO sso;

    @Before
    public void setUp() {
        context = new ReactApplicationContext(app);
        // The package returns a one-element list, so index 0 is the module.
        sso = (zimyoSSO) new zimyoSSOPackage().createNativeModules(context).get(0);
    }

    /** Registers an activity of the given package for the filter's action, scheme and category. */
    private void addActivity(String packageName, IntentFilter filter) {
        // The class name is the package plus .Main, so com.example.hr yields com.example.hr.Main,
        // as asserted in the launch test.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Activity activityInFront() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onHostResume makes this the context's current activity, which the store-link paths start
        // from.
        context.onHostResume(activity);
        return activity;
    }

    @Test
    public void launchesInstalledAppWithExtras() {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity("com.example.hr", launcher);

        sso.goForSingleSignIn("com.example.hr", JavaOnlyMap.of("token", "abc", "user", "7"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.hr.Main", started.getComponent().getClassName());
        assertEquals("abc", started.getStringExtra("token"));
        assertEquals("7", started.getStringExtra("user"));
    }

    @Test
    public void opensStoreLinkWhenAppIsMissing() {
        Activity activity = activityInFront();

        sso.goForSingleSignIn("com.example.absent", JavaOnlyMap.of("token", "abc"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The query carries id, then launch=true, then each map entry, here token=abc.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.absent&launch=true&token=abc",
                started.getDataString());
    }

    @Test
    public void retriesWithMarketLinkWhenNothingOpensHttps() {
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        addActivity("com.example.store", market);
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the https view fails and only the market handler can
        // answer.
        shadowOf(app).checkActivities(true);
        Activity activity = activityInFront();

        sso.goForSingleSignIn("com.example.absent", JavaOnlyMap.of("token", "abc"));

        assertEquals("market://details?id=com.example.absent&launch=true&token=abc",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void startsNothingWhenNoActivityOpensEitherLink() {
        shadowOf(app).checkActivities(true);
        Activity activity = activityInFront();

        sso.goForSingleSignIn("com.example.absent", JavaOnlyMap.of("token", "abc"));

        // Passing also means neither failed start escapes the call.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logsAndStartsNothingWithoutActivityInFront() {
        // No onHostResume here, so the context has no current activity.
        sso.goForSingleSignIn("com.example.absent", JavaOnlyMap.of("token", "abc"));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Current activity is null", ShadowLog.getLogsForTag("zimyoSSO").get(0).msg);
    }
}
