// Stand-in for the webkit support library's handle of a document-start script.
package unnamed;

public interface ScriptHandle {
    void remove();
}
