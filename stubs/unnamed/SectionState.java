// Stand-in for the library section state that TaskRunnable2 kind 1 hands to its EntryVisitor.
package unnamed;

public final class SectionState {
}
