/*
 * Wraps one untyped delegate object and implements many unrelated callback and helper interfaces,
 * each method casting the delegate to the one type it needs, so an instance serves only the
 * methods that match what it was built around. The int constructor creates a fresh delegate (a
 * FlagSetBuilder, LinkedHashMap, four-byte ByteBuffer or RegistryStore). The Messenger constructor
 * instead registers a ChannelHandler bound to this object on a channel and leaves the delegate
 * null, and another constructor takes any object. Notification helpers read from a Bundle
 * delegate, camera helpers from a StreamConfigurationMap, and several interface methods are no-ops
 * that return fixed defaults. Besides the constructors, only setProductList assigns the delegate.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.webkit.WebView;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.InvocationHandler;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;

public class DelegatingBridge implements
    FutureResolver,
    InstallDiagnostics,
    MessageListener,
    RemoteInvocation,
    MethodCallHandler,
    SourceFactory,
    KeyDigestUpdater,
    StatusStore,
    Registry,
    ConsentUpdateFailureListener,
    WebMessageListenerBoundaryInterface,
    Job {

    /**
     * Each method casts this to its own expected type, so a method called on a bridge holding a
     * different type fails at that cast with ClassCastException.
     */
    public Object delegate;

    public DelegatingBridge(Object delegate) {
        this.delegate = delegate;
    }

    // The int selects which kind of delegate this instance wraps.
    public DelegatingBridge(int i) {
        // Case 25 gives the four-byte buffer that update reuses to serialise one int; any value
        // not listed, such as 0, yields a RegistryStore built with 3.
        switch (i) {
            case 11:
                delegate = new FlagSetBuilder(4);
                return;
            case 14:
                delegate = new LinkedHashMap<>();
                return;
            case 25:
                delegate = ByteBuffer.allocate(4);
                return;
            default:
                delegate = new RegistryStore(3);
                return;
        }
    }

    public DelegatingBridge(Messenger messenger, int i) {
        // Only 17 selects flutter/sensitivecontent with StandardCodec and handler kind 12; every
        // other value puts handler kind 11 on flutter/scribe with JsonCodec. The Channel is not
        // kept and the delegate stays null.
        switch (i) {
            case 17:
                {
                    ChannelHandler handler = new ChannelHandler(this, 12);
                    new Channel(messenger, "flutter/sensitivecontent", StandardCodec.INSTANCE, null).setMethodCallHandler(handler);
                    return;
                }
            default:
                {
                    ChannelHandler handler = new ChannelHandler(this, 11);
                    new Channel(messenger, "flutter/scribe", JsonCodec.INSTANCE, null).setMethodCallHandler(handler);
                    return;
                }
        }
    }

    /**
     * Leaves delegate null, so the camera helpers return null or 0, the default-returning stubs
     * still work, and setProductList can assign one later.
     */
    public DelegatingBridge() {}

    @Override
    public Source create(String fileName) {
        ParameterChecks.checkNotNull(fileName, "fileName");
        return new SourceAdapter(((SourceHolder) delegate).open());
    }

    public Size[] getOutputSizes(int i) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
        // Returns null rather than an empty array when no map is wrapped;
        // getHighResolutionOutputSizes follows the same rule.
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputSizes(i);
        }
        return null;
    }

    public Integer[] getOutputFormats() {
        int[] outputFormats;
        try {
            StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
            if (streamConfigurationMap != null) {
                outputFormats = streamConfigurationMap.getOutputFormats();
            } else {
                outputFormats = null;
            }
        } catch (NullPointerException e) {
            LogFlags.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            outputFormats = null;
        } catch (IllegalArgumentException e) {
            LogFlags.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            outputFormats = null;
        }
        // Boxes each int in the same order; an empty int array gives an empty Integer array, not
        // null.
        Integer[] formats = outputFormats == null ? null : new Integer[outputFormats.length];
        if (outputFormats != null) {
            int i = 0;
            for (int format : outputFormats) {
                formats[i] = Integer.valueOf(format);
                i++;
            }
        }
        return formats;
    }

    public Size[] getHighResolutionOutputSizes(int i) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getHighResolutionOutputSizes(i);
        }
        return null;
    }

    public long getOutputMinFrameDuration(int i, Size size) {
        ParameterChecks.checkNotNull(size, "size");
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.delegate;
        // With no map wrapped the result is 0, yet size must still be non-null because the check
        // runs first.
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputMinFrameDuration(i, size);
        }
        return 0L;
    }

    // Checks the flag under both the short and the long key prefix.
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    public String getString(String key) {
        Bundle bundle = (Bundle) delegate;
        // Falls back to the long prefix only when the exact key is absent. Asking for gcm.n.title
        // when only gcm.notification.title exists reads the latter; if neither exists, the
        // original key is read and null comes back.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String replace = !key.startsWith("gcm.n.") ? key : key.replace("gcm.n.", "gcm.notification.");
            if (bundle.containsKey(replace)) {
                key = replace;
            }
        }
        return bundle.getString(key);
    }

    public String getStringResource(String name, String languageTag) {
        LocalizedResources resources = (LocalizedResources) delegate;
        Context context = resources.context;
        // A null tag keeps the stored context; otherwise a copy of its configuration gets the
        // parsed locale and a derived context is used only for the lookup.
        if (languageTag != null) {
            Locale locale = LocalizedResources.parseLocale(languageTag);
            Configuration configuration = new Configuration(resources.context.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = resources.context.createConfigurationContext(configuration);
        }
        // The package name always comes from the original context, so only the locale differs
        // between the two paths.
        String packageName = resources.context.getPackageName();
        int identifier = context.getResources().getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 for an unknown name, which this maps to null.
        if (identifier != 0) {
            return context.getResources().getString(identifier);
        }
        return null;
    }

    public void onAudioSinkError(Exception exc) {
        BaseLogger.logError("MediaCodecAudioRenderer", "Audio sink error", exc);
        AudioRenderer renderer = (AudioRenderer) delegate;
        AudioEventDispatcher audioRendererEventListener = renderer.eventDispatcher;
        Handler handler = audioRendererEventListener.handler;
        // Without a handler the error is only logged and no listener is told; with one, the task
        // is posted to that handler's thread with 8 passed to AudioEventTask.
        if (handler != null) {
            handler.post(new AudioEventTask(audioRendererEventListener, exc, 8));
        }
    }

    public void addIf(int flag, boolean condition) {
        FlagSetBuilder builder = (FlagSetBuilder) this.delegate;
        // A false condition adds nothing to the builder.
        if (condition) {
            builder.add(flag);
            return;
        }
        builder.getClass();
    }

    public void addMigration(RoomMigration migration) {
        ParameterChecks.checkNotNull(migration, "migration");
        int startVersion = migration.startVersion;
        int endVersion = migration.endVersion;
        // Migrations are indexed by start version, then by end version in a TreeMap that keeps the
        // end versions sorted; adding 1→2 then 1→3 yields {1: {2: m1, 3: m2}}.
        LinkedHashMap linkedHashMap = (LinkedHashMap) delegate;
        TreeMap treeMap = (TreeMap) linkedHashMap.get(Integer.valueOf(startVersion));
        if (treeMap == null) {
            treeMap = new TreeMap();
            linkedHashMap.put(Integer.valueOf(startVersion), treeMap);
        }
        TreeMap treeMap2 = treeMap;
        // A second migration with the same start and end replaces the first after a ROOM warning,
        // so the last one added wins.
        if (treeMap2.containsKey(Integer.valueOf(endVersion))) {
            StringBuilder sb = new StringBuilder("Overriding migration ");
            sb.append(treeMap2.get(Integer.valueOf(endVersion)));
            sb.append(" with ");
            sb.append(migration);
            Log.w("ROOM", sb.toString());
        }
        treeMap2.put(Integer.valueOf(endVersion), migration);
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        AggregateFuture future = (AggregateFuture) delegate;
        // The condition holds only while no completer is attached, so a completer can be attached
        // to a given future at most once. The returned string just labels it.
        StateChecks.check("The result can only set once!", future.completer == null);
        future.completer = completer;
        return "ListFuture[" + this + "]";
    }

    /**
     * Every status lookup returns the same default, and the listener, attach, release, remove and
     * setStatus methods below are empty, so no status is ever stored.
     */
    @Override
    public Status getStatus(String str) {
        return Status.DEFAULT;
    }

    @Override
    public Collection getItems() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void removeListener(StatusListener listener) {

    }

    @Override
    public void addListener(StatusListener listener) {

    }

    @Override
    public void attach(Host host) {

    }

    @Override
    public void release() {

    }

    @Override
    public void remove(Item item) {

    }

    @Override
    public Status getItemStatus(Item item) {
        return Status.DEFAULT;
    }

    /**
     * Items report no children list (null, not an empty list), and getCount gives 1 for every
     * item.
     */
    @Override
    public List getChildren(Item item) {
        return null;
    }

    @Override
    public int getCount(Item item) {
        return 1;
    }

    @Override
    public void setStatus(String str, Status status) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void start() {

    }

    @Override
    public void register(RegistryEntry entry) {
        ((RegistryStore) this.delegate).register(entry);
    }

    @Override
    public void run() {
        // Queues the overlay-building work under that label on the TaskExecutor delegate, handing
        // it an EventSinkAdapter of kind 0 bound to this bridge.
        TaskExecutor executor = (TaskExecutor) delegate;
        executor.execute("build overlays", new EventSinkAdapter(this, 0));
    }

    @Override
    public void onResultReceived(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            // Code 9 shares the default branch and is logged as an empty message, like any unknown
            // code.
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Only codes 6, 7 and 8 are logged as errors, with obj taken as their Throwable; for other
        // codes obj is ignored. Every code, known or not, is then stored as the receiver's result
        // code.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) delegate).setResultCode(i);
    }

    /**
     * Lists the two WebView message features this listener declares support for.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    // Mixes the integer option value into the cache key digest.
    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest digest) {
        Integer integer = (Integer) value;
        // A null value leaves the digest untouched, not even the key bytes are added.
        if (integer == null) {
            return;
        }
        digest.update(keyBytes);
        // The buffer is shared by all calls on this bridge, so it is locked while rewound and
        // filled. Resetting the position to 0 lets putInt overwrite the same four bytes, e.g. 1
        // gives 00 00 00 01 in ByteBuffer's default big-endian order, and array() then feeds
        // exactly those four bytes.
        synchronized ((ByteBuffer) delegate) {
            ((Buffer) (ByteBuffer) delegate).position(0);
            digest.update(((ByteBuffer) delegate).putInt(integer.intValue()).array());
        }
    }

    /**
     * TRUE for "1" or any casing of "true"; a missing key or any other text gives FALSE, never
     * null.
     */
    public Boolean readBoolean(String str) {
        Boolean valueOf;
        String value = getString(str);
        if (!"1".equals(value)) {
            valueOf = !Boolean.parseBoolean(value) ? Boolean.FALSE : Boolean.TRUE;
        } else {
            valueOf = Boolean.TRUE;
        }
        return valueOf;
    }

    public Integer getInteger(String str) {
        String value = getString(str);
        // Missing or empty values return null silently; values that fail to parse are logged and
        // also return null.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // The log drops the six-character gcm.n. prefix, so gcm.n.color is reported as
                // color.
                Log.w("NotificationParams",
                        Strings.concat(new StringBuilder("Couldn't parse value of "), str.startsWith("gcm.n.") ? str.substring(6) : str,
                        "(", value, ") into an int"));
                return null;
            }
        }
        return null;
    }

    public JSONArray getJSONArray(String str) {
        String value = getString(str);
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONArray(value);
            } catch (JSONException e) {
                Log.w("NotificationParams",
                        Strings.concat(new StringBuilder("Malformed JSON for key "), str.startsWith("gcm.n.") ? str.substring(6) : str,
                        ": ", value, ", falling back to default"));
                return null;
            }
        }
        return null;
    }

    @Override
    public List getRegistered(String str) {
        // The stored set is copied into a new list, so callers cannot change the registry through
        // it; an unknown key returns the shared empty list.
        HashSet hashSet = (HashSet) ((RegistryStore) this.delegate).entries.get(str);
        if (hashSet != null) {
            return new ArrayList(hashSet);
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Writes the wrapped ServiceRequest into the parcel obtained from the service proxy,
        // passes it to zad with code 1, and completes the task with null right after that call
        // returns.
        ServiceClient client = (ServiceClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        ServiceProxy service = (ServiceProxy) client.getService();
        Parcel parcel = service.zaa();
        zac.zac(parcel, (ServiceRequest) this.delegate);
        service.zad(1, parcel);
        taskCompletionSource.setResult(null);
    }

    public void setProductList(ArrayList arrayList) {
        // An empty list is rejected before any product is inspected.
        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet hashSet = new HashSet();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            LabelPair labelPair = (LabelPair) it.next();
            // play_pass_subs entries are skipped when collecting product types, so two "subs"
            // products plus one play_pass_subs pass, while one "subs" and one "inapp" fail below.
            if (!"play_pass_subs".equals(labelPair.value)) {
                hashSet.add(labelPair.value);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        // The checked list replaces whatever delegate was held before.
        this.delegate = zzbt.zzj(arrayList);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        SpellCheckChannel channel = (SpellCheckChannel) this.delegate;
        // With no handler attached, the call returns without answering the result at all.
        if (((SpellCheckHandler) channel.handler) == null) {
            return;
        }
        Object arguments = methodCall.arguments;
        String method = methodCall.method;
        // getClass throws NullPointerException for a null method name before any comparison.
        method.getClass();
        if (method.equals("SpellCheck.initiateSpellCheck")) {
            try {
                // Arguments must be a list whose first two entries are strings. An
                // IllegalStateException from the handler becomes an "error" reply, and any other
                // method name gets notImplemented.
                ArrayList arrayList = (ArrayList) arguments;
                String firstArg = (String) arrayList.get(0);
                String secondArg = (String) arrayList.get(1);
                ((SpellCheckHandler) channel.handler).initiateSpellCheck(firstArg, secondArg, (FlutterResult) methodResult);
                return;
            } catch (IllegalStateException e) {
                ((FlutterResult) methodResult).error("error", e.getMessage(), null);
                return;
            }
        }
        ((FlutterResult) methodResult).notImplemented();
    }

    /**
     * Reports the failure through the stored Flutter result, with the numeric code as its decimal
     * string, e.g. 2 becomes "2".
     */
    @Override
    public void onConsentInfoUpdateFailure(ConsentFormError error) {
        ((FlutterResult) this.delegate).error(Integer.toString(error.code), error.message, null);
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) {
        MessagePayload messagePayloadCompat = WebMessageConverter.fromBoundary((WebMessageBoundaryInterface) BoundaryCasts.castTo(WebMessageBoundaryInterface.class, message));
        // A message the converter cannot turn into a payload comes back null and is dropped with
        // no callback.
        if (messagePayloadCompat != null) {
            JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) BoundaryCasts.castTo(JsReplyProxyBoundaryInterface.class, replyProxy);
            // The factory supplies the ReplyProxy peer for this boundary proxy when
            // getOrCreatePeer needs to build one.
            ReplyProxy orCreatePeer = (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(new ReplyProxyFactory(jsReplyProxyBoundaryInterface, 3));
            WebMessageCallback webViewCompatContext = (WebMessageCallback) delegate;
            webViewCompatContext.onPostMessage(webView, messagePayloadCompat, sourceOrigin, isMainFrame, orCreatePeer);
        }
    }
}
