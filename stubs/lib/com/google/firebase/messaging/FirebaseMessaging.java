// Stand-in for Firebase com.google.firebase.messaging.FirebaseMessaging (the push service is not rebuilt, so a topic
// subscribed to has nothing to deliver).
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
