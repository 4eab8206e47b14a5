// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written for this build.
package com.google.firebase.database;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/** Keeps the written values in memory as a tree of maps keyed by path segment. */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object tree;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        // Any path is accepted; the SDK throws DatabaseException for paths containing '.', '#',
        // '$', '[' or ']'.
        return new DatabaseReference(this, path);
    }

    /**
     * The stand-in's way for tests to inspect the tree: the value or node (a Map) stored at path,
     * null if there is none. "" is the root; getReference("").setValue(null) empties the tree.
     */
    public synchronized Object valueForTest(String path) {
        Object node = tree;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    synchronized void write(String path, Object value) {
        Log.i("FirebaseDatabase", "setValue " + path + " = " + value);
        tree = put(tree, keys(path), 0, copy(value));
    }

    private static String[] keys(String path) {
        return Arrays.stream(path.split("/")).filter(k -> !k.isEmpty()).toArray(String[]::new);
    }

    /** A null value removes the node, and a node left without children goes too. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Stores maps as copies without null children and enums by name, as the real database does. */
    private static Object copy(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (!(value instanceof Map)) {
            // Lists and other objects are stored as given, while the real database turns lists
            // into index-keyed nodes and plain objects into maps of their properties.
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(e.getValue());
            if (child != null) {
                map.put(String.valueOf(e.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
