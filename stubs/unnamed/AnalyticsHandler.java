// Stand-in for the analytics plugin's handler: its FirebaseAnalytics.
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHandler {
    public FirebaseAnalytics analytics;
}
