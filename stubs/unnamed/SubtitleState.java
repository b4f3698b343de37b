// Stand-in for the DVB subtitle parser's service state: page ids and what the segments defined.
package unnamed;

import android.util.SparseArray;

public final class SubtitleState {
    public int pageId;
    public int ancillaryPageId;
    public PageComposition pageComposition;
    public DisplayWindow displayWindow;
    public final SparseArray<RegionInfo> regions = new SparseArray<>();
    public final SparseArray<ClutDefinition> cluts = new SparseArray<>();
    public final SparseArray<ObjectData> objects = new SparseArray<>();
    public final SparseArray<ClutDefinition> ancillaryCluts = new SparseArray<>();
    public final SparseArray<ObjectData> ancillaryObjects = new SparseArray<>();
}
