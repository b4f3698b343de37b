// Stand-in for Firestore's BundleElement.
package unnamed;

public interface BundleElement {
}
