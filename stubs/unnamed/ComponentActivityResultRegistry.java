// Stand-in for the registry a ComponentActivity owns.
package unnamed;

public class ComponentActivityResultRegistry extends ActivityResultRegistry {
}
