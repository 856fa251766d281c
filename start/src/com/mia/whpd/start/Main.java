// Stand-in for the phone and its own apps (camera, gallery, crop, dialer, share targets), for the
// start command (start/run) and the tests: the app runs on it under Robolectric.
package com.mia.whpd.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Entry point of start/run: runs the Session under Robolectric (JUnitCore keeps standard input,
 * which surefire would not).
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader() + ": " + failure.getMessage());
            System.err.println(failure.getTrace());
        }
        // The stub backend and Volley keep threads alive; the session is over either way.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
