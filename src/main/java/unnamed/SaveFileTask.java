/*
 * One Runnable whose six Object arguments mean different things depending on which constructor set
 * taskType. Type 0 copies a local file into a document-tree folder, caches a second copy and posts
 * a reply map or error to the main handler. Type 1 forwards its five arguments to
 * EntryVisitor.visit. Any other type, set by the query constructor, runs a Firestore query and
 * reports to the callback.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SaveFileTask implements Runnable {
    public final int taskType;
    public final Object argument1;
    public final Object argument2;
    public final Object argument3;
    public final Object argument4;
    public final Object argument5;
    public final Object argument6;

    /**
     * Sets taskType 1, keeping the visitor and the five visit arguments in order.
     */
    public SaveFileTask(EntryVisitor visitor, Section first, Section second, SectionState firstState, SectionState secondState, Map.Entry entry) {
        taskType = 1;
        this.argument1 = visitor;
        this.argument2 = first;
        this.argument3 = second;
        this.argument4 = firstState;
        this.argument5 = secondState;
        this.argument6 = entry;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                String sourcePath = (String) this.argument1;
                Map<?, ?> map = (Map) this.argument4;
                SaveFolderPlugin saveFolderPlugin = (SaveFolderPlugin) this.argument5;
                Handler handler = saveFolderPlugin.mainHandler;
                String fileName = (String) this.argument2;
                String mimeType = (String) this.argument3;
                FlutterResult flutterResult = (FlutterResult) this.argument6;
                try {
                    File file = new File(sourcePath);
                    if (file.isFile()) {
                        // The request map must contain "uri", because getValue throws when the key
                        // is missing and the catch below turns that into an error reply.
                        Uri uri = Uri.parse((String) MapsKt.getValue((Map) map, "uri"));
                        Context context = saveFolderPlugin.context;
                        if (context == null) {
                            // A missing plugin context ends the task through the catch below.
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        DocumentFile folder = DocumentFile.fromTreeUri(context, uri);
                        if (folder.canWrite()) {
                            // The file is created under this name, which
                            // SaveFolderPlugin.uniqueName derives from fileName and the folder.
                            String uniqueName = SaveFolderPlugin.uniqueName(folder, fileName);
                            // Treats a blank MIME type like a missing one, so it is derived from
                            // the file name.
                            if (mimeType == null || StringsKt.isBlank(mimeType)) {
                                mimeType = null;
                            }
                            if (mimeType == null) {
                                // The extension is lower-cased before lookup, so "Report.PDF" is
                                // looked up as "pdf". An unknown extension falls back to
                                // application/octet-stream.
                                String extension = FilesKt.getExtension(new File(uniqueName)).toLowerCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(extension, "toLowerCase(...)");
                                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                if (mimeType == null) {
                                    mimeType = "application/octet-stream";
                                }
                            }
                            Uri folderUri = folder.getUri();
                            Uri documentUri = null;
                            try {
                                // An exception here leaves documentUri null, which the check below
                                // reports as an IllegalStateException.
                                documentUri = DocumentsContract.createDocument(context.getContentResolver(), folderUri, mimeType, uniqueName);
                            } catch (Exception createFailure) {
                                // A failed creation is reported through the null check below.
                            }
                            DocumentFile document = documentUri != null ? DocumentFile.fromSingleUri(context, documentUri) : null;
                            if (document == null) {
                                throw new IllegalStateException("Android could not create the destination file.");
                            }
                            Context writeContext = saveFolderPlugin.context;
                            if (writeContext == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            OutputStream outputStream = writeContext.getContentResolver().openOutputStream(document.getUri(), "w");
                            Intrinsics.checkNotNull(outputStream);
                            // Both streams are closed on success and on failure: closeFinally
                            // closes the stream and the original error is then rethrown.
                            try {
                                FileInputStream fileInputStream = new FileInputStream(file);
                                try {
                                    ByteStreamsKt.copyTo(fileInputStream, outputStream, 65536);
                                } catch (Throwable readFailure) {
                                    CloseableKt.closeFinally(fileInputStream, readFailure);
                                    throw readFailure;
                                }
                                fileInputStream.close();
                            } catch (Throwable writeFailure) {
                                CloseableKt.closeFinally(outputStream, writeFailure);
                                throw writeFailure;
                            }
                            outputStream.close();
                            context = saveFolderPlugin.context;
                            if (context == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            // Keep a copy in the cache so the result can also point to a plain file path.
                            File cacheFolder = new File(context.getCacheDir(), "selected_media");
                            cacheFolder.mkdirs();
                            // The hash of the document URI keeps cache names apart, and '-'
                            // becomes 'n' so that a hash of -123 gives "n123_" followed by the
                            // name.
                            String cacheName = StringsKt.replace(String.valueOf(document.getUri().toString().hashCode()), '-', 'n', false) + "_" + uniqueName;
                            File cachedFile = new File(cacheFolder, cacheName);
                            // With overwrite false, copyTo fails when this cache file already
                            // exists, and that failure becomes an error reply.
                            FilesKt.copyTo(file, cachedFile, false, 8192);
                            // Replies on the main handler with the document URI, the cache path,
                            // the final name and the map's "label" entry as the folder.
                            handler.post(new SuccessReply(flutterResult, MapsKt.mapOf(new Pair[]{new Pair("uri", document.getUri().toString()), new Pair("path", cachedFile.getAbsolutePath()), new Pair("name", uniqueName), new Pair("folder", MapsKt.getValue((Map) map, "label"))}), 0));
                            return;
                        }
                        throw new IllegalArgumentException("PageNest no longer has write access to this folder.");
                    }
                    throw new IllegalArgumentException("The source file no longer exists.");
                } catch (Exception e) {
                    handler.post(new ErrorReply(flutterResult, e, 0));
                    return;
                }
            case 1:
                ((EntryVisitor) this.argument1).visit((Section) this.argument2, (Section) this.argument3, (SectionState) this.argument4, (SectionState) this.argument5, (Map.Entry) this.argument6);
                return;
            default:
                QueryRequest request = (QueryRequest) this.argument2;
                FirestoreProvider app = (FirestoreProvider) this.argument3;
                String path = (String) this.argument1;
                Boolean isCollectionGroup = (Boolean) this.argument4;
                QueryParams params = (QueryParams) this.argument5;
                FirestoreRequest callback = (FirestoreRequest) this.argument6;
                try {
                    int source = ConversionUtils.toSource(request.source);
                    QueryHandle query = ConversionUtils.buildQuery(FirestoreAccess.getFirestore(app), path, isCollectionGroup, params);
                    // buildQuery returns null when the arguments cannot be parsed, which is
                    // reported as "invalid_query" without running anything.
                    if (query == null) {
                        callback.error(new CallError("invalid_query", "An error occurred while parsing query arguments, see native logs for more information. Please report this issue.", null));
                        return;
                    }
                    // Tasks.await blocks the running thread until the fetch completes, so this
                    // task must not run on the main thread.
                    callback.success(ConversionUtils.toMap((QueryResult) Tasks.await(query.fetch(source)), ConversionUtils.toTimestampBehavior(request.timestampBehavior)));
                    return;
                } catch (Exception e) {
                    CheckUtils.reportError(callback, e);
                    return;
                }
        }
    }

    /**
     * Sets taskType 0, storing the path in argument1, the name and MIME type in argument2 and
     * argument3, the map in argument4, the plugin in argument5 and the result in argument6.
     */
    public SaveFileTask(String sourcePath, Map<?, ?> map, SaveFolderPlugin saveFolderPlugin, String fileName, String mimeType, FlutterResult flutterResult) {
        this.taskType = 0;
        this.argument1 = sourcePath;
        this.argument4 = map;
        this.argument5 = saveFolderPlugin;
        this.argument2 = fileName;
        this.argument3 = mimeType;
        this.argument6 = flutterResult;
    }

    /**
     * Sets taskType 2, which run handles in its default branch.
     */
    public SaveFileTask(QueryRequest request, FirestoreProvider app, String path, Boolean isCollectionGroup, QueryParams params, FirestoreRequest callback) {
        this.taskType = 2;
        this.argument2 = request;
        this.argument3 = app;
        this.argument1 = path;
        this.argument4 = isCollectionGroup;
        this.argument5 = params;
        this.argument6 = callback;
    }
}
