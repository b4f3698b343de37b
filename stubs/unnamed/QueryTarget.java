// Stand-in for Firestore's Target: path, collection group, filters, order, limit and cursors.
package unnamed;

import java.util.List;

public final class QueryTarget {
    public String path;
    public String collectionGroup;
    public List filters;
    public List orderBys;
    public long limit;
    public Object startAt;
    public Object endAt;
}
