// Stand-in for the future an endpoint completes or fails once it has handled a message.
package unnamed;

public interface ReplyFuture {
    void complete(Object value);

    void fail(Throwable error);
}
