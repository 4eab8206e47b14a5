// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), written for this build.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The config server is this machine: fetch() reads the .properties file (key=value) named by the
 * system property firebase.remoteconfig.file, activateFetched() makes what it read the active
 * config, and getBoolean reads the active config.
 */
public class FirebaseRemoteConfig {

    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The active value of the key as a boolean; false when the key has no active value. */
    public synchronized boolean getBoolean(String key) {
        String value = active.getProperty(key);
        // Only "true", in any letter case, counts as true in this stub, unlike Firebase, which
        // also accepts values such as 1, yes and on.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    /** Reads the served config; with no setting or no such file nothing is fetched. Completes either way. */
    public Task<Void> fetch() {
        // Every call rereads the file, with no cache expiration or throttling as Firebase applies.
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return Tasks.forResult(null);
        }
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            config.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            fetched = config;
        }
        return Tasks.forResult(null);
    }

    /** Makes the fetched values the active ones; returns whether any were activated. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return !active.isEmpty();
    }
}
