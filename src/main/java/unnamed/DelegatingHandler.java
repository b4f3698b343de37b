/*
 * Implements many callback interfaces in one class and sends each call to the object held in
 * target, which each method casts to the type it needs. Most methods are thin adapters. They cover
 * MediaCodec input and parameter calls, WebView support-library factory and settings accessors
 * that wrap InvocationHandler results as typed boundary interfaces, and Task continuations that
 * turn token results into new results. Others handle ad SDK webview-initialisation outcomes with
 * bounded retries, a billing offer-flow activity result, a toolbar menu callback and a Flutter
 * TextInput method channel. Only then and onSuccess read kind; every other method that casts
 * target needs the caller to have stored an object of the matching type.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.zzbbp;
import com.google.android.gms.internal.ads.zzbby;
import com.google.android.gms.internal.ads.zzdqv;
import com.google.android.gms.internal.ads.zzgay;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.TracingControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Multi-purpose callback; {@code kind} selects the behaviour of the shared entry points. */
public class DelegatingHandler implements ParameterSink, MethodCallHandler, ActivityResultListener, LifecycleListener, ResourceHandler, SessionCallback, TaskListener, ConfigListener, FeatureProvider, ChannelCallback, Continuation, zzgay, ResultCallback, OnSuccessListener {
    /**
     * In then, 12 has its own branch and every other value takes the default; in onSuccess, 5 has
     * its own branch and every other value takes the default.
     */
    public final int kind;
    /**
     * Single receiver for all delegating calls. Its runtime type must match whichever method is
     * invoked, because each method casts it without checking.
     */
    public Object target;

    @Override
    public void shutdown() {

    }

    @Override
    public void applyParameters(Bundle parameters) {
        MediaCodec delegate = (MediaCodec) this.target;
        delegate.setParameters(parameters);
    }

    @Override
    public void queueSecureInput(int inputBufferIndex, InputBuffer input, long presentationTimeUs, int flags) {
        MediaCodec delegate = (MediaCodec) this.target;
        // The offset is always 0, and the crypto info is taken from the given InputBuffer.
        delegate.queueSecureInputBuffer(inputBufferIndex, 0, input.cryptoInfo, presentationTimeUs, flags);
    }

