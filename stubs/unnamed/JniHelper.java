// Stand-in for the library's stream observer: the sink its stream messages go to.
package unnamed;

public final class JniHelper {
    public Object eventSink;
}
