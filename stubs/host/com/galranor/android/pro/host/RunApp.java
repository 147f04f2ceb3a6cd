package com.galranor.android.pro.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Entry point for "start the app": runs {@link AppSession} under Robolectric via JUnitCore.
 *
 * <p>It ends with System.exit: Robolectric's "SDK 35 Main Thread" is a non-daemon thread, so
 * neither a plain JVM nor exec:java (which joins non-daemon threads) would ever return otherwise.
 */
public final class RunApp {
    private RunApp() {}

    public static void main(String[] args) {
        // Same setting surefire passes in argLine; needed when launched outside surefire.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        System.out.println("[app] session " + (result.wasSuccessful() ? "OK" : "FAILED")
                + " (" + result.getRunTime() + " ms)");
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
