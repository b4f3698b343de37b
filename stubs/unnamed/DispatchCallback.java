// Stand-in for the library's dispatch callback, handed on with a message and not called back here.
package unnamed;

public interface DispatchCallback {
}
