// Stand-in for the camera library's timebase of input timestamps.
package unnamed;

public enum Timebase {
}
