// Stand-in for the Android host's MediaStore provider (authority "media"), which Robolectric lacks: rows in SQLite, files under shared storage.
package com.zenrirel.webaura.testhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The external volume's images, audio, video and downloads collections. An insert keeps the row
 * pending until IS_PENDING is set to 0, and stores the file at RELATIVE_PATH/DISPLAY_NAME under
 * shared storage; a name already taken there gets " (n)" as MediaStore does.
 */
public final class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The rows live in memory and are lost with the provider, while MediaStore keeps them in a
        // database on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, collection TEXT, _display_name TEXT,"
                + " relative_path TEXT, mime_type TEXT, is_pending INTEGER DEFAULT 0, _data TEXT)");
        return true;
    }

    // content://media/external/{images,audio,video}/media[/id] or content://media/external/downloads[/id]
    private static String collectionOf(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static String idOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int idIndex = "downloads".equals(collectionOf(uri)) ? 2 : 3;
        return segments.size() > idIndex ? segments.get(idIndex) : null;
    }

    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        StringBuilder where = new StringBuilder("collection = ?");
        args.add(collectionOf(uri));
        if (idOf(uri) != null) {
            where.append(" AND _id = ?");
            args.add(idOf(uri));
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) {
                for (String arg : selectionArgs) {
                    args.add(arg);
                }
            }
        }
        return where.toString();
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String collection = collectionOf(uri);
        String relativePath = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (relativePath == null) {
            relativePath = collection.equals("images") ? Environment.DIRECTORY_PICTURES
                    : collection.equals("audio") ? Environment.DIRECTORY_MUSIC
                    : collection.equals("video") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_DOWNLOADS;
        }
        if (!relativePath.endsWith("/")) {
            relativePath = relativePath + "/";
        }
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        File folder = new File(Environment.getExternalStorageDirectory(), relativePath);
        File file = new File(folder, name);
        // A missing DISPLAY_NAME throws a NullPointerException here, while MediaStore makes up a
        // name.
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; taken(file); n++) {
            if (n > 32) {
                throw new IllegalStateException("Failed to build unique file: " + file);
            }
            file = new File(folder, stem + " (" + n + ")" + extension);
        }
        ContentValues row = new ContentValues(values);
        row.put("collection", collection);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    private boolean taken(File file) {
        if (file.exists()) {
            return true;
        }
        try (Cursor cursor = db.query("files", new String[]{"_id"}, "_data = ?", new String[]{file.getAbsolutePath()}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        return db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        // Changing DISPLAY_NAME or RELATIVE_PATH here only rewrites the row and leaves the file
        // and _data as they were; MediaStore also moves the file to match.
        return db.update("files", values, where, args.toArray(new String[0]));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, selectionArgs, args);
        try (Cursor cursor = db.query("files", new String[]{"_data"}, where, args.toArray(new String[0]), null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", where, args.toArray(new String[0]));
    }

    @Override
    public synchronized String getType(Uri uri) {
        // For a collection URI with no id, this gives the first row's type, or null if there are
        // no rows; MediaStore gives the collection's own directory type.
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path;
        synchronized (this) {
            try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    throw new FileNotFoundException("No media item " + uri);
                }
                path = cursor.getString(0);
            }
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        // parseMode rejects what Android rejects, such as an empty mode.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
