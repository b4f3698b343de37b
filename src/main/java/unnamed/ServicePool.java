/*
 * Pairs a Database with an LruCache constructed with the value 3.
 */
package unnamed;

public final class ServicePool {

    public final Database delegate;
    public final LruCache pool;

    public ServicePool(Database userRepository) {
        this.delegate = userRepository;
        this.pool = new LruCache(3);
    }
}
