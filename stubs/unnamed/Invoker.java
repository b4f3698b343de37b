// Stand-in for the library's listener event: what to do with one listener.
package unnamed;

public interface Invoker {
    void invoke(Object listener);
}
