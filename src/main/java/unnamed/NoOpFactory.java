/*
 * A TypeAdapterMaker whose create always throws AssertionError. The int constructor ignores its
 * argument.
 */
package unnamed;

public class NoOpFactory implements TypeAdapterMaker {
    private NoOpFactory() {}

    @Override
    public final TypeAdapterBase create(JsonContext context, TypeDescriptor type) {
        throw new AssertionError("Factory should not be used");
    }

    public NoOpFactory(int i) {
        this();
    }
}
