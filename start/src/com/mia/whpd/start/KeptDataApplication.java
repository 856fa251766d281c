// Stand-in for the phone and its own apps (camera, gallery, crop, dialer, share targets), for the
// start command (start/run) and the tests: the app runs on it under Robolectric.
package com.mia.whpd.start;

import android.app.Application;
import android.app.QueuedWork;

import com.mia.whpd.PDApplication;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The app's own Application on a phone that keeps the app's data folder (shared_prefs and the
 * rest) from one run of the start to the next, in the folder named by the system property
 * whpd.phone.data (start/run sets it). The kept files are put back before the app's onCreate
 * runs, so the app restores its own state; save() copies them out when the session ends. Without
 * the property the phone is new, as in the tests.
 */
public class KeptDataApplication extends PDApplication {
    private static final String DATA_PROPERTY = "whpd.phone.data";

    @Override
    public void onCreate() {
        File kept = keptFolder();
        if (kept != null && kept.isDirectory()) {
            copy(kept.toPath(), getDataDir().toPath());
        }
        super.onCreate();
    }

    /** Finishes the app's pending apply() writes, then replaces the kept folder with the data folder. */
    static void save(Application app) {
        File kept = keptFolder();
        if (kept == null) {
            return;
        }
        QueuedWork.waitToFinish();
        delete(kept.toPath());
        copy(app.getDataDir().toPath(), kept.toPath());
    }

    private static File keptFolder() {
        String path = System.getProperty(DATA_PROPERTY);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    private static void copy(Path from, Path to) {
        try {
            for (Path source : walk(from)) {
                Path target = to.resolve(from.relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot copy " + from + " to " + to, e);
        }
    }

    private static void delete(Path folder) {
        if (!Files.exists(folder)) {
            return;
        }
        try {
            List<Path> paths = walk(folder);
            paths.sort(Comparator.reverseOrder());
            for (Path path : paths) {
                Files.delete(path);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot delete " + folder, e);
        }
    }

    private static List<Path> walk(Path folder) throws IOException {
        try (Stream<Path> paths = Files.walk(folder)) {
            return paths.collect(Collectors.toList());
        }
    }
}
