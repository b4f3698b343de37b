// Stand-in for Firestore's NamedQuery, a bundle element: the bundled query it names.
package unnamed;

public final class SavedQuery implements BundleElement {
    public BundledQueryData bundledQuery;
}
