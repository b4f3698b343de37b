/*
 * Runs a scripted session of the app under Robolectric from a calls file and prints what it
 * observes. run reads the file, can start MainActivity with a launch intent, and feeds each
 * remaining line to step. step either drives Android (lifecycle, intents, widgets, taps, speech,
 * permissions, display, WebViews) or forwards a channel call through DartMessenger. After every
 * step, settle idles the main looper, runs started and stopped services and prints only what
 * changed, using fields that remember the last printed notifications, window flags, display mode,
 * scripts and picture-in-picture state. Replies still pending are checked again at the end.
 */
package com.zenrirel.webaura.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrirel.webaura.MainActivity;
import com.zenrirel.webaura.testhost.ExternalStorageDocumentsProvider;
import com.zenrirel.webaura.testhost.MediaStoreProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DartMessenger;

/**
 * The start command. Robolectric plays Android: it creates, starts and resumes MainActivity, runs
 * the services the app starts, and hosts the widgets. The Flutter stand-in plays the Dart side
 * from a calls file (-Dcalls=FILE, one step a line, '#' for comments):
 * <pre>
 *   launch ACTION [type=T] [data=URI] [stream=URI] [text=TEXT]   as the first line only: MainActivity
 *                                    starts with this intent, as a share that opens the app starts it
 *   CHANNEL METHOD [JSON]            a Dart call, e.g. com.zenrirel.webaura/pip isPipSupported;
 *                                    {"$bytes": "FILE"} in the JSON stands for the file's bytes,
 *                                    {"$storage": "PATH"} for PATH's absolute path in shared storage
 *   intent ACTION [type=T] [data=URI] [stream=URI] [text=TEXT]   a new intent, as a share sends
 *   pause | resume | stop | restart | leave | pip on|off         the activity's lifecycle
 *   idle MS                          let MS milliseconds of the main looper's time pass
 *   webview [WIDTH HEIGHT]           a WebView in the view tree, as the WebView plugin adds it
 *   widget PROVIDER JSON             HomeWidgetPreferences values, then the widget's update
 *   tap TITLE                        the user taps the posted notification's action TITLE
 *   tap-widget PROVIDER VIEW         the user taps the view with id VIEW on an updated widget (a tap
 *                                    lasts the system's double-tap wait for media keys)
 *   speech available | partial TEXT | result TEXT | end | error CODE   the recognition service
 *   permission grant|deny NAME       the permission's state on the device
 *   permission-result CODE grant|deny   the user's answer to the app's permission request
 *   activity-result CODE RESULT [URI]   what a started activity answers
 *   display MODE...                  the display's modes: RATE at the current size, or WxH@RATE;
 *                                    the first is the current mode
 *   useragent UA                     the device WebView's default user agent
 *   signed HEX                       the certificate the installed package is signed with
 *   tracks FILE MIME...              the tracks the device's media parser finds in FILE, which
 *                                    share its bytes in equal parts
 * </pre>
 * It prints every reply (an image's format and size too) and every call the app sends to Dart, the
 * notifications the services post, what each updated widget shows, the window flags, the
 * activities the app starts, its picture-in-picture mode and the scripts it runs in the WebViews.
 * Graphics are native, as in the tests: images decode and draw for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WallpaperHost.class, MediaSessionHost.Session.class, MediaSessionHost.Controller.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    // All output, including the messenger's echo, goes to standard output.
    private final PrintStream out = System.out;
    private final Application app = RuntimeEnvironment.getApplication();
    // One controller per service class name, kept from its first start until it is stopped.
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // Last printed text per notification id, so only new, changed or removed notifications are
    // printed.
    private final Map<Integer, String> shownNotifications = new HashMap<>();
    // Provider simple name to the widget id made by its first widget line. A tap-widget line for a
    // provider with no widget yet fails when the null id is unboxed.
    private final Map<String, Integer> widgets = new HashMap<>();
    private ActivityController<MainActivity> controller;
    private DartMessenger messenger;
    // Increased before each start command, so ids start at 1 and each is distinct.
    private int startId;
    // This and the next two fields hold the last printed state, so output appears only when the
    // state changes; all start at 0 or false.
    private int windowFlags;
    private int displayMode;
    private boolean inPictureInPicture;
    private final List<WebView> webViews = new ArrayList<>();
    // Last script printed for each WebView, by its index in webViews.
    private final Map<Integer, String> scripts = new HashMap<>();

    @Test
    public void run() throws Exception {
        // Without -Dcalls the example file is read.
        String calls = System.getProperty("calls", "examples/calls.txt");
        // The device's MediaStore and documents providers, which Robolectric lacks (stubs/).
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(ExternalStorageDocumentsProvider.class, ExternalStorageDocumentsProvider.AUTHORITY);
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(calls))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, then blank lines and lines starting with '#' are dropped; a
                // '#' later in a line stays part of the step.
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        }
        // A first "launch" line starts MainActivity with its intent, as a share that opens the app does.
        Intent launch = null;
        // Only the first kept line may be a launch; substring(7) removes the word launch and its
        // space.
        if (!lines.isEmpty() && lines.get(0).startsWith("launch ")) {
            out.println("> " + lines.get(0));
            launch = intentOf(lines.remove(0).substring(7).trim()).setClass(app, MainActivity.class);
        }
        // With no launch line the intent is null; setup drives the activity through create, start
        // and resume to visible.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // The messenger is reached through the activity's engine fields; setting echo makes it
        // print the calls and replies it carries.
        messenger = (DartMessenger) controller.get().engine.executor.messenger;
        messenger.echo = out;
        out.println("started " + controller.get().getComponentName().flattenToShortString());
        // Replies that were still pending after their own settle.
        List<DartMessenger.Reply> waiting = new ArrayList<>();
        for (String line : lines) {
            out.println("> " + line);
            DartMessenger.Reply reply = step(line);
            // settle waits up to 3 s for this step's reply, then prints what the step changed.
            settle(reply);
            if (reply != null && "pending".equals(reply.status)) {
                out.println("(waiting: " + reply.channel + " " + reply.method + ")");
                waiting.add(reply);
            }
        }
        settle(null);
        // A reply answered by a later step or by the final settle no longer counts as unanswered.
        for (DartMessenger.Reply reply : waiting) {
            if ("pending".equals(reply.status)) {
                out.println("unanswered: " + reply.channel + " " + reply.method);
            }
        }
    }

    private DartMessenger.Reply step(String line) throws Exception {
        // At most three words, so the third keeps any spaces: com.x/ch m {"a": 1} gives the JSON
        // whole as words[2].
        String[] words = line.split("\\s+", 3);
        MainActivity activity = controller.get();
        switch (words[0]) {
            case "pause":
                controller.pause();
                return null;
            case "resume":
                controller.resume();
                return null;
            case "stop":
                // Stopping passes through pause first, as Android does.
                controller.pause().stop();
                return null;
            case "restart":
                // A restarted activity is also resumed, so it is back in the foreground.
                controller.restart().resume();
                return null;
            case "leave":
                controller.userLeaving();
                return null;
            case "pip":
                // The system switches the window's mode, then tells the activity.
                org.robolectric.util.ReflectionHelpers.setField(shadowOf(activity), "isInPictureInPictureMode", "on".equals(words[1]));
                activity.onPictureInPictureModeChanged("on".equals(words[1]), activity.getResources().getConfiguration());
                return null;
            case "idle":
                // Advances the main looper's clock by MS and runs what falls due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                return null;
            case "webview":
                WebView webView = new WebView(activity);
                // Width and height come only as a pair: webview 300 alone gives MATCH_PARENT both
                // ways.
                int width = words.length > 2 ? Integer.parseInt(words[1]) : ViewGroup.LayoutParams.MATCH_PARENT;
                int height = words.length > 2 ? Integer.parseInt(words[2]) : ViewGroup.LayoutParams.MATCH_PARENT;
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(webView, new FrameLayout.LayoutParams(width, height));
                webViews.add(webView);
                // Robolectric's WebView takes no size from layout: give it the one asked for.
                if (width > 0) {
                    // Skipped for MATCH_PARENT, which is negative.
                    org.robolectric.util.ReflectionHelpers.setField(webView, "mRight", width);
                    org.robolectric.util.ReflectionHelpers.setField(webView, "mBottom", height);
                }
                return null;
            case "intent":
                // substring(6) removes the word intent, so the rest parses like a launch spec.
                controller.newIntent(intentOf(line.substring(6).trim()));
                return null;
            case "widget":
                // With no JSON, no preference changes and the widget only updates.
                updateWidget(words[1], words.length > 2 ? new JSONObject(words[2]) : new JSONObject());
                return null;
            case "tap-widget": {
                View root = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgets.get(words[1]));
                shadowOf(app).clearNextStartedActivities();
                shadowOf(app).clearBroadcastIntents();
                // VIEW is a resource entry name in the app package; an unknown name resolves to 0,
                // and findViewById returning null makes the click throw.
                root.findViewById(app.getResources().getIdentifier(words[2], "id", app.getPackageName())).performClick();
                Intent sent = shadowOf(app).getNextStartedActivity();
                if (sent != null) {
                    out.println("opens " + sent.getDataString() + " in " + sent.getComponent().getShortClassName());
                }
                // Records each broadcast's target before receivers run, so the component can be
                // put back afterwards.
                Map<Intent, ComponentName> broadcasts = new HashMap<>();
                for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                    android.view.KeyEvent key = broadcast.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    out.println("sends " + broadcast.getAction() + (key != null ? " key " + key.getKeyCode() : "")
                            + " to " + broadcast.getComponent().getClassName());
                    broadcasts.put(broadcast, broadcast.getComponent());
                }
                // Delivers the broadcasts and runs any service a receiver started.
                settle(null);
                // On Android a receiver gets a copy; Robolectric hands it the widget's own intent, so
                // undo what the receiver changed there (MediaButtonReceiver points it at the service).
                broadcasts.forEach(Intent::setComponent);
                // The tap is over once the system's wait for a second tap of a media key has passed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout()));
                return null;
            }
            case "tap":
                for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
                    Notification.Action[] actions = posted.getNotification().actions;
                    for (int i = 0; actions != null && i < actions.length; i++) {
                        // Matches the whole rest of the line against action titles; every matching
                        // action in every active notification is sent.
                        if (actions[i].title.toString().equals(line.substring(4).trim())) {
                            actions[i].actionIntent.send();
                        }
                    }
                }
                return null;
            case "speech":
                speech(words);
                return null;
            case "permission":
                if ("grant".equals(words[1])) {
                    shadowOf(app).grantPermissions(words[2]);
                } else {
                    shadowOf(app).denyPermissions(words[2]);
                }
                return null;
            case "permission-result":
                // Answers the first permission of the request made last.
                String asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
                // A grant is applied to the device first, so a check made while handling the
                // result agrees with it.
                if (words[2].startsWith("grant")) {
                    shadowOf(app).grantPermissions(asked);
                }
                answerPermissions(activity, Integer.parseInt(words[1]), asked, words[2].startsWith("grant"));
                return null;
            case "activity-result": {
                String[] parts = line.split("\\s+");
                // A picker grants access to what it hands back, as the system's does.
                Intent data = parts.length > 3 ? new Intent().setData(Uri.parse(parts[3])).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) : null;
                // With no URI, data is null, as when a picker returns nothing.
                shadowOf(activity).callOnActivityResult(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), data);
                return null;
            }
            case "display": {
                // Each word after display is one mode. display 60 1080x2400@120 gives the current
                // id and size at 60 Hz, then id 102 at 1080x2400 and 120 Hz.
                String[] modes = line.split("\\s+");
                android.view.Display.Mode current = activity.getDisplay().getMode();
                android.view.Display.Mode[] supported = new android.view.Display.Mode[modes.length - 1];
                for (int i = 1; i < modes.length; i++) {
                    String[] size = modes[i].contains("@") ? modes[i].substring(0, modes[i].indexOf('@')).split("x") : null;
                    // The first mode keeps the current mode's id, so it stays the current one; the
                    // others get 100 plus their position.
                    supported[i - 1] = org.robolectric.shadows.ShadowDisplayManager.ModeBuilder.modeBuilder(i == 1 ? current.getModeId() : 100 + i)
                            .setWidth(size != null ? Integer.parseInt(size[0]) : current.getPhysicalWidth())
                            .setHeight(size != null ? Integer.parseInt(size[1]) : current.getPhysicalHeight())
                            .setRefreshRate(Float.parseFloat(modes[i].substring(modes[i].indexOf('@') + 1))).build();
                }
                org.robolectric.shadows.ShadowDisplayManager.setSupportedModes(android.view.Display.DEFAULT_DISPLAY, supported);
                return null;
            }
            case "useragent":
                // substring(10) removes the word useragent and its space.
                org.robolectric.shadows.ShadowWebSettings.setDefaultUserAgent(line.substring(10).trim());
                return null;
            case "signed": {
                // The mutable package info is what the package manager returns later, so the new
                // signing info becomes what the app sees.
                android.content.pm.PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
                own.signingInfo = new android.content.pm.SigningInfo();
                ((org.robolectric.shadows.ShadowSigningInfo) org.robolectric.shadow.api.Shadow.extract(own.signingInfo))
                        .setSignatures(new android.content.pm.Signature[]{new android.content.pm.Signature(words[1])});
                return null;
            }
            case "tracks": {
                String[] parts = line.split("\\s+");
                byte[] bytes = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(parts[1]));
                // Each MIME gets an equal slice; integer division drops the remainder, so 1000
                // bytes for 3 tracks gives slices of 333, and the last byte is dropped.
                int share = bytes.length / (parts.length - 2);
                for (int i = 2; i < parts.length; i++) {
                    android.media.MediaFormat format = parts[i].startsWith("audio/")
                            ? android.media.MediaFormat.createAudioFormat(parts[i], 44100, 2)
                            : android.media.MediaFormat.createVideoFormat(parts[i], 320, 240);
                    // Track i gets bytes from (i-2)*share to (i-1)*share; audio tracks are fixed
                    // at 44100 Hz stereo and others at 320x240 video.
                    org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(parts[1]),
                            format, java.util.Arrays.copyOfRange(bytes, (i - 2) * share, (i - 1) * share));
                }
                return null;
            }
            default:
                // Any other first word is a channel, with the method and optional JSON arguments,
                // converted as the codec would hand them over.
                Object arguments = words.length > 2 ? javaOf(new JSONTokener(words[2]).nextValue()) : null;
                return messenger.call(words[0], words[1], arguments);
        }
    }

    /** The system's answer to a permission request, delivered as Android delivers it. */
    public static void answerPermissions(android.app.Activity activity, int requestCode, String permission, boolean granted) {
        // Builds the answer the way Activity expects it, with the names and results as extras; 0
        // is granted and -1 denied.
        Intent answer = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1});
        // Calls Activity's hidden dispatchRequestPermissionsResult, so the result reaches the
        // activity through its usual path.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "dispatchRequestPermissionsResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    private Intent intentOf(String spec) {
        // Splits only before a word followed by '=', so values may hold spaces: SEND
        // type=text/plain text=hi there gives three parts.
        String[] parts = spec.split("\\s+(?=\\w+=)");
        Intent intent = new Intent(parts[0].trim());
        String type = null;
        Uri data = null;
        for (int i = 1; i < parts.length; i++) {
            // Any key other than type, data or stream becomes EXTRA_TEXT; a later text key
            // overwrites an earlier one.
            String key = parts[i].substring(0, parts[i].indexOf('='));
            String value = parts[i].substring(key.length() + 1).trim();
            switch (key) {
                case "type":
                    type = value;
                    break;
                case "data":
                    data = Uri.parse(value);
                    break;
                case "stream":
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(value));
                    break;
                default:
                    intent.putExtra(Intent.EXTRA_TEXT, value);
                    break;
            }
        }
        // Data and type are set in one call, since setting either one alone clears the other.
        intent.setDataAndType(data, type);
        // As Android does when the sender starts the activity: a share's stream and text are
        // mirrored into the intent's ClipData.
        intent.migrateExtraStreamToClipData(app);
        return intent;
    }

    private void speech(String[] words) {
        if ("available".equals(words[1])) {
            // Registers a service for the recognition interface, so the app finds a recognizer on
            // the device.
            ComponentName service = new ComponentName(app, "com.zenrirel.webaura.start.Recognizer");
            ServiceInfo info = new ServiceInfo();
            info.packageName = service.getPackageName();
            info.name = service.getClassName();
            shadowOf(app.getPackageManager()).addOrUpdateService(info);
            shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                    new android.content.IntentFilter(RecognitionService.SERVICE_INTERFACE));
            return;
        }
        // Events go to the recognizer that the app created last; before any exists, the line is
        // reported and skipped.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (recognizer == null) {
            out.println("(no recognizer is listening)");
            return;
        }
        Bundle bundle = new Bundle();
        ArrayList<String> texts = new ArrayList<>();
        // An empty text when none is given; only partial and result use the bundle.
        texts.add(words.length > 2 ? words[2] : "");
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        switch (words[1]) {
            case "partial":
                shadowOf(recognizer).triggerOnPartialResults(bundle);
                break;
            case "result":
                shadowOf(recognizer).triggerOnResults(bundle);
                break;
            case "end":
                shadowOf(recognizer).triggerOnEndOfSpeech();
                break;
            default:
                // Every word other than partial, result or end is treated as error, and then
                // words[2] must parse as the code.
                shadowOf(recognizer).triggerOnError(Integer.parseInt(words[2]));
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void updateWidget(String providerName, JSONObject values) throws Exception {
        // JSON types decide the preference types: small ints become int, larger whole numbers
        // long, fractions float, null removes the key and anything else is a string.
        SharedPreferences.Editor editor = app.getSharedPreferences("HomeWidgetPreferences", 0).edit();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = values.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                editor.putFloat(key, ((Number) value).floatValue());
            } else if (value == JSONObject.NULL) {
                editor.remove(key);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        // Committed before the update, so the provider reads the new values.
        editor.commit();
        Class<? extends AppWidgetProvider> provider =
                (Class<? extends AppWidgetProvider>) Class.forName("com.zenrirel.webaura." + providerName);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager host = shadowOf(manager);
        Integer id = widgets.get(providerName);
        // The first line for a provider creates the widget, which already renders it; later lines
        // rerun onUpdate on the same id.
        if (id == null) {
            // The layout is looked up by name through layoutOf.
            int layout = app.getResources().getIdentifier(layoutOf(providerName), "layout", app.getPackageName());
            id = host.createWidget(provider, layout);
            widgets.put(providerName, id);
        } else {
            host.getAppWidgetProviderFor(id).onUpdate(app, manager, new int[]{id});
        }
        StringBuilder shown = new StringBuilder("widget " + providerName + " #" + id + ":");
        describe(host.getViewFor(id), shown);
        out.println(shown);
    }

    private static String layoutOf(String provider) {
        switch (provider) {
            case "WebAuraAudioWidgetProvider":
                return "widget_audio_resume";
            case "WebAuraAudioCardWidgetProvider":
                return "widget_audio_card";
            case "WebAuraAudioPillWidgetProvider":
                return "widget_audio_pill";
            case "WebAuraMinimalWidgetProvider":
                return "widget_search_minimal";
            default:
                // Any other provider name gets the search shortcuts layout.
                return "widget_search_shortcuts";
        }
    }

    private void describe(View view, StringBuilder shown) {
        // Hidden and gone views are skipped with their subtrees, as the launcher wouldn't show
        // them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? null : app.getResources().getResourceEntryName(view.getId());
        // Views with no id print only when they are TextViews, indented deeper under the named
        // view above them.
        if (name == null && view instanceof TextView) {
            // A word that the layout gives a control.
            shown.append("\n    \"").append(((TextView) view).getText()).append('"');
        }
        if (name != null) {
            if (view instanceof TextView) {
                shown.append("\n  ").append(name).append(" \"").append(((TextView) view).getText()).append('"');
            } else if (view instanceof ProgressBar) {
                shown.append("\n  ").append(name).append(' ').append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
            } else if (view instanceof ImageView) {
                ImageView image = (ImageView) view;
                // A bitmap view that was handed no bitmap shows nothing.
                boolean empty = image.getDrawable() == null || image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                        && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap() == null;
                // 0 when the drawable wasn't loaded from a resource; then the drawable's class
                // name is printed instead.
                int resource = empty ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
                shown.append("\n  ").append(name).append(empty ? " (empty)"
                        : resource > 0 ? " @drawable/" + app.getResources().getResourceEntryName(resource) : " " + image.getDrawable().getClass().getSimpleName());
                if (image.getRotation() != 0f) {
                    shown.append(" rotated ").append(image.getRotation());
                }
            }
            if (view.hasOnClickListeners()) {
                // Named texts, images and progress bars get the tap mark on their own line; other
                // views, such as groups, get a line with their name.
                shown.append(view instanceof TextView || view instanceof ImageView || view instanceof ProgressBar ? "" : "\n  " + name).append(" [tap]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Runs what is due on the main thread and does Android's part for the services. */
    private void settle(DartMessenger.Reply reply) throws Exception {
        // Waits at most 3 s of wall time, and only while the given reply is pending; null or
        // answered replies stop after one pass.
        long deadline = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (reply == null || !"pending".equals(reply.status)) {
                break;
            }
            // Lets an answer that arrives later have time to come in between passes.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < deadline);
        // Printing comes after the loop, so it reflects everything the step caused.
        showNotifications();
        showWindowAndActivities();
    }

    /** The window flags that the app's channels set, when they change, and the activities it starts. */
    private void showWindowAndActivities() {
        android.view.WindowManager.LayoutParams window = controller.get().getWindow().getAttributes();
        // Printed only when the preferred mode id changes from the last printed one.
        if (window.preferredDisplayModeId != displayMode) {
            displayMode = window.preferredDisplayModeId;
            out.println("window display mode " + displayMode + " (" + window.preferredRefreshRate + " Hz)");
        }
        // Only FLAG_SECURE and FLAG_KEEP_SCREEN_ON are tracked; other flags never cause output.
        int flags = window.flags
                & (android.view.WindowManager.LayoutParams.FLAG_SECURE | android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (flags != windowFlags) {
            windowFlags = flags;
            out.println("window" + ((flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0 ? " SECURE" : "")
                    + ((flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0 ? " KEEP_SCREEN_ON" : "")
                    + (flags == 0 ? " (no flags)" : ""));
        }
        for (int i = 0; i < webViews.size(); i++) {
            String script = shadowOf(webViews.get(i)).getLastEvaluatedJavascript();
            // put returns the script printed before, so the same script evaluated again is not
            // printed twice.
            if (script != null && !script.equals(scripts.put(i, script))) {
                out.println("webview #" + (i + 1) + " runs " + script);
            }
        }
        if (controller.get().isInPictureInPictureMode() != inPictureInPicture) {
            inPictureInPicture = !inPictureInPicture;
            out.println("activity " + (inPictureInPicture ? "entered" : "left") + " picture-in-picture");
        }
        Intent started;
        // Drains every recorded activity start, printing each action once.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            out.println("activity started " + started.getAction());
        }
    }

    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        // Each start request builds the service on first use, then delivers the intent as a new
        // start command.
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
                out.println("service started " + name);
            }
            // Flags are 0; each command gets the next startId.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // Stop requests made through stopService destroy the matching service.
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            stopService(intent.getComponent().getClassName());
        }
        // Iterates a copy, because stopService removes entries while this loop runs.
        for (String name : new ArrayList<>(services.keySet())) {
            // Catches services that called stopSelf.
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopService(name);
            }
        }
        // Runs work that the commands or destroys posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stopService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        // A service that is not running is ignored and nothing is printed.
        if (service != null) {
            service.destroy();
            out.println("service stopped " + name);
        }
    }

    private void showNotifications() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Keeps the order of the active notifications for printing.
        Map<Integer, String> now = new LinkedHashMap<>();
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification n = posted.getNotification();
            StringBuilder text = new StringBuilder("notification " + posted.getId() + " channel=" + n.getChannelId()
                    + " title=\"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" text=\"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            if (n.actions != null) {
                for (Notification.Action action : n.actions) {
                    text.append(" [").append(action.title).append(']');
                }
            }
            // Artwork counts when it is in the large-icon extra or set as the large icon.
            if (n.extras.getParcelable(Notification.EXTRA_LARGE_ICON) != null || n.getLargeIcon() != null) {
                text.append(" with artwork");
            }
            now.put(posted.getId(), text.toString());
        }
        for (Map.Entry<Integer, String> entry : now.entrySet()) {
            // Prints notifications that are new or whose text changed since the last look.
            if (!entry.getValue().equals(shownNotifications.get(entry.getKey()))) {
                out.println(entry.getValue());
            }
        }
        // Ids that were shown before and are no longer active are printed as removed.
        for (Integer id : shownNotifications.keySet()) {
            if (!now.containsKey(id)) {
                out.println("notification " + id + " removed");
            }
        }
        // Replaces the snapshot, so the next look compares against what was just seen.
        shownNotifications.clear();
        shownNotifications.putAll(now);
    }

    /** JSON values as Flutter's codec hands them over: ints that fit are Integer, maps and lists. */
    private static Object javaOf(Object json) throws Exception {
        // JSON null becomes Java null.
        if (json == JSONObject.NULL) {
            return null;
        }
        // Checked before the plain map case, so a {"$bytes": FILE} object becomes the file's bytes
        // and not a map.
        if (json instanceof JSONObject && ((JSONObject) json).has("$bytes")) {
            return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(((JSONObject) json).getString("$bytes")));
        }
        if (json instanceof JSONObject && ((JSONObject) json).has("$storage")) {
            // {"$storage": PATH} becomes PATH under the external storage directory as an absolute
            // path string.
            return new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                    ((JSONObject) json).getString("$storage")).getAbsolutePath();
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, javaOf(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(javaOf(((JSONArray) json).get(i)));
            }
            return list;
        }
        // A Long that fits in an int becomes an Integer: 42 does, 5000000000 stays Long; doubles,
        // strings and booleans pass through unchanged.
        if (json instanceof Long && (Long) json == ((Long) json).intValue()) {
            return ((Long) json).intValue();
        }
        return json;
    }
}
