// Stand-in for the DVB subtitle parser's page composition.
package unnamed;

public final class PageComposition {
    public final int timeOut;
    public int pageId;
    public int state;
    public Object regions;

    public PageComposition(int timeOut) {
        this.timeOut = timeOut;
    }
}
