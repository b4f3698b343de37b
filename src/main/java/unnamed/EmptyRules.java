package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * The adblock rules in force before Dart hands any over: no blocked domain, so no host is
 * blocked.
 */
public final class EmptyRules {
    /**
     * Shared and immutable, so every handler can start from this one instance.
     */
    public static final Set<String> INSTANCE = SetsKt.emptySet();

    private EmptyRules() {
    }
}
