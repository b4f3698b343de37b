// Stand-in for the Android host's external storage documents provider, which Robolectric lacks: documents are the files under shared storage.
package com.zenrirel.webaura.testhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The documents protocol that DocumentFile and DocumentsContract speak, on one root: document ids
 * are "primary:" plus the path under shared storage, as on a device. It answers document and
 * children queries, opens documents, and creates them through call("android:createDocument");
 * a name already taken gets " (n)". Robolectric hands queries to a provider in the pre-O form,
 * which DocumentsProvider refuses, so this is a plain ContentProvider.
 */
public final class ExternalStorageDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT = "primary:";
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    /** Shared storage starts with a device's standard folders. */
    @Override
    public boolean onCreate() {
        for (String folder : new String[]{Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS}) {
            new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
        }
        return true;
    }

    private static File fileOf(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(ROOT)) {
            throw new FileNotFoundException("No root for " + documentId);
        }
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(ROOT.length()));
    }

    // The document a URI names; inside a tree it must be the tree's document or below it.
    private static String documentIdOf(Uri uri) {
        String documentId = DocumentsContract.getDocumentId(uri);
        List<String> segments = uri.getPathSegments();
        if (segments.get(0).equals("tree")) {
            String treeId = segments.get(1);
            if (!documentId.equals(treeId) && !documentId.startsWith(treeId.endsWith(":") ? treeId : treeId + "/")) {
                throw new SecurityException("Document " + documentId + " is not a descendant of " + treeId);
            }
        }
        return documentId;
    }

    private static String childId(String parentId, String name) {
        return parentId.endsWith(":") ? parentId + name : parentId + "/" + name;
    }

    private static String mimeTypeOf(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }

    private static void addRow(MatrixCursor cursor, String documentId, File file) {
        int flags = Document.FLAG_SUPPORTS_DELETE | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeTypeOf(file)).add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    /** A document's own row, or with ".../children" the rows of the folder's children; null for a missing document. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = documentIdOf(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        try {
            File file = fileOf(documentId);
            if (!file.exists()) {
                return null;
            }
            if ("children".equals(uri.getLastPathSegment())) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        addRow(cursor, childId(documentId, child.getName()), child);
                    }
                }
            } else {
                addRow(cursor, documentId, file);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try {
            File file = fileOf(documentIdOf(uri));
            return file.exists() ? mimeTypeOf(file) : null;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"android:createDocument".equals(method)) {
            // Other document methods, such as android:deleteDocument or android:renameDocument,
            // fall through to ContentProvider.call here, which returns null; Android's provider
            // carries them out.
            return super.call(method, arg, extras);
        }
        Uri parentUri = extras.getParcelable("uri");
        String parentId = documentIdOf(parentUri);
        String displayName = extras.getString(Document.COLUMN_DISPLAY_NAME);
        File file;
        try {
            File folder = fileOf(parentId);
            // The display name is used as given. Android's provider also adds an extension that
            // fits the requested MIME type, so text/plain with "notes" becomes "notes.txt".
            file = new File(folder, displayName);
            int dot = displayName.lastIndexOf('.');
            String stem = dot > 0 ? displayName.substring(0, dot) : displayName;
            String extension = dot > 0 ? displayName.substring(dot) : "";
            for (int n = 1; file.exists(); n++) {
                file = new File(folder, stem + " (" + n + ")" + extension);
            }
            boolean made = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? file.mkdirs() : file.createNewFile();
            if (!made) {
                throw new IOException("Failed to create " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String documentId = childId(parentId, file.getName());
        Bundle out = new Bundle();
        out.putParcelable("uri", parentUri.getPathSegments().get(0).equals("tree")
                ? DocumentsContract.buildDocumentUriUsingTree(parentUri, documentId)
                : DocumentsContract.buildDocumentUri(AUTHORITY, documentId));
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode rejects what Android rejects, such as an empty mode.
        return ParcelFileDescriptor.open(fileOf(documentIdOf(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Documents are created with createDocument");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Documents are written through openFile");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Deleting documents is not part of this stand-in");
    }
}
