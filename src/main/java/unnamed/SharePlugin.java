/*
 * Turns Android share and view intents into small string maps and sends them to Dart over a method
 * channel. onNewIntent stores the intent on the activity and calls extractPayload, which looks for
 * text first (reduced to its first http(s) link, or else the whole trimmed text) and otherwise
 * hands a URI to buildPayload. buildPayload keeps web links as links, uses file paths directly,
 * copies content URIs into a cache folder, and labels the result as an image, media or plain file.
 * The binding field is set and cleared by the activity attach and detach callbacks, and it
 * supplies the activity for every resolver, cache and intent call; while it is null those steps
 * yield null. The channel field, set up when the engine attaches, carries the results.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.fragment.app.FragmentActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SharePlugin implements FlutterPlugin, ActivityAware, NewIntentListener {

    /**
     * Lowercase suffixes, each with its leading dot, matched against the lowercased file name when
     * the MIME type does not already mark the file as an image.
     */
    public static final Set imageExtensions;
    /**
     * Audio and video suffixes, checked only after both image checks and the audio/video MIME
     * check have failed.
     */
    public static final Set mediaExtensions;
    /**
     * Created in onAttachedToEngine and nulled in onDetachedFromEngine; every send is skipped
     * while it is null.
     */
    public MethodChannel channel;
    /**
     * Non-null only between an activity attach and the matching detach.
     */
    public ActivityPluginBinding binding;

    /**
     * Removes the action, type, data, clip and the text, stream and subject extras, so
     * extractPayload on this same Intent object returns null at its action check. Any exception is
     * swallowed, so clearing stops silently at the first step that throws.
     */
    public static void clearIntentData(Intent intent) {
        try {
            intent.setAction(null);
            intent.setType(null);
            intent.setData(null);
            intent.setClipData(null);
            intent.removeExtra(Intent.EXTRA_TEXT);
            intent.removeExtra(Intent.EXTRA_STREAM);
            intent.removeExtra(Intent.EXTRA_SUBJECT);
        } catch (Exception e) { }
    }

    /**
     * Asks the ContentResolver first; a null or blank answer falls back to the extension of the
     * last path segment. For example, a segment "IMG_1.JPG" gives "jpg", which is looked up in
     * MimeTypeMap. A segment with no dot gives "", which counts as blank and returns null. With no
     * bound activity the result is null.
     */
    public final String getMimeType(Uri uri) {
        String mimeType;
        Activity activity;
        ActivityPluginBinding binding = this.binding;
        if (binding != null) {
            activity = (FragmentActivity) ((ActivityBindingImpl) binding).activity;
            if (activity == null) {
                return null;
            }
        } else {
            return null;
        }

        mimeType = activity.getContentResolver().getType(uri);

        if (mimeType != null && !StringsKt.isBlank(mimeType)) {
            return mimeType;
        } else {
            String lastSeg = uri.getLastPathSegment();
            if (lastSeg != null) {
                Locale locale = Locale.US;
                String lower = StringsKt.substringAfterLast(lastSeg, '.', "").toLowerCase(locale);
                String ext = StringsKt.isBlank(lower) ? null : lower;
                if (ext != null) {
                    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                }
            }
            return null;
        }
    }

    /**
     * Returns null for any action other than SEND, SEND_MULTIPLE or VIEW. A VIEW intent that
     * carries data goes straight to buildPayload; every other case searches for text first and,
     * only if no text is found, for a stream URI.
     */
    public final LinkedHashMap extractPayload(Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return null;
        } else {
            if (!action.equals(Intent.ACTION_SEND)
                    && !action.equals(Intent.ACTION_SEND_MULTIPLE)
                    && !action.equals(Intent.ACTION_VIEW)) {
                return null;
            } else {
                // The type may be null. It is passed on as the target MIME type, which overrides
                // the resolver lookup inside buildPayload.
                String type = intent.getType();
                // A VIEW intent without data falls through to the same text and stream search that
                // SEND uses.
                if (action.equals(Intent.ACTION_VIEW)) {
                    Uri dataUri = intent.getData();
                    if (dataUri != null) {
                        return this.buildPayload(dataUri, type);
                    }
                }

                String baseText = null;

                // The text search runs for a null or text/ type, and also for a file type whenever
                // EXTRA_TEXT or EXTRA_SUBJECT is present. Otherwise baseText stays null and only
                // the stream search below runs.
                if (type == null || type.equals("text/plain") || type.equals("text/uri-list")
                        || StringsKt.startsWith(type, "text/", false)
                        || intent.hasExtra(Intent.EXTRA_TEXT)
                        || intent.hasExtra(Intent.EXTRA_SUBJECT)) {
                    // Order of text sources: EXTRA_TEXT, then each clip item's text, its http(s)
                    // URI, its content read as UTF-8, its coerced text, and finally EXTRA_SUBJECT.
                    // The first non-blank one wins. A clip item's URI is a text source only for a
                    // missing or textual type; for a file type it is the shared stream.
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (text != null && !StringsKt.isBlank(text)) {
                        baseText = StringsKt.trim(text).toString();
                    } else {
                        ClipData clipData = intent.getClipData();
                        // Items are tried in order. The loop breaks at the first item that yields
                        // non-blank text, so later items are never read.
                        if (clipData != null && clipData.getItemCount() > 0) {
                            int itemCount = clipData.getItemCount();
                            for (int idx = 0; idx < itemCount; ++idx) {
                                ClipData.Item item = clipData.getItemAt(idx);
                                String raw = null;
                                if (item != null) {
                                    CharSequence candidate = item.getText();
                                    if (candidate != null) {
                                        raw = candidate.toString();
                                    }
                                }

                                if (raw != null && !StringsKt.isBlank(raw)) {
                                    baseText = StringsKt.trim(raw).toString();
                                    break;
                                }

                                // A null item gives a null URI, which skips the URI and coercion
                                // steps. This guarantees that item is non-null when coerceToText
                                // is reached.
                                Uri candidateUri = item != null ? item.getUri() : null;
                                if (candidateUri != null && (type == null || StringsKt.startsWith(type, "text/", false))) {
                                    String scheme = candidateUri.getScheme();
                                    String fetchedText = null;

                                    if (scheme != null) {
                                        String lowerScheme = scheme.toLowerCase(Locale.US);
                                        if (lowerScheme.equals("http") || lowerScheme.equals("https")) {
                                            // A web link is taken as the text verbatim, without
                                            // any fetch.
                                            fetchedText = candidateUri.toString();
                                        } else if (lowerScheme.equals("content")) {
                                            // Read the shared content as text; any failure leaves it null
                                            try {
                                                ActivityPluginBinding binding = this.binding;
                                                Activity activity = binding != null
                                                        ? (FragmentActivity) ((ActivityBindingImpl) binding).activity
                                                        : null;
                                                InputStream stream = activity != null
                                                        ? activity.getContentResolver().openInputStream(candidateUri)
                                                        : null;
                                                if (stream != null) {
                                                    Charset charset = Charsets.UTF_8;
                                                    String content;
                                                    // Closing the reader also closes the resolver
                                                    // stream. The whole content is read into one string
                                                    // before it is trimmed.
                                                    try (BufferedReader reader = new BufferedReader(
                                                            new InputStreamReader(stream, charset), 8192)) {
                                                        content = TextStreamsKt.readText(reader);
                                                    }
                                                    String trimmed = StringsKt.trim(content).toString();
                                                    // Whitespace-only content leaves fetchedText null,
                                                    // so the coerceToText attempt below still runs for
                                                    // this item.
                                                    if (trimmed.length() > 0) {
                                                        fetchedText = trimmed;
                                                    }
                                                }
                                            } catch (Exception e) { }
                                        }
                                    }

                                    if (fetchedText != null && !StringsKt.isBlank(fetchedText)) {
                                        baseText = StringsKt.trim(fetchedText).toString();
                                        break;
                                    }

                                    // Reached when the URI gave no usable text: a non-web,
                                    // non-content scheme, a failed read or empty content.
                                    // Exceptions here are swallowed and the loop moves on to the
                                    // next item.
                                    try {
                                        ActivityPluginBinding binding = this.binding;
                                        Activity activity = binding != null
                                                ? (FragmentActivity) ((ActivityBindingImpl) binding).activity
                                                : null;
                                        if (activity != null) {
                                            CharSequence coerced = item.coerceToText(activity);
                                            String coercedText = coerced != null ? coerced.toString() : null;
                                            if (coercedText != null && !StringsKt.isBlank(coercedText)) {
                                                baseText = StringsKt.trim(coercedText).toString();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) { }
                                }
                            }
                        }

                        if (baseText == null) {
                            String subj = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                            if (subj != null && !StringsKt.isBlank(subj)) {
                                baseText = StringsKt.trim(subj).toString();
                            }
                        }
                    }
                }

                LinkedHashMap normalized = null;
                if (baseText != null) {
                    Pattern URL_REGEX = Pattern.compile("https?://[^\\s]+");
                    Matcher m = URL_REGEX.matcher(baseText);
                    Matcher match = m.find(0) ? m : null;
                    String url = match != null ? match.group() : null;
                    if (url != null && !StringsKt.isBlank(url)) {
                        // When the intent type is null, the MIME type reported to Dart defaults to
                        // "text/plain".
                        normalized = MapsKt.linkedMapOf(new Pair[]{
                                new Pair("type", "url"),
                                new Pair("value", url),
                                new Pair("mime", type != null ? type : "text/plain")
                        });
                    } else {
                        // With no link in it, the already trimmed text is sent whole with type
                        // "text".
                        normalized = MapsKt.linkedMapOf(new Pair[]{
                                new Pair("type", "text"),
                                new Pair("value", StringsKt.trim(baseText).toString()),
                                new Pair("mime", type != null ? type : "text/plain")
                        });
                    }
                }

                if (normalized != null) {
                    return normalized;
                } else {
                    // The stream search looks at EXTRA_STREAM, then the first clip item that has a
                    // URI, then the intent data. Only the first URI found becomes a payload.
                    Uri streamUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (streamUri == null) {
                        ClipData cd = intent.getClipData();
                        if (cd != null && cd.getItemCount() > 0) {
                            int idx = 0;

                            for (int itemCount = cd.getItemCount(); idx < itemCount; ++idx) {
                                ClipData.Item firstUri = cd.getItemAt(idx);
                                streamUri = firstUri != null ? firstUri.getUri() : null;
                                if (streamUri != null) {
                                    break;
                                }
                            }
                        }

                        if (streamUri == null) {
                            Uri datau = intent.getData();
                            streamUri = datau;
                        }
                    }

                    if (streamUri != null) {
                        // buildPayload can return null (no scheme, an unsupported scheme, no
                        // activity or a failed copy), and extractPayload then returns null too.
                        return this.buildPayload(streamUri, type);
                    } else {
                        Uri dataUri = intent.getData();
                        return dataUri != null ? this.buildPayload(dataUri, type) : null;
                    }
                }
            }
        }
    }

    /**
     * Only http, https, file and content schemes produce a map; any other scheme leaves path null
     * and returns null. targetMime wins over the resolver and extension lookup, and mime may stay
     * null, in which case it is stored as null in the map.
     */
    public final LinkedHashMap buildPayload(Uri uri, String targetMime) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }

        String lower = scheme.toLowerCase(Locale.US);
        String mime = targetMime != null ? targetMime : this.getMimeType(uri);
        if (lower.equals("http") || lower.equals("https")) {
            // For example, an https URI with MIME "image/png" becomes "image-url". The URI string
            // is returned as is and nothing is downloaded.
            String kind = mime != null && StringsKt.startsWith(mime, "image/", false) ? "image-url" : "url";
            return MapsKt.linkedMapOf(new Pair[]{new Pair("type", kind), new Pair("value", uri.toString()), new Pair("mime", mime)});
        }

        String path = null;
        String rawScheme = uri.getScheme();
        if (rawScheme != null) {
            String lowerScheme = rawScheme.toLowerCase(Locale.US);
            if (lowerScheme.equals("file")) {
                // File URIs are used in place and not copied.
                path = uri.getPath();
            } else if (lowerScheme.equals("content")) {
                ActivityPluginBinding binding = this.binding;
                Activity activity = binding != null
                        ? (FragmentActivity) ((ActivityBindingImpl) binding).activity
                        : null;
                if (activity != null) {
                    ContentResolver resolver = activity.getContentResolver();

                    // A blank display name is treated as missing, so the generated-name branch is
                    // used instead.
                    String displayName = this.getDisplayName(uri);
                    if (displayName == null || StringsKt.isBlank(displayName)) {
                        displayName = null;
                    }

                    String fileName;
                    if (displayName != null) {
                        // Keep only the last path component so the copy stays inside the cache folder
                        fileName = System.currentTimeMillis() + "-" + new File(displayName).getName();
                    } else {
                        // The extension comes from the MIME type, then from the last segment's
                        // suffix, then "bin". For example, "image/png" gives
                        // "shared-<millis>.png", and no MIME type and no dot gives
                        // "shared-<millis>.bin".
                        String guessedMime = this.getMimeType(uri);
                        String extension = guessedMime != null
                                ? MimeTypeMap.getSingleton().getExtensionFromMimeType(guessedMime)
                                : null;
                        String lastSeg = uri.getLastPathSegment();
                        String segmentExt = null;
                        if (lastSeg != null) {
                            segmentExt = StringsKt.substringAfterLast(lastSeg, '.', "");
                            if (StringsKt.isBlank(segmentExt)) {
                                segmentExt = null;
                            }
                        }
                        if (extension == null) {
                            extension = segmentExt == null ? "bin" : segmentExt;
                        }
                        fileName = "shared-" + System.currentTimeMillis() + "." + extension;
                    }

                    // The result of mkdirs is ignored. If the folder cannot be made, opening the
                    // output file throws, the exception is swallowed, and the method returns null.
                    File cacheDir = new File(activity.getCacheDir(), "shared_intents");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    File outFile = new File(cacheDir, fileName);
                    // Both streams are closed by try-with-resources. path is set only after copyTo
                    // completes, so any exception or a null stream leaves it null.
                    try (InputStream input = resolver.openInputStream(uri)) {
                        if (input != null) {
                            try (FileOutputStream out = new FileOutputStream(outFile)) {
                                ByteStreamsKt.copyTo(input, out, 8192);
                            }
                            path = outFile.getAbsolutePath();
                        }
                    } catch (Exception e) { }
                }
            }
        }

        if (path == null) {
            return null;
        }

        // The name is taken from the final path, so for a copied content URI it carries the
        // timestamp prefix. An empty name falls back to the display name, then to "shared-file".
        String fileName = new File(path).getName();
        if (fileName.length() == 0) {
            String fallbackName = this.getDisplayName(uri);
            fileName = fallbackName == null ? "shared-file" : fallbackName;
        }

        String lowerName = fileName.toLowerCase(Locale.US);

        // The checks run in order: image MIME type, image suffix, audio/video MIME type, media
        // suffix, and otherwise "file". For example, "clip.MP4" with a null MIME type is
        // lowercased to "clip.mp4" and becomes "media-file".
        String kind = "file";
        if (mime != null && StringsKt.startsWith(mime, "image/", false)) {
            kind = "image-file";
        } else {
            boolean imageSuffix = false;
            for (Object suffix : imageExtensions) {
                if (lowerName.endsWith((String) suffix)) {
                    imageSuffix = true;
                    break;
                }
            }

            if (imageSuffix) {
                kind = "image-file";
            } else if (mime != null && (StringsKt.startsWith(mime, "audio/", false) || StringsKt.startsWith(mime, "video/", false))) {
                kind = "media-file";
            } else {
                for (Object suffix : mediaExtensions) {
                    if (lowerName.endsWith((String) suffix)) {
                        kind = "media-file";
                        break;
                    }
                }
            }
        }

        // value is the file path for file URIs and the absolute path of the cache copy for content
        // URIs.
        return MapsKt.linkedMapOf(new Pair[]{
                new Pair("type", kind),
                new Pair("value", path),
                new Pair("name", fileName),
                new Pair("mime", mime)
        });
    }

    /**
     * Reads the DISPLAY_NAME column from the first row. It returns null with no activity, a null
     * cursor, no rows, a missing column or a query that throws. try-with-resources closes the
     * cursor even when returning from inside the block.
     */
    public final String getDisplayName(Uri uri) {
        ActivityPluginBinding binding = this.binding;
        if (binding != null) {
            Activity activity = (FragmentActivity) ((ActivityBindingImpl) binding).activity;
            if (activity != null) {
                try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if (idx >= 0) {
                                return cursor.getString(idx);
                            }
                        }
                        return null;
                    }
                } catch (Exception e) { }
            }
        }

        return null;
    }

    /**
     * Stores the binding and registers this plugin, so later intents delivered to the activity
     * reach onNewIntent.
     */
    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        this.binding = binding;
        ((ActivityBindingImpl) binding).addOnNewIntentListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        BufferChannel messenger = binding.binaryMessenger;
        // The Dart side must use the same channel name to receive onSharePayload and onSharedText.
        this.channel = new MethodChannel(messenger, "com.webaura/share");
        this.channel.setMethodCallHandler(new MethodCallAdapter(this, 29));
    }

    /**
     * Unregisters and drops the binding. Until the next attach, every lookup or copy that needs
     * the activity yields null.
     */
    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding binding = this.binding;
        if (binding != null) {
            ((ActivityBindingImpl) binding).removeOnNewIntentListener(this);
        }

        this.binding = null;
    }

    /**
     * Behaves the same as a full detach. onReattachedToActivityForConfigChanges restores the
     * binding and the listener.
     */
    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        ActivityPluginBinding binding = this.binding;
        if (binding != null) {
            ((ActivityBindingImpl) binding).removeOnNewIntentListener(this);
        }

        this.binding = null;
    }

    /**
     * After this, onNewIntent still parses intents but sends nothing, because channel is null.
     */
    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        MethodChannel channel = this.channel;
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }

        this.channel = null;
    }

    /**
     * Sets the new intent on the activity, parses it, and sends the full map as "onSharePayload".
     * For url and text payloads it also sends the bare string as "onSharedText". Both branches
     * return false, so the intent is never reported as consumed.
     */
    @Override
    public final boolean onNewIntent(Intent intent) {
        ActivityPluginBinding binding = this.binding;
        if (binding != null) {
            Activity activity = (FragmentActivity) ((ActivityBindingImpl) binding).activity;
            if (activity != null) {
                activity.setIntent(intent);
            }
        }

        Map payload = this.extractPayload(intent);
        if (payload == null) {
            return false;
        } else {
            MethodChannel channel = this.channel;
            if (channel != null) {
                channel.invokeMethod("onSharePayload", payload, null);
            }

            // type and value are read back with instanceof, so a missing or non-string entry
            // becomes null and no "onSharedText" is sent.
            Object typeValue = payload.get("type");
            String type = typeValue instanceof String ? (String) typeValue : null;
            Object valueObject = payload.get("value");
            String value = valueObject instanceof String ? (String) valueObject : null;
            if (Intrinsics.areEqual(type, "url") || Intrinsics.areEqual(type, "text")) {
                if (value != null && !StringsKt.isBlank(value)) {
                    MethodChannel textChannel = this.channel;
                    if (textChannel != null) {
                        textChannel.invokeMethod("onSharedText", value, null);
                    }
                }
            }

            // Clearing runs after sending. Because the activity now holds this same Intent object,
            // parsing it again later finds no action and yields no payload.
            clearIntentData(intent);
            return false;
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.binding = binding;
        ((ActivityBindingImpl) binding).addOnNewIntentListener(this);
    }

    static {
        // Built once when the class loads and shared by every instance.
        imageExtensions = SetsKt.setOf(new String[]{".jpg", ".jpeg", ".png", ".gif", ".webp", ".heic", ".heif", ".bmp", ".tiff"});
        mediaExtensions = SetsKt.setOf(new String[]{".mp4", ".mkv", ".webm", ".mov", ".avi", ".m4v", ".3gp", ".mp3", ".m4a", ".aac", ".ogg", ".flac", ".wav", ".opus"});
    }

}
