// Stand-in for the library's message host: the listener its messages go to.
package unnamed;

public final class MessageHost {
    public Object listener;
}
