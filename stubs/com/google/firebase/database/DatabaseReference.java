// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written for this build.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        // Succeeds at once; the SDK's task completes on server acknowledgment.
        return Tasks.forResult(null);
    }
}
