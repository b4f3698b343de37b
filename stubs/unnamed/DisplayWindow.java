// Stand-in for the DVB subtitle parser's display definition.
package unnamed;

public final class DisplayWindow {
    public final int maxX;
    public final int maxY;
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public DisplayWindow(int maxX, int maxY, int left, int right, int top, int bottom) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
