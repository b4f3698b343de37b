// Stand-in for the DVB subtitle parser's object position in a region.
package unnamed;

public final class RegionObject {
    public final int x;
    public final int y;

    public RegionObject(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
