package com.callanor.app.user;

import com.callanor.server.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the server replacement running in this JVM; the app is pointed at it before it starts.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        // Runs once when the runner class loads, before any test's Application is created.
        StubServer.shared();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // These packages stay with the JVM's own class loader. Tests and the running server then
        // share one StubServer and one set of Gson classes, instead of the sandbox loading copies
        // with their own static state.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.callanor.server")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
