// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: it keeps the user id it is given.
package com.google.firebase.analytics;

public class FirebaseAnalytics {
    public volatile String userId;

    public void setUserId(String id) {
        userId = id;
    }
}
