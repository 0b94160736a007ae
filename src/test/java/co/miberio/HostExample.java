/*
 * Wires both packages into a Robolectric app the way a React Native host would, then calls each
 * module as JavaScript would and prints the results. The package manager gets one launcher
 * activity for com.example.hr. An activity is resumed so the context has a current activity.
 * Modules are collected into a map by their reported names, then fetched back and cast to their
 * concrete types. Started intents come from two queues: the application's queue for the
 * installed-app launch, and the resumed activity's queue for the store link.
 */
package co.miberio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlario.rootbeer.RNRootbeerModule;
import org.zenlario.rootbeer.RNRootbeerPackage;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the React Native host's part: `mvn -q test -Dtest=HostExample` prints each call as JS would
 * make it and what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        // One installed app with a launcher activity, and an activity in front of the host.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName hr = new ComponentName("com.example.hr", "com.example.hr.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(hr);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(hr, launcher);
        ReactApplicationContext context = new ReactApplicationContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onHostResume makes this activity the context's current activity, which the missing-app
        // call below uses to open the store link.
        context.onHostResume(activity);

        // The bridge keys every package's modules by name.
        Map<String, NativeModule> modules = new HashMap<>();
        for (ReactPackage reactPackage : new ReactPackage[] {new zimyoSSOPackage(), new RNRootbeerPackage()}) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                // The lookups below rely on getName returning exactly these keys; a mismatch
                // leaves null, and the cast or the later call fails.
                modules.put(module.getName(), module);
            }
        }
        zimyoSSO sso = (zimyoSSO) modules.get("zimyoSSO");
        RNRootbeerModule rootbeer = (RNRootbeerModule) modules.get("RNRootbeer");

        sso.goForSingleSignIn("com.example.hr", JavaOnlyMap.of("token", "abc", "user", "7"));
        // Pops the oldest intent started through the application; if none was started this is null
        // and the print throws.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("zimyoSSO.goForSingleSignIn('com.example.hr', {token, user}) started "
                + started.getComponent().flattenToShortString() + " with " + started.getExtras());

        sso.goForSingleSignIn("com.example.absent", JavaOnlyMap.of("token", "abc"));
        System.out.println("zimyoSSO.goForSingleSignIn('com.example.absent', {token}) opened "
                + shadowOf(activity).getNextStartedActivity().getDataString());

        // The resolve callback receives the resolved value as args[0].
        rootbeer.isRooted(new PromiseImpl(
                args -> System.out.println("RNRootbeer.isRooted() resolved " + args[0]), null));
        rootbeer.isRootedWithBusyBoxCheck(new PromiseImpl(
                args -> System.out.println("RNRootbeer.isRootedWithBusyBoxCheck() resolved " + args[0]), null));
    }
}
