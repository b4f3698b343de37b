/*
 * Handles three method-channel calls from Dart: saveMedia copies a local file into a shared
 * MediaStore collection, scanFile asks the media scanner to index a path, and deleteMedia removes
 * a file through its MediaStore row or directly. onAttachedToEngine must run first, since it sets
 * the context and channel that every handler uses. Saving runs on a single background thread. It
 * chooses a name, MIME type, collection and relative folder, skips the copy when an identical file
 * is already published there, and posts the resulting path or null back on the main thread. On
 * Android versions below 10, saveMedia and deleteMedia answer null without touching storage.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

/**
 * MediaStorePlugin — saves files to the MediaStore on Android 10+ (API 29) and scans or deletes
 * media files.
 *
 * Methods: saveMedia(sourcePath: String, mediaType?: String, displayName?: String),
 *          scanFile(path: String), deleteMedia(path: String)
 */
public final class MediaStorePlugin implements FlutterPlugin, MethodCallHandler {

    /**
     * Assigned in onAttachedToEngine; its handler is cleared again on detach.
     */
    public MethodChannel channel;
    public Context context;
    /**
     * One worker thread, so saveMedia requests run one at a time in the order they arrive.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Lets publish answer results on the main thread rather than on the worker thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.zenrirel.webaura/media_store");
        // Registering this object makes onMethodCall receive every call sent on the channel.
        channel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The handler is removed before the executor shuts down; saves already queued still run to
        // completion.
        channel.setMethodCallHandler(null);
        executor.shutdown();
    }

    @Override
    public final void onMethodCall(MethodCall call, FlutterResult result) {
        String method = call.method;

        if ("saveMedia".equals(method)) {
            String sourcePath = call.argument("sourcePath");
            String requestedType = call.argument("mediaType");
            // A missing mediaType defaults to video, which then drives the fallback MIME type, the
            // collection and the folder.
            String mediaType = requestedType != null ? requestedType : "video";
            String fileName = call.argument("displayName");

            if (sourcePath == null) {
                result.error("INVALID_ARGUMENT", "sourcePath is required", null);
                return;
            }

            // The save path uses the MediaStore RELATIVE_PATH and IS_PENDING columns added in API
            // 29, so older devices get null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                executor.execute(() -> {
                    try {
                        publish(result, saveMedia(sourcePath, mediaType, fileName));
                    } catch (Exception e) {
                        Log.e("MediaStorePlugin", "saveMedia error: " + e.getMessage(), e);
                        publish(result, null);
                    }
                });
            } else {
                result.success(null);
            }

        } else if ("scanFile".equals(method)) {
            String path = call.argument("path");
            if (path != null) {
                // The scan is asynchronous and true is returned at once, so true only means the
                // scan was requested, not that it finished.
                MediaScannerConnection.scanFile(context, new String[]{path}, null, new ScanCompletionListener());
                result.success(true);
            } else {
                result.error("INVALID_ARGUMENT", "path is required", null);
            }

        } else if ("deleteMedia".equals(method)) {
            String path = call.argument("path");
            if (path == null) {
                result.error("INVALID_ARGUMENT", "path is required", null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean deleted;
                try {
                    File targetFile = new File(path);
                    Pair<Uri, String> mediaTarget;
                    // The collection is picked from a standard folder name in the path, checked in
                    // order Pictures, Movies, Music. For example,
                    // /storage/emulated/0/Movies/sub/clip.mp4 queries the video collection, and
                    // any other path is looked up in Downloads.
                    if (path.contains("/" + Environment.DIRECTORY_PICTURES + "/")) {
                        mediaTarget = new Pair<>(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DISPLAY_NAME);
                    } else if (path.contains("/" + Environment.DIRECTORY_MOVIES + "/")) {
                        mediaTarget = new Pair<>(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DISPLAY_NAME);
                    } else if (path.contains("/" + Environment.DIRECTORY_MUSIC + "/")) {
                        mediaTarget = new Pair<>(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DISPLAY_NAME);
                    } else {
                        mediaTarget = new Pair<>(MediaStore.Downloads.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DISPLAY_NAME);
                    }
                    // The row must match both the file name and the absolute DATA path, so a
                    // same-named file in another folder is not touched.
                    try (Cursor col = context.getContentResolver().query(mediaTarget.getFirst(), new String[]{"_id"},
                            mediaTarget.getSecond() + " = ? AND " + MediaStore.MediaColumns.DATA + " = ?", new String[]{targetFile.getName(), path}, null)) {
                        // With no cursor or no matching row, the file is deleted directly from the
                        // file system instead.
                        if (col == null) {
                            deleted = targetFile.delete();
                        } else if (col.moveToFirst()) {
                            Uri uri = ContentUris.withAppendedId(mediaTarget.getFirst(), col.getLong(0));
                            // Success means the resolver removed at least one row.
                            deleted = context.getContentResolver().delete(uri, null, null) > 0;
                        } else {
                            deleted = targetFile.delete();
                        }
                    }
                } catch (Exception e) {
                    // Any exception is reported as false rather than as a channel error.
                    Log.e("MediaStorePlugin", "deleteMedia error: " + e.getMessage(), e);
                    deleted = false;
                }
                result.success(deleted);
            } else {
                result.success(null);
            }

        } else {
            result.notImplemented();
        }
    }

    // ── Save ────────────────────────────────────────────────────────────────
    public final String saveMedia(String sourcePath, String mediaType, String customName) {
        // Runs on the executor thread and returns the published absolute path, or null when the
        // source is missing or publication fails.
        File src = new File(sourcePath);
        if (!src.exists()) {
            Log.e("MediaStorePlugin", "Source file does not exist: " + sourcePath);
            return null;
        }

        // ── Resolve file name ───────────────────────────────────────
        String publishedName = resolveFileName(src, customName);
        // ── Resolve MIME type ───────────────────────────────────────
        String mimeType = resolveMimeType(publishedName, src, mediaType);

        Log.d("MediaStorePlugin", "saveMedia: fileName=" + publishedName + " mimeType=" + mimeType + " mediaType=" + mediaType);

        // ── Choose collection + relative path ──────────────────────
        Uri collection = collectionUri(mediaType, mimeType);
        String relativePath = relativePath(mediaType, mimeType);

        return insertIntoMediaStore(src, collection, relativePath, publishedName, mimeType);
    }

    /**
     * collectionUri and relativePath use the same precedence, so collection and folder always
     * agree. For each kind, in the order image, audio, video, either the mediaType string or the
     * MIME prefix selects it. For example, mediaType video with image/png selects the Images
     * collection, because the image check comes first.
     */
    private Uri collectionUri(String mediaType, String mimeType) {
        if (mediaType.equals("image") || mimeType.startsWith("image/")) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType.equals("audio") || mimeType.startsWith("audio/")) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType.equals("video") || mimeType.startsWith("video/")) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        }
    }

    /**
     * Mirrors collectionUri: each branch returns the standard folder of the collection chosen
     * there, plus a fixed subfolder.
     */
    private String relativePath(String mediaType, String mimeType) {
        if (mediaType.equals("image") || mimeType.startsWith("image/")) {
            return Environment.DIRECTORY_PICTURES + "/WebAura";
        } else if (mediaType.equals("audio") || mimeType.startsWith("audio/")) {
            return Environment.DIRECTORY_MUSIC + "/WebAura_Audio";
        } else if (mediaType.equals("video") || mimeType.startsWith("video/")) {
            return Environment.DIRECTORY_MOVIES + "/WebAura";
        } else {
            return Environment.DIRECTORY_DOWNLOADS + "/WebAura";
        }
    }

    private String resolveFileName(File src, String customName) {
        // Only the last path segment is kept, so a displayName of sub/dir/clip.mp4 becomes
        // clip.mp4. A null or blank name falls back to the source file's name.
        String base = new File(customName != null && !StringsKt.isBlank(customName) ? customName : src.getName()).getName();

        return base;
    }

    private String resolveMimeType(String fileName, File src, String mediaType) {
        // The published name's extension is tried first, then the source name's, then a
        // per-mediaType default. For example, displayName clip with source a.webm gets the type
        // mapped for webm.
        String mimeType = mimeTypeFromPath(fileName);
        if (mimeType == null) {
            mimeType = mimeTypeFromPath(src.getName());
        }
        if (mimeType == null) {
            switch (mediaType) {
                case "video":
                    mimeType = "video/mp4";
                    break;
                case "image":
                    mimeType = "image/jpeg";
                    break;
                case "audio":
                    mimeType = "audio/mp4";
                    break;
                // Unknown mediaType values get a generic binary type, which collectionUri then
                // routes to Downloads.
                default:
                    mimeType = "application/octet-stream";
                    break;
            }
        }
        return mimeType;
    }

    public static String mimeTypeFromPath(String path) {
        // Uses only the text after the last dot, lowercased, so CLIP.MP4 is looked up as mp4. A
        // name without a dot yields null.
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    // ── Core insert + stream ────────────────────────────────────────────
    private String insertIntoMediaStore(File src, Uri collection, String dir, String fileName, String mimeType) {
        // An identical published file under the plain or hash-suffixed name is returned without
        // copying. Otherwise a pending row is inserted, filled and then published, with at most
        // three attempts.
        ContentResolver cr = context.getContentResolver();
        // The digest is computed at most once and reused by every comparison and by the
        // hash-suffixed name.
        Lazy<byte[]> sourceHash = LazyKt.lazy(() -> sha256Of(src));

        // Looks for a published entry with the same name in the target folder; if its bytes equal
        // the source, that path is reused.
        String existingPath = findExistingPath(cr, collection, dir, fileName);
        if (existingPath != null && isSameContent(src, this, sourceHash, existingPath)) {
            return existingPath;
        }

        // Name derived from the content hash, so an earlier copy under it can be found again.
        Lazy<String> collisionSafeName = LazyKt.lazy(() -> uniqueName(fileName, hashToken(sourceHash.getValue())));
        // Evaluated unconditionally, so the source is always hashed once a save gets here. A read
        // error during that hashing propagates to onMethodCall, which reports null.
        String existingSafePath = findExistingPath(cr, collection, dir, collisionSafeName.getValue());
        if (existingSafePath != null && isSameContent(src, this, sourceHash, existingSafePath)) {
            return existingSafePath;
        }

        // The plain name is used only if nothing is published under it. Otherwise the
        // hash-suffixed name is used, for example clip.mp4 becomes clip-<64 hex chars>.mp4.
        String targetName = existingPath != null ? collisionSafeName.getValue() : fileName;
        for (int attempt = 0; attempt < 3; attempt++) {
            Uri uri = null;
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, targetName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
                // IS_PENDING=1 keeps the row hidden from other apps and out of findExistingPath's
                // IS_PENDING = 0 filter while the bytes are copied.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                uri = cr.insert(collection, values);
                if (uri == null) {
                    throw new IOException("MediaStore insert returned null");
                }

                OutputStream out = cr.openOutputStream(uri);
                if (out == null) {
                    throw new IOException("Could not open media destination");
                }
                try (OutputStream stream = out; FileInputStream input = new FileInputStream(src)) {
                    // Copies with a 64 KiB buffer; both streams are closed before the row is
                    // published.
                    ByteStreamsKt.copyTo(input, stream, 65536);
                }

                ContentValues updates = new ContentValues();
                updates.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // Clearing IS_PENDING publishes the row. Any row count other than one is treated
                // as failure, so the catch below removes the row.
                if (cr.update(uri, updates, null, null) != 1) {
                    throw new IllegalStateException("MediaStore did not publish the download");
                }

                return resolvePublishedPath(uri);

            } catch (Exception e) {
                Log.e("MediaStorePlugin", "Error writing to MediaStore: " + e.getMessage(), e);
                // The half-written or unpublished row is deleted so no pending entry is left
                // behind. A failure of that delete is ignored, so the original error decides the
                // outcome.
                if (uri != null) {
                    try {
                        cr.delete(uri, null, null);
                    } catch (Exception ignored) {
                    }
                }
                boolean duplicateCreateRace = false;
                // Walks the whole cause chain looking for the provider's unique-file message. Only
                // that error is retried; any other error, or a failure on the third attempt,
                // returns null.
                for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                    String message = cause.getMessage();
                    if (message != null && message.contains("Failed to build unique file")) {
                        duplicateCreateRace = true;
                        break;
                    }
                }
                if (!duplicateCreateRace || attempt == 2) {
                    return null;
                }
                // A retry first switches from the plain name to the hash-suffixed name, then to a
                // random UUID suffix, for example clip-<uuid>.mp4.
                if (targetName.equals(fileName)) {
                    targetName = collisionSafeName.getValue();
                } else {
                    targetName = uniqueName(fileName, UUID.randomUUID().toString());
                }
                Log.w("MediaStorePlugin", "Retrying media publication with a collision-safe name");
            }
        }
        return null;
    }

    public static final String findExistingPath(ContentResolver cr, Uri collection, String dir, String fileName) {
        // Returns the DATA path of the first published row with this display name in folder dir,
        // or null. dir gets a trailing slash, for example Movies/sub becomes Movies/sub/, to match
        // the RELATIVE_PATH form, which ends in a slash.
        try (Cursor cursor = cr.query(
                collection,
                new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DISPLAY_NAME + " = ? AND " + MediaStore.MediaColumns.RELATIVE_PATH + " = ? AND "
                        + MediaStore.MediaColumns.IS_PENDING + " = 0",
                new String[]{fileName, dir + "/"},
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    public static final boolean isSameContent(File src, MediaStorePlugin plugin, Lazy<byte[]> sourceHash, String existingPath) {
        // The cheap existence and length checks run before the existing file is hashed. Any error,
        // such as an unreadable path, counts as different content, so a fresh copy is made.
        try {
            File existing = new File(existingPath);
            if (existing.isFile()
                    && existing.length() == src.length()
                    && Arrays.equals(sha256Of(existing), sourceHash.getValue())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Streams the file through SHA-256 in 64 KiB reads and returns the 32-byte digest; IO errors
     * are rethrown unchecked.
     */
    public static byte[] sha256Of(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file), 8192)) {
                byte[] buffer = new byte[64 * 1024];
                while (true) {
                    int read = stream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
    }

    private static String hashToken(byte[] hash) {
        // Each byte becomes two lowercase hex digits, so a SHA-256 digest gives 64 characters.
        StringBuilder builder = new StringBuilder();
        for (byte value : hash) {
            builder.append(String.format(Locale.ROOT, "%02x", value));
        }
        return builder.toString();
    }

    public static String uniqueName(String fileName, String token) {
        // Builds stem-token.ext and keeps at most 16 characters of extension; for example,
        // clip.mp4 with token ab12 gives clip-ab12.mp4.
        String extension = StringsKt.take(FilesKt.getExtension(new File(fileName)), 16);
        String stem = FilesKt.getNameWithoutExtension(new File(fileName));
        while (true) {
            // Only the stem is shortened until it fits in 160 UTF-8 bytes.
            if (stem.getBytes(StandardCharsets.UTF_8).length <= 160) {
                return stem + "-" + token + (extension.isEmpty() ? "" : "." + extension);
            }
            // Drops one UTF-16 char per pass. A 100-char stem of two-byte characters (200 bytes)
            // shrinks over 20 passes to 80 chars; an empty stem always fits and ends the loop.
            int allowedStemLength = stem.length() - 1;
            if (allowedStemLength < 0) {
                allowedStemLength = 0;
            }
            stem = StringsKt.take(stem, allowedStemLength);
        }
    }

    /** Resolve the public path after `IS_PENDING` has been cleared. */
    private String resolvePublishedPath(Uri uri) throws IOException {
        ContentResolver cr = context.getContentResolver();

        String path = null;
        // Reads the new row's absolute DATA path. A missing cursor or row raises IOException,
        // which insertIntoMediaStore's catch turns into a row delete and a null result.
        try (Cursor cursor = cr.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        if (path != null) {
            Log.d("MediaStorePlugin", "Saved OK: " + path);
            return path;
        }

        throw new IOException("Could not resolve saved media path");
    }

    private void publish(FlutterResult result, String path) {
        // Answers the Dart call on the main thread for both a saved path and the null failure
        // result.
        mainHandler.post(() -> result.success(path));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original checked exception escape unchanged; the
        // RuntimeException return type allows callers to write throw sneakyThrow(e).
        throw (T) thrown;
    }

    // ── Scan callback ───────────────────────────────────────────────────────
    private class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            Log.d("MediaStorePlugin", "Scan complete: " + path);
        }
    }
}
