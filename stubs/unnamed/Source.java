// Stand-in for the library interface ConfigSource extends (no members are called).
package unnamed;

public interface Source {
}
