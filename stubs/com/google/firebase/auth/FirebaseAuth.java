// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), written for this build.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private Exception nextFailure;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in at once with a new random uid; an already signed-in user is kept. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (nextFailure != null) {
            Exception failure = nextFailure;
            nextFailure = null;
            return Tasks.forException(failure);
        }
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString());
        }
        FirebaseUser user = currentUser;
        // The task is already complete on return; the SDK's completes later, after a network call.
        return Tasks.forResult(() -> user);
    }

    /** For tests: the next sign-in fails with this error. */
    public synchronized void failNextSignIn(Exception failure) {
        nextFailure = failure;
    }

    public void signOut() {
        currentUser = null;
    }
}
