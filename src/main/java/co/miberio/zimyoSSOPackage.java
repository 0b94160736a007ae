package co.miberio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the "zimyoSSO" module with React Native. The app lists this package in its host.
 */
public class zimyoSSOPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // One module instance per React context; HostExample and zimyoSSOTest look it up under the
        // name "zimyoSSO".
        return Collections.<NativeModule>singletonList(new zimyoSSO(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty list, since this package adds no native views.
        return Collections.emptyList();
    }
}
