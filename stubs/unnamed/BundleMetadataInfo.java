// Stand-in for Firestore's BundleMetadata: the bundle's document and byte totals.
package unnamed;

public final class BundleMetadataInfo implements BundleElement {
    public int totalDocuments;
    public long totalBytes;
}
