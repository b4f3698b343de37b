// Stand-in for the camera library's implementation options of a stream.
package unnamed;

public interface SessionExtras {
}
