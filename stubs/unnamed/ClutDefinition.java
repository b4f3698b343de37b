// Stand-in for the DVB subtitle parser's colour lookup table definition.
package unnamed;

public final class ClutDefinition {
    public final int id;
    public final int[] palette2;
    public final int[] palette16;
    public final int[] palette256;

    public ClutDefinition(int id, int[] palette2, int[] palette16, int[] palette256) {
        this.id = id;
        this.palette2 = palette2;
        this.palette16 = palette16;
        this.palette256 = palette256;
    }
}
