// Stand-in for the library section that SaveFileTask kind 1 hands to its EntryVisitor.
package unnamed;

public final class Section {
}
