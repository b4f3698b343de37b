// Stand-in for the Firestore plugin's query parameters (filters, order, limits); the in-memory store reads none of them.
package unnamed;

public final class QueryParams {
}
