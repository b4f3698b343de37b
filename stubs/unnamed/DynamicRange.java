// Stand-in for the camera library's dynamic range.
package unnamed;

public final class DynamicRange {
}
