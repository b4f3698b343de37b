/*
 * Holds one shared map-entry descriptor with string keys and message values.
 */
package unnamed;

public abstract class ProtoDescriptors {
    public static final MapEntryDescriptor DESCRIPTOR = new MapEntryDescriptor(FieldType.STRING, FieldType.MESSAGE, MapValueMessage.getDefaultInstance());
}
