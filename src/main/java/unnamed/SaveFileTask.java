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
import java.util.HashMap;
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
        Object obj = this.argument1;
        Object obj2 = this.argument2;
        Object obj3 = this.argument3;
        Object obj4 = this.argument4;
        Object obj5 = this.argument5;
        Object obj6 = this.argument6;
        switch (this.taskType) {
            case 0:
                String sourcePath = (String) obj;
                Map<?, ?> map = (Map) obj4;
                SaveFolderPlugin saveFolderPlugin = (SaveFolderPlugin) obj5;
                Handler handler = saveFolderPlugin.mainHandler;
                String fileName = (String) obj2;
                String mimeType = (String) obj3;
                FlutterResult flutterResult = (FlutterResult) obj6;
                try {
                    File file = new File(sourcePath);
                    if (file.isFile()) {
                        Uri uri = Uri.parse((String) MapsKt.getValue((Map) map, "uri"));
                        Context context = saveFolderPlugin.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        DocumentFile folder = DocumentFile.fromTreeUri(context, uri);
                        if (folder.canWrite()) {
                            String uniqueName = SaveFolderPlugin.uniqueName(folder, fileName);
                            if (mimeType == null || StringsKt.isBlank(mimeType)) {
                                mimeType = null;
                            }
                            if (mimeType == null) {
                                String toLowerCase = FilesKt.getExtension(new File(uniqueName)).toLowerCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(toLowerCase, "toLowerCase(...)");
                                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(toLowerCase);
                                if (mimeType == null) {
                                    mimeType = "application/octet-stream";
                                }
                            }
                            Context folderContext = context;
                            Uri folderUri = folder.getUri();
                            Uri documentUri = null;
                            try {
                                documentUri = DocumentsContract.createDocument(folderContext.getContentResolver(), folderUri, mimeType, uniqueName);
                            } catch (Exception e3) {
                                // A failed creation is reported through the null check below.
                            }
                            DocumentFile document = documentUri != null ? DocumentFile.fromSingleUri(folderContext, documentUri) : null;
                            if (document == null) {
                                throw new IllegalStateException("Android could not create the destination file.");
                            }
                            Context context2 = saveFolderPlugin.context;
                            if (context2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            OutputStream openOutputStream = context2.getContentResolver().openOutputStream(document.getUri(), "w");
                            Intrinsics.checkNotNull(openOutputStream);
                            OutputStream outputStream = openOutputStream;
                            try {
                                FileInputStream fileInputStream = new FileInputStream(file);
                                try {
                                    ByteStreamsKt.copyTo(fileInputStream, outputStream, 65536);
                                } catch (Throwable th3) {
                                    CloseableKt.closeFinally(fileInputStream, th3);
                                    throw th3;
                                }
                                fileInputStream.close();
                            } catch (Throwable th5) {
                                CloseableKt.closeFinally(outputStream, th5);
                                throw th5;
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
                            String cacheName = StringsKt.replace(String.valueOf(document.getUri().toString().hashCode()), '-', 'n', false) + "_" + uniqueName;
                            File cachedFile = new File(cacheFolder, cacheName);
                            FilesKt.copyTo(file, cachedFile, false, 8192);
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
                ((EntryVisitor) obj).visit((Section) obj2, (Section) obj3, (SectionState) obj4, (SectionState) obj5, (Map.Entry) obj6);
                return;
            default:
                QueryRequest request = (QueryRequest) obj2;
                FirestoreProvider app = (FirestoreProvider) obj3;
                String path = (String) obj;
                Boolean bool = (Boolean) obj4;
                QueryParams params = (QueryParams) obj5;
                FirestoreRequest callback = (FirestoreRequest) obj6;
                HashMap instances = FirestoreAccess.registry;
                try {
                    int source = ConversionUtils.toSource(request.source);
                    QueryHandle query = ConversionUtils.buildQuery(FirestoreAccess.getFirestore(app), path, bool, params);
                    if (query == null) {
                        callback.error(new CallError("invalid_query", "An error occurred while parsing query arguments, see native logs for more information. Please report this issue.", null));
                        return;
                    }
                    callback.success(ConversionUtils.toMap((QueryResult) Tasks.await(query.fetch(source)), ConversionUtils.toTimestampBehavior(request.timestampBehavior)));
                    return;
                } catch (Exception e2) {
                    CheckUtils.reportError(callback, e2);
                    return;
                }
        }
    }

    public SaveFileTask(String sourcePath, Map<?, ?> map, SaveFolderPlugin saveFolderPlugin, String fileName, String mimeType, FlutterResult flutterResult) {
        this.taskType = 0;
        this.argument1 = sourcePath;
        this.argument4 = map;
        this.argument5 = saveFolderPlugin;
        this.argument2 = fileName;
        this.argument3 = mimeType;
        this.argument6 = flutterResult;
    }

    public SaveFileTask(QueryRequest request, FirestoreProvider app, String path, Boolean bool, QueryParams params, FirestoreRequest callback) {
        this.taskType = 2;
        this.argument2 = request;
        this.argument3 = app;
        this.argument1 = path;
        this.argument4 = bool;
        this.argument5 = params;
        this.argument6 = callback;
    }
}
