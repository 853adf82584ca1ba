/*
 * Stand-in for Firebase Cloud Messaging, which is served only for AndroidX. There is no push
 * server here, so subscribing to a topic does nothing.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
