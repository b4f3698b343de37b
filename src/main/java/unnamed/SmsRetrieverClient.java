/*
 * Declares an abstract GoogleApi client for the "SmsRetriever.API" API with no options and default
 * settings. The static key, factory and Api object are shared by every instance. The Activity
 * constructor passes the activity twice, while the Context constructor passes null in its place.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class SmsRetrieverClient extends GoogleApi {
    private static final ClientKey clientKey = new ClientKey();
    private static final ClientFactory clientFactory = new ClientFactoryImpl(7);
    private static final Api apiOptions = new Api("SmsRetriever.API", SmsRetrieverClient.clientFactory, SmsRetrieverClient.clientKey);

    public SmsRetrieverClient(Activity activity) {
        super(activity, activity, SmsRetrieverClient.apiOptions, ApiOptions.NO_OPTIONS, GoogleApiSettings.DEFAULT);
    }

    public SmsRetrieverClient(Context context) {
        super(context, null, SmsRetrieverClient.apiOptions, ApiOptions.NO_OPTIONS, GoogleApiSettings.DEFAULT);
    }
}