    @Override
    public void queueInput(int inputBufferIndex, int bufferSize, long presentationTimeUs, int flags) {
        MediaCodec delegate = (MediaCodec) this.target;
        // Offset 0 means bufferSize bytes are read from the start of the input buffer at
        // inputBufferIndex.
        delegate.queueInputBuffer(inputBufferIndex, 0, bufferSize, presentationTimeUs, flags);
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        WebViewProviderFactoryBoundaryInterface delegate = (WebViewProviderFactoryBoundaryInterface) this.target;
        InvocationHandler webViewProvider = delegate.createWebView(webView);
        // The factory returns a plain InvocationHandler; the result of ContextUtil.wrap is cast to
        // the typed boundary interface, the same pattern the factory getters below use.
        return (WebViewProviderBoundaryInterface) ContextUtil.wrap(WebViewProviderBoundaryInterface.class, webViewProvider);
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            // Any kind other than 12 ends up here. On a failed task it logs the exception and
            // still calls fetchToken, with the literal "NO_RECAPTCHA", so the caller gets a result
            // rather than the failure. On success the task's String result is passed through
            // unchanged.
            default: {
                RecaptchaClient capsule = (RecaptchaClient) this.target;
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    ResultHandler.logError(exception);

                    Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + exception.getMessage() + "\n\n Failing open with a fake token.");
                    return capsule.fetchToken("NO_RECAPTCHA");
                } else {
                    String recaptchaToken = (String) task.getResult();
                    return capsule.fetchToken(recaptchaToken);
                }
            }
            // A failure is passed on as a failed Task carrying the same exception. On success, the
            // token string and the TokenInfo from target are copied into a new TokenPayload, which
            // is returned as an already completed Task.
            case 12: {
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    ResultHandler.logError(exception);
                    return Tasks.forException(exception);
                }
                TokenResponse tokenResponse = (TokenResponse) task.getResult();
                String tokenString = tokenResponse.token;
                TokenInfo tokenInfo = ((TokenHolder) this.target).info;
                ResultHandler.logValue(tokenString);
                TokenPayload tokenPayload = new TokenPayload();
                tokenPayload.token = tokenString;
                tokenPayload.info = tokenInfo;
                return Tasks.forResult(tokenPayload);
            }
        }
    }

    @Override
    public void onSuccess(Object captcha) {
        switch (this.kind) {
            case 5: 
                ResultHolder2 errorReporter = (ResultHolder2) captcha;
                break;
            // Expects a String and completes the TaskCompletionSource in target with a TaskResult
            // holding it as the third argument. setResult on a source that has already completed
            // throws IllegalStateException.
            default:
                String tokenString = (String) captcha;
                ((TaskCompletionSource) this.target).setResult(new TaskResult(null, null, tokenString));
        }
    }

    @Override
    public void onEncoderError(Throwable error) {
        // The session controller in target is released after every configuration failure, once the
        // error is logged.
        LogFlags.logError("VideoEncoderSession", "VideoEncoder configuration failed.", error);
        ((SessionController) this.target).release();
    }

    @Override
    public InputStreamSource openFile(Uri url) {
        // Each call builds a new ContentStream (kind 1) for the URI, reading through the
        // ContentResolver held in target.
        return new ContentStream(1, url, (ContentResolver) this.target);
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean onMenuItemSelected(Event event, MenuItem item) {
        // Always returns false, so no menu item is reported as handled here.
        return false;
    }

    @Override
    public ResourceHandlerBase createHandler(RequestInfo request) {
        // The request is ignored; every handler returned is built around this object.
        return new ResourceHandlerImpl(this);
    }

    /**
     * The four factory getters share one pattern: ask the factory in target for a raw handler,
     * then cast the result of ContextUtil.wrap to the requested boundary interface.
     */
    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        WebViewProviderFactoryBoundaryInterface src = (WebViewProviderFactoryBoundaryInterface) this.target;
        InvocationHandler controller = src.getProxyController();
        return (ProxyControllerBoundaryInterface) ContextUtil.wrap(ProxyControllerBoundaryInterface.class, controller);
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        WebViewProviderFactoryBoundaryInterface src = (WebViewProviderFactoryBoundaryInterface) this.target;
        InvocationHandler staticsBoundaryInterface = src.getStatics();
        return (StaticsBoundaryInterface) ContextUtil.wrap(StaticsBoundaryInterface.class, staticsBoundaryInterface);
    }

    @Override
    public TracingControllerBoundaryInterface getTracingController() {
        WebViewProviderFactoryBoundaryInterface src = (WebViewProviderFactoryBoundaryInterface) this.target;
        InvocationHandler controller = src.getTracingController();
        return (TracingControllerBoundaryInterface) ContextUtil.wrap(TracingControllerBoundaryInterface.class, controller);
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        WebViewProviderFactoryBoundaryInterface src = (WebViewProviderFactoryBoundaryInterface) this.target;
        InvocationHandler converter = src.getWebkitToCompatConverter();
        return (WebkitToCompatConverterBoundaryInterface) ContextUtil.wrap(WebkitToCompatConverterBoundaryInterface.class, converter);
    }

    /**
     * These settings getters and the matching setters below keep no local state; each one forwards
     * straight to the WebSettingsBoundaryInterface in target.
     */
    public boolean isAppLinkPolicyEnabled() {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        return settings.getEnterpriseAuthenticationAppLinkPolicyEnabled();
    }

    public int getForceDark2() {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        return settings.getForceDark();
    }

    public boolean isSafeBrowsingEnabled() {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        return settings.getSafeBrowsingEnabled();
    }

    /**
     * Synchronized on this handler, so concurrent calls on one instance run one at a time over the
     * list in target. Example: with baseInterface Runnable, clazz String and pairs (CharSequence,
     * Thread) and (Object, Thread), the result is [Thread], listed once.
     */
    public synchronized ArrayList findAssignableClasses(Class clazz, Class baseInterface) {
        ArrayList result = new ArrayList();
        // If clazz already implements baseInterface, the answer is baseInterface alone and the
        // pair list is not consulted.
        if (baseInterface.isAssignableFrom(clazz)) {
            result.add(baseInterface);
        } else {
            ArrayList implementations = (ArrayList) this.target;

            for (Object item : implementations) {
                ClassPair implementation = (ClassPair) item;

                boolean isImpl = implementation.first.isAssignableFrom(clazz) && baseInterface.isAssignableFrom(implementation.second);
                if (isImpl) {
                    // The contains check keeps each second class once, in first-seen order, at the
                    // cost of a linear scan for every matching pair.
                    if (!result.contains(implementation.second)) {
                        result.add(implementation.second);
                    }
                }
            }
        }

        return result;
    }

    public boolean isAlgorithmicDarkeningAllowed2() {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        return settings.isAlgorithmicDarkeningAllowed();
    }

    @Override
    public String[] getSupportedFeatures2() {
        WebViewProviderFactoryBoundaryInterface factory = (WebViewProviderFactoryBoundaryInterface) this.target;
        return factory.getSupportedFeatures();
    }

    public void setAlgorithmicDarkeningAllowed2(boolean allow) {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        settings.setAlgorithmicDarkeningAllowed(allow);
    }

    public void setAppLinkPolicyEnabled(boolean enabled) {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        settings.setEnterpriseAuthenticationAppLinkPolicyEnabled(enabled);
    }

    public void setForceDark2(int forceDark) {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        settings.setForceDark(forceDark);
    }

    public void setForceDarkBehavior2(int forceDarkBehavior) {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        settings.setForceDarkBehavior(forceDarkBehavior);
    }

    @Override
    public void start() {

    }

    public void setPaymentRequestEnabled2(boolean enabled) {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        settings.setPaymentRequestEnabled(enabled);
    }

    public void setSafeBrowsingEnabled2(boolean enabled) {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        settings.setSafeBrowsingEnabled(enabled);
    }

    public void setUserAgentMetadata(UserAgentData metadata) {
        WebSettingsBoundaryInterface settings = (WebSettingsBoundaryInterface) this.target;
        HashMap<String, Object> userAgentMetadataMap = new HashMap<>();
        String[][] brandVersionList = null;
        List<BrandVersion> brands = metadata.brands;
        // An empty brand list is sent as null, not as an empty array. Otherwise each row is [name,
        // majorVersion, fullVersion], so two brands give a 2 by 3 array.
        if (!brands.isEmpty()) {
            brandVersionList = new String[brands.size()][3];

            for(int i = 0; i < brands.size(); ++i) {
                brandVersionList[i][0] = brands.get(i).name;
                brandVersionList[i][1] = brands.get(i).majorVersion;
                brandVersionList[i][2] = brands.get(i).fullVersion;
            }
        }

        userAgentMetadataMap.put("BRAND_VERSION_LIST", brandVersionList);
        userAgentMetadataMap.put("FULL_VERSION", metadata.fullVersion);
        userAgentMetadataMap.put("PLATFORM", metadata.platform);
        userAgentMetadataMap.put("PLATFORM_VERSION", metadata.platformVersion);
        // ARCHITECTURE, BITNESS and WOW64 always get these fixed values (null, 0 and false),
        // whatever the metadata holds.
        userAgentMetadataMap.put("ARCHITECTURE", null);
        userAgentMetadataMap.put("MODEL", metadata.model);
        userAgentMetadataMap.put("MOBILE", metadata.mobile);
        userAgentMetadataMap.put("BITNESS", 0);
        userAgentMetadataMap.put("WOW64", Boolean.valueOf(false));
        FeatureFlags userAgentMetadataFeature = FeatureFlags.USER_AGENT_FORM_FACTORS;
        // FORM_FACTORS is put only when the feature reports support; otherwise the key is missing
        // from the map. An empty form-factor list is again sent as null.
        if (userAgentMetadataFeature.isSupported()) {
            ArrayList<String> formFactors = metadata.formFactors;
            String[] formFactorsArray = null;
            if (!formFactors.isEmpty()) {
                formFactorsArray = new String[formFactors.size()];

                for(int i = 0; i < formFactors.size(); ++i) {
                    formFactorsArray[i] = formFactors.get(i);
                }
            }

            userAgentMetadataMap.put("FORM_FACTORS", formFactorsArray);
        }

        settings.setUserAgentMetadataFromMap(userAgentMetadataMap);
    }


    @Override
    public void flush() {

    }

    @Override
    public void accept(Object execution, Object clientSettings) {
        ClientService client = (ClientService) execution;
        TaskCompletionSource serviceClientProvider = (TaskCompletionSource) clientSettings;
        ServiceCallback2 callback = new ServiceCallback2(serviceClientProvider);

        ServiceRequest serviceRequest = (ServiceRequest) this.target;
        zaa serviceClient = (ServiceClient) client.getService();
        Parcel parcel = serviceClient.zaa();
        // The parcel is written in order: callback, then the request held in target, then null. It
        // is then sent with code 2; the receiving side reads fields in the same order.
        zac.zad(parcel, callback);
        zac.zac(parcel, serviceRequest);
        zac.zad(parcel, null);
        serviceClient.zac(2, parcel);
    }

    @Override
    public void zzb(Object webViewResult) {
        SignalGenerator signalGenerator = (SignalGenerator) this.target;
        WebViewResult webViewResultInfo = (WebViewResult) webViewResult;
        SdkLog.info("Initialized webview successfully for SDKCore.");
        zzbbp preloadEnabledFlag = zzbby.zzjI;
        // Only when this flag is on does success report an "sgs" event with the current attempt
        // count and mark the generator initialized.
        if ((Boolean) ConfigHolder.instance.flags.zzb(preloadEnabledFlag)) {
            AdEventReporter.report(signalGenerator.signalConfig, "sgs", new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", Integer.toString(signalGenerator.counter.get())));
            // Once initialized is true, zza below no longer retries after a failure.
            signalGenerator.initialized.set(true);
        }
    }

    @Override
    public void zza(Throwable error) {
        SdkRuntime.instance.reporter.zzw(error, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
        SignalGenerator signalGenerator = (SignalGenerator) this.target;
        zzdqv signalConfig = signalGenerator.signalConfig;
        String errorMessage = error.getMessage();
        AtomicInteger counter = signalGenerator.counter;
        String counterString = Integer.toString(counter.get());
        AdEventReporter.report(signalConfig, "sgf", new Pair("sgf_reason", errorMessage), new Pair("se", "query_g"), new Pair("ad_format", "BANNER"), new Pair("rtype", Integer.toString(6)), new Pair("scar", "true"), new Pair("sgi_rn", counterString));
        SdkLog.error("Failed to initialize webview for loading SDKCore. ", error);
        zzbbp preloadEnabledFlag = zzbby.zzjI;
        ConfigHolder configHolder = ConfigHolder.instance;
        if ((Boolean) configHolder.flags.zzb(preloadEnabledFlag) && !signalGenerator.initialized.get()) {
            // getAndIncrement compares the old count. If the count starts at 0 and the limit is 3,
            // the first three failures each call initWebView again and the fourth does not,
            // leaving the count at 4.
            if (counter.getAndIncrement() < ((Integer) configHolder.flags.zzb(zzbby.zzjJ)).intValue()) {
                signalGenerator.initWebView();
            }
        }

    }

    @Override
    public void onMenuPrepared(Event event) {
        Toolbar toolbar = (Toolbar) this.target;
        OverflowPresenter presenter = toolbar.a.U;
        // Menu items are collapsed only when no overflow presenter exists or its overflow is not
        // showing. The toolbar's own listener, if set, receives the event either way.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (MenuItemHolder holder : (CopyOnWriteArrayList<MenuItemHolder>) toolbar.k0.b) {
                ((MenuItemHolderImpl) holder).item.collapse();
            }
        }

        ToolbarListener listener = toolbar.s0;
        if (listener != null) {
            listener.onMenuPrepared(event);
        }
    }

    @Override
    public void onOfferFlowResult(Object activityResult) {
        ProxyBillingActivityV2 delegate = (ProxyBillingActivityV2) this.target;
        ActivityResult result = (ActivityResult) activityResult;
        delegate.getClass();
        Intent intent = result.data;
        int resultCode = result.resultCode;
        Bundle bundleExtras;
        if (intent == null) {
            bundleExtras = null;
        } else {
            bundleExtras = intent.getExtras();
        }
        // Any resultCode other than -1 (Activity.RESULT_OK) is recorded in the extras as an
        // activity-result error, with a new Bundle created if the intent carried none.
        if (resultCode != -1) {
            if (bundleExtras == null) {
                bundleExtras = new Bundle();
            }
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + resultCode);
            bundleExtras.putInt("INTERNAL_LOG_ERROR_REASON", zzie.ERROR_IN_ACTIVITY_RESULT.zza());
            bundleExtras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + resultCode);
        }
        // The billing response code comes from the intent itself, separately from resultCode.
        int responseCode = zzc.zzh(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = delegate.f;
        // The extras and response code reach the result receiver only if one is set; otherwise
        // only a log entry is written.
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, bundleExtras);
        } else {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (responseCode != 0) {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + responseCode);
        }
        // The activity is finished on every path, after any result is sent.
        delegate.finish();
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult result) {
        ChannelState target = (ChannelState) this.target;
        InputConnectionHolder inputConnection = (InputConnectionHolder) target.inputConnection;
        // A call that arrives before an input connection exists is dropped, and result is not
        // answered.
        if (inputConnection == null) {
            return;
        }
        String method = methodCall.method;
        Object arguments = methodCall.arguments;
        method.getClass();
        io.flutter.plugin.editing.TextInputPlugin plugin;
        View view;
        InputMethodManager inputMethodManager;
        switch (method) {
            case "TextInput.hide":
                {
                    plugin = (io.flutter.plugin.editing.TextInputPlugin) inputConnection.plugin;
                    // Type 4 is the state setPlatformViewClient below stores for a platform view
                    // without a virtual display. For that state only plugin.f() runs; for any
                    // other state the soft keyboard is also hidden for the view's window.
                    if (plugin.e.type == 4) {
                        plugin.f();
                    } else {
                        view = plugin.a;
                        plugin.f();
                        plugin.b.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }

                    ((FlutterResult) result).success(null);
                    break;
                }
            case "TextInput.show":
                plugin = (io.flutter.plugin.editing.TextInputPlugin) inputConnection.plugin;
                inputMethodManager = plugin.b;
                view = plugin.a;
                ClientConfig clientConfig = plugin.f;
                // A config whose input type is 11 turns show into a hide. Otherwise the view takes
                // focus first, because showSoftInput acts on a focused view. A null config takes
                // the show path.
                if (clientConfig != null && clientConfig.inputType.type == 11) {
                    plugin.f();
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                } else {
                    view.requestFocus();
                    inputMethodManager.showSoftInput(view, 0);
                }

                ((FlutterResult) result).success(null);
                break;
            case "TextInput.setEditingState":
                try {
                    JSONObject stateJson = (JSONObject) arguments;
                    // The JSON is parsed before setEditingState is called, so a JSONException
                    // reports error and leaves the editing state unchanged.
                    inputConnection.setEditingState(EditingStateParser.parse(stateJson));
                    ((FlutterResult) result).success(null);
                } catch (JSONException e) {
                    String errorMessage = e.getMessage();
                    ((FlutterResult) result).error("error", errorMessage, null);
                }
                break;
            case "TextInput.clearClient":
                {
                    plugin = (io.flutter.plugin.editing.TextInputPlugin) inputConnection.plugin;
                    View pluginView = plugin.a;
                    // A type-3 state, stored for a virtual-display platform view, is left as it
                    // is. Any other state is reset to EditingState(1, 0) with the config and
                    // related fields cleared. Success is answered in both cases.
                    if (plugin.e.type != 3) {
                        plugin.h.e(plugin);
                        plugin.f();
                        plugin.f = null;
                        plugin.g(null);

                        plugin.e = new EditingState(1, 0);
                        plugin.m = null;

                        WeakHashMap views = ViewCache.views;
                        ViewInsets rootWindowInsets = InsetsHelper.getRootWindowInsets(pluginView);
                        // Input is restarted only when root insets exist and report isVisible(8)
                        // as false.
                        if (rootWindowInsets != null && !rootWindowInsets.compat.isVisible(8)) {
                            plugin.b.restartInput(pluginView);
                        }
                    }

                    ((FlutterResult) result).success(null);
                    break;
                }
            case "TextInput.sendAppPrivateCommand":
                try {
                    JSONObject commandJson = (JSONObject) arguments;
                    String action = commandJson.getString("action");
                    String data = commandJson.getString("data");
                    Bundle bundle = null;
                    // Both keys are required, because getString throws JSONException for a missing
                    // key and that is answered as error. An empty data string sends a null bundle.
                    if (data != null && !data.isEmpty()) {
                        bundle = new Bundle();
                        bundle.putString("data", data);
                    }

                    plugin = (io.flutter.plugin.editing.TextInputPlugin) inputConnection.plugin;
                    plugin.b.sendAppPrivateCommand(plugin.a, action, bundle);
                    ((FlutterResult) result).success(null);
                } catch (JSONException e) {
                    String errorMessage = e.getMessage();
                    ((FlutterResult) result).error("error", errorMessage, null);
                }
                break;
            case "TextInput.setEditableSizeAndTransform":
                try {
                    JSONObject jsonMessage = (JSONObject) arguments;
                    double jsonWidth = jsonMessage.getDouble("width");
                    double jsonHeight = jsonMessage.getDouble("height");
                    JSONArray jsonTransform = jsonMessage.getJSONArray("transform");
                    // The transform array must hold at least 16 numbers, copied in order into the
                    // matrix. With fewer, getDouble throws and the call answers error.
                    double[] matrix = new double[16];

                    for(int i = 0; i < 16; ++i) {
                        matrix[i] = jsonTransform.getDouble(i);
                    }

                    inputConnection.setEditableSizeAndTransform(jsonWidth, jsonHeight, matrix);
                    ((FlutterResult) result).success(null);
                } catch (JSONException e) {
                    String errorMessage = e.getMessage();
                    ((FlutterResult) result).error("error", errorMessage, null);
                }
                break;
            case "TextInput.setPlatformViewClient":
                try {
                    JSONObject clientJson = (JSONObject) arguments;
                    int platformViewId = clientJson.getInt("platformViewId");
                    boolean usesVirtualDisplay = clientJson.optBoolean("usesVirtualDisplay", false);
                    plugin = (io.flutter.plugin.editing.TextInputPlugin) inputConnection.plugin;
                    view = plugin.a;
                    // usesVirtualDisplay defaults to false. With a virtual display the view takes
                    // focus, the state becomes type 3 and input restarts; without one the state
                    // becomes type 4 and input is not restarted.
                    if (usesVirtualDisplay) {
                        view.requestFocus();
                        plugin.e = new EditingState(3, platformViewId);
                        plugin.b.restartInput(view);
                        plugin.i = false;
                    } else {
                        plugin.e = new EditingState(4, platformViewId);
                        plugin.j = null;
                    }

                    ((FlutterResult) result).success(null);
                } catch (JSONException e) {
                    String errorMessage = e.getMessage();
                    ((FlutterResult) result).error("error", errorMessage, null);
                }
                break;
            case "TextInput.requestAutofill":
                plugin = (io.flutter.plugin.editing.TextInputPlugin) inputConnection.plugin;
                io.flutter.plugin.editing.TextInputPlugin.b(plugin);
                ((FlutterResult) result).success(null);
                break;
            case "TextInput.finishAutofillContext":
                Boolean shouldSave = (Boolean) arguments;
                inputConnection.finishAutofillContext(shouldSave);
                ((FlutterResult) result).success(null);
                break;
            case "TextInput.setClient":
                try {
                    if (false) {
                        throw (NoSuchFieldException) null;
                    }
                    // Arguments are a JSON array of [clientId, config object]; for example [3,
                    // {...}] sets client 3 with the parsed config.
                    JSONArray jsonArguments = (JSONArray) arguments;
                    int clientId = jsonArguments.getInt(0);
                    JSONObject jsonClientConfig = jsonArguments.getJSONObject(1);
                    inputConnection.setClient(clientId, ClientConfig.parse(jsonClientConfig));
                    ((FlutterResult) result).success(null);
                } catch (JSONException | NoSuchFieldException e) {
                    String errorMessage = e.getMessage();
                    ((FlutterResult) result).error("error", errorMessage, null);
                }
                break;
            // Any other method name is answered with notImplemented.
            default:
                ((FlutterResult) result).notImplemented();
        }
    }

    /**
     * Leaves target null, so only methods that never cast target can be used on such an instance.
     */
    public DelegatingHandler(int type) {
        this.kind = type;
    }

    public DelegatingHandler(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    public DelegatingHandler() {
        this(3);
        // Kind 3 with an empty list, so findAssignableClasses returns an empty list unless clazz
        // itself implements baseInterface.
        this.target = new ArrayList();
    }

    /**
     * Kind 9, with the channel factory as target.
     */
    public DelegatingHandler(ChannelFactory channelFactory) {
        this(9);
        int version = Versions.value;
        this.target = channelFactory;
    }

    /**
     * Kind 11, with the request as target; accept writes this request into the parcel.
     */
    public DelegatingHandler(ServiceContext context, ServiceRequest request) {
        this(11);
        this.target = request;
    }
}
