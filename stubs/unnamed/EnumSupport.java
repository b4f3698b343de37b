// Stand-in for the compiler's enum switch map: the position of an enum value.
package unnamed;

public final class EnumSupport {
    private EnumSupport() {
    }

    public static int ordinal(Enum<?> value) {
        return value.ordinal();
    }
}
