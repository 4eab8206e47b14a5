// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), written for this build.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
