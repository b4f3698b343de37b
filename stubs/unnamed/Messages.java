// Stand-in for an obfuscated string helper: joins two strings.
package unnamed;

public final class Messages {
    public static String append(String first, String second) {
        return first + second;
    }
}
