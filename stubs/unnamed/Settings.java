// Stand-in for the settings a ConfigSource hands out (no members are called).
package unnamed;

public interface Settings {
}
