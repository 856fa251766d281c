// Stand-in for the phone and its own apps (camera, gallery, crop, dialer, share targets), for the
// start command (start/run) and the tests: the app runs on it under Robolectric.
package com.mia.whpd.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * One run of the app for a person at the keyboard: commands from standard input, one a line,
 * each answered with the screen after it (see Phone). Ends at end of input or "quit". The app's
 * data folder is kept from one run to the next (see KeptDataApplication).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KeptDataApplication.class)
public class Session {

    @Test
    public void run() throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Phone phone = Phone.start();
        out.println(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            if (line.isEmpty()) {
                continue;
            }
            out.println("> " + line);
            out.println(phone.run(line));
        }
        KeptDataApplication.save(RuntimeEnvironment.getApplication());
    }
}
