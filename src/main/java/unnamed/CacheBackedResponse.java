/*
 * A ResponseBase that exposes either a byte range or a fallback index, depending on the range
 * length. A positive length gives an index range and no index. Otherwise it gives a
 * SingleRangeIndex and no index range. getKey returns null.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class CacheBackedResponse extends ResponseBase {
    public final ByteRange cacheEntry;
    public final SingleRangeIndex metadataBuilder;

    public CacheBackedResponse(ResponseFormat format, UrlList urls, RangeSpec range, ArrayList arrayList, List list, List list2) {
        super(format, urls, range, arrayList, list, list2);
        // urls.get(0) requires at least one URL.
        Uri.parse(((BaseUrl) urls.get(0)).url);
        long j = range.length;
        // Example: start 100 and length 50 give ByteRange(null, 100, 50). A length of 0 gives
        // null, so exactly one of the two fields ends up non-null.
        this.cacheEntry = j <= 0 ? null : new ByteRange(null, range.start, j);
        this.metadataBuilder = this.cacheEntry == null ? new SingleRangeIndex(new ByteRange(null, 0L, -1L), 25) : null;
    }

    @Override // unnamed.ResponseBase
    public final String getKey() {
        return null;
    }

    @Override // unnamed.ResponseBase
    public final RangeIndex getIndex() {
        return this.metadataBuilder;
    }

    @Override // unnamed.ResponseBase
    public final ByteRange getIndexRange() {
        return this.cacheEntry;
    }
}
