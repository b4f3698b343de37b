// Stand-in for the library section state that SaveFileTask kind 1 hands to its EntryVisitor.
package unnamed;

public final class SectionState {
}
