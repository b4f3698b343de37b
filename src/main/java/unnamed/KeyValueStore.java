/*
 * Wraps a database so that each read or write is one call to Transactions.perform with a query
 * object built from the entry id. Reads pass the flags true, false and writes pass false, true.
 * The numeric tag given to each query object selects the operation it runs. Every method rejects a
 * null id before touching the database.
 */
package unnamed;

public final class KeyValueStore {
    public final Database database;
    public final LruCache cache;

    public KeyValueStore(Database database) {
        this.database = database;
        this.cache = new LruCache(5);
    }

    public final CacheEntry getEntryById(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return (CacheEntry) Transactions.perform(this.database, true, false, new EntryQuery(id, 8));
    }

    public final CacheRecord getRecordById(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return (CacheRecord) Transactions.perform(this.database, true, false, new EntryQuery(id, 7));
    }

    public final void setFlag(int i, String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        Transactions.perform(this.database, false, true, new IntQuery(id, i, 1));
    }

    public final void setTimestamp(String id, long value) {
        Intrinsics.checkNotNullParameter(id, "id");
        Transactions.perform(this.database, false, true, new LongQuery(value, id, 1));
    }

    public final void updateStatus(int i, String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        Transactions.perform(this.database, false, true, new IntQuery(i, id));
    }

    public final int insertEntry(CacheEntry cacheEntry, String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The transaction result is cast to Number and narrowed to int, so a null result would
        // throw here.
        return ((Number) Transactions.perform(this.database, false, true, new EntryUpdate(14, cacheEntry, id))).intValue();
    }

    public final int updateAndGetCount(String id, long value) {
        Intrinsics.checkNotNullParameter(id, "id");
        return ((Number) Transactions.perform(this.database, false, true, new LongQuery(value, id, 0))).intValue();
    }
}
