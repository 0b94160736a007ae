/*
 * Checks that both RNRootbeer root checks resolve their promise with RootBeer's verdict, on a
 * build tagged so that the verdict is true.
 */
package org.zenlario.rootbeer;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNRootbeerModuleTest {

    /**
     * JUnit creates a new instance per test, so this list starts empty each time; a resolve adds
     * its value and a reject adds the string rejected.
     */
    private final List<Object> settled = new ArrayList<>();
    private final Promise promise = new PromiseImpl(
            args -> settled.add(args[0]), args -> settled.add("rejected"));
    private RNRootbeerModule module;

    @Before
    public void setUp() {
        // RootBeer reports root for test-keys builds, so its verdict here is true.
        ShadowBuild.setTags("test-keys");
        // Built on the application context; get(0) is the package's single module.
        module = (RNRootbeerModule) new RNRootbeerPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .get(0);
    }

    @Test
    public void isRootedResolvesRootBeersVerdict() {
        module.isRooted(promise);
        // Exactly one settlement, a resolved true; a rejection or a second settle would change the
        // list.
        assertEquals(List.of(true), settled);
    }

    @Test
    public void isRootedWithBusyBoxCheckResolvesRootBeersVerdict() {
        module.isRootedWithBusyBoxCheck(promise);
        assertEquals(List.of(true), settled);
    }
}
