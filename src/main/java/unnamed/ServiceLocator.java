/*
 * Builds every provider of a component at once. Each is a TaggedHolder that receives the
 * container, a distinct tag from 0 to 17, the fixed value 7 and this locator, and is wrapped by
 * Memoizer.memoize. Three providers, mainHandler, eventBus and taskScheduler, are created empty as
 * DelegateProviders and given their memoized holder afterwards. Holders that receive this in the
 * meantime can already find those fields set. The order of statements in the constructor is
 * therefore part of the wiring.
 */
package unnamed;

/** Holds the lazily created providers of a component. */
public final class ServiceLocator {

    /**
     * Set before any holder receives this, so it is already available to all of them.
     */
    public final ComponentOwner owner;

    public final LazyProvider logger;
    public final LazyProvider cacheStore;
    public final LazyProvider featureFlags;
    public final DelegateProvider mainHandler;
    public final LazyProvider permissionChecker;

    public final DelegateProvider eventBus;
    public final LazyProvider authenticator;
    public final DelegateProvider taskScheduler;
    public final LazyProvider crashReporter;
    public final LazyProvider networkClient;

    public final LazyProvider notificationManager;
    public final LazyProvider analyticsTracker;
    public final LazyProvider imageLoader;

    public final LazyProvider sharedPreferences;

    public final LazyProvider databaseHelper;
    public final LazyProvider settingsStore;
    public final LazyProvider syncEngine;
    public final LazyProvider clock;

    public ServiceLocator(ComponentRoot container, ComponentOwner owner) {
        this.owner = owner;

        // Tags 0 to 17 are each used exactly once, and every holder gets the same container and
        // the same value 7.
        this.sharedPreferences = Memoizer.memoize(new TaggedHolder(container, 2, 7, this));
        this.clock = Memoizer.memoize(new TaggedHolder(container, 0, 7, this));
        this.networkClient = Memoizer.memoize(new TaggedHolder(container, 1, 7, this));
        // Created empty here; its delegate, the tag 3 holder, is attached only after the holders
        // for tags 4 to 11 exist.
        this.mainHandler = new DelegateProvider(14, false);
        this.cacheStore = Memoizer.memoize(new TaggedHolder(container, 4, 7, this));
        this.settingsStore = Memoizer.memoize(new TaggedHolder(container, 5, 7, this));
        this.databaseHelper = Memoizer.memoize(new TaggedHolder(container, 6, 7, this));

        this.eventBus = new DelegateProvider(14, false);
        // eventBus and taskScheduler get their delegates, tags 7 and 8, right after they are
        // created.
        DelegateProvider.setDelegate(eventBus, Memoizer.memoize(new TaggedHolder(container, 7, 7, this)));
        this.taskScheduler = new DelegateProvider(14, false);
        DelegateProvider.setDelegate(taskScheduler, Memoizer.memoize(new TaggedHolder(container, 8, 7, this)));

        this.imageLoader = Memoizer.memoize(new TaggedHolder(container, 9, 7, this));

        this.authenticator = Memoizer.memoize(new TaggedHolder(container, 11, 7, this));
        this.analyticsTracker = Memoizer.memoize(new TaggedHolder(container, 10, 7, this));

        // Attaches tag 3 to mainHandler, which has been referenced since early in the constructor.
        DelegateProvider.setDelegate(mainHandler, Memoizer.memoize(new TaggedHolder(container, 3, 7, this)));
        this.permissionChecker = Memoizer.memoize(new TaggedHolder(container, 12, 7, this));

        this.notificationManager = Memoizer.memoize(new TaggedHolder(container, 13, 7, this));
        this.syncEngine = Memoizer.memoize(new TaggedHolder(container, 14, 7, this));
        this.logger = Memoizer.memoize(new TaggedHolder(container, 15, 7, this));
        this.featureFlags = Memoizer.memoize(new TaggedHolder(container, 16, 7, this));
        // Tag 17 is the last holder built; every field is assigned by this point.
        this.crashReporter = Memoizer.memoize(new TaggedHolder(container, 17, 7, this));
    }
}
