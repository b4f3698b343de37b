// Stand-in for the DVB subtitle parser's region position on a page.
package unnamed;

public final class PageRegion {
    public final int x;
    public final int y;

    public PageRegion(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
