/*
 * Pairs the given configuration with a companion object created once at construction.
 */
package unnamed;

public final class ResourceHolder {
    public final sB0 config;
    public final AC pool;

    public ResourceHolder(sB0 config) {
        this.config = config;
        this.pool = new AC(6);
    }
}
