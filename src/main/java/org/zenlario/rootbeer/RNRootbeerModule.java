/*
 * Exposes RootBeer root checks to JavaScript under the name RNRootbeer. Each method builds a new
 * RootBeer on the application context and resolves the given promise with the boolean it returns.
 */
package org.zenlario.rootbeer;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.scottyab.rootbeer.RootBeer;

public class RNRootbeerModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public RNRootbeerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void isRooted(Promise promise) {
      RootBeer rootBeer = new RootBeer(reactContext);

      promise.resolve(rootBeer.isRooted());
    }

    @ReactMethod
    public void isRootedWithBusyBoxCheck(Promise promise) {
        RootBeer rootBeer = new RootBeer(reactContext);

        // Same as isRooted, but uses the library's variant that also includes the BusyBox check.
        promise.resolve(rootBeer.isRootedWithBusyBoxCheck());
    }

    @Override
    public String getName() {
      return "RNRootbeer";
    }
}
