/*
 * Declares operations on media items reached through a Context. These include paged and batched
 * queries with counts, filtered by QueryFilter, and raw Cursor queries. There are also lookups,
 * inserts from a path or from bytes, updates, renames and deletes by id, plus reads of bytes,
 * paths, thumbnails, metadata, location and display names. No implementation is shown, and DEFAULT
 * points to MediaStoreApiCompanion.INSTANCE.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public interface MediaStoreApi {

    /**
     * This constant is shared by every implementation and is fixed when the interface is
     * initialized.
     */
    MediaStoreApiCompanion DEFAULT = MediaStoreApiCompanion.INSTANCE;

    Uri getBaseUri();
    String[] getColumns();

    void initialize(Context context);
    /**
     * Unlike initialize, isReady may throw IOException, so callers must handle it.
     */
    boolean isReady(Context context) throws IOException;

    ArrayList fetchPage(Context context, String volume, int folderHash, int offset, int pageSize, QueryFilter filter) throws IOException;
    ArrayList fetchBatch(Context context, String volume, int folderHash, int offset, int pageSize, QueryFilter filter) throws IOException;
    /**
     * Parameter order differs from fetchPage and fetchBatch: folderHash and filter come first
     * here, and Context and volume come last. Mixing these up with two ints in scope compiles
     * silently only where the types happen to line up.
     */
    int countItems(int folderHash, QueryFilter filter, Context context, String volume) throws IOException;

    ArrayList listRecent(int limit, QueryFilter filter, Context context) throws IOException;
    ArrayList listPage(Context context, QueryFilter filter, int offset, int pageSize, int something) throws IOException;
    /**
     * countAll takes an int and then a QueryFilter, the reverse of the filter-first layout used by
     * listPage.
     */
    int countAll(int filter, QueryFilter extra, Context context) throws IOException;

    ArrayList queryList(int limit, QueryFilter filter, Context context) throws IOException;
    /**
     * This is the only member that takes a ContentResolver and Uri directly and returns a raw
     * Cursor rather than converted items.
     */
    Cursor queryCursor(ContentResolver resolver, Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder);

    MediaEntry getItem(int i, QueryFilter filter, Context context, String id) throws IOException;
    MediaItem findById(Context context, String id);
    MediaItem findMedia(Context context, String path, String mimeType);
    /**
     * The trailing Integer, Double and Long parameters are boxed, so callers can pass null for any
     * of them.
     */
    MediaItem insertMedia(Context context, String bucket, String folder, String fileName, String parent, Integer size, Double lat, Double lon, Long date) throws IOException;
    MediaItem insertBytes(Context context, byte[] bytes, String bucket, String folder, String fileName, String mime, Integer size, Double lat, Double lon, Long date) throws IOException;
    MediaItem updateMedia(Context context, String id, String bucket, String folder, String filter, Integer x, Double y, Double width, Long height) throws IOException;
    MediaItem renameMedia(Context context, String id, String newName);
    boolean exists(Context context, String id);
    List updateAll(Context context, List items) throws IOException;

    /**
     * The return type Void allows only null as a result.
     */
    Void resetCache(String key);

    byte[] readBytes(Context context, MediaItem item, boolean extra) throws IOException;
    String resolvePath(Context context, String id, boolean thumbnail);
    List listAccounts(Context context);

    Long getIdByName(Context context, String id);
    String getThumbnailPath(Context context, long filterType, int hash);

    void deleteMedia(Context context, String id);
    void applyChange(Context context, MediaEntry item);

    /**
     * Like resetCache, this returns Void, so any result is null.
     */
    Void releaseHandle(Long id);
    MediaMetadata openMetadata(Context context, String id) throws IOException;
    double[] getLocation(Context context, String id);
    String getDisplayName(Context context, String id);
}
