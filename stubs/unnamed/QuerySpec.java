// Stand-in for Firestore's Query: a target with its limit type.
package unnamed;

import java.util.List;

public final class QuerySpec {
    public final String path;
    public final String collectionGroup;
    public final List filters;
    public final List orderBys;
    public final long limit;
    /**
     * The limit type is an int, where Firestore's Query uses its LimitType enum.
     */
    public final int limitType;
    public final Object startAt;
    public final Object endAt;

    public QuerySpec(String path, String collectionGroup, List filters, List orderBys, long limit, int limitType, Object startAt, Object endAt) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.filters = filters;
        this.orderBys = orderBys;
        this.limit = limit;
        this.limitType = limitType;
        this.startAt = startAt;
        this.endAt = endAt;
    }
}
