// Stand-in for the library section that TaskRunnable2 kind 1 hands to its EntryVisitor.
package unnamed;

public final class Section {
}
