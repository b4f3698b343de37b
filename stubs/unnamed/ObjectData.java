// Stand-in for the DVB subtitle parser's object data (the two pixel fields of an object).
package unnamed;

public final class ObjectData {
    public final int id;
    public final boolean nonModifying;
    public final byte[] topFieldData;
    public final byte[] bottomFieldData;

    public ObjectData(int id, boolean nonModifying, byte[] topFieldData, byte[] bottomFieldData) {
        this.id = id;
        this.nonModifying = nonModifying;
        this.topFieldData = topFieldData;
        this.bottomFieldData = bottomFieldData;
    }
}
