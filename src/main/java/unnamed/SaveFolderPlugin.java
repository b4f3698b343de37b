/*
 * Android side of a method channel that lets the app pick a folder with the system document-tree
 * picker, remember it in private preferences and save files into it. onMethodCall serves four
 * methods: getFolder and clearFolder read or wipe the stored folder, saveFile hands the copy to a
 * single-thread executor, and chooseFolder starts the picker and parks its result until
 * onActivityResult answers it for request code 9472. The context and channel come from engine
 * attach, while the activity and result listener follow activity attach and detach. pendingResult
 * is shared by chooseFolder and onActivityResult and limits the app to one open picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SaveFolderPlugin implements FlutterPlugin, MethodCallHandler, ActivityResultListener, ActivityAware {
    public ActivityPluginBinding binding;
    public Context context;
    public MethodChannel channel;
    public Activity activity = null;
    /**
     * Result of the chooseFolder call whose picker is open; non-null only between starting the
     * picker and receiving its answer.
     */
    public FlutterResult pendingResult = null;
    /**
     * One worker thread, so save tasks run one after another in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Returns the name unchanged if it is free in the tree, else "base (n).ext" with the first free n from 2.
    public static String uniqueName(DocumentFile documentTree, String name) {
        if (documentTree.findFile(name) == null) {
            return name;
        }
        File file = new File(name);
        String baseName = FilesKt.getNameWithoutExtension(file);
        String extension = FilesKt.getExtension(file);
        // An empty extension becomes null so no bare dot is appended to the candidate names.
        if (extension.length() <= 0) {
            extension = null;
        }
        String suffix = extension != null ? "." + extension : null;
        if (suffix == null) {
            suffix = "";
        }
        // Example: with "photo.jpg" and "photo (2).jpg" both present, the loop tries (2), finds it
        // taken and returns "photo (3).jpg"; "notes" with no extension gives "notes (2)".
        int index = 2;
        while (documentTree.findFile(baseName + " (" + index + ")" + suffix) != null) {
            index++;
        }
        return baseName + " (" + index + ")" + suffix;
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
        // The binding is kept so detach can remove this same listener; registering it is what
        // routes the picker's answer to onActivityResult.
        ActivityBindingImpl activityBindingImpl = (ActivityBindingImpl) binding;
        this.activity = (FragmentActivity) activityBindingImpl.activity;
        activityBindingImpl.addActivityResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.context = binding.applicationContext;
        // The Dart side must use this same channel name; every call on it arrives in onMethodCall.
        this.channel = new MethodChannel(binding.binaryMessenger, "com.zenrirel.webaura/android_save_folder");
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        // Clearing the activity makes chooseFolder answer NO_ACTIVITY until an activity attaches
        // again.
        ActivityPluginBinding activityBinding = this.binding;
        if (activityBinding != null) {
            ((ActivityBindingImpl) activityBinding).removeActivityResultListener(this);
        }
        this.binding = null;
        this.activity = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Same teardown as a full detach; onReattachedToActivityForConfigChanges restores the
        // activity and listener afterwards.
        ActivityPluginBinding activityBinding = this.binding;
        if (activityBinding != null) {
            ((ActivityBindingImpl) activityBinding).removeActivityResultListener(this);
        }
        this.binding = null;
        this.activity = null;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // The channel is only set in onAttachedToEngine, so detaching without a prior attach
        // throws an uninitialized-property exception.
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
        // New save tasks are refused from here on, while tasks already queued still run.
        this.executor.shutdown();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
        ActivityBindingImpl activityBindingImpl = (ActivityBindingImpl) binding;
        this.activity = (FragmentActivity) activityBindingImpl.activity;
        activityBindingImpl.addActivityResultListener(this);
    }

    /**
     * Returns a map with "uri" and "label" only while the app still holds a persisted write grant
     * on the stored tree URI; with no stored URI, or no such grant, it returns null.
     */
    public final Map getSavedFolder() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("webaura_android_save_folder", Context.MODE_PRIVATE);
        String treeUri = sharedPreferences.getString("tree_uri", null);
        if (treeUri == null) {
            return null;
        }
        Uri uri = Uri.parse(treeUri);
        Context context2 = this.context;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        List<UriPermission> persistedUriPermissions = context2.getContentResolver().getPersistedUriPermissions();
        Intrinsics.checkNotNullExpressionValue(persistedUriPermissions, "getPersistedUriPermissions(...)");
        if (!persistedUriPermissions.isEmpty()) {
            for (UriPermission uriPermission : persistedUriPermissions) {
                // A grant counts only if it is for the same URI that was stored and includes write
                // access.
                if (Intrinsics.areEqual(uriPermission.getUri(), uri)) {
                    if (uriPermission.isWritePermission()) {
                        Intrinsics.checkNotNull(uri);
                        String label = sharedPreferences.getString("tree_label", null);
                        if (label == null) {
                            label = "Selected folder";
                        }
                        return MapsKt.toMap(new Pair[]{new Pair("uri", uri.toString()), new Pair("label", label)});
                    }
                }
            }
        }
        // The stored folder lost its write permission.
        sharedPreferences.edit().clear().apply();
        return null;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri uri;
        // Results for other request codes return false so other listeners can take them.
        if (requestCode != 9472) {
            return false;
        }
        FlutterResult flutterResult = this.pendingResult;
        // With no waiting call the result is still claimed for this code but nothing is answered.
        if (flutterResult == null) {
            return true;
        }
        // Cleared before answering so the call is answered once and a new chooseFolder is
        // accepted.
        this.pendingResult = null;
        if (intent != null) {
            uri = intent.getData();
        } else {
            uri = null;
        }
        // A cancelled pick or an answer without a URI is reported as success(null), not as an
        // error.
        if (resultCode == Activity.RESULT_OK && uri != null) {
            try {
                // Only the read and write bits may be passed to takePersistableUriPermission;
                // persisting them keeps access across restarts, which getSavedFolder later checks.
                int flags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                context.getContentResolver().takePersistableUriPermission(uri, flags);
                Context context2 = this.context;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The tree's display name becomes the label unless it is null or blank, in which
                // case "Selected folder" is kept.
                DocumentFile documentTree = DocumentFile.fromTreeUri(context2, uri);
                String displayName = documentTree.getName();
                String label = "Selected folder";
                if (displayName != null) {
                    if (!StringsKt.isBlank(displayName)) {
                        label = displayName;
                    }
                }
                Context context3 = this.context;
                if (context3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Stored before answering so a getFolder call right after sees the new folder and
                // label.
                context3.getSharedPreferences("webaura_android_save_folder", Context.MODE_PRIVATE).edit().putString("tree_uri", uri.toString()).putString("tree_label", label).apply();
                flutterResult.success(MapsKt.toMap(new Pair[]{new Pair("uri", uri.toString()), new Pair("label", label)}));
                return true;
            } catch (Exception e) {
                flutterResult.error("FOLDER_PERMISSION", e.getMessage(), null);
                return true;
            }
        }
        flutterResult.success(null);
        return true;
    }

    @Override
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        Intrinsics.checkNotNullParameter(call, "call");
        // A null method name ends in notImplemented, like any name not matched below.
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "getFolder":
                    result.success(getSavedFolder());
                    return;
                case "clearFolder": {
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    SharedPreferences sharedPreferences = context.getSharedPreferences("webaura_android_save_folder", Context.MODE_PRIVATE);
                    String treeUri = sharedPreferences.getString("tree_uri", null);
                    // Releasing the grant is best-effort: an exception is swallowed so the
                    // preferences are still cleared and true is returned.
                    if (treeUri != null) {
                        try {
                            Context context2 = this.context;
                            if (context2 != null) {
                                context2.getContentResolver().releasePersistableUriPermission(Uri.parse(treeUri), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    sharedPreferences.edit().clear().apply();
                    result.success(Boolean.TRUE);
                    return;
                }
                case "saveFile": {
                    String sourcePath = (String) call.argument("sourcePath");
                    String displayName = (String) call.argument("displayName");
                    String mimeType = (String) call.argument("mimeType");
                    // Both names must be non-blank; mimeType may be null and is passed on
                    // unchecked.
                    if (sourcePath == null || StringsKt.isBlank(sourcePath) || displayName == null || StringsKt.isBlank(displayName)) {
                        result.error("INVALID_ARGUMENT", "sourcePath and displayName are required.", null);
                        return;
                    }
                    Map savedFolder = getSavedFolder();
                    // Without a stored folder that still has write access the call succeeds with
                    // null rather than failing; getSavedFolder may have just cleared a stale
                    // entry.
                    if (savedFolder == null) {
                        result.success(null);
                        return;
                    } else {
                        // This method does not answer the call here; the result goes to
                        // SaveFileTask together with the folder map and arguments.
                        this.executor.execute(new SaveFileTask(sourcePath, savedFolder, this, displayName, mimeType, result));
                        return;
                    }
                }
                case "chooseFolder": {
                    Activity activity = this.activity;
                    if (activity == null) {
                        result.error("NO_ACTIVITY", "The folder picker needs an active window.", null);
                        return;
                    }
                    // pendingResult stays set until onActivityResult receives code 9472, so a
                    // second picker is refused meanwhile.
                    if (this.pendingResult != null) {
                        result.error("PICKER_ACTIVE", "A folder picker is already open.", null);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    // Read, write, persistable and prefix grants are requested so onActivityResult
                    // can persist access to the whole chosen tree.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    // Held only once the picker started: when no app handles the intent, the
                    // throw answers this call and later requests are not refused.
                    activity.startActivityForResult(intent, 9472);
                    this.pendingResult = result;
                    return;
                }
                default:
                    break;
            }
        }
        result.notImplemented();
    }
}
