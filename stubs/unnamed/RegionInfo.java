// Stand-in for the DVB subtitle parser's region composition.
package unnamed;

import android.util.SparseArray;

public final class RegionInfo {
    public final int regionId;
    public final boolean hasFill;
    public final int width;
    public final int height;
    /**
     * ExoPlayer's DvbParser region composition also keeps a level-of-compatibility field.
     */
    public final int depth;
    public final int clutId;
    public final int bg8;
    public final int bg4;
    public final int bg2;
    public final SparseArray<RegionObject> objects;

    public RegionInfo(int regionId, boolean hasFill, int width, int height, int depth, int clutId,
                      int pixelCode8Bit, int pixelCode4Bit, int pixelCode2Bit, SparseArray<RegionObject> objects) {
        this.regionId = regionId;
        this.hasFill = hasFill;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.clutId = clutId;
        this.bg8 = pixelCode8Bit;
        this.bg4 = pixelCode4Bit;
        this.bg2 = pixelCode2Bit;
        this.objects = objects;
    }
}
